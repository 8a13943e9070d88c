// Stands in for a hidden-string holder; decodes nothing.
package es.zensavia.transport.online;

final class b$b {

    static String d(String s) {
        return s;
    }
}
