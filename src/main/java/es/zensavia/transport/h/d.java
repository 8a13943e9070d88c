/*
 * Mutable bean with seven fields. The overloaded setters are told apart only by their parameter
 * types.
 */
package es.zensavia.transport.h;

import java.util.Date;

/**
 * A message of the message store, with its type code.
 */
public class d {
    private int a;
    private int b;
    private byte[] c;
    private byte[] d;
    private Date e;
    private String f;
    private String g;

    public int a() {
        return a;
    }

    public void a(int type) {
        this.a = type;
    }

    public int b() {
        return b;
    }

    public void b(int state) {
        this.b = state;
    }

    public byte[] c() {
        return c;
    }

    public void c(byte[] data) {
        this.c = data;
    }

    public byte[] d() {
        return d;
    }

    /**
     * This byte[] overload sets the signature returned by d(), not the content returned by c().
     */
    public void a(byte[] signature) {
        this.d = signature;
    }

    public Date e() {
        return e;
    }

    /**
     * Stores the Date reference as given. g later copies its milliseconds into a Timestamp.
     */
    public void a(Date time) {
        this.e = time;
    }

    public String f() {
        return f;
    }

    /**
     * Sets the note returned by f(). The String overload named b sets the product.
     */
    public void a(String text) {
        this.f = text;
    }

    public String g() {
        return g;
    }

    public void b(String product) {
        this.g = product;
    }
}
