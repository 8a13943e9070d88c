/*
 * Appends timestamped notes to the event table through the shared j context.
 */
package es.zensavia.transport;

import java.sql.Timestamp;

/**
 * The register of events.
 */
public class i {
    private final j a;

    public i(j context) {
        this.a = context;
    }

    /**
     * Returns true when the generated id is positive.
     */
    public boolean a(String event) {
        return a.insert("INSERT INTO event (created, note) VALUES (?, ?)",
                new Timestamp(System.currentTimeMillis()), event) > 0;
    }
}
