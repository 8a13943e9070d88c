/*
 * Turns an XML payload, given as bytes or read from a file, into a cuckoo filter and hands it to
 * the transport held in a field, together with a key built from a name and the caller's node
 * string. Both entry points parse a DOM document, build the filter using the constant
 * es.zensavia.transport.k.d, wrap the filter's bytes and the key in an es.zensavia.transport.h.f
 * and pass it to the transport's a method. Any failure is logged and rethrown as
 * IllegalStateException. Most steps go through static helpers that take Object arguments, cast
 * them and rethrow any error unchanged through L.pass. A bootstrap method and the cell table in L
 * resolve and cache method handles and call sites, remembering a linking failure so that later
 * lookups rethrow it.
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
 * Reads a cuckoo filter from an XML document and passes it, with its key, to the transport.
 */
public class FilterHandler implements m {

    private static final Logger LOG = LoggerFactory.getLogger(FilterHandler.class);

    /**
     * Built once per instance from the default factory; an exception from either step is rethrown
     * unchanged, so construction itself fails.
     */
    private es.zensavia.transport.m transport = transportOf(defaultFactory());

    @Override
    public final void a(byte[] data, String node) {
        try {
            LOG.debug(c$i.s(""), node);
            // The whole byte array is parsed in memory as one document; nothing is read from disk
            // on this path.
            Document doc = es.zensavia.transport.util.k.a(new ByteArrayInputStream(data));
            CuckooFilter filter = parseFilter(doc, es.zensavia.transport.k.d);
            // The key's name comes from name() on the same constant used to build the filter, and
            // the int that store returns is ignored.
            store(transport, newHandler(filter, keyName(es.zensavia.transport.k.d), node));
        } catch (Throwable e) {
            LOG.error(c$i.s(""), node, e);
            // The message is a prefix plus the cause's message; a null message is appended as the
            // text "null", and only the logged line keeps the stack trace.
            throw new IllegalStateException(toText(append(new StringBuilder(c$i.s("")), messageOf(e))));
        }
    }

