package es.zensavia.transport.h;

/**
 * A record of the signature store, found by its id and key.
 */
public class m {
    private final String a;
    private final String b;

    public m(String id, String key) {
        this.a = id;
        this.b = key;
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }
}
