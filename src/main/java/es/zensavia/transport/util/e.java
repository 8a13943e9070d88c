package es.zensavia.transport.util;

/**
 * The credentials of a TLS connection: key store and trust store, each with its password.
 */
public final class e {
    private final String a;
    private final String b;
    private final String c;
    private final String d;

    public e(String keyStore, String keyStorePassword, String trustStore, String trustStorePassword) {
        this.a = keyStore;
        this.b = keyStorePassword;
        this.c = trustStore;
        this.d = trustStorePassword;
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }

    public String d() {
        return d;
    }
}
