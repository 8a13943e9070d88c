/*
 * Mutable entry bean. The id is 0 and the time is null until a row read or a setter fills them.
 */
package es.zensavia.transport.h;

import java.util.Arrays;
import java.util.Date;

/**
 * An entry of the store: a filter list and its state.
 */
public class f {
    private int a;
    private byte[] b;
    private Date c;
    private int d;
    private g e;

    public f() {
    }

    /**
     * The id and time stay unset. When the time is null, the store stamps the current time on
     * insert.
     */
    public f(byte[] bytes, int state, g key) {
        this.b = bytes;
        this.d = state;
        this.e = key;
    }

    public f(int state, g key) {
        this(null, state, key);
    }

    public int a() {
        return a;
    }

    public void a(int id) {
        this.a = id;
    }

    public byte[] b() {
        return b;
    }

    public void a(byte[] bytes) {
        this.b = bytes;
    }

    public Date c() {
        return c;
    }

    public void b(Date time) {
        this.c = time;
    }

    public int d() {
        return d;
    }

    public void b(int state) {
        this.d = state;
    }

    public g e() {
        return e;
    }

    public void a(g key) {
        this.e = key;
    }

    @Override
    public String toString() {
        // Shows the filter's size instead of its content, for example "f[3, 1, k/n/..., null, 0
        // bytes]" when there are no bytes.
        return "f[" + a + ", " + d + ", " + e + ", " + c + ", " + (b == null ? 0 : b.length) + " bytes]";
    }
}
