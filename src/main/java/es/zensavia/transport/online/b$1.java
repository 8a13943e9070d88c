/*
 * Lookup table from k ordinals to case numbers: d, f, n and q get 1 to 4, and aD, aG and aT get 5
 * to 7. D, E and aW stay 0. A NoSuchFieldError from any one entry skips only that entry.
 */
package es.zensavia.transport.online;

import es.zensavia.transport.k;

class b$1 {
    static final int[] a = new int[k.values().length];

    static {
        try {
            a[k.d.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.f.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.n.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.q.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.aD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.aG.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.aT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
