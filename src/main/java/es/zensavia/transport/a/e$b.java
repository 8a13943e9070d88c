// Stands in for a hidden-string holder; decodes nothing.
package es.zensavia.transport.a;

final class e$b {

    static String q(String s) {
        return s;
    }
}
