/*
 * Reads an XML file into a dom4j Document, takes the trimmed text of one selected node as a
 * constant of the enum k, and acts on the registry entry for the given name according to that
 * kind. For one group of kinds it passes the entry's int to the registry. For another group it
 * first hands the entry's bytes to the writer and then passes the int to the registry. Most
 * collaborator and library calls go through private static helpers that each fill one slot of the
 * shared cells array with a Linkage record before making their direct call. Processing failures
 * are logged and rethrown as IllegalStateException.
 */
package es.zensavia.transport.a.a.a.a;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.dom4j.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.j;
import es.zensavia.transport.k;
import es.zensavia.transport.m;
import es.zensavia.transport.h.f;

/**
 * Each instance owns its own registry and writer, built once by the field initializers, so
 * repeated calls to a on one instance act on the same registry state.
 */
public final class a implements b {
    private static final Logger logger = LoggerFactory.getLogger(e.class);
    /**
     * Builds the registry from the factory that j.a() returns; newFactory runs first because it is
     * the argument.
     */
    private m registry = newRegistry(newFactory());
    private es.zensavia.transport.a.b writer = newWriter();
    /**
     * Reads the file, then branches on its kind. Any Exception, including the
     * IllegalStateException thrown here for a missing entry, reaches the final catch and is
     * wrapped again there.
     */
    @Override
    public final void a(File file, String name) {
        try {
            logger.debug(c$i.s(""), name);
            // A parse failure lands in the catch below and is reported with the given name.
            Document dom = es.zensavia.transport.util.k.a(file);
            // If selectSingleNode finds nothing, getText on null throws NullPointerException,
            // which is wrapped by the catch below.
            String master = dom.selectSingleNode(c$i.s("")).getText();
            String kind = dom.selectSingleNode(c$i.s("")).getText();
            logger.debug(c$i.s(""), master, kind);
            // The kind text is trimmed before valueOf, so text of " q " maps to k.q and takes the
            // second group. Text naming no constant throws IllegalArgumentException, which becomes
            // an IllegalStateException below.
            switch (toKind(textOf(kind))) {
                // First group: the named entry must exist, and only its int value a() is applied
                // to the registry.
                case aG:
                case aD:
                case d:
                case f: {
                    var node = find(registry, name);
                    if (node == null) {
                        logger.warn(c$i.s(""), name);
                        throw new IllegalStateException(format(c$i.s(""), new Object[] { name }));
                    }
                    // m.b receives the entry's int, reached through the update helper.
                    update(registry, node.a());
                    return;
                }
                // Second group: the entry's bytes go out through the writer, and only afterwards
                // is its int applied to the registry.
                case aT:
                case q:
                case n: {
                    var node = lookup(registry, name);
                    if (node == null) {
                        logger.warn(c$i.s(""), name);
                        throw new IllegalStateException(formatFallback(c$i.s(""), new Object[] { name }));
                    }
                    // Storing comes first, so if store throws, the registry is left unadjusted for
                    // this entry.
                    store(writer, node.b());
                    adjust(registry, node.a());
                    return;
                }
                // Any other kind is accepted and does nothing.
                default:
                    return;
            }
        } catch (Exception e) {
            // The exception object is logged here with its stack trace.
            logger.error(c$i.s(""), name, e);
            // The new exception carries only the prefix plus the old message, with no cause
            // chained, so the stack trace exists only in the log. A null message is appended as
            // the text "null".
            throw new IllegalStateException(toText(append(new StringBuilder(c$i.s("")), describe(e))));
        }
    }
    /**
     * Shared by all instances. Each helper below uses a fixed slot from 0 to 16, and a slot, once
     * set, is never replaced.
     */
    private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(17);
    /**
     * Holds either a resolved value or the LinkageError hit while resolving it.
     */
    private static final class Linkage {
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        /**
         * compareAndSet only stores into an empty slot, so when threads race, the first record
         * wins. Every caller gets back that stored record, not necessarily the one it built.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        /**
         * A stored failure is rethrown on every call, so a slot that failed once stays failed.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
        /**
         * Runs a bootstrap handle with the arguments (lookup, name, MethodType, extra) and checks
         * that it produced a CallSite.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                var site = bootstrap.invokeWithArguments(arguments);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the requested MethodType. A target of any other type is
                // rejected.
                if (!((CallSite) site).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                // Errors pass through unchanged. Any other Throwable, including the
                // ClassCastException and WrongMethodTypeException thrown just above, is wrapped in
                // BootstrapMethodError.
                return site;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        /**
         * Like site, but for constant values: the bootstrap's result is passed through an identity
         * handle for the class in arguments[2], which checks that the value fits that class.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // The bootstrap must take at least two parameters, with a Lookup first. The
                // BootstrapMethodError thrown here is an Error, so the catch below rethrows it as
                // is.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        /**
         * Turns a reflective failure into the matching LinkageError. For example,
         * NoSuchMethodException becomes NoSuchMethodError, and an unlisted subtype becomes
         * IncompatibleClassChangeError. A cause that is already a LinkageError is returned
         * directly.
         */
        static LinkageError failure(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError) {
                return (LinkageError) error.getCause();
            }
            LinkageError e = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
                e = new IllegalAccessError(error.getMessage());
            }
            if (error instanceof NoSuchMethodException) {
                e = new NoSuchMethodError(error.getMessage());
            }
            if (error instanceof NoSuchFieldException) {
                e = new NoSuchFieldError(error.getMessage());
            }
            // The cause is set to the original's cause when it has one, and otherwise to the
            // exception itself.
            e.initCause(error.getCause() == null ? error : error.getCause());
            return e;
        }
        /**
         * Rethrows any Throwable, checked ones included, without declaring them, because T is
         * inferred as RuntimeException at the call sites. The return type lets callers write throw
         * pass(t); the method never returns.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
    /**
     * Resolves the bootstrap handle once into slot 1, storing either the handle or the failure.
     * Later calls reuse that record, and get() rethrows a stored failure.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = cells.get(1);
        if (linkage == null) {
            try {
                // Looks up a static method of this class with the four-Object signature from
                // bootstrapType, the same shape as jq's parameters.
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(a.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linkage = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) linkage.get();
    }
    /**
     * Four Object parameters returning Object: lookup, seed, requested type, payload.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = { Object.class, Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, parameters);
    }
    // Call site bootstrap: decodes owner class, member name and descriptor from the payload using the seed.
    private static Object jq(
        Object lookup,
        Object seed,
        Object methodType,
        Object payload
            ) {
        // The loop runs at most once. state is set to 2 before any work, so an Exception anywhere
        // in decoding leaves the loop, and the method ends in BootstrapMethodError. Errors are not
        // caught and propagate as is.
        int state = 0;
        while (state == 0) {
            try {
                state = 2;
                int c0 = 0;
                int c1 = 0;
                int c2 = 0;
                int c3 = 0;
                int[] k = new int[4];
                int cp = 0;
                char[] seedBuf = null;
                // Accepts the seed as char[] first. If that cast fails, cp is already 2, so the
                // retry reads it as a String. A seed of neither type, or a null one, fails later
                // and ends in BootstrapMethodError.
                decode:
                while (true) {
                    if (cp != 0) {
                        seedBuf = ((String) seed).toCharArray();
                        break decode;
                    }
                    try {
                        cp = 2;
                        seedBuf = ((char[]) seed);
                        break decode;
                    } catch (Exception e) {
                        continue decode;
                    }
                }
                // Packs the first eight seed chars into four ints, the odd char high and the even
                // char low. For example, chars 0x0001, 0x0002 give k[0] = 0x00020001. A seed
                // shorter than eight chars fails here.
                k[0] = (seedBuf[1] << 16) | (seedBuf[0]);
                k[1] = (seedBuf[3] << 16) | (seedBuf[2]);
                k[2] = (seedBuf[5] << 16) | (seedBuf[4]);
                k[3] = (seedBuf[7] << 16) | (seedBuf[6]);
                int cp2 = 0;
                // When the payload arrives as char[], that same array is decoded in place and
                // overwritten.
                char[] descriptorBuf = null;
                decode2:
                while (true) {
                    if (cp2 != 0) {
                        descriptorBuf = ((String) payload).toCharArray();
                        break decode2;
                    }
                    try {
                        cp2 += 2;
                        descriptorBuf = ((char[]) payload);
                        break decode2;
                    } catch (Exception e) {
                        continue decode2;
                    }
                }
                // Keystream state c0 to c3 starts at zero. Before chars 0, 8, 16 and so on, 48
                // mixing rounds run on the carried-over state, so a 20-char payload gets three
                // mixing passes.
                int offset2 = descriptorBuf.length;
                for (int i = 0; i < offset2; i++) {
                    if (i % 8 == 0) {
                        for (int j = 0; j <= 47; j++) {
                            c1 += c0 + ((c0 << 6) ^ (c0 >> 8)) + (k[j % 4] + j);
                            c0 += c1 + ((c1 << 6) ^ (c1 >> 8)) + (k[j % 4] + j);
                            c3 += c2 + ((c2 << 6) ^ (c2 >> 8)) + (k[j % 4] + j);
                            c2 += c3 + ((c3 << 6) ^ (c3 >> 8)) + (k[j % 4] + j);
                        }
                    }
                    // Each char is XORed with 16 bits taken from one of the four state ints. The
                    // compound assignment to char keeps the low 16 bits, so c0 and c2 contribute
                    // their bits 16 to 31, and c1 and c3 their low bits.
                    switch (i % 8) {
                        case 0: {
                            descriptorBuf[i] ^= c0 >> 16;
                            break;
                        }
                        case 1: {
                            descriptorBuf[i] ^= c1;
                            break;
                        }
                        case 2: {
                            descriptorBuf[i] ^= c2 >> 16;
                            break;
                        }
                        case 3: {
                            descriptorBuf[i] ^= c3;
                            break;
                        }
                        case 4: {
                            descriptorBuf[i] ^= c0 >> 16;
                            break;
                        }
                        case 5: {
                            descriptorBuf[i] ^= c1;
                            break;
                        }
                        case 6: {
                            descriptorBuf[i] ^= c2 >> 16;
                            break;
                        }
                        case 7: {
                            descriptorBuf[i] ^= c3;
                            break;
                        }
                    }
                }
                // Decoded layout: [0] selects the lookup kind and [1] is the class-name length n.
                // The class name is at 2 to n+1, the member-name length L is at n+2, and the
                // member name is at n+3. The method descriptor runs from n+3+L to the end. With n
                // = 5, L sits at index 7 and the name starts at 8.
                Class<?> holder = Class.forName(new String(descriptorBuf, 2, descriptorBuf[1]));
                MethodHandle handle = null;
                // One fixed value of the first char selects a static lookup. Any other value
                // selects a virtual one, whose handle takes the receiver as its first parameter.
                switch (descriptorBuf[0]) {
                    case (char) 0x00B8: {
                        handle = ((MethodHandles.Lookup) lookup).findStatic(
                            holder,
                            new String(descriptorBuf, descriptorBuf[1] + 3, descriptorBuf[descriptorBuf[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                new String(descriptorBuf, descriptorBuf[1] + descriptorBuf[descriptorBuf[1] + 2] + 3, descriptorBuf.length
                                    - (descriptorBuf[1] + descriptorBuf[descriptorBuf[1] + 2] + 3)), a.class.getClassLoader()));
                        break;
                    }
                    default: {
                        handle = ((MethodHandles.Lookup) lookup).findVirtual(
                            holder,
                            new String(descriptorBuf, descriptorBuf[1] + 3, descriptorBuf[descriptorBuf[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                new String(descriptorBuf, descriptorBuf[1] + descriptorBuf[descriptorBuf[1] + 2] + 3, descriptorBuf.length
                                    - (descriptorBuf[1] + descriptorBuf[descriptorBuf[1] + 2] + 3)), a.class.getClassLoader()));
                    }
                }
                // asType adapts the handle to the requested call-site type. An incompatible type
                // throws, which the catch turns into BootstrapMethodError.
                return new ConstantCallSite(handle.asType((MethodType) methodType));
            } catch (Exception e) {
                continue;
            }
        }
        throw new BootstrapMethodError();
    }
    /**
     * Fills slot 0 through the bootstrap, storing any LinkageError. It then constructs m directly
     * from the given factory, rethrowing any failure unchanged through pass.
     */
    private static m newRegistry(Object arg0) {
        Linkage linkage = cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", registryType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(0, null, e);
            }
        }
        try {
            return new m((j) arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType registryType() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(m.class, parameters);
    }
    /**
     * Same pattern in slot 2, returning the j instance from j.a().
     */
    private static j newFactory() {
        Linkage linkage = cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", factoryType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(2, null, e);
            }
        }
        try {
            return j.a();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType factoryType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(j.class, parameters);
    }
    /**
     * Slot 3. Returns the writer produced by b.a().
     */
    private static es.zensavia.transport.a.b newWriter() {
        Linkage linkage = cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writerType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(3, null, e);
            }
        }
        try {
            return es.zensavia.transport.a.b.a();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType writerType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(es.zensavia.transport.a.b.class, parameters);
    }
    /**
     * Slot 5. Enum lookup by exact name, so a null or unknown string throws.
     */
    private static k toKind(Object arg0) {
        Linkage linkage = cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", kindType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(5, null, e);
            }
        }
        try {
            return k.valueOf((String) arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType kindType() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(k.class, parameters);
    }
    /**
     * Slot 6. Trims the given String. A null argument throws NullPointerException.
     */
    private static String textOf(Object arg0) {
        Linkage linkage = cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(6, null, e);
            }
        }
        try {
            return ((String) arg0).trim();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType textType() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(String.class, parameters);
    }
    /**
     * Slot 7. Returns the registry's entry for the name, or whatever m.a yields, including null,
     * which the caller checks.
     */
    private static f find(Object arg0, Object arg1) {
        Linkage linkage = cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", findType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(7, null, e);
            }
        }
        try {
            return ((m) arg0).a((String) arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType findType() {
        Class<?>[] parameters = { Object.class, Object.class };
        return MethodType.methodType(f.class, parameters);
    }
    /**
     * Slot 8. Formats the first argument as a pattern with the array as its arguments.
     */
    private static String format(Object arg0, Object[] arg1) {
        Linkage linkage = cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(8, null, e);
            }
        }
        try {
            return String.format((String) arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType formatType() {
        Class<?>[] parameters = { Object.class, Object[].class };
        return MethodType.methodType(String.class, parameters);
    }
    /**
     * Slot 9. Passes the int to m.b on the given registry.
     */
    private static void update(Object arg0, int arg1) {
        Linkage linkage = cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", updateType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(9, null, e);
            }
        }
        try {
            ((m) arg0).b(arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType updateType() {
        Class<?>[] parameters = { Object.class, int.class };
        return MethodType.methodType(void.class, parameters);
    }
    /**
     * Slot 10. Makes the same registry call as find, kept in its own slot.
     */
    private static f lookup(Object arg0, Object arg1) {
        Linkage linkage = cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", findType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(10, null, e);
            }
        }
        try {
            return ((m) arg0).a((String) arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    /**
     * Slot 11. Makes the same formatting call as format.
     */
    private static String formatFallback(Object arg0, Object[] arg1) {
        Linkage linkage = cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(11, null, e);
            }
        }
        try {
            return String.format((String) arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    /**
     * Slot 12. Hands the bytes to the writer's b and returns its boolean result.
     */
    private static boolean store(Object arg0, byte[] arg1) {
        Linkage linkage = cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(12, null, e);
            }
        }
        try {
            return ((es.zensavia.transport.a.b) arg0).b(arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType storeType() {
        Class<?>[] parameters = { Object.class, byte[].class };
        return MethodType.methodType(boolean.class, parameters);
    }
    /**
     * Slot 13. Makes the same m.b call as update.
     */
    private static void adjust(Object arg0, int arg1) {
        Linkage linkage = cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", updateType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(13, null, e);
            }
        }
        try {
            ((m) arg0).b(arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    /**
     * Slot 14. Returns the builder's accumulated text.
     */
    private static String toText(Object arg0) {
        Linkage linkage = cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(14, null, e);
            }
        }
        try {
            return ((StringBuilder) arg0).toString();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    /**
     * Slot 15. The second argument must be a String or null, and null is appended as "null".
     */
    private static StringBuilder append(Object arg0, Object arg1) {
        Linkage linkage = cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(15, null, e);
            }
        }
        try {
            return ((StringBuilder) arg0).append((String) arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType appendType() {
        Class<?>[] parameters = { Object.class, Object.class };
        return MethodType.methodType(StringBuilder.class, parameters);
    }
    /**
     * Slot 16. Returns the throwable's message, which may be null.
     */
    private static String describe(Object arg0) {
        Linkage linkage = cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(16, null, e);
            }
        }
        try {
            return ((Throwable) arg0).getMessage();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
}
