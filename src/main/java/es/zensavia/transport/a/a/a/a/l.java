/*
 * Loads a cuckoo filter from an XML document, given either as a byte array or as a file, and
 * stores it in a store created when the object is built. Both entry points take the same path:
 * parse the XML, build the filter from the document with k.q, turn the filter into bytes inside an
 * h.f entry keyed by k.q's name and the caller's name, then pass the entry to the store's a
 * method. Each helper call goes through a static method that first fills a numbered slot in the
 * static Linkage table by running a bootstrap, then makes the call directly and rethrows any
 * failure unchecked. The slots are static, so every instance shares them; each slot is filled at
 * most once and keeps either a call site or the error from building one.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Reads a cuckoo filter from an XML document and hands it to the store.
 */
public class l implements m {

    private static final Logger LOG = LoggerFactory.getLogger(l.class);

    /**
     * Set once by the constructor. Both entry points write entries into it.
     */
    private es.zensavia.transport.m store;

    public l() {
        // context() runs first as the argument, so slot 2 is filled before linkStore fills slot 0;
        // slot 1, the bootstrap handle, is filled during the first of these.
        this.store = linkStore(context());
    }

    // Source: bytes

    @Override
    public final void a(final byte[] in, final String name) {
        // Any Throwable from parsing, filter building or storing, including Errors, ends in the
        // catch below; nothing reaches the store unless every step before putEntry succeeded.
        try {
            // The format string comes from k$l.G and the source name is its single argument.
            LOG.debug(k$l.G(""), name);
            final Document document = es.zensavia.transport.util.k.a(new ByteArrayInputStream(in));
            // readFilter and putEntry use their own slots, 3 and 4; the file path uses 11 and 12,
            // so linking for one source never fills the other's slots.
            final CuckooFilter filter = readFilter(document, es.zensavia.transport.k.q);
            putEntry(this.store, newEntry(filter, nameOf(es.zensavia.transport.k.q), name));

        } catch (Throwable cause) {
            LOG.error(k$l.G(""), name, cause);
            // The cause is logged above, but the thrown exception carries only the prefix and the
            // cause's message text. If getMessage returns null, StringBuilder.append adds the four
            // characters "null".
            throw new IllegalStateException(builderToString(append(new StringBuilder(k$l.G("")), messageOf(cause))));
        }
    }

    // Source: file

    @Override
    public final void a(final File in, final String name) {
        // try-with-resources closes the stream whether parsing succeeds or fails; an IOException
        // from opening or closing is caught below like any other failure. An empty OpenOption
        // array makes Files.newInputStream open the file for reading.
        try (final InputStream is = openStream(toPath(in), new OpenOption[0])) {
            LOG.debug(g$q.h(""), name);
            final Document document = es.zensavia.transport.util.k.a(is);
            final CuckooFilter filter = readFileFilter(document, es.zensavia.transport.k.q);
            // Same flow as the byte-array overload, except the helpers use slots 11, 12, 13, 18,
            // 19 and 20.
            putFileEntry(this.store, newEntry(filter, fileNameOf(es.zensavia.transport.k.q), name));

        } catch (Throwable cause) {
            LOG.error(g$q.h(""), name, cause);
            throw new IllegalStateException(fileBuilderToString(fileAppend(new StringBuilder(g$q.h("")), fileMessageOf(cause))));
        }
    }

    // Helpers

    private static es.zensavia.transport.h.f newEntry(final CuckooFilter filter, final String keyName, final String source)
            throws IOException {
        // The key pairs the filter's name with the caller's source name, so two loads of one
        // filter from different sources give different keys.
        final es.zensavia.transport.h.g key = new es.zensavia.transport.h.g(keyName, source);
        component();
        // component() runs before the filter is turned into bytes. The result of toBytes is cast
        // to byte[], so any other type fails here with ClassCastException.
        return new es.zensavia.transport.h.f((byte[]) toBytes(filter), 32, key);
    }

    // Bootstrap for the call sites below: decodes the target member from value and binds it with the caller's lookup

