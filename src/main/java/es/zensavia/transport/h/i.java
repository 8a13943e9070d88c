/*
 * Immutable record of seven strings, with a comma-joined text form.
 */
package es.zensavia.transport.h;

/**
 * A restriction of a document.
 */
public class i {
    private final String a;
    private final String b;
    private final String c;
    private final String d;
    private final String e;
    private final String f;
    private final String g;

    /**
     * Arguments are stored in order a through g, and each getter returns the field of the same
     * letter.
     */
    public i(String a, String b, String c, String d, String e, String f, String g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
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

    public String e() {
        return e;
    }

    public String f() {
        return f;
    }

    public String g() {
        return g;
    }

    @Override
    public String toString() {
        // All seven values are joined by commas. Nulls print as "null".
        return a + "," + b + "," + c + "," + d + "," + e + "," + f + "," + g;
    }
}