    @Override
    public final void a(File file, String node) {
        try {
            // An empty options array opens the file for reading with the default options.
            InputStream in = openStream(toPath(file), new OpenOption[0]);
            // Stays null unless the body fails, which is how the close steps tell a failing body
            // from a normal one.
            Throwable primary = null;
            // try-with-resources written out: the stream is closed through the linked call sites
            try {
                try {
                    LOG.debug(k$l.G(""), node);
                    Document doc = es.zensavia.transport.util.k.a(in);
                    CuckooFilter filter = parseFileFilter(doc, es.zensavia.transport.k.d);
                    storeFromFile(transport, newHandler(filter, keyNameFromFile(es.zensavia.transport.k.d), node));
                } catch (Throwable t) {
                    // Recording the failure before rethrowing lets the outer handler attach any
                    // close error to it.
                    primary = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (in != null) {
                    if (primary != null) {
                        try {
                            // The stream is still closed when the body fails, and a close error is
                            // added as suppressed so the body's exception stays the one that
                            // propagates.
                            closeOnError(in);
                        } catch (Throwable closeError) {
                            addSuppressed(primary, closeError);
                        }
                    } else {
                        closeStream(in);
                    }
                }
                throw t;
            }
            if (in != null) {
                // On success the stream is closed here; a close failure then reaches the outer
                // handler and becomes an IllegalStateException like any other.
                closeStreamNormally(in);
            }
        } catch (Throwable e) {
            LOG.error(k$l.G(""), node, e);
            // As with the byte entry point, any failure, including a failure to open the file, is
            // logged with the node and wrapped with the cause's message.
            throw new IllegalStateException(toTextFromFile(appendError(new StringBuilder(k$l.G("")), messageOfFile(e))));
        }
    }

    private static es.zensavia.transport.h.f newHandler(CuckooFilter filter, String keyName, String node) throws IOException {
        es.zensavia.transport.h.g key = new es.zensavia.transport.h.g(keyName, node);
        newBuffer();
        // The buffer made one line earlier is discarded; the handler gets the filter's serialized
        // bytes, the fixed value 32 and the key.
        return new es.zensavia.transport.h.f((byte[]) filterBytes(filter), 32, key);
    }

    // Decrypts the call-site descriptor in args with the key in name and resolves the target method.
    private static Object bootstrap(Object lookup, Object name, Object type, Object args) {
        MethodHandle handle;
        try {
            // With slot 2 the seed holds 4 ints and the key stream is refreshed every 8
            // characters.
            final int slot = 2;
            char[] cipher;
            try {
                cipher = (char[]) name;
            } catch (ClassCastException e) {
                cipher = ((String) name).toCharArray();
            }
            int carry = 0, tail = 0, pad = 0, rem = 0;
            int[] seed = new int[slot << 1];
            for (int i = 0; i < seed.length; i++) {
                // Each seed int packs two characters of name, the odd one as the high 16 bits and
                // the even one as the low; seed[1], for example, combines characters 3 and 2, so
                // name needs at least 8 characters or the lookup fails.
                seed[i] = (cipher[(i << 1) + 1] << 16) | cipher[(i << 1)];
            }
            char[] buf;
            try {
                buf = (char[]) args;
            } catch (ClassCastException e) {
                buf = ((String) args).toCharArray();
            }
            for (int j = 0, n = buf.length; j < n; j++) {
                if ((j % (slot << 2)) == 0) {
                    // Every 8 characters the four state ints go through 48 more mixing rounds; the
                    // state carries over, so characters 8 to 15 use a different stream than 0 to
                    // 7.
                    for (int round = 0; round <= 47; round++) {
                        carry += tail + ((tail << 6) ^ (tail >> 8)) + (seed[round % seed.length] + round);
                        tail += carry + ((carry << 6) ^ (carry >> 8)) + (seed[round % seed.length] + round);
                        rem += pad + ((pad << 6) ^ (pad >> 8)) + (seed[round % seed.length] + round);
                        pad += rem + ((rem << 6) ^ (rem >> 8)) + (seed[round % seed.length] + round);
                    }
                }
                // Within each block of 8, positions 0 and 4 use the high half of tail, 1 and 5 the
                // low half of carry, 2 and 6 the high half of pad, and 3 and 7 the low half of
                // rem.
                switch (j % (slot << 2)) {
                    case 0:
                    case 4: buf[j] = (char) (buf[j] ^ (char) (tail >> 16)); break;
                    case 1:
                    case 5: buf[j] = (char) (buf[j] ^ (char) carry); break;
                    case 2:
                    case 6: buf[j] = (char) (buf[j] ^ (char) (pad >> 16)); break;
                    case 3:
                    case 7: buf[j] = (char) (buf[j] ^ (char) rem); break;
                }
            }
            // The decoded buffer is laid out as a kind character, the class-name length, the class
            // name from index 2, then the method-name length, the name and the descriptor; with
            // buf[1] = 5 and a name length of m, the name starts at 8 and the descriptor at 8 + m.
            Class<?> cls = Class.forName(new String(buf, 2, buf[1]));
            // A kind of 0xb8 resolves a static method and any other value a virtual one, both
            // through the caller's lookup and this class's loader.
            MethodHandle target = buf[0] == 0xb8
                ? ((MethodHandles.Lookup) lookup).findStatic(cls, new String(buf, buf[1] + 3, buf[buf[1] + 2]), MethodType.fromMethodDescriptorString(new String(buf, buf[1] + buf[buf[1] + 2] + 3, buf.length - (buf[1] + buf[buf[1] + 2] + 3)), FilterHandler.class.getClassLoader()))
                : ((MethodHandles.Lookup) lookup).findVirtual(cls, new String(buf, buf[1] + 3, buf[buf[1] + 2]), MethodType.fromMethodDescriptorString(new String(buf, buf[1] + buf[buf[1] + 2] + 3, buf.length - (buf[1] + buf[buf[1] + 2] + 3)), FilterHandler.class.getClassLoader()));
            // The handle is adapted to the call site's type, so a mismatch fails here rather than
            // at call time.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            // Any exception in decoding, lookup or adaptation becomes a BootstrapMethodError with
            // no cause attached; errors pass through as they are.
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    // Links the call site kept in the given cell on first use.
    private static CallSite linkedSite(int cell, MethodType type) {
        // The first caller to store into a cell wins, and a cached LinkageError is rethrown by get
        // on every later call.
        L linked = L.cells.get(cell);
        if (linked == null) {
            try {
                // The bootstrap handle is invoked with this class's own lookup, empty name and
                // argument strings, and the requested type.
                linked = L.keep(cell, L.site(bootstrapHandle(), MethodHandles.lookup(), "", type, ""), null);
            } catch (LinkageError error) {
                linked = L.keep(cell, null, error);
            }
        }
        return (CallSite) linked.get();
    }

    private static es.zensavia.transport.m transportOf(Object factory) {
        try {
            return new es.zensavia.transport.m((es.zensavia.transport.j) factory);
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    /**
     * Cell 1 caches the bootstrap handle itself; a reflective failure is turned into the matching
     * LinkageError before it is cached.
     */
    private static MethodHandle bootstrapHandle() {
        L linked = L.cells.get(1);
        if (linked == null) {
            try {
                linked = L.keep(1, MethodHandles.lookup().findStatic(FilterHandler.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = L.keep(1, null, L.failure(error));
            } catch (LinkageError error) {
                linked = L.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Matches the four-Object signature of bootstrap.
        return MethodType.methodType(Object.class, new Class<?>[] {Object.class, Object.class, Object.class, Object.class});
    }

    private static MethodType transportOfType() {
        return MethodType.methodType(es.zensavia.transport.m.class, new Class<?>[] {Object.class});
    }

    private static es.zensavia.transport.j defaultFactory() {
        try {
            return es.zensavia.transport.j.a();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static MethodType defaultFactoryType() {
        return MethodType.methodType(es.zensavia.transport.j.class, new Class<?>[] {});
    }

    /**
     * Casts its arguments and builds the filter; a ClassCastException or any other failure
     * propagates unchanged.
     */
    private static CuckooFilter parseFilter(Object doc, Object impl) {
        try {
            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) doc, (es.zensavia.transport.k) impl);
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static MethodType parseFilterType() {
        return MethodType.methodType(CuckooFilter.class, new Class<?>[] {Object.class, Object.class});
    }

    /**
     * Returns the transport's int result; callers in this file ignore it.
     */
    private static int store(Object transport, Object handler) {
        try {
            return ((es.zensavia.transport.m) transport).a((es.zensavia.transport.h.f) handler);
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static MethodType storeType() {
        return MethodType.methodType(int.class, new Class<?>[] {Object.class, Object.class});
    }

    private static String keyName(Object impl) {
        try {
            return ((es.zensavia.transport.k) impl).name();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, new Class<?>[] {Object.class});
    }

    private static String toText(Object b) {
        try {
            return ((StringBuilder) b).toString();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static StringBuilder append(Object b, Object s) {
        try {
            return ((StringBuilder) b).append((String) s);
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[] {Object.class, Object.class});
    }

    private static String messageOf(Object e) {
        try {
            return ((Throwable) e).getMessage();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    /**
     * Any IOException from opening the file propagates unchanged even though the method declares
     * none.
     */
    private static InputStream openStream(Object p, OpenOption[] options) {
        try {
            return java.nio.file.Files.newInputStream((Path) p, options);
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static MethodType openStreamType() {
        return MethodType.methodType(InputStream.class, new Class<?>[] {Object.class, OpenOption[].class});
    }

    private static Path toPath(Object f) {
        try {
            return ((File) f).toPath();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static MethodType toPathType() {
        return MethodType.methodType(Path.class, new Class<?>[] {Object.class});
    }

    /**
     * Same steps as parseFilter, kept as a separate helper for the file path.
     */
    private static CuckooFilter parseFileFilter(Object doc, Object impl) {
        try {
            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) doc, (es.zensavia.transport.k) impl);
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    /**
     * Same steps as store, used by the file path.
     */
    private static int storeFromFile(Object transport, Object handler) {
        try {
            return ((es.zensavia.transport.m) transport).a((es.zensavia.transport.h.f) handler);
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    /**
     * Same as keyName, used by the file path.
     */
    private static String keyNameFromFile(Object impl) {
        try {
            return ((es.zensavia.transport.k) impl).name();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    /**
     * Used only while the body's failure is propagating, so its own failure becomes a suppressed
     * exception.
     */
    private static void closeOnError(Object c) {
        try {
            ((InputStream) c).close();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static MethodType voidType() {
        return MethodType.methodType(void.class, new Class<?>[] {Object.class});
    }

    private static void addSuppressed(Object e, Object a) {
        try {
            ((Throwable) e).addSuppressed((Throwable) a);
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static MethodType addSuppressedType() {
        return MethodType.methodType(void.class, new Class<?>[] {Object.class, Object.class});
    }

    private static void closeStream(Object in) {
        try {
            ((InputStream) in).close();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    /**
     * Used on the success path; a failure here is not suppressed and replaces the result.
     */
    private static void closeStreamNormally(Object in) {
        try {
            ((InputStream) in).close();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static String toTextFromFile(Object b) {
        try {
            return ((StringBuilder) b).toString();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static StringBuilder appendError(Object b, Object s) {
        try {
            return ((StringBuilder) b).append((String) s);
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static String messageOfFile(Object e) {
        try {
            return ((Throwable) e).getMessage();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    /**
     * Any result is returned to the caller, and newHandler discards it.
     */
    private static es.zensavia.transport.a.b newBuffer() {
        try {
            return es.zensavia.transport.a.b.a();
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static MethodType newBufferType() {
        return MethodType.methodType(es.zensavia.transport.a.b.class, new Class<?>[] {});
    }

    /**
     * The result is typed Object; newHandler casts it to byte[].
     */
    private static Object filterBytes(Object f) {
        try {
            return es.zensavia.transport.a.b.a((CuckooFilter) f);
        } catch (Throwable thrown) {
            throw L.pass(thrown);
        }
    }

    private static MethodType filterBytesType() {
        return MethodType.methodType(Object.class, new Class<?>[] {Object.class});
    }

    /**
     * Holds either a value or a LinkageError for one cell, so a failed link is remembered and
     * replayed rather than retried.
     */
    private static final class L {
        /**
         * 23 slots indexed by call-site number; an index outside 0 to 22 throws
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<L> cells = new AtomicReferenceArray<>(23);
        final Object value; final LinkageError error;
        private L(Object value, LinkageError error) { this.value = value; this.error = error; }
        static L keep(int at, Object value, LinkageError err) {
            // compareAndSet keeps only the first entry for a slot; a racing caller's entry is
            // dropped and the stored one is returned, so every caller sees the same outcome.
            cells.compareAndSet(at, null, new L(value, err));
            return cells.get(at);
        }
        Object get() { if (error != null) throw error; return value; }

        static Object site(MethodHandle h, Object... args) {
            try {
                Object s = h.invokeWithArguments(args);
                if (!(s instanceof CallSite)) throw new ClassCastException();
                // The call site's target must have exactly the requested type, args[2], or linking
                // fails.
                if (!((CallSite) s).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return s;
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }

        static Object constant(MethodHandle h, Object... args) {
            try {
                // Requires a handle whose first parameter is a Lookup and which takes at least two
                // parameters.
                if (h.type().parameterCount() < 2 || h.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                // The identity handle for args[2] casts the result to the requested class, so a
                // value of the wrong type fails here.
                return MethodHandles.identity((Class<?>) args[2]).invoke(h.invokeWithArguments(args));
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            // A LinkageError cause is returned unchanged; otherwise the reflective exception is
            // mapped to the matching error, with IncompatibleClassChangeError as the fallback.
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError le = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) le = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) le = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) le = new NoSuchFieldError(e.getMessage());
            // The cause chain points at the original cause if one exists, otherwise at the
            // reflective exception.
            le.initCause(e.getCause() == null ? e : e.getCause());
            return le;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
    }
}
