// Stands in for a hidden-string holder; decodes nothing.
package es.zensavia.transport;

final class b$l {

    static String X(String s) {
        return s;
    }
}
