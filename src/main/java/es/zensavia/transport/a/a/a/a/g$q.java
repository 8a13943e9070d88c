// Stands in for a hidden-string holder; decodes nothing.
package es.zensavia.transport.a.a.a.a;

final class g$q {

    static String h(String s) {
        return s;
    }
}
