package es.zensavia.transport.h;

import java.util.Set;

/**
 * A document to validate: its items, its restrictions and its reply code.
 */
public class n {
    private final Set<c> j;
    private final Set<i> k;
    private final int l;

    public n(Set<c> items, Set<i> restrictions, int code) {
        this.j = items;
        this.k = restrictions;
        this.l = code;
    }

    public Set<c> j() {
        return j;
    }

    public Set<i> k() {
        return k;
    }

    public int l() {
        return l;
    }
}
