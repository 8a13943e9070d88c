/*
 * Reads, inserts and deletes rows of the message table through the shared j context. Rows map one
 * to one onto d objects.
 */
package es.zensavia.transport;

import java.sql.Timestamp;
import java.util.List;

import es.zensavia.transport.h.d;

/**
 * The message store: messages with a type code (1000, 1001, 1008, ...).
 */
public class g {
    private final j a;

    public g(j context) {
        this.a = context;
    }

    /**
     * One "?" is generated for each type code. Results come newest first, and rows with the same
     * created time are ordered by id, highest first.
     */
    public List<d> a(Integer... types) {
        return a.query("SELECT code, state, content, signature, created, note, product FROM message WHERE code IN ("
                + j.in(types.length) + ") ORDER BY created DESC, id DESC", row -> {
                    d message = new d();
                    message.a(row.getInt(1));
                    message.b(row.getInt(2));
                    message.c(row.getBytes(3));
                    // Column 4 is the signature. The d setter that takes byte[] and is named a
                    // stores the signature, not the type.
                    message.a(row.getBytes(4));
                    message.a(row.getTimestamp(5));
                    message.a(row.getString(6));
                    message.b(row.getString(7));
                    return message;
                }, (Object[]) types);
    }

    /** Sends (stores) the message. */
    public void a(d message) {
        // A null time is stored as SQL NULL. Otherwise the Date is converted to a Timestamp with
        // the same milliseconds.
        a.insert("INSERT INTO message (code, state, content, signature, created, note, product) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?)", message.a(), message.b(), message.c(), message.d(),
                message.e() == null ? null : new Timestamp(message.e().getTime()), message.f(), message.g());
    }

    public int b(Integer... types) {
        // Returns how many messages were deleted, or 0 when none matched.
        return a.update("DELETE FROM message WHERE code IN (" + j.in(types.length) + ")", (Object[]) types);
    }
}
