/*
 * Mutable bag of four optional strings, matched field by field when looking up entries.
 */
package es.zensavia.transport.h;

/**
 * The four fields that identify an entry besides its name.
 */
public class h {
    private String a;
    private String b;
    private String c;
    private String d;

    public String a() {
        return a;
    }

    public void a(String value) {
        this.a = value;
    }

    public String b() {
        return b;
    }

    public void b(String value) {
        this.b = value;
    }

    public String c() {
        return c;
    }

    public void c(String value) {
        this.c = value;
    }

    public String d() {
        return d;
    }

    public void d(String value) {
        this.d = value;
    }

    @Override
    public String toString() {
        // Joins the four values with commas. Unset values appear as "null".
        return a + "," + b + "," + c + "," + d;
    }
}
