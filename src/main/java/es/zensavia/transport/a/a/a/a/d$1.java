/*
 * Lookup table from each k constant's ordinal to a case number: d, f, n and q get 1 to 4, aD, aG,
 * aT and aW get 7 to 10, and D and E get 11 and 12. Any ordinal left unset stays 0. Each store
 * sits in its own try, so a constant missing from the loaded k raises NoSuchFieldError only for
 * that entry and the rest of the table still fills.
 */
package es.zensavia.transport.a.a.a.a;

class d$1 {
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
            a[es.zensavia.transport.k.D.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.E.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.aD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.aG.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.aT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[es.zensavia.transport.k.aW.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
    }
}
