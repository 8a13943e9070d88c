/*
 * Exercises Checker against the message, signature and record tables: registration, when a refresh
 * or an activation is needed, removal of an expired token message, and a report that fails. Rows
 * are stored with a chosen age so that expiry is tested without waiting.
 */
package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import es.zensavia.transport.f.Checker;
import es.zensavia.transport.h.d;

class CheckerTest {
    /**
     * 2 × 86,400 × 1,000 = 172,800,000 ms, an age the tests treat as expired.
     */
    private static final long TWO_DAYS = 2 * 86400 * 1000L;
    private final Checker checker = Checker.getInstance();
    private final g messages = new g(j.a());

    /**
     * Also runs after each test, so rows in these tables and the token set by one test do not
     * reach the next.
     */
    @BeforeEach
    @AfterEach
    void emptyStore() {
        j.a().update("DELETE FROM message");
        j.a().update("DELETE FROM signature");
        j.a().update("DELETE FROM record");
        checker.setToken(null);
    }

    private void message(int type, long age, String text) {
        d message = new d();
        message.a(type);
        message.a(new Date(System.currentTimeMillis() - age));
        message.a(text);
        messages.a(message);
    }

    private static void signature(long age) {
        j.a().update("INSERT INTO signature (code, content, created) VALUES (?, ?, ?)", 1002, new byte[0],
                new Timestamp(System.currentTimeMillis() - age));
    }

    @Test
    void registeredOnceARegistrationMessageIsStored() {
        assertFalse(Checker.isRegistered());
        message(1008, 0, null);
        assertTrue(Checker.isRegistered());
    }

    @Test
    void refreshIsNeededWithoutOrWithAnExpiredSignature() {
        // A refresh is needed with no signature and with only a two-day-old one; a fresh one
        // clears the need even though the old row stays.
        assertTrue(checker.needsRefresh());
        signature(TWO_DAYS);
        assertTrue(checker.needsRefresh());
        signature(0);
        assertFalse(checker.needsRefresh());
    }

    @Test
    void activationIsNeededForATokenWithoutItsRecord() {
        assertFalse(checker.needsActivation());
        checker.setToken("T-1");
        assertTrue(checker.needsActivation());
        j.a().update("INSERT INTO record (id, record_key) VALUES (?, ?)", "T-1", k.E.name());
        assertFalse(checker.needsActivation());
    }

    @Test
    void anExpiredTokenMessageIsRemovedAndNeedsNoActivation() {
        // needsActivation is expected to delete the old type-1001 message holding the token, while
        // the equally old type-1000 message stays.
        checker.setToken("T-2");
        message(1001, TWO_DAYS, "T-2");
        message(1000, TWO_DAYS, "device");
        assertFalse(checker.needsActivation());
        assertTrue(messages.a(1001).isEmpty());
        assertEquals(1, messages.a(1000).size());
    }

    @Test
    void aReportThatCannotBeMadeStoresNoMessage() {
        // The failed report must leave no type-1000 message behind.
        assertThrows(IllegalArgumentException.class, checker::sendReport);
        assertTrue(messages.a(1000).isEmpty());
    }
}
