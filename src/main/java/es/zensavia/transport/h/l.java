package es.zensavia.transport.h;

import java.util.Date;

/**
 * A signature of the signature store: its content and the time it was registered.
 */
public class l {
    private final byte[] a;
    private final Date b;

    public l(byte[] content, Date time) {
        this.a = content;
        this.b = time;
    }

    public byte[] a() {
        return a;
    }

    public Date b() {
        return b;
    }
}
