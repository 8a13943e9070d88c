// Stands in for a hidden-string holder; decodes nothing.
package es.zensavia.transport.a.a.a.a;

final class c$i {

    static String s(String s) {
        return s;
    }
}
