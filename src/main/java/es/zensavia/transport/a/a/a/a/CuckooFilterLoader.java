/*
 * Reads an XML document from a byte array or a file, builds a cuckoo filter from it for the fixed
 * filter type `k.f`, and hands the serialized filter to a transport. The serialized filter goes
 * inside a record that also names the type and the source. Both public entry points follow the
 * same order: parse, build the filter, wrap it in a record, store it through the one transport
 * held by each instance. Each failure is logged and rethrown as an `IllegalStateException`. Every
 * small static helper wraps a single call and rethrows any `Throwable` unchecked through
 * `Linkage.pass`. `Linkage` keeps a fixed array of lazily filled cells, one per linked method
 * handle or call site, and `bootstrap` resolves members for those call sites.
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

public class CuckooFilterLoader implements m {

    private static final Logger log = LoggerFactory.getLogger(CuckooFilterLoader.class);
    /**
     * Built once per loader instance from the factory returned by `j.a()`, and shared by both
     * entry points for every stored record.
     */
    private final es.zensavia.transport.m sink = createTransport(transportFactory());

    @Override
    public final void a(byte[] inputBytes, String inputFilename) {
        try {
            // The input filename is the only log argument; the bytes themselves are never logged.
            log.debug(g$q.h(""),
                    inputFilename);
            // The whole input is already in memory, so no stream needs closing on this path.
            Document xml = es.zensavia.transport.util.k.a(
                    new ByteArrayInputStream(inputBytes)
            );
            final CuckooFilter filter = loadFilter(xml, es.zensavia.transport.k.f);
            // The record's type is the enum constant name of `k.f` and its source is
            // `inputFilename`. The int that the transport returns is not used.
            storeResult(sink, a(filter, constantName(es.zensavia.transport.k.f), inputFilename));
        } catch (Throwable e) {
            log.error(g$q.h(""),
                    inputFilename, e);
            // The new exception carries only a text prefix plus the cause's message, not the cause
            // itself; the full throwable is passed to the error log just above.
            throw new IllegalStateException(text(append(new StringBuilder(g$q.h(""))
                    , text2(e))));
        }
    }

    @Override
    public final void a(File input, String inputFilename) {
        try {
            // An empty options array opens the path with the default read behaviour; opening
            // happens outside the inner try, so an open failure skips the close logic and goes
            // straight to the outer catch.
            InputStream inputStream = openStream(toPath(input), new OpenOption[0]);
            // Records the first failure so that a failure while closing can be attached to it
            // rather than replacing it, the same result `try-with-resources` gives.
            Throwable primary = null;
            try {
                log.debug(g$q.h(""),
                        inputFilename);
                Document xml = es.zensavia.transport.util.k.a(inputStream);
                // Same build and store steps as the byte-array entry point, through separate but
                // identical helpers.
                final CuckooFilter filter = loadFilter2(xml, es.zensavia.transport.k.f);
                storeResult2(sink, a(filter, constantName2(es.zensavia.transport.k.f), inputFilename));
            } catch (Throwable e) {
                primary = e;
                throw e;
            } finally {
                if (inputStream != null) {
                    // If the body already failed, a close failure is added as suppressed, and the
                    // body's exception keeps propagating.
                    if (primary != null) {
                        try {
                            closeStream(inputStream);
                        } catch (Throwable suppressed) {
                            addSuppressed(primary, suppressed);
                        }
                    } else {
                        // On success a close failure is not caught here, so it reaches the outer
                        // catch and is reported like any other failure.
                        closeStream2(inputStream);
                    }
                }
            }
        } catch (Throwable e) {
            log.error(g$q.h(""),
                    inputFilename, e);
            throw new IllegalStateException(text3(append2(new StringBuilder(g$q.h(""))
                    , text4(e))));
        }
    }

    /**
     * Builds the transport record: a descriptor of filter type and source name, plus the filter's
     * bytes from `b.a(filter)`.
     */
    private static es.zensavia.transport.h.f a(CuckooFilter<byte[]> filter,
                            final String filterType,
                            final String sourceName) throws IOException {
        final es.zensavia.transport.h.g descriptor = new es.zensavia.transport.h.g(filterType, sourceName);
        newBuilder();
        return new es.zensavia.transport.h.f((byte[]) filterBytes(filter), 32, descriptor);
    }

    // Links the call site kept in the given cell on first use and caches it, or the linkage error
    private static CallSite callSite(final int cell, final MethodType type) {
        Linkage linked = Linkage.cells.get(cell);
        if (linked == null) {
            try {
                // Builds the call site through `Linkage.site` with the bootstrap handle and this
                // class's lookup; `site` also checks that the site's type equals `type`.
                linked = Linkage.keep(cell, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type, ""), null);
            } catch (final LinkageError error) {
                // A linkage failure is cached like a success, so every later request for this cell
                // rethrows the same error instead of retrying.
                linked = Linkage.keep(cell, null, error);
            }
        }
        // `target()` throws the cached error if linking failed, otherwise returns the call site.
        return (CallSite) linked.target();
    }
    
    /**
     * Casts both arguments and returns the transport's int result; any failure, checked or not,
     * escapes unchanged through `Linkage.pass`.
     */
    private static int storeResult(final Object transport, final Object record) {
        try {
            return ((es.zensavia.transport.m) transport).a((es.zensavia.transport.h.f) record);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static int storeResult2(final Object transport, final Object record) {
        try {
            return ((es.zensavia.transport.m) transport).a((es.zensavia.transport.h.f) record);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static MethodHandle bootstrapHandle() {
        // Cell 1 holds the bootstrap handle, so the lookup runs once and all later calls reuse or
        // rethrow its result.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // Looks up a static method of this class whose type is four `Object` parameters
                // returning `Object`, matching `bootstrap`.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(CuckooFilterLoader.class, "", bootstrapType()), null);
            } catch (final ReflectiveOperationException error) {
                // Reflective exceptions are turned into the matching `LinkageError` so they can be
                // stored in a cell.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (final LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.target();
    }
    
    private static String text4(final Object error) {
        try {
            return ((Throwable) error).getMessage();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    /**
     * The `*Type` methods each build a fixed `MethodType` in which most parameters are `Object`,
     * so handles of that shape must cast their arguments as the helpers do.
     */
    private static MethodType factoryType() {
        return MethodType.methodType(es.zensavia.transport.m.class, new Class[]{Object.class});
    }
    
    private static String constantName(final Object factoryClass) {
        try {
            return ((es.zensavia.transport.k) factoryClass).name();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static StringBuilder append2(final Object builder, final Object value) {
        try {
            return ((StringBuilder) builder).append((String) value);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static Object filterBytes(final Object filter) {
        try {
            return es.zensavia.transport.a.b.a((CuckooFilter) filter);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static MethodType loadFilterType() {
        return MethodType.methodType(CuckooFilter.class, new Class[]{Object.class, Object.class});
    }
    
    private static String constantName2(final Object filterType) {
        try {
            return ((es.zensavia.transport.k) filterType).name();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static MethodType consumeType() {
        return MethodType.methodType(void.class, new Class[]{Object.class});
    }
    
    private static StringBuilder append(final Object builder, final Object value) {
        try {
            return ((StringBuilder) builder).append((String) value);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static MethodType textType() {
        return MethodType.methodType(String.class, new Class[]{Object.class});
    }
    
    private static void addSuppressed(final Object primary, final Object second) {
        try {
            ((Throwable) primary).addSuppressed((Throwable) second);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static MethodType bytesType() {
        return MethodType.methodType(Object.class, new Class[]{Object.class});
    }
    
    private static CuckooFilter loadFilter(final Object input, final Object name) {
        try {
            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) input, (es.zensavia.transport.k) name);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static Path toPath(final Object input) {
        try {
            return ((File) input).toPath();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static String text3(final Object builder) {
        try {
            return ((StringBuilder) builder).toString();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
    }
    
    // Decodes the member reference in data with the key in kind and binds a constant call site to it
    private static Object bootstrap(final Object caller, final Object kind, final Object type, final Object data) {
        // `n` is set to 2 at the start of the try, so after a caught exception the `continue`
        // re-tests the loop and exits. There is a single attempt, and the error at the end is
        // thrown.
        int n = 0;
        while (n == 0) {
            MethodHandle base;
            try {
                n = 2;
                int[] keys = new int[4];
                int a = 0;
                int b = 0;
                int c = 0;
                int d = 0;
                // `kind` needs at least eight chars; a shorter key throws
                // `ArrayIndexOutOfBoundsException`, which is caught and becomes the
                // `BootstrapMethodError` below.
                final char[] chars = kind instanceof char[] ? (char[]) kind : ((String) kind).toCharArray();
                // Each key packs two chars, the higher index in the top 16 bits; for example chars
                // 0x0002 and 0x0001 at indexes 0 and 1 give 0x00010002.
                keys[0] = (chars[1] << 16 | chars[0]);
                keys[1] = (chars[3] << 16 | chars[2]);
                keys[2] = (chars[5] << 16 | chars[4]);
                keys[3] = (chars[7] << 16 | chars[6]);
                // A `char[]` argument is decoded in place and so is changed for the caller; a
                // `String` is copied first by `toCharArray`.
                final char[] data2 = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();
                final int pairs = data2.length;
                int i = 0;
                while (i < pairs) {
                    // At the start of every block of eight chars the four state words go through
                    // 48 more mixing rounds. The state carries over between blocks, so each block
                    // gets a different stream.
                    if (i % 8 == 0) {
                        for (int j = 0; j <= 47; ++j) {
                            b += a + (a << 6 ^ a >> 8) + (keys[j % 4] + j);
                            a += b + (b << 6 ^ b >> 8) + (keys[j % 4] + j);
                            d += c + (c << 6 ^ c >> 8) + (keys[j % 4] + j);
                            c += d + (d << 6 ^ d >> 8) + (keys[j % 4] + j);
                        }
                    }
                    // Positions 0 and 4 take the high 16 bits of `a`, 1 and 5 the low 16 bits of
                    // `b`, 2 and 6 the high 16 bits of `c`, and 3 and 7 the low 16 bits of `d`.
                    switch (i % 8) {
                        case 0:
                            data2[i] ^= (char)(a >> 16);
                            break;
                        case 1:
                            data2[i] ^= (char)b;
                            break;
                        case 2:
                            data2[i] ^= (char)(c >> 16);
                            break;
                        case 3:
                            data2[i] ^= (char)d;
                            break;
                        case 4:
                            data2[i] ^= (char)(a >> 16);
                            break;
                        case 5:
                            data2[i] ^= (char)b;
                            break;
                        case 6:
                            data2[i] ^= (char)(c >> 16);
                            break;
                        case 7:
                            data2[i] ^= (char)d;
                            break;
                        default:
                            break;
                    }
                    ++i;
                }
                // Decoded layout: char 0 is a kind code, char 1 the class-name length L, the name
                // at 2..L+1, then a name length M at L+2 and the member name at L+3. For L=5, M=3
                // the class name is chars 2–6, M is at 7, the name is chars 8–10, and the
                // descriptor is chars 11 to the end.
                final Class<?> owner = Class.forName(new String(data2, 2, data2[1]));
                final String s = new String(data2, data2[1] + 3, data2[data2[1] + 2]);
                // The descriptor is resolved with this class's loader, so its parameter and return
                // types must be visible from it.
                final MethodType descriptor = MethodType.fromMethodDescriptorString(new String(data2, data2[1] + data2[data2[1] + 2] + 3, data2.length - (data2[1] + data2[data2[1] + 2] + 3)), CuckooFilterLoader.class.getClassLoader());
                final MethodHandle handle;
                // Only kind code 0xB8 selects a static lookup; every other code looks up a virtual
                // method on `owner`.
                switch (data2[0]) {
                    case '\u00b8':
                        handle = ((MethodHandles.Lookup) caller).findStatic(owner, s, descriptor);
                        break;
                    default:
                        handle = ((MethodHandles.Lookup) caller).findVirtual(owner, s, descriptor);
                        break;
                }
                // Adapts the found handle to the call site's requested type, which `Linkage.site`
                // then compares exactly.
                base = handle.asType((MethodType) type);
            }
            catch (Exception ex) {
                continue;
            }
            // A constant call site never changes its target, so each linked site stays bound to
            // the first resolved handle.
            return new ConstantCallSite(base);
        }
        throw new BootstrapMethodError();
    }
    
    private static MethodType pathType() {
        return MethodType.methodType(Path.class, new Class[]{Object.class});
    }
    
    private static MethodType pairConsumerType() {
        return MethodType.methodType(void.class, new Class[]{Object.class, Object.class});
    }
    
    private static CuckooFilter loadFilter2(final Object xml, final Object factoryClass) {
        try {
            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) xml, (es.zensavia.transport.k) factoryClass);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static es.zensavia.transport.a.b newBuilder() {
        try {
            return es.zensavia.transport.a.b.a();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static void closeStream(final Object stream) {
        try {
            ((InputStream) stream).close();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static es.zensavia.transport.j transportFactory() {
        try {
            return es.zensavia.transport.j.a();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static void closeStream2(final Object stream) {
        try {
            ((InputStream) stream).close();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static MethodType storeType() {
        return MethodType.methodType(Integer.TYPE, new Class[]{Object.class, Object.class});
    }
    
    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class});
    }
    
    private static InputStream openStream(final Object path, final OpenOption[] options) {
        try {
            return java.nio.file.Files.newInputStream((Path) path, options);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static MethodType transportType() {
        return MethodType.methodType(es.zensavia.transport.j.class, new Class[0]);
    }
    
    private static es.zensavia.transport.m createTransport(final Object transportFactory) {
        try {
            return new es.zensavia.transport.m((es.zensavia.transport.j) transportFactory);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static MethodType builderType() {
        return MethodType.methodType(es.zensavia.transport.a.b.class, new Class[0]);
    }
    
    private static MethodType openStreamType() {
        return MethodType.methodType(InputStream.class, new Class[]{Object.class, OpenOption[].class});
    }
    
    private static String text2(final Object error) {
        try {
            return ((Throwable) error).getMessage();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }
    
    private static String text(final Object builder) {
        try {
            return ((StringBuilder) builder).toString();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cached result of one link attempt: either a target or the `LinkageError` that stopped it,
     * stored in one of 23 shared cells.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells;
        final Object target;
        final LinkageError error;

        static {
            cells = new AtomicReferenceArray<>(23);
        }

        Linkage(final Object target, final LinkageError error) {
            this.target = target;
            this.error = error;
        }

        static Linkage keep(final int ix, final Object target, final LinkageError error) {
            // Only the first writer for a cell succeeds; a thread that loses the race returns the
            // winner's entry, so all callers see one result.
            cells.compareAndSet(ix, null, new Linkage(target, error));
            return cells.get(ix);
        }

        Object target() {
            if (error != null) {
                throw error;
            }
            return target;
        }

        /**
         * Calls the bootstrap handle with lookup, name, type and data, and accepts only a
         * `CallSite` whose target type equals `storedType`.
         */
        static Object site(final MethodHandle handle, final Object lookup, final String type, final Object storedType, final String storedName) {
            try {
                final Object result = handle.invokeWithArguments(lookup, type, storedType, storedName);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(storedType)) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (final Error e) {
                throw e;
            } catch (final Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Requires a handle with at least two parameters whose first is a `Lookup`. It then passes
         * the bootstrap result through an identity handle on the class `var`, so a value not of
         * that class fails and is wrapped.
         */
        static Object constant(final MethodHandle handle, final Object lookup, final String type, final Object var, final String value) {
            try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) var).invoke(handle.invokeWithArguments(lookup, type, var, value));
            } catch (final Error e) {
                throw e;
            } catch (final Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * If the reflective exception already wraps a `LinkageError`, that error is returned as
         * is.
         */
        static LinkageError failure(final ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            // Maps by exception kind, for example `NoSuchMethodException` gives
            // `NoSuchMethodError` with the same message, and any other kind falls back to
            // `IncompatibleClassChangeError`.
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }
            // The linkage error's cause is the wrapped cause when there is one, otherwise the
            // reflective exception itself.
            error.initCause((cause.getCause() == null) ? cause : cause.getCause());
            return error;
        }

        /**
         * The unchecked cast to `E` is erased, so any throwable, checked ones included, is
         * rethrown as is without being declared. The method never returns normally, and its return
         * type only lets callers write `throw`.
         */
        static <E extends Throwable> RuntimeException pass(final Throwable t) throws E {
            throw (E)t;
        }
    }
}
