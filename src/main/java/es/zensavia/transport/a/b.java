package es.zensavia.transport.a;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;

import com.duprasville.guava.probably.CuckooFilter;
import com.google.common.hash.Funnel;
import com.google.common.hash.Funnels;

/**
 * The active filters: the filters of the stored entries that are in force, kept in the store's table
 * {@code active}. It makes new filters (of the size the setting {@code filter.capacity} gives) and turns filters
 * into bytes and back.
 */
public final class b {
    private static final b INSTANCE = new b();
    private static final Funnel<CharSequence> FUNNEL = Funnels.stringFunnel(StandardCharsets.UTF_8);

    public static b a() {
        return INSTANCE;
    }

    public CuckooFilter<CharSequence> b() {
        return CuckooFilter.create(FUNNEL, es.zensavia.transport.b.a.b().a("filter.capacity", 100000), 0.01);
    }

    public static byte[] a(CuckooFilter<?> filter) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        filter.writeTo(out);
        return out.toByteArray();
    }

    public static CuckooFilter<CharSequence> a(byte[] bytes) throws IOException {
        return CuckooFilter.readFrom(new ByteArrayInputStream(bytes), FUNNEL);
    }

    /** Makes the filter of a stored entry active. */
    public boolean b(byte[] bytes) {
        return es.zensavia.transport.j.a().update("INSERT INTO active (filter, created) VALUES (?, ?)", bytes,
                new Timestamp(System.currentTimeMillis())) == 1;
    }

    public boolean c(CuckooFilter<CharSequence> filter) throws IOException {
        return b(a(filter));
    }
}
