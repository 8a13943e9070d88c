/*
 * Tests entries saved through m: they are found by name, by name and kind or by an h holder,
 * change their int value, bytes and name, are listed by value and removed. It also checks that
 * filter bytes from es.zensavia.transport.a.b survive the store and the active table, that non-XML
 * lists and filters for kinds D, E and aW are refused, and that XmlFileHandler leaves an entry
 * named like its reply file as it was.
 */
package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.duprasville.guava.probably.CuckooFilter;

import es.zensavia.transport.a.a.a.a.XmlFileHandler;
import es.zensavia.transport.h.f;
import es.zensavia.transport.h.g;
import es.zensavia.transport.h.h;

class StoreTest {
    /**
     * Well-formed XML with items A-1 and B-2, for tests that need valid input.
     */
    private static final byte[] DOCUMENT = "<r><item>A-1</item><item>B-2</item></r>".getBytes(StandardCharsets.UTF_8);
    private final m store = new m(j.a());

    @TempDir
    Path folder;

    @BeforeEach
    void emptyStore() {
        j.a().update("DELETE FROM entry");
    }

    /**
     * b and d get fixed values, so holders from this helper differ only in what goes to a and c.
     */
    private static h holder(String a, String c) {
        h holder = new h();
        holder.a(a);
        holder.b("b");
        holder.c(c);
        holder.d("d");
        return holder;
    }

    @Test
    void aFilterReadBackFromTheStoreAnswersAsBefore() throws Exception {
        CuckooFilter<CharSequence> filter = es.zensavia.transport.a.b.a().b();
        List<String> items = Arrays.asList("A-1", "B-2", "C-3");
        filter.addAll(items);
        // The filter is stored as bytes with value 32 under the name of kind aT, then found again
        // by file name and kind string.
        store.a(new f(es.zensavia.transport.a.b.a(filter), 32, new g(k.aT.name(), "list.xml")));

        CuckooFilter<CharSequence> read = es.zensavia.transport.a.b.a(store.a("list.xml", "aT").b());
        assertTrue(items.stream().allMatch(read::contains));
        assertFalse(read.contains("D-4"));
    }

    @Test
    void activatedFiltersAreKeptInTheStore() throws Exception {
        // Only this test empties active, because it counts that table's rows.
        j.a().update("DELETE FROM active");
        es.zensavia.transport.a.b active = es.zensavia.transport.a.b.a();
        CuckooFilter<CharSequence> first = active.b();
        first.add("A-1");
        CuckooFilter<CharSequence> second = active.b();
        second.add("B-2");
        // One filter goes in as bytes through b, the other as an object through c; the rows read
        // back by id show that each call kept its own filter, in call order.
        assertTrue(active.b(es.zensavia.transport.a.b.a(first)));
        assertTrue(active.c(second));

        List<byte[]> kept = j.a().query("SELECT filter FROM active ORDER BY id", row -> row.getBytes(1));
        assertEquals(2, kept.size());
        assertTrue(es.zensavia.transport.a.b.a(kept.get(0)).contains("A-1"));
        assertFalse(es.zensavia.transport.a.b.a(kept.get(0)).contains("B-2"));
        assertTrue(es.zensavia.transport.a.b.a(kept.get(1)).contains("B-2"));
    }

    @Test
    void entriesAreFoundByNameKindAndHolder() {
        int first = store.a(new f(32, new g("aT", "one.xml", holder("a", null))));
        store.a(new f(64, new g("aW", "one.xml", holder("a", "c"))));

        // Both entries share the name one.xml: lookup by name alone is expected to give the first,
        // the kind picks between them, and a holder whose c is null is told apart from one whose c
        // is "c".
        assertEquals(first, store.a("one.xml").a());
        assertEquals("aW", store.a("one.xml", "aW").e().a());
        assertNull(store.a("one.xml", "f"));
        assertEquals(first, store.a(holder("a", null)).a());
        assertEquals(64, store.a(holder("a", "c")).d());
        assertNull(store.a(holder("x", null)));
    }

    @Test
    void entriesChangeStateBytesAndNameAndAreRemoved() {
        int id = store.a(new f(32, new g("aT", "two.xml")));
        assertTrue(store.a(id, 128));
        assertTrue(store.a(id, new byte[] { 1, 2 }));
        assertTrue(store.a(id, "three.xml"));
        f entry = store.a("three.xml");
        assertEquals(128, entry.d());
        assertEquals(2, entry.b().length);
        assertEquals(Arrays.asList(id), store.a(128).stream().map(f::a).collect(java.util.stream.Collectors.toList()));

        // After removal a lookup gives null, and updating the removed id reports false instead of
        // throwing.
        store.b(id);
        assertNull(store.a("three.xml"));
        assertFalse(store.a(id, 256));
    }

    @Test
    void aLoaderRefusesAListThatIsNotXmlAndStoresNothing() {
        assertThrows(IllegalStateException.class, () -> new es.zensavia.transport.a.a.a.a.k()
                .a("A-1, B-2".getBytes(StandardCharsets.UTF_8), "list.xml"));
        assertNull(store.a("list.xml"));
    }

    @Test
    void filtersAreBuiltOnlyForFilterKinds() throws Exception {
        // util.k is written in full because k alone names this package's type, whose constants D,
        // E and aW are tried here.
        org.w3c.dom.Document document = es.zensavia.transport.util.k.a(new ByteArrayInputStream(DOCUMENT));
        for (k kind : new k[] { k.D, k.E, k.aW }) {
            assertThrows(IllegalStateException.class, () -> es.zensavia.transport.a.d.buildFilter(document, kind));
        }
    }

    @Test
    void aNamedReplyLeavesTheStoredEntriesAsTheyAre() throws Exception {
        File reply = Files.write(folder.resolve("reply.xml"), DOCUMENT).toFile();
        int id = store.a(new f(32, new g("aT", "reply.xml")));

        // The handler reads a file whose name matches a stored entry; that entry's value 32 and
        // its id must be unchanged.
        new XmlFileHandler().a(reply, "reply.xml");
        assertEquals(32, store.a("reply.xml").d());
        assertEquals(id, store.a("reply.xml").a());
    }
}
