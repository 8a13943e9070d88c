/*
 * Lookup table from k ordinals to case numbers: d through E get 1 to 6 in declaration order, aD
 * gets 7 and aT gets 8. aG and aW are never set, so they read as 0, a value no listed constant
 * uses. Each entry has its own try, so a constant missing at run time skips only that entry.
 */
package es.zensavia.transport.a.a.a.a;

class e$1 {
    static final int[] a = new int[es.zensavia.transport.k.values().length];

    static {
        try {
            a[es.zensavia.transport.k.d.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.f.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.n.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.q.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.D.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.E.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.aD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.aT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
    }
}
