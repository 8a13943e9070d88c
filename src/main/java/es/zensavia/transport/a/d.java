/*
 * Builds a cuckoo filter holding the MD5 hex digest of the text of each selected XML node, from
 * either a dom4j document or a W3C DOM document. Each public method selects nodes, throws
 * IllegalStateException when none match, hashes each node's text as UTF-8 into a list, then gets a
 * filter from a b source and adds every hash. Each private helper first records, once per slot,
 * the result of running the bootstrap in the shared ten-slot Linkage array, and then makes its
 * plain call. The bootstrap decodes a character descriptor into a class, a method name and a
 * descriptor, and resolves a method handle.
 */
package es.zensavia.transport.a;

import com.duprasville.guava.probably.CuckooFilter;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

import es.zensavia.transport.k;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.stream.Collector;
import java.util.stream.IntStream;

import lombok.extern.slf4j.Slf4j;

import org.dom4j.Document;
import org.dom4j.Node;
import org.w3c.dom.NodeList;

@Slf4j
public class d {

    public static CuckooFilter buildFilter(Document document) throws IOException {
        final List<Node> nodes;
        // dom4j evaluates the expression against the whole document; an empty match fails here,
        // before any filter source is loaded.
        if ((nodes = document.selectNodes(a$b$a.Q(""))).isEmpty())
            throw new IllegalStateException(a$b$a.Q(""));
        List<String> hashes = (List<String>) nodes.stream()
                .map(node -> Hashing.md5().hashString(node.getText(), Charsets.UTF_8).toString())
                .collect(hashCollector());
        // loadSource yields the b instance, and newFilter casts it and calls its b() to get the
        // filter that receives the hashes.
        CuckooFilter filter = newFilter(loadSource());
        filter.addAll(hashes);
        return filter;
    }

    public static CuckooFilter buildFilter(org.w3c.dom.Document document, k kind) throws IOException {
        final String ns, tag;
        // The k value picks the namespace and local-name pair to look up; only case d passes a
        // null namespace.
        switch (kind) {
        case d:
            ns = null;
            tag = e$b.q("");
            break;
        case f:
            ns = e$b.q("");
            tag = e$b.q("");
            break;
        case n:
            ns = e$b.q("");
            tag = e$b.q("");
            break;
        case q:
            ns = e$b.q("");
            tag = e$b.q("");
            break;
        case aD:
            ns = e$b.q("");
            tag = e$b.q("");
            break;
        case aG:
            ns = e$b.q("");
            tag = e$b.q("");
            break;
        case aT:
            ns = e$b.q("");
            tag = e$b.q("");
            break;
        default:
            // Any k value without a case ends here, with the kind formatted into the message.
            throw new IllegalStateException(format(e$b.q(""), new Object[] { kind }));
        }

        final NodeList linked;
        // An empty result list, meaning no element matched, fails before a filter source is
        // loaded.
        if ((linked = document.getElementsByTagNameNS(ns, tag)).getLength() == 0)
            throw new IllegalStateException(e$b.q(""));
        // Indices run from 0 to length minus 1 in document order; getTextContent joins the text of
        // all descendants, so nested markup is hashed as its combined text.
        final List<String> hashes = (List<String>) range(0, linked.getLength()).mapToObj(
                idx -> Hashing.md5().hashString(linked.item(idx).getTextContent(), Charsets.UTF_8).toString())
                .collect(elementHashCollector());
        // Same steps as the dom4j path, but these helpers record in slots 9 and 8 rather than 3
        // and 2.
        CuckooFilter filter = newFilterFrom(loadSourceB());
        filter.addAll(hashes);
        return filter;
    }

