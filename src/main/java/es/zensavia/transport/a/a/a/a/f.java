/*
 * Handles a file for a given subject by parsing it as an XML document and passing it to one of two
 * other handlers, depending on whether a particular node is present. Every outside call goes
 * through a private static wrapper. Each wrapper first resolves a call site for its own slot
 * through the bootstrap method aY, caches the outcome in the shared Linkage.cells array, and then
 * makes the call directly, rethrowing any failure unchecked. aY descrambles its text argument with
 * a key-driven mixing routine and reads an owner class, a member name and a descriptor out of the
 * result to bind a method handle.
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

import es.zensavia.transport.j;
import es.zensavia.transport.m;
import lombok.extern.slf4j.Slf4j;
import org.dom4j.Document;
import org.dom4j.Node;

@Slf4j
public class f implements b {

    /**
     * Each of these four strings is produced once, during class initialisation, by k$l.G.
     */
    public static String a = k$l.G("");
    public static String b = k$l.G("");
    public static String c = k$l.G("");
    public static String d = k$l.G("");

    /**
     * Evaluates getJ first (slot 2), wraps its j in a new m through toM (slot 0) and discards that
     * m, then calls getB (slot 3). These three slots are therefore linked the first time an
     * instance is created.
     */
    public f() {
        toM(getJ());
        getB();
    }

    /**
     * Parses the file and looks for a single node matching the expression from g$q.h. If the node
     * exists, the file and subject go to a new e; otherwise they go to a new d. Any Exception,
     * including one from either handler, is logged with the subject and replaced by an
     * IllegalStateException whose message is a prefix followed by the original message. A null
     * original message is appended by StringBuilder as the text "null".
     */
    @Override
    public final void a(File file, String subject) {

        try {
            Document document = es.zensavia.transport.util.k.a(file);
            Node node = document.selectSingleNode(g$q.h(""));
            if (node != null) handleE(new e(), file, subject);
            else handleD(new d(), file, subject);
        } catch (Exception e) {
            log.error(g$q.h(""), subject, e);
            throw new IllegalStateException(toText(newBuilder(new StringBuilder(g$q.h("")), describeError(e))));
        }
    }

    // Bootstrap for the call sites below: decodes class, member name and descriptor from the text and binds the handle.
    private static Object aY(Object lookup, Object key, Object callType, Object text) {
        // The outer loop runs at most once. attempt is set to 2 before any work, so a failure
        // caught below reaches continue, the loop condition fails and BootstrapMethodError is
        // thrown. Success returns a ConstantCallSite.
        int attempt = 0;
        while (attempt == 0) {
            MethodHandle handle;
            try {
                attempt = 2;
                int stateA = 0;
                int stateB = 0;
                int stateC = 0;
                int stateD = 0;
                int[] keyWords = new int[4];
                // The key may be a char[] or a String. The first pass tries the array cast; if
                // that throws, keyAttempt is already 2, so the retry converts the String instead.
                int keyAttempt = 0;
                char[] keyChars;
                while (true) {
                    if (keyAttempt != 0) {
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyAttempt = 2;
                        keyChars = (char[]) key;
                    } catch (Exception castError) {
                        continue;
                    }
                    break;
                }
                // Packs the first eight key chars into four 32-bit words, with the odd-indexed
                // char in the high half. A key shorter than eight chars throws here and ends in
                // BootstrapMethodError.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                // The text is accepted the same two ways. A char[] argument is decoded in place,
                // while a String is first copied by toCharArray.
                int dataAttempt = 0;
                char[] chars;
                while (true) {
                    if (dataAttempt != 0) {
                        chars = ((String) text).toCharArray();
                        break;
                    }
                    try {
                        dataAttempt += 2;
                        chars = (char[]) text;
                    } catch (Exception castError) {
                        continue;
                    }
                    break;
                }
                int length = chars.length;
                // At every eighth char (index 0, 8, 16, ...) the four state words advance through
                // 48 rounds. In each round a word adds a shifted mix of its partner plus key word
                // round % 4 plus round, so each block of eight chars sees fresh state built from
                // the key and all earlier rounds.
                for (int index = 0; index < length; ++index) {
                    if (index % 8 == 0)
                        for (int round = 0; round <= 47; ++round) {
                            stateB +=
                                    stateA + (stateA << 6 ^ stateA >> 8) + (keyWords
                                            [(round % 4)] +
                                            round);
                            stateA += stateB + (stateB << 6 ^ stateB >> 8) + (keyWords
                                    [(round % 4)] +
                                    round);
                            stateD += stateC + (stateC << 6 ^ stateC >> 8) + (keyWords
                                    [(
                                    round % 4)] + round);
                            stateC += stateD + (stateD << 6 ^ stateD >> 8) + (keyWords
                                    [(
                                    round % 4)] + round);
                        }
                    // Each char is XORed with 16 bits of one state word. Positions 0 and 4 use the
                    // high half of stateA, and 2 and 6 the high half of stateC. Positions 1 and 5
                    // (stateB) and 3 and 7 (stateD) use the low half, because the cast to char
                    // keeps only the lower 16 bits.
                    switch (index % 8) {
                        case 0:
                            chars[index] = ((char) (chars[index] ^ stateA >> 16));
                            break;
                        case 1:
                            chars[index] = ((char) (chars[index] ^ stateB));
                            break;
                        case 2:
                            chars[index] = ((char) (chars[index] ^ stateC >> 16));
                            break;
                        case 3:
                            chars[index] = ((char) (chars[index] ^ stateD));
                            break;
                        case 4:
                            chars[index] = ((char) (chars[index] ^ stateA >> 16));
                            break;
                        case 5:
                            chars[index] = ((char) (chars[index] ^ stateB));
                            break;
                        case 6:
                            chars[index] = ((char) (chars[index] ^ stateC >> 16));
                            break;
                        case 7:
                            chars[index] = ((char) (chars[index] ^ stateD));
                    }
                }

                // The decoded layout is as follows. chars[0] selects the lookup kind, chars[1] is
                // the length of the class name starting at index 2, the char after that name gives
                // the member name length, and the remainder is the method descriptor. For example,
                // with a class name of length 10, the name occupies 2 to 11, its member length
                // sits at 12, the member name starts at 13, and the descriptor begins at 13 plus
                // that length.
                Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                // The value 184 binds a static method. Any other value binds a virtual one, whose
                // handle takes the receiver as its first parameter.
                switch (chars[0]) {
                    case 184:
                        handle = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(chars, 3 +
                                        chars[1], chars[2 + chars[1]]), MethodType.fromMethodDescriptorString(
                                        new String(chars, 3 + chars[1] + chars[2 + chars[1]], chars.length -
                                                (3 + chars[1] + chars[2 + chars[1]])),
                                        f.class.getClassLoader()));
                        break;
                    default:
                        handle = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(chars, 3 +
                                        chars[1], chars[2 + chars[1]]), MethodType.fromMethodDescriptorString(
                                        new String(chars, 3 + chars[1] + chars[2 + chars[1]], chars.length -
                                                (3 + chars[1] + chars[2 + chars[1]])),
                                        f.class.getClassLoader()));
                        break;
                }

                // Adapts the handle to the type requested for the call site. An incompatible type
                // throws here and, like any other resolution failure, ends in
                // BootstrapMethodError.
                handle = handle.asType(((MethodType) callType));
            } catch (Exception resolveError) {
                continue;
            }
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Slot 0: if the cell is empty, asks the bootstrap for a call site of type (Object)m and
     * stores either that call site or the LinkageError. The j argument is then wrapped in a new m
     * directly, and any throwable is rethrown unchecked.
     */
    private static m toM(Object object) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(), "", mType(),
                        ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            return new m((j) object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 1 holds the handle of this class's static four-Object bootstrap. A
     * ReflectiveOperationException is turned into a LinkageError by failure and cached, and get()
     * rethrows a cached error on this and every later call.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) try {
            linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(f.class, "",
                    bootstrapType()), null);
        } catch (ReflectiveOperationException reflectiveOperationException) {
            linkage = Linkage.keep(1, null, Linkage.failure
                    (reflectiveOperationException));
        } catch (LinkageError linkageError) {
            linkage = Linkage.keep(1, null, linkageError);
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * (Object, Object, Object, Object)Object, the same shape as aY's parameter list and return
     * type.
     */
    private static MethodType bootstrapType() {
        Class<?>[] other = new Class[]{Object.class,
               Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, other);
    }

    private static MethodType mType() {
        Class<?>[] flags = new Class[]{Object.class};
        return MethodType.methodType(m.class, flags);
    }

    /**
     * Slot 2 links a no-argument call site returning j, then returns j.a().
     */
    private static j getJ() {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) try {
            linkage = Linkage.keep(2, Linkage.link(bootstrapHandle(),
                    MethodHandles.lookup(), "", jType(),
                    ""), null);
        } catch (LinkageError linkageError) {
            linkage = Linkage.keep(2, null, linkageError);
        }
        try {
            return j.a();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType jType() {
        Class<?>[] flags = new Class[0];
        return MethodType.methodType(j.class, flags);
    }

    /**
     * Slot 3 follows the same pattern for es.zensavia.transport.a.b.a().
     */
    private static es.zensavia.transport.a.b getB() {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.link(bootstrapHandle(), MethodHandles.lookup(),
                        "", bType(),
                        ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(3, null, linkageError);
            }
        }
        try {

            return es.zensavia.transport.a.b.a();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType bType() {
        Class<?>[] flags = new Class[0];
        return MethodType.methodType(es.zensavia.transport.a.b.class, flags);
    }

    /**
     * Slot 4 is linked with type (Object, Object, Object)void. The first argument is cast to b and
     * receives the file and subject, so arguments of the wrong type surface as ClassCastException
     * rethrown unchecked.
     */
    private static void handleE(Object object, Object object1, Object object2) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.link(bootstrapHandle(), MethodHandles.lookup(),
                        "", threeObjectsVoidType(),
                        ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            ((b) object).a((File) object1, (String) object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType threeObjectsVoidType() {
        Class<?>[] other = new Class[]{Object.class,
                Object.class,
                Object.class};

        return MethodType.methodType(void.class, other);
    }

    /**
     * Shares handleE's type but caches in slot 5, so the two dispatch paths are linked and stored
     * separately.
     */
    private static void handleD(Object object, Object object1, Object object2) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.link(bootstrapHandle(), MethodHandles.lookup(),
                        "", threeObjectsVoidType(),
                        ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            ((b) object).a((File) object1, (String) object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 6 links a call site of type (Object)String, then turns the builder into its text.
     */
    private static java.lang.String toText(Object object) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.link(bootstrapHandle(), MethodHandles.lookup(),
                        "", stringType(),
                        ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            return ((StringBuilder) object).toString();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType stringType() {
        Class<?>[] flags = new Class[]{Object.class};
        return MethodType.methodType(String.class, flags);
    }

    /**
     * Slot 7 links a call site of type (Object, Object)StringBuilder and appends the second
     * argument to the builder it returns.
     */
    private static StringBuilder newBuilder(Object object, Object object1) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.link(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderType(),
                        ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(7, null, linkageError);
            }
        }
        try {

            return ((StringBuilder) object).append((String) object1);

        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType builderType() {
        Class<?>[] flags = new Class[]{Object.class,
               Object.class};

        return MethodType.methodType(StringBuilder.class, flags);
    }

    /**
     * Slot 8 shares the (Object)String type with toText but its own cell, and returns the
     * throwable's message, which may be null.
     */
    private static java.lang.String describeError(Object object) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.link(bootstrapHandle(), MethodHandles.lookup(),
                        "", stringType(),
                        ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(8, null, linkageError);
            }
        }
        try {

            return ((Throwable) object).getMessage();

        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * One cached outcome per slot: either a linked value or the LinkageError raised while trying.
     * The nine cells cover slots 0 to 8 used by the wrappers.
     */
    private static final class Linkage {

        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(9);

        final Object value;

        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int left, Object object, LinkageError linkageError) {
            // compareAndSet installs only into an empty cell, so when two threads race, the
            // loser's entry is dropped and both return the winner's entry from the re-read.
            cells.compareAndSet(left, null, new Linkage(object, linkageError));
            return cells.get(left);
        }

        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * Invokes the bootstrap with lookup, name, type and text. value[2] is the requested
         * MethodType, and the returned call site must target exactly that type. Errors pass
         * through unchanged; any other throwable is wrapped in BootstrapMethodError.
         */
        static Object link(MethodHandle handle, Object... value) {
            try {
                Object callSite = handle.invokeWithArguments(value);
                if (!(callSite instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) callSite).getTarget().type().equals(value[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters whose first is Lookup. Its result is
         * passed through an identity handle for the class in objects[2], which casts it to that
         * class, and a mismatch ends as BootstrapMethodError.
         */
        static Object constant(MethodHandle handle, Object... objects) {
            try {
                if (handle.type().parameterCount() < 2 ||
                        handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) objects[2])
                        .invoke(handle.invokeWithArguments(objects));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise IncompatibleClassChangeError is the
         * default, replaced by the more specific error for access, missing method or missing
         * field. The new error's cause is the original cause, or the exception itself when it has
         * none.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        /**
         * The cast to T is erased, so the throwable is thrown unchanged even if checked, and
         * callers need no throws clause. The RuntimeException return type only lets callers write
         * throw pass(...) so the compiler treats the branch as ending there.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
