/*
 * Checks that a failed fetch of "4711" leaves m.a(2) empty, which kinds b.a accepts, and that the
 * a() of a b built with kind aW refuses it.
 */
package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import es.zensavia.transport.a.Fetcher;
import es.zensavia.transport.online.b;

class ServicesTest {

    @Test
    void aFailedFetchStoresNoTrainRecord() {
        // Clearing entry first makes the emptiness check below depend on this fetch alone.
        j.a().update("DELETE FROM entry");
        assertThrows(IllegalArgumentException.class, () -> Fetcher.getInstance().fetch("4711"));
        assertTrue(new m(j.a()).a(2).isEmpty());
    }

    @Test
    void onlineChecksSupportTheFilterKindsOnly() {
        // The padded " aT " is expected to pass, so surrounding blanks are ignored; "D" failing
        // where "d" passes shows that case counts, and an unknown "x" throws rather than returning
        // false.
        for (String kind : new String[] { "d", "f", "n", "q", "aD", "aG", " aT " }) {
            assertTrue(b.a(kind), kind);
        }
        for (String kind : new String[] { "D", "E", "aW" }) {
            assertFalse(b.a(kind), kind);
        }
        assertThrows(IllegalArgumentException.class, () -> b.a("x"));
    }

    @Test
    void anOnlineRequestForAnUnsupportedKindIsRefused() {
        b request = new b("<r/>".getBytes(StandardCharsets.UTF_8), "aW", "alias", "key");
        assertThrows(IllegalStateException.class, request::a);
    }
}