    private static Object Kg(final Object caller, final Object name, final Object type, final Object value) {
        // Works as a bootstrap: name carries the key, value carries the encoded target, type is
        // the MethodType the call site must have, and caller must be a MethodHandles.Lookup. Any
        // Exception, including a name shorter than 8 chars or a missing class or member, becomes a
        // BootstrapMethodError with no cause attached.
        try {
            final int[] key;
            final char[] operand;
            final char[] payload;
            key = new int[4];
            operand = name instanceof char[] ? (char[]) name : ((String) name).toCharArray();
            payload = value instanceof char[] ? (char[]) value : ((String) value).toCharArray();
            // Each key word packs two chars, the odd-indexed one in the high 16 bits, so only the
            // first 8 chars of name are used.
            key[0] = operand[1] << 16 | operand[0];
            key[1] = operand[3] << 16 | operand[2];
            key[2] = operand[5] << 16 | operand[4];
            key[3] = operand[7] << 16 | operand[6];
            int v0 = 0, v1 = 0, s0 = 0, s1 = 0;
            final int count = payload.length;
            int i, round;
            // The four state words carry on from block to block and are never reset, so each block
            // of 8 chars is XORed with a different stream; for a 10-char payload the 48 rounds run
            // at i = 0 and again at i = 8.
            for (i = 0; i < count; i++) {
                if (i % 8 == 0) {
                    // Each round mixes the words with shifts, XOR and additions of key[round % 4]
                    // + round; int arithmetic wraps on overflow, and the result depends on it.
                    for (round = 0; round <= 47; round++) {
                        v1 += v0 + (v0 << 6 ^ v0 >> 8) + (key[round % 4] + round);
                        v0 += v1 + (v1 << 6 ^ v1 >> 8) + (key[round % 4] + round);
                        s1 += s0 + (s0 << 6 ^ s0 >> 8) + (key[round % 4] + round);
                        s0 += s1 + (s1 << 6 ^ s1 >> 8) + (key[round % 4] + round);
                    }
                }
                // Positions 0 and 4 of a block use v0's high half, 1 and 5 use v1, 2 and 6 use
                // s0's high half, 3 and 7 use s1; the compound XOR keeps only the low 16 bits of
                // the int.
                switch (i % 8) {
                case 0:
                    payload[i] ^= v0 >> 16;
                    break;
                case 1:
                    payload[i] ^= v1;
                    break;
                case 2:
                    payload[i] ^= s0 >> 16;
                    break;
                case 3:
                    payload[i] ^= s1;
                    break;
                case 4:
                    payload[i] ^= v0 >> 16;
                    break;
                case 5:
                    payload[i] ^= v1;
                    break;
                case 6:
                    payload[i] ^= s0 >> 16;
                    break;
                case 7:
                    payload[i] ^= s1;
                    break;
                }
            }
            // After decoding, payload[1] is the length of the class name, which starts at index 2.
            final Class<?> klass = Class.forName(new String(payload, 2, payload[1]));
            final MethodHandle handle;
            // The member-name length sits just after the class name, at index ns - 1. Example: a
            // 5-char class name fills indexes 2 to 6, its member length is at 7 and the name
            // starts at ns = 8; a 3-char member name ends at 10, so ms = 11 and the descriptor
            // runs from 11 to the end.
            final int ns = 3 + payload[1];
            final int ml = payload[ns - 1];
            final int ms = ns + ml;
            final String memberName = new String(payload, ns, ml);
            final String descriptor = new String(payload, ms, payload.length - ms);
            // payload[0] chooses the lookup: 184 gives findStatic and any other value gives
            // findVirtual. The descriptor's types are resolved through this class's loader.
            switch (payload[0]) {
            case 184:
                handle = ((MethodHandles.Lookup) caller).findStatic(
                        klass, memberName, MethodType.fromMethodDescriptorString(
                                descriptor, l.class.getClassLoader()));
                break;
            default:
                handle = ((MethodHandles.Lookup) caller).findVirtual(
                        klass, memberName, MethodType.fromMethodDescriptorString(
                                descriptor, l.class.getClassLoader()));
                break;
            }
            // asType adapts the handle to the requested type, so a handle with concrete types can
            // serve a site declared with Object parameters.
            return new ConstantCallSite(handle.asType((MethodType) type));
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
    }

    // Call sites

    private static es.zensavia.transport.m linkStore(final Object value) {
        // The slot check and the fill are not atomic; two threads may both build a site, and keep
        // lets only the first result stay.
        final Object cached = Linkage.cells.get(0);
        if (cached == null) {
            try {
                Linkage.keep(0, Linkage.site(bootstrap(), MethodHandles.lookup(), "", storeType(), ""), null);
            } catch (LinkageError e) {
                // A LinkageError is kept in place of a site; it is not rethrown here, and the call
                // below still runs.
                Linkage.keep(0, null, e);
            }
        }
        try {
            return new es.zensavia.transport.m((es.zensavia.transport.j) value);
        } catch (Throwable t) {
            // pass rethrows the original Throwable unchanged, checked or not, so callers see the
            // real failure type.
            throw Linkage.pass(t);
        }
    }
    private static MethodHandle bootstrap() {
        // Slot 1 holds the bootstrap handle that every other slot's site is built from.
        final Object cached = Linkage.cells.get(1);
        if (cached == null) {
            try {
                // The lookup is for a static method of this class with the four-Object signature
                // from bootstrapType, which is Kg's shape.
                final MethodHandle h = MethodHandles.lookup().findStatic(l.class, "",
                        bootstrapType());
                Linkage.keep(1, h, null);
            } catch (ReflectiveOperationException e) {
                // Reflective failures are turned into the matching LinkageError subtype before
                // they are kept.
                Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                Linkage.keep(1, null, e);
            }
        }
        // get() returns the handle, or throws the kept LinkageError on this call and on every
        // later call.
        return (MethodHandle) Linkage.cells.get(1).get();
    }
    private static MethodType bootstrapType() {
        final Class<?>[] parameterTypes = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameterTypes);
    }
    private static MethodType storeType() {
        final Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(es.zensavia.transport.m.class, parameterTypes);
    }
    private static es.zensavia.transport.j context() {
        final Object cached = Linkage.cells.get(2);
        if (cached == null) {
            try {
                Linkage.keep(2, Linkage.site(bootstrap(), MethodHandles.lookup(), "", contextType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(2, null, e);
            }
        }
        try {
            // Takes no arguments, which matches contextType's empty parameter list.
            return es.zensavia.transport.j.a();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType contextType() {
        final Class<?>[] parameterTypes = {};
        return MethodType.methodType(es.zensavia.transport.j.class, parameterTypes);
    }
    private static CuckooFilter readFilter(final Object first, final Object second) {
        final Object cached = Linkage.cells.get(3);
        if (cached == null) {
            try {
                Linkage.keep(3, Linkage.site(bootstrap(), MethodHandles.lookup(), "", filterType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(3, null, e);
            }
        }
        try {
            // Slot 3 is linked with filterType, whose two Object parameters match this document
            // and k pair.
            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) first, (es.zensavia.transport.k) second);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType filterType() {
        final Class<?>[] parameterTypes = {Object.class, Object.class};
        return MethodType.methodType(CuckooFilter.class, parameterTypes);
    }
    private static int putEntry(final Object first, final Object second) {
        final Object cached = Linkage.cells.get(4);
        if (cached == null) {
            try {
                Linkage.keep(4, Linkage.site(bootstrap(), MethodHandles.lookup(), "", putType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(4, null, e);
            }
        }
        try {
            // The int that the store returns is passed up, but both entry points ignore it.
            return ((es.zensavia.transport.m) first).a((es.zensavia.transport.h.f) second);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType putType() {
        final Class<?>[] parameterTypes = {Object.class, Object.class};
        return MethodType.methodType(int.class, parameterTypes);
    }
    private static String nameOf(final Object value) {
        final Object cached = Linkage.cells.get(5);
        if (cached == null) {
            try {
                Linkage.keep(5, Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(5, null, e);
            }
        }
        try {
            // Slots 5 and 13 both hold string sites built from stringType, (Object)String, as do
            // slots 6, 8, 18 and 20.
            return ((es.zensavia.transport.k) value).name();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType stringType() {
        final Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(String.class, parameterTypes);
    }
    private static String builderToString(final Object value) {
        final Object cached = Linkage.cells.get(6);
        if (cached == null) {
            try {
                Linkage.keep(6, Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(6, null, e);
            }
        }
        try {
            return ((StringBuilder) value).toString();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static StringBuilder append(final Object first, final Object second) {
        final Object cached = Linkage.cells.get(7);
        if (cached == null) {
            try {
                Linkage.keep(7, Linkage.site(bootstrap(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(7, null, e);
            }
        }
        try {
            // The String cast makes a non-String second argument fail here with ClassCastException
            // instead of being appended.
            return ((StringBuilder) first).append((String) second);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType appendType() {
        final Class<?>[] parameterTypes = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameterTypes);
    }
    private static String messageOf(final Object value) {
        final Object cached = Linkage.cells.get(8);
        if (cached == null) {
            try {
                Linkage.keep(8, Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(8, null, e);
            }
        }
        try {
            return ((Throwable) value).getMessage();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static InputStream openStream(final Object first, final OpenOption[] second) {
        final Object cached = Linkage.cells.get(9);
        if (cached == null) {
            try {
                Linkage.keep(9, Linkage.site(bootstrap(), MethodHandles.lookup(), "", openType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(9, null, e);
            }
        }
        try {
            // Exceptions from opening the file, such as NoSuchFileException, reach the entry
            // point's catch through pass.
            return java.nio.file.Files.newInputStream((Path) first, second);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType openType() {
        final Class<?>[] parameterTypes = {Object.class, OpenOption[].class};
        return MethodType.methodType(InputStream.class, parameterTypes);
    }
    private static Path toPath(final Object value) {
        final Object cached = Linkage.cells.get(10);
        if (cached == null) {
            try {
                Linkage.keep(10, Linkage.site(bootstrap(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(10, null, e);
            }
        }
        try {
            // File.toPath fails with InvalidPathException if the file's path cannot be turned into
            // a Path.
            return ((File) value).toPath();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType pathType() {
        final Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(Path.class, parameterTypes);
    }
    private static CuckooFilter readFileFilter(final Object first, final Object second) {
        final Object cached = Linkage.cells.get(11);
        if (cached == null) {
            try {
                Linkage.keep(11, Linkage.site(bootstrap(), MethodHandles.lookup(), "", filterType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(11, null, e);
            }
        }
        try {
            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) first, (es.zensavia.transport.k) second);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static int putFileEntry(final Object first, final Object second) {
        final Object cached = Linkage.cells.get(12);
        if (cached == null) {
            try {
                Linkage.keep(12, Linkage.site(bootstrap(), MethodHandles.lookup(), "", putType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(12, null, e);
            }
        }
        try {
            return ((es.zensavia.transport.m) first).a((es.zensavia.transport.h.f) second);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static String fileNameOf(final Object value) {
        final Object cached = Linkage.cells.get(13);
        if (cached == null) {
            try {
                Linkage.keep(13, Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(13, null, e);
            }
        }
        try {
            return ((es.zensavia.transport.k) value).name();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static String fileBuilderToString(final Object value) {
        // The file path's message helpers use slots 18 to 20, apart from the byte path's 6 to 8.
        final Object cached = Linkage.cells.get(18);
        if (cached == null) {
            try {
                Linkage.keep(18, Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(18, null, e);
            }
        }
        try {
            return ((StringBuilder) value).toString();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static StringBuilder fileAppend(final Object first, final Object second) {
        final Object cached = Linkage.cells.get(19);
        if (cached == null) {
            try {
                Linkage.keep(19, Linkage.site(bootstrap(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(19, null, e);
            }
        }
        try {
            return ((StringBuilder) first).append((String) second);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static String fileMessageOf(final Object value) {
        final Object cached = Linkage.cells.get(20);
        if (cached == null) {
            try {
                Linkage.keep(20, Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(20, null, e);
            }
        }
        try {
            return ((Throwable) value).getMessage();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static es.zensavia.transport.a.b component() {
        final Object cached = Linkage.cells.get(21);
        if (cached == null) {
            try {
                Linkage.keep(21, Linkage.site(bootstrap(), MethodHandles.lookup(), "", componentType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(21, null, e);
            }
        }
        try {
            // Linked in slot 21 with componentType, which has no parameters and returns b.
            return es.zensavia.transport.a.b.a();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType componentType() {
        final Class<?>[] parameterTypes = {};
        return MethodType.methodType(es.zensavia.transport.a.b.class, parameterTypes);
    }
    private static Object toBytes(final Object value) {
        final Object cached = Linkage.cells.get(22);
        if (cached == null) {
            try {
                Linkage.keep(22, Linkage.site(bootstrap(), MethodHandles.lookup(), "", objectType(), ""), null);
            } catch (LinkageError e) {
                Linkage.keep(22, null, e);
            }
        }
        try {
            // Linked in slot 22 with objectType, (Object)Object; the caller casts the result to
            // byte[].
            return es.zensavia.transport.a.b.a((CuckooFilter) value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType objectType() {
        final Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(Object.class, parameterTypes);
    }

    /** Caches each linked call site, or the error from linking it, once per slot. */
    private static final class Linkage {
        /**
         * 23 slots, indexed by the literal numbers in the helpers above; an index of 23 or more
         * would throw IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells
            = new AtomicReferenceArray<Linkage>(23);
        final Object value;
        final LinkageError error;
        Linkage(final Object v, final LinkageError e) { value = v; error = e; }
        static Linkage keep(final int i, final Object v, final LinkageError e) {
            // compareAndSet from null means the first entry stored wins; a later keep for the same
            // slot leaves it unchanged and returns the existing entry.
            cells.compareAndSet(i, null, new Linkage(v, e));
            return cells.get(i);
        }
        /**
         * A kept error is thrown again on every read instead of linking being retried.
         */
        Object get() { if (error != null) throw error; return value; }
        static Object site(final MethodHandle h, final Object... a) {
            try {
                // The arguments are lookup, name, MethodType and value, in that order, so a[2] is
                // the MethodType the site must match.
                final Object l = h.invokeWithArguments(a);
                if (l instanceof CallSite) {
                    // Both failures here are thrown inside the try and so come out as a
                    // BootstrapMethodError carrying them as the cause; Errors from the bootstrap
                    // itself are rethrown unwrapped.
                    if (((CallSite) l).getTarget().type().equals(a[2])) return l;
                    throw new WrongMethodTypeException();
                }
                throw new ClassCastException();
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        static Object constant(final MethodHandle h, final Object... a) {
            try {
                // The handle must take at least two parameters, the first a Lookup; otherwise it
                // fails with BootstrapMethodError before the call.
                if (h.type().parameterCount() < 2 || h.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                // identity on the class in a[2] casts the bootstrap's result to that class, so a
                // result of the wrong type ends as a BootstrapMethodError.
                return MethodHandles.identity((Class<?>) a[2]).invoke(h.invokeWithArguments(a));
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        static LinkageError failure(final ReflectiveOperationException t) {
            // If the reflective exception already wraps a LinkageError, that error is returned
            // unchanged.
            if (t.getCause() instanceof LinkageError) return (LinkageError) t.getCause();
            // IncompatibleClassChangeError is the default; the checks below replace it for access,
            // missing-method and missing-field cases, so a NoSuchMethodException becomes
            // NoSuchMethodError.
            LinkageError e = new IncompatibleClassChangeError(t.getMessage());
            if (t instanceof IllegalAccessException) e = new IllegalAccessError(t.getMessage());
            if (t instanceof NoSuchMethodException) e = new NoSuchMethodError(t.getMessage());
            if (t instanceof NoSuchFieldException) e = new NoSuchFieldError(t.getMessage());
            // The cause is the wrapped cause when there is one, else the reflective exception
            // itself.
            e.initCause(t.getCause() == null ? t : t.getCause());
            return e;
        }
        /**
         * Throws t through an unchecked type parameter and never returns; the RuntimeException
         * return type only lets callers write throw pass(t) so the compiler sees the branch end.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T { throw (T) t; }
    }
}
