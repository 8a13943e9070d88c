// Stands in for a hidden-string holder; decodes nothing.
package es.zensavia.transport.a;

final class a$b$a {

    static String Q(String s) {
        return s;
    }
}
