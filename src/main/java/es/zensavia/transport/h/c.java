/*
 * Immutable holder of three strings, with a comma-joined text form.
 */
package es.zensavia.transport.h;

/**
 * An item of a document.
 */
public class c {
    private final String a;
    private final String b;
    private final String c;

    public c(String a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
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

    @Override
    public String toString() {
        // Null fields print as "null", for example "x,null,z".
        return a + "," + b + "," + c;
    }
}
