// Stands in for a hidden-string holder; decodes nothing.
package es.zensavia.transport.online;

final class b$b$1 {

    static String p(String s) {
        return s;
    }
}
