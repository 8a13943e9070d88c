// Stands in for a hidden-string holder; decodes nothing.
package es.zensavia.transport;

final class d$n {

    static String x(String s) {
        return s;
    }
}