    // Decodes the call-site descriptor from the static argument and resolves the target method.
    private static Object bootstrap(Object _lookup, Object _name, Object _type, Object info) {
        MethodHandle result = null;
        try {
            int I0 = 0;
            int I1 = 0;
            int I2 = 0;
            int I3 = 0;
            // Key words pack the first eight name characters in pairs, low half first: characters
            // 0x41 then 0x42 give 0x00420041; a shorter name throws and ends as
            // BootstrapMethodError.
            final int[] key = new int[4];
            char[] chars;
            // A failed cast to char[] falls back to String.toCharArray, so both argument forms are
            // accepted.
            try {
                chars = (char[]) _name;
            } catch (Exception ex) {
                chars = ((String) _name).toCharArray();
            }
            key[0] = (chars[1] << 16) | chars[0];
            key[1] = (chars[3] << 16) | chars[2];
            key[2] = (chars[5] << 16) | chars[4];
            key[3] = (chars[7] << 16) | chars[6];
            try {
                // When info arrives as a char[], it is decoded in place and not copied.
                chars = (char[]) info;
            } catch (Exception ex) {
                chars = ((String) info).toCharArray();
            }
            // Before characters 0, 8, 16 and so on, the four state words are stirred for 48 rounds
            // with the key; they are never reset, so each block depends on all earlier blocks.
            for (int i = 0, max = chars.length, r = 0; i < max; i++) {
                if (i % 8 == 0)
                    for (r = 0; r <= 47; r++) {
                        I1 += I0 + ((I0 << 6) ^ (I0 >> 8)) + (key[r % 4] + r);
                        I0 += I1 + ((I1 << 6) ^ (I1 >> 8)) + (key[r % 4] + r);
                        I3 += I2 + ((I2 << 6) ^ (I2 >> 8)) + (key[r % 4] + r);
                        I2 += I3 + ((I3 << 6) ^ (I3 >> 8)) + (key[r % 4] + r);
                    }
                // Each character is XORed with 16 bits of one state word: positions 0 and 4 use
                // the high half of I0, 1 and 5 the low half of I1, 2 and 6 the high half of I2, 3
                // and 7 the low half of I3.
                switch (i % 8) {
                case 0:
                case 4:
                    chars[i] = (char) (chars[i] ^ (I0 >> 16));
                    break;
                case 1:
                case 5:
                    chars[i] = (char) (chars[i] ^ I1);
                    break;
                case 2:
                case 6:
                    chars[i] = (char) (chars[i] ^ (I2 >> 16));
                    break;
                case 3:
                case 7:
                    chars[i] = (char) (chars[i] ^ I3);
                    break;

                }
            }
            // Decoded layout: chars[1] is the class-name length and the name starts at index 2;
            // with chars[1] = 5, the name fills 2 to 6, index 7 holds the method-name length, the
            // method name starts at 8, and the rest is the descriptor.
            Class<?> target = Class.forName(new String(chars, 2, chars[1]));
            // A first character of 184 selects findStatic; any other value selects findVirtual.
            MethodHandle found = (chars[0] == 184)
                    ? ((MethodHandles.Lookup) _lookup).findStatic(target, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                    chars.length - (chars[1] + chars[chars[1] + 2] + 3)), d.class.getClassLoader()))
                    : ((MethodHandles.Lookup) _lookup).findVirtual(target, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                    chars.length - (chars[1] + chars[chars[1] + 2] + 3)), d.class.getClassLoader()));
            // asType adapts the found handle to the call-site type; an incompatible type throws
            // and is caught below.
            result = found.asType((MethodType) _type);
        } catch (Exception ex) {
            // unresolvable call site, reported below
        }
        if (result != null)
            return new ConstantCallSite(result);
        // Every failure, from a short name to a missing class, ends as a BootstrapMethodError
        // without a cause.
        throw new BootstrapMethodError();
    }

    /**
     * On the first call, slot 0 records the bootstrap outcome; a LinkageError is stored rather
     * than thrown, and the returned collector is always a fresh toList collector.
     */
    private static Collector hashCollector() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", collectorType(), ""), null);
            } catch (LinkageError le) {
                linked = Linkage.keep(0, null, le);
            }
        }
        try {
            return java.util.stream.Collectors.toList();
        } catch (Throwable t) {
            // pass rethrows the throwable unchanged, without wrapping it.
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    /**
     * Slot 1 holds the handle to d's four-Object static method; once a lookup error is stored, get
     * rethrows it on this call and every later one.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException rle) {
                // Reflective failures are turned into the matching LinkageError before they are
                // stored.
                linked = Linkage.keep(1, null, Linkage.failure(rle));
            } catch (LinkageError le) {
                linked = Linkage.keep(1, null, le);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters and an Object result, the shape the bootstrap method declares.
     */
    private static MethodType bootstrapType() {
        return MethodType
                .methodType(Object.class, new Class<?>[] { Object.class, Object.class, Object.class, Object.class });
    }

    private static MethodType collectorType() {
        return MethodType.methodType(Collector.class, new Class<?>[] {});
    }

    /**
     * Slot 2 is recorded once; arg1 must be a b, or the cast throws ClassCastException, which pass
     * rethrows.
     */
    private static CuckooFilter newFilter(Object arg1) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null);
            } catch (LinkageError le) {
                linked = Linkage.keep(2, null, le);
            }
        }
        try {
            return ((b) arg1).b();
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    /**
     * One Object parameter returning CuckooFilter, shared by both filter helpers.
     */
    private static MethodType filterType() {
        Class<?>[] params = new Class<?>[] { Object.class };
        return MethodType.methodType(CuckooFilter.class, params);
    }

    /**
     * Slot 3 is recorded once, then the static b.a() supplies the source.
     */
    private static b loadSource() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sourceType(), ""), null);
            } catch (LinkageError le) {
                linked = Linkage.keep(3, null, le);
            }
        }
        try {
            return b.a();
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType sourceType() {
        return MethodType.methodType(b.class, new Class<?>[] {});
    }

    /**
     * arg1 must be a String format pattern; a bad pattern throws IllegalFormatException through
     * pass.
     */
    private static String format(Object arg1, Object[] arg2) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
            } catch (LinkageError le) {
                linked = Linkage.keep(5, null, le);
            }
        }
        try {
            return String.format((String) arg1, arg2);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType formatType() {
        Class<?>[] params = new Class<?>[] { Object.class, Object[].class };
        return MethodType.methodType(String.class, params);
    }

    /**
     * Same as hashCollector, but recorded in slot 6.
     */
    private static Collector elementHashCollector() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", collectorType(), ""), null);
            } catch (LinkageError le) {
                linked = Linkage.keep(6, null, le);
            }
        }
        try {
            return java.util.stream.Collectors.toList();
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    /**
     * The range is half-open, so arg2 at or below arg1 gives an empty stream.
     */
    private static IntStream range(int arg1, int arg2) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", rangeType(), ""), null);
            } catch (LinkageError le) {
                linked = Linkage.keep(7, null, le);
            }
        }
        try {
            return IntStream.range(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType rangeType() {
        Class<?>[] params = new Class<?>[] { Integer.TYPE, Integer.TYPE };
        return MethodType.methodType(IntStream.class, params);
    }

    /**
     * Same as newFilter, but recorded in slot 8.
     */
    private static CuckooFilter newFilterFrom(Object arg1) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null);
            } catch (LinkageError le) {
                linked = Linkage.keep(8, null, le);
            }
        }
        try {
            return ((b) arg1).b();
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    /**
     * Same as loadSource, but recorded in slot 9.
     */
    private static b loadSourceB() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sourceType(), ""), null);
            } catch (LinkageError le) {
                linked = Linkage.keep(9, null, le);
            }
        }
        try {
            return b.a();
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    /**
     * Each instance holds either a value or the LinkageError raised while producing it; cells has
     * ten slots, indexed 0 to 9.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(10);
        final LinkageError error;
        final Object value;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill a slot, so threads that race all get back
         * the Linkage that won.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A stored error is rethrown on every call and is never replaced.
         */
        Object get() {
            if (error != null)
                throw error;
            return value;
        }

        /**
         * arguments are lookup, name, type and info in that order; the result must be a CallSite
         * whose target type equals arguments[2], the requested type.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                final Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) result).getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Accepts only a handle with at least two parameters whose first is Lookup; its result
         * goes through an identity handle of the class in arguments[2], which checks it against
         * that type.
         */
        static Object constant(MethodHandle resolve, Object... arguments) {
            try {
                if ((resolve.type().parameterCount() >= 2)
                        && (resolve.type().parameterType(0) == MethodHandles.Lookup.class))
                    return MethodHandles.identity((Class<?>) arguments[2])
                            .invoke(resolve.invokeWithArguments(arguments));
                throw new BootstrapMethodError();
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A cause that is already a LinkageError is returned as it is; otherwise the reflective
         * type maps to IllegalAccessError, NoSuchMethodError or NoSuchFieldError, and any other
         * type to IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError)
                return (LinkageError) (Object) cause.getCause();
            LinkageError result = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException)
                result = new IllegalAccessError(cause.getMessage());
            if (cause instanceof NoSuchMethodException)
                result = new NoSuchMethodError(cause.getMessage());
            if (cause instanceof NoSuchFieldException)
                result = new NoSuchFieldError(cause.getMessage());
            // The new error's cause is the underlying cause when there is one, and otherwise the
            // reflective exception itself.
            result.initCause((cause.getCause() != null) ? cause.getCause() : cause);
            return result;
        }

        /**
         * The cast to T is erased, so checked throwables escape without being declared; the
         * RuntimeException return type lets callers write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

}
