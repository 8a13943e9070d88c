// Stand-in for com.duprasville.guava.probably.CuckooFilter (guava-probably, not on Maven Central).
// Written from this project's calls only: a small cuckoo filter with just the members the project uses.
package com.duprasville.guava.probably;

import static com.google.common.base.Preconditions.checkArgument;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.concurrent.ThreadLocalRandom;

import com.google.common.hash.Funnel;
import com.google.common.hash.Hashing;

public final class CuckooFilter<E> {
    private static final int SLOTS = 4;
    private static final int MAX_KICKS = 500;
    private static final double LOAD = 0.95;
    private static final int MAGIC = 0x43464C31;

    private final Funnel<? super E> funnel;
    private final int buckets;
    private final int bits;
    private final int[] table;

    private CuckooFilter(Funnel<? super E> funnel, int buckets, int bits, int[] table) {
        this.funnel = funnel;
        this.buckets = buckets;
        this.bits = bits;
        this.table = table;
    }

    public static <T> CuckooFilter<T> create(Funnel<? super T> funnel, long capacity, double fpp) {
        checkArgument(capacity > 0, "capacity must be positive: %s", capacity);
        checkArgument(fpp > 0 && fpp < 1, "fpp must be in (0, 1): %s", fpp);
        long wanted = (long) Math.ceil(capacity / (SLOTS * LOAD));
        checkArgument(wanted <= (1 << 28), "capacity too large: %s", capacity);
        int buckets = Integer.highestOneBit((int) Math.max(1, wanted));
        if (buckets < wanted) {
            buckets <<= 1;
        }
        int bits = (int) Math.ceil(Math.log(2.0 * SLOTS / fpp) / Math.log(2));
        bits = Math.max(1, Math.min(32, bits));
        return new CuckooFilter<T>(funnel, buckets, bits, new int[buckets * SLOTS]);
    }

    public boolean add(E item) {
        long h = hash(item);
        int fp = fingerprint(h);
        int i1 = index(h);
        int i2 = alt(i1, fp);
        if (put(i1, fp) || put(i2, fp)) {
            return true;
        }
        int[] path = new int[MAX_KICKS];
        int bucket = ThreadLocalRandom.current().nextBoolean() ? i1 : i2;
        for (int k = 0; k < MAX_KICKS; k++) {
            int slot = bucket * SLOTS + ThreadLocalRandom.current().nextInt(SLOTS);
            int out = table[slot];
            table[slot] = fp;
            path[k] = slot;
            fp = out;
            bucket = alt(bucket, fp);
            if (put(bucket, fp)) {
                return true;
            }
        }
        for (int k = MAX_KICKS - 1; k >= 0; k--) {
            int back = table[path[k]];
            table[path[k]] = fp;
            fp = back;
        }
        return false;
    }

    public boolean addAll(Collection<? extends E> items) {
        boolean all = true;
        for (E item : items) {
            all &= add(item);
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    public boolean contains(Object item) {
        long h = hash((E) item);
        int fp = fingerprint(h);
        int i1 = index(h);
        return has(i1, fp) || has(alt(i1, fp), fp);
    }

    /** Removes every fingerprint stored in {@code other}; both filters must have the same geometry and funnel. */
    public boolean removeAll(CuckooFilter<E> other) {
        checkArgument(other.buckets == buckets && other.bits == bits && other.funnel.equals(funnel),
                "filters differ in geometry or funnel");
        boolean removed = false;
        for (int slot = 0; slot < other.table.length; slot++) {
            int fp = other.table[slot];
            if (fp != 0) {
                int bucket = slot / SLOTS;
                removed |= delete(bucket, fp) || delete(alt(bucket, fp), fp);
            }
        }
        return removed;
    }

    public void writeTo(OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(MAGIC);
        data.writeInt(buckets);
        data.writeByte(bits);
        int width = (bits + 7) / 8;
        for (int fp : table) {
            for (int b = width - 1; b >= 0; b--) {
                data.writeByte(fp >>> (8 * b));
            }
        }
        data.flush();
    }

    public static <T> CuckooFilter<T> readFrom(InputStream in, Funnel<? super T> funnel) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int magic = data.readInt();
        int buckets = data.readInt();
        int bits = data.readUnsignedByte();
        if (magic != MAGIC || buckets <= 0 || buckets > (1 << 28) || Integer.bitCount(buckets) != 1
                || bits < 1 || bits > 32) {
            throw new IOException("not a cuckoo filter stream");
        }
        int width = (bits + 7) / 8;
        int[] table = new int[buckets * SLOTS];
        for (int slot = 0; slot < table.length; slot++) {
            int fp = 0;
            for (int b = 0; b < width; b++) {
                fp = (fp << 8) | data.readUnsignedByte();
            }
            table[slot] = fp;
        }
        return new CuckooFilter<T>(funnel, buckets, bits, table);
    }

    private long hash(E item) {
        return Hashing.murmur3_128().hashObject(item, funnel).asLong();
    }

    private int fingerprint(long h) {
        int fp = (int) (h >>> 32);
        if (bits < 32) {
            fp &= (1 << bits) - 1;
        }
        return fp == 0 ? 1 : fp;
    }

    private int index(long h) {
        return (int) h & (buckets - 1);
    }

    private int alt(int bucket, int fp) {
        return (bucket ^ (fp * 0x5bd1e995)) & (buckets - 1);
    }

    private boolean put(int bucket, int fp) {
        for (int slot = bucket * SLOTS; slot < (bucket + 1) * SLOTS; slot++) {
            if (table[slot] == 0) {
                table[slot] = fp;
                return true;
            }
        }
        return false;
    }

    private boolean has(int bucket, int fp) {
        for (int slot = bucket * SLOTS; slot < (bucket + 1) * SLOTS; slot++) {
            if (table[slot] == fp) {
                return true;
            }
        }
        return false;
    }

    private boolean delete(int bucket, int fp) {
        for (int slot = bucket * SLOTS; slot < (bucket + 1) * SLOTS; slot++) {
            if (table[slot] == fp) {
                table[slot] = 0;
                return true;
            }
        }
        return false;
    }
}
