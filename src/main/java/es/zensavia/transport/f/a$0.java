// Stands in for a hidden-string holder; decodes nothing.
package es.zensavia.transport.f;

final class a$0 {

    static String N(String s) {
        return s;
    }
}
