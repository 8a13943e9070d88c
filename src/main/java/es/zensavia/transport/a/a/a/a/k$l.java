// Stands in for a hidden-string holder; decodes nothing.
package es.zensavia.transport.a.a.a.a;

final class k$l {

    static String G(String s) {
        return s;
    }
}
