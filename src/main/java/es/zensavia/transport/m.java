/*
 * Reads and writes the entry table and maps each row to an f with a g key and an h holder. All SQL
 * goes through the shared j context. Every update also stamps the time.
 */
package es.zensavia.transport;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import es.zensavia.transport.h.f;
import es.zensavia.transport.h.g;
import es.zensavia.transport.h.h;

/**
 * The store of entries: filter lists with their key, state, bytes and time.
 */
public class m {
    /**
     * The column order is fixed because read() reads by position: state is 8, filter is 9 and
     * created is 10.
     */
    private static final String SELECT = "SELECT id, kind, name, field_a, field_b, field_c, field_d, state, filter, created FROM entry ";
    private final j a;

    public m(j context) {
        this.a = context;
    }

    /**
     * The constructor takes the bytes from column 9 before the state from column 8. The id and
     * time are set afterwards.
     */
    private static f read(java.sql.ResultSet row) throws java.sql.SQLException {
        h holder = new h();
        holder.a(row.getString(4));
        holder.b(row.getString(5));
        holder.c(row.getString(6));
        holder.d(row.getString(7));
        f entry = new f(row.getBytes(9), row.getInt(8), new g(row.getString(2), row.getString(3), holder));
        entry.a(row.getInt(1));
        entry.b(row.getTimestamp(10));
        return entry;
    }

    private static Timestamp timeOf(f entry) {
        // Uses the entry's own time when it is set, otherwise the current time.
        return new Timestamp(entry.c() != null ? entry.c().getTime() : System.currentTimeMillis());
    }

    private static f first(List<f> entries) {
        return entries.isEmpty() ? null : entries.get(0);
    }

    /** Inserts the entry; returns its id. */
    public int a(f entry) {
        // A missing key or holder is replaced by an empty one, so those columns are stored as
        // NULL.
        g key = entry.e() != null ? entry.e() : new g();
        h holder = key.d() != null ? key.d() : new h();
        return a.insert("INSERT INTO entry (kind, name, field_a, field_b, field_c, field_d, state, filter, created) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", key.a(), key.c(), holder.a(), holder.b(), holder.c(),
                holder.d(), entry.d(), entry.b(), timeOf(entry));
    }

    public f a(String name) {
        // When several rows share the name, the one with the lowest id is returned. Returns null
        // when none match.
        return first(a.query(SELECT + "WHERE name = ? ORDER BY id", m::read, name));
    }

    public f a(String name, String kind) {
        return first(a.query(SELECT + "WHERE name = ? AND kind = ? ORDER BY id", m::read, name, kind));
    }

    public f a(h holder) {
        // IS NOT DISTINCT FROM lets a null field match a NULL column, where "=" would match
        // nothing.
        return first(a.query(SELECT + "WHERE field_a IS NOT DISTINCT FROM ? AND field_b IS NOT DISTINCT FROM ? "
                + "AND field_c IS NOT DISTINCT FROM ? AND field_d IS NOT DISTINCT FROM ? ORDER BY id", m::read,
                holder.a(), holder.b(), holder.c(), holder.d()));
    }

    public List<f> a(int state) {
        return a.query(SELECT + "WHERE state = ? ORDER BY id", m::read, state);
    }

    public boolean a(int id, int state) {
        // The state change also resets created to now. Returns false when no row has that id.
        return a.update("UPDATE entry SET state = ?, created = ? WHERE id = ?", state, now(), id) > 0;
    }

    public boolean a(int id, byte[] bytes) {
        return a.update("UPDATE entry SET filter = ?, created = ? WHERE id = ?", bytes, now(), id) > 0;
    }

    public boolean a(int id, String name) {
        return a.update("UPDATE entry SET name = ?, created = ? WHERE id = ?", name, now(), id) > 0;
    }

    /** Updates the state, bytes and time of the entry with the entry's id. */
    public boolean b(f entry) {
        // Unlike the single-field updates, this keeps the entry's own time when set, and stamps
        // now only when it is null.
        return a.update("UPDATE entry SET state = ?, filter = ?, created = ? WHERE id = ?", entry.d(), entry.b(),
                timeOf(entry), entry.a()) > 0;
    }

    public void b(int id) {
        // Deleting an id that does not exist changes nothing and raises no error.
        a.update("DELETE FROM entry WHERE id = ?", id);
    }

    private static Timestamp now() {
        return new Timestamp(new Date().getTime());
    }
}
