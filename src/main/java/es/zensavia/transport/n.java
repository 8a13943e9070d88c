package es.zensavia.transport;

/**
 * The owner that a {@link ResourceResolver} resolves against: the folder beside which a schema's includes are opened.
 */
final class n {

    private final String a;

    n(String a) {
        this.a = a;
    }

    String a() {
        return a;
    }
}
