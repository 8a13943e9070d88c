package es.zensavia.transport;

import java.util.List;

import es.zensavia.transport.h.l;
import es.zensavia.transport.h.m;

/**
 * The signature store: signatures by type code, and records by id and key.
 */
public class p {
    private final j a;

    public p(j context) {
        this.a = context;
    }

    /** The signatures of those type codes, newest first; a null device stands for any. */
    public List<l> a(String device, Integer... types) {
        Object[] values = new Object[types.length + 2];
        System.arraycopy(types, 0, values, 0, types.length);
        values[types.length] = device;
        values[types.length + 1] = device;
        return a.query("SELECT content, created FROM signature WHERE code IN (" + j.in(types.length)
                + ") AND (CAST(? AS VARCHAR) IS NULL OR device = ?) ORDER BY created DESC, id DESC",
                row -> new l(row.getBytes(1), row.getTimestamp(2)), values);
    }

    public m a(String id, String key) {
        List<m> records = a.query("SELECT id, record_key FROM record WHERE id = ? AND record_key = ?",
                row -> new m(row.getString(1), row.getString(2)), id, key);
        return records.isEmpty() ? null : records.get(0);
    }
}
