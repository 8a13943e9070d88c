// Stands in for a hidden-string holder; decodes nothing.
package es.zensavia.transport.f;

final class a$a$a {

    static String Q(String s) {
        return s;
    }
}
