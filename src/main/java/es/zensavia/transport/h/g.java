package es.zensavia.transport.h;

/**
 * The key of an entry: the kind's name, the name of its source and the holder of its four fields.
 */
public class g {
    private String a;
    private String c;
    private h d;

    public g() {
    }

    public g(String kind, String name) {
        this(kind, name, null);
    }

    public g(String kind, h holder) {
        this(kind, null, holder);
    }

    public g(String kind, String name, h holder) {
        this.a = kind;
        this.c = name;
        this.d = holder;
    }

    public String a() {
        return a;
    }

    public void a(String kind) {
        this.a = kind;
    }

    public String c() {
        return c;
    }

    public void c(String name) {
        this.c = name;
    }

    public h d() {
        return d;
    }

    public void a(h holder) {
        this.d = holder;
    }

    @Override
    public String toString() {
        return a + "/" + c + (d == null ? "" : "/" + d);
    }
}
