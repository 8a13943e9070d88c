/*
 * Builds a cuckoo filter from an XML document of the aT kind and hands it to a shared target. Both
 * a methods parse their input, bytes or a file, into a document, build the filter, wrap it through
 * build into an h.f record and pass that to the target's a method. Every step goes through a
 * private static helper. On first use, each helper fills one slot of Linkage.cells with a linked
 * call site, or with the LinkageError that linking raised, then makes the call itself and rethrows
 * any failure unchanged through Linkage.pass. Failures in either entry point are logged with the
 * incoming name and rethrown as IllegalStateException.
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

public class AckFilterLoader implements m {
    private static final Logger LOG = LoggerFactory.getLogger(AckFilterLoader.class);

    /**
     * Filled when an instance is created, from the context source() returns, wrapped by targetOf.
     * A failure there is rethrown unchanged and so escapes the constructor; every later load on
     * this instance goes to this same target.
     */
    private es.zensavia.transport.m target = targetOf(source());

    @Override
    public final void a(byte[] bytes, String incomingString) {
        try {
            LOG.debug(k$l.G(""), incomingString);

            // The bytes are parsed into a document first. The filter is then built for the aT
            // kind, the same kind whose name labels the stored record.
            final CuckooFilter cuckooFilter = readFilter(
                    es.zensavia.transport.util.k.a(new ByteArrayInputStream(bytes)),
                    es.zensavia.transport.k.aT);

            // The record carries the kind's name and the incoming string, so the target receives
            // both together with the filter bytes.
            store(target, build(cuckooFilter, keyOf(es.zensavia.transport.k.aT), incomingString));
        } catch (Throwable exception) {
            // Catches every Throwable, errors included. Only the cause's message text goes into
            // the IllegalStateException, after the prefix; a null message is appended as the
            // letters null.
            LOG.error(k$l.G(""), incomingString, exception);

            throw new IllegalStateException(textOf(append(new StringBuilder(k$l.G("")), describe(exception))));
        }
    }

    @Override
    public final void a(File file, String incomingString) {
        try {
            // An empty options array opens the file for plain reading. A missing or unreadable
            // file fails here and goes straight to the outermost catch, which logs and wraps it.
            InputStream inputStream = open(toPath(file), new OpenOption[0]);
            Throwable primary = null;
            try {
                try {
                    LOG.debug(k$l.G(""), incomingString);

                    final CuckooFilter cuckooFilter = readFileFilter(
                            es.zensavia.transport.util.k.a(inputStream),
                            es.zensavia.transport.k.aT);

                    save(target, build(cuckooFilter, keyFor(es.zensavia.transport.k.aT), incomingString));
                } catch (Throwable exception) {
                    // The failure is recorded before it is rethrown so that the cleanup below can
                    // attach a close failure to it as suppressed, rather than let the close
                    // failure replace it.
                    primary = exception;
                    throw exception;
                }
            } catch (Throwable exception) {
                // Closes the stream on the failure path and then rethrows the failure from reading
                // or storing, not one from closing.
                if (inputStream != null) {
                    if (primary != null) {
                        try {
                            closeQuietly(inputStream);
                        } catch (Throwable closeFailure) {
                            addSuppressed(primary, closeFailure);
                        }
                    } else {
                        close(inputStream);
                    }
                }
                throw exception;
            }
            if (inputStream == null) {
                return;
            }
            // On success the stream is closed here; a failure while closing still reaches the
            // outer catch and is reported like a read failure.
            closeStream(inputStream);
        } catch (Throwable exception) {
            // Covers opening, parsing, building, storing and closing alike, so callers get one
            // IllegalStateException type for any of them.
            LOG.error(k$l.G(""), incomingString, exception);

            throw new IllegalStateException(textOfFile(appendTo(new StringBuilder(k$l.G("")), describeFile(exception))));
        }
    }


    /**
     * Turns a built filter into a storable record. b.a() is invoked first; then the filter goes
     * through b.a and the result is cast to byte[], which throws ClassCastException if anything
     * else comes back. Those bytes, the fixed 32 and an h.g holding the kind name and the incoming
     * name form the h.f record.
     */
    private static es.zensavia.transport.h.f build(
            CuckooFilter cuckooFilter,
            String type,
            String name) throws IOException {

        es.zensavia.transport.h.g g = new es.zensavia.transport.h.g(type, name);
        newFactory();

        return new es.zensavia.transport.h.f(((byte[]) unwrap(cuckooFilter)), 32, g);
    }

    /**
     * Bootstrap for the dynamic call sites: decodes the owner class, member name and
     * descriptor from {@code data} with {@code key} and binds a static or virtual handle.
     */
    private static Object yN(Object lookup, Object key, Object type, Object data) {
        // attempt becomes 2 before any work, so an exception anywhere in the body reaches
        // continue, ends the loop and falls through to the BootstrapMethodError at the end instead
        // of retrying.
        int attempt = 0;
        while (attempt == 0) {
            MethodHandle handle;
            try {
                attempt = 2;
                int h1 = 0;
                int h2 = 0;
                int h3 = 0;
                int h4 = 0;
                int[] keyWords = new int[4];
                int keyAttempt = 0;
                char[] keyChars;
                // key may arrive as a char[] or a String. The cast to char[] is tried first; if it
                // fails, the loop comes round again with keyAttempt already 2 and takes the String
                // path.
                while (true) {
                    if (keyAttempt != 0) {
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyAttempt = 2;
                        keyChars = (char[]) key;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                // The first eight key chars are packed in pairs into four ints, with the
                // odd-indexed char in the high half: chars 0x0041 and 0x0042 give 0x00420041. A
                // key shorter than eight chars throws ArrayIndexOutOfBoundsException and so ends
                // in BootstrapMethodError.
                keyWords[0] = (keyChars[1] << 16) | keyChars[0];
                keyWords[1] = (keyChars[3] << 16) | keyChars[2];
                keyWords[2] = (keyChars[5] << 16) | keyChars[4];
                keyWords[3] = (keyChars[7] << 16) | keyChars[6];
                int dataAttempt = 0;
                char[] chars;
                while (true) {
                    if (dataAttempt != 0) {
                        chars = ((String) data).toCharArray();
                        break;
                    }
                    try {
                        dataAttempt += 2;
                        chars = (char[]) data;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                // When data is a char[], it is rewritten in place; a String is first copied by
                // toCharArray.
                int length = chars.length;
                for (int index = 0; index < length; index++) {
                    // At the start of every block of eight chars, 48 mixing rounds advance h1 to
                    // h4 from the key words. The state is never reset, so each block depends on
                    // all blocks before it.
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            h2 += h1 + (((h1 << 6) ^ (h1 >> 8)) + (keyWords[round % 4] + round));
                            h1 += h2 + (((h2 << 6) ^ (h2 >> 8)) + (keyWords[round % 4] + round));
                            h4 += h3 + (((h3 << 6) ^ (h3 >> 8)) + (keyWords[round % 4] + round));
                            h3 += h4 + (((h4 << 6) ^ (h4 >> 8)) + (keyWords[round % 4] + round));
                        }
                    }
                    // Each char is XORed with a 16-bit slice of the state: the high half of h1 or
                    // h3, or the low half of h2 or h4 that the char cast keeps. The four slices
                    // repeat every four positions.
                    switch (index % 8) {
                        case 0:
                            chars[index] = (char) ((h1 >> 16) ^ chars[index]);
                            break;
                        case 1:
                            chars[index] = (char) (h2 ^ chars[index]);
                            break;
                        case 2:
                            chars[index] = (char) ((h3 >> 16) ^ chars[index]);
                            break;
                        case 3:
                            chars[index] = (char) (h4 ^ chars[index]);
                            break;
                        case 4:
                            chars[index] = (char) ((h1 >> 16) ^ chars[index]);
                            break;
                        case 5:
                            chars[index] = (char) (h2 ^ chars[index]);
                            break;
                        case 6:
                            chars[index] = (char) ((h3 >> 16) ^ chars[index]);
                            break;
                        case 7:
                            chars[index] = (char) (h4 ^ chars[index]);
                            break;
                        default:
                            break;
                    }
                }
                // The decoded chars are read this way. chars[1] is the owner name length n, with
                // the name starting at index 2. chars[n+2] is the member name length m, with the
                // name starting at n+3, and the descriptor fills the rest. With n=5 and m=3, the
                // owner is chars 2 to 6, the member is chars 8 to 10 and the descriptor starts at
                // 11.
                Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle found;
                // The char 0xB8 in chars[0] selects findStatic and any other value selects
                // findVirtual; both resolve the descriptor with this class's loader.
                switch (chars[0]) {
                    case '\u00b8':
                        found = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), AckFilterLoader.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), AckFilterLoader.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the type the call site requested; an
                // incompatible shape throws and also ends in BootstrapMethodError.
                handle = found.asType((MethodType) type);
            } catch (Exception failure) {
                continue;
            }
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Like every helper below, this fills its own cell of Linkage.cells on first use and then
     * performs the call itself. Cell numbers must stay distinct and below the array size of 23.
     */
    private static es.zensavia.transport.m targetOf(Object p0) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", storeOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return new es.zensavia.transport.m((es.zensavia.transport.j) p0);
        } catch (Throwable thrown) {
            // Linkage.pass rethrows the original throwable unchanged, checked or not, so callers
            // see exactly what the constructor threw.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 holds the bootstrap handle itself. get() rethrows a stored error, so inside the other
     * helpers that error is caught as a LinkageError and copied into their own cells.
     */
    private static MethodHandle bootstrap() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(AckFilterLoader.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // keep stores only LinkageErrors, so a reflective failure is first mapped by
                // failure to the matching error type.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static es.zensavia.transport.j source() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", contextOfNoneType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return es.zensavia.transport.j.a();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Makes the same call as readFileFilter but is cached under its own cell, so the byte path and
     * the file path link separately.
     */
    private static CuckooFilter readFilter(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", filterOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) p0, (es.zensavia.transport.k) p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Returns the int that the target's a method gives back for the record.
     */
    private static int store(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", intOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return ((es.zensavia.transport.m) p0).a((es.zensavia.transport.h.f) p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes name() of the kind passed in; that string labels the stored record.
     */
    private static String keyOf(Object p0) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return ((es.zensavia.transport.k) p0).name();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String textOf(Object p0) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return ((StringBuilder) p0).toString();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The cast of p1 to String lets a null message pass through, and StringBuilder appends it as
     * null.
     */
    private static StringBuilder append(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", builderOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return ((StringBuilder) p0).append((String) p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String describe(Object p0) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return ((Throwable) p0).getMessage();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The OpenOption[] parameter keeps the options as one array, matching the call to
     * Files.newInputStream.
     */
    private static InputStream open(Object p0, OpenOption[] p1) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", streamOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return java.nio.file.Files.newInputStream((Path) p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Path toPath(Object p0) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", pathOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return ((File) p0).toPath();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static CuckooFilter readFileFilter(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", filterOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) p0, (es.zensavia.transport.k) p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int save(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", intOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return ((es.zensavia.transport.m) p0).a((es.zensavia.transport.h.f) p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String keyFor(Object p0) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return ((es.zensavia.transport.k) p0).name();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * A close failure is rethrown here, not swallowed; the caller attaches it to the primary
     * failure as suppressed.
     */
    private static void closeQuietly(Object p0) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", voidOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            ((InputStream) p0).close();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Throwable.addSuppressed throws IllegalArgumentException if both arguments are the same
     * object.
     */
    private static void addSuppressed(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", voidOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            ((Throwable) p0).addSuppressed((Throwable) p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void close(Object p0) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", voidOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            ((InputStream) p0).close();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Called only on the success path of a(File).
     */
    private static void closeStream(Object p0) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", voidOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            ((InputStream) p0).close();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String textOfFile(Object p0) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return ((StringBuilder) p0).toString();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendTo(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", builderOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return ((StringBuilder) p0).append((String) p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Returns getMessage of the failure, which may be null.
     */
    private static String describeFile(Object p0) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return ((Throwable) p0).getMessage();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 21; build calls this before it turns the filter into bytes.
     */
    private static es.zensavia.transport.a.b newFactory() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", filtersOfNoneType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return es.zensavia.transport.a.b.a();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Hands the filter to b.a(CuckooFilter); build expects a byte[] back.
     */
    private static Object unwrap(Object p0) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", objectOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return es.zensavia.transport.a.b.a((CuckooFilter) p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Each of these builds the MethodType that a helper requests for its call site. Linkage.site
     * compares the linked target's type with it exactly, so the type a helper asks for must match
     * the target it gets.
     */
    private static MethodType storeOfObjectType() {
        return MethodType.methodType(es.zensavia.transport.m.class, Object.class);
    }

    /**
     * Four Object parameters returning Object, the same shape as yN.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType contextOfNoneType() {
        return MethodType.methodType(es.zensavia.transport.j.class, new Class[0]);
    }

    private static MethodType stringOfObjectType() {
        return MethodType.methodType(String.class, Object.class);
    }

    private static MethodType builderOfTwoType() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    private static MethodType pathOfObjectType() {
        return MethodType.methodType(Path.class, Object.class);
    }

    private static MethodType voidOfObjectType() {
        return MethodType.methodType(Void.TYPE, Object.class);
    }

    private static MethodType voidOfTwoType() {
        return MethodType.methodType(Void.TYPE, Object.class, Object.class);
    }

    private static MethodType filtersOfNoneType() {
        return MethodType.methodType(es.zensavia.transport.a.b.class, new Class[0]);
    }

    private static MethodType objectOfObjectType() {
        return MethodType.methodType(Object.class, Object.class);
    }

    private static MethodType filterOfTwoType() {
        return MethodType.methodType(CuckooFilter.class, Object.class, Object.class);
    }

    private static MethodType intOfTwoType() {
        return MethodType.methodType(Integer.TYPE, Object.class, Object.class);
    }

    private static MethodType streamOfTwoType() {
        return MethodType.methodType(InputStream.class, Object.class, OpenOption[].class);
    }

    /** Lazily linked call sites and handles, cached per cell. */
    private static final class Linkage {
        /**
         * Holds 23 cells, indexed by the numbers the helpers pass; an index of 23 or more throws
         * IndexOutOfBoundsException.
         */
        private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(23);
        private final Object value;
        private final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        private static Linkage keep(int entry, Object value, LinkageError error) {
            // Because compareAndSet only replaces null, the first stored result wins. A thread
            // that lost the race gets the winner's entry, and a stored error is never replaced, so
            // a failed link is not tried again.
            cells.compareAndSet(entry, null, new Linkage(value, error));
            return cells.get(entry);
        }

        /**
         * Throws the stored LinkageError on every call; otherwise returns the linked value.
         */
        private Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // arguments are passed as lookup, name, type and data. The result must be a
                // CallSite whose target type equals arguments[2] exactly.
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable exception) {
                throw new BootstrapMethodError(exception);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Requires at least two bootstrap parameters with a Lookup first. The result goes
                // through identity for the class in arguments[2], which casts it to that class.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable exception) {
                throw new BootstrapMethodError(exception);
            }
        }

        static LinkageError failure(ReflectiveOperationException failure) {
            // A LinkageError cause is returned as it is. Otherwise IncompatibleClassChangeError is
            // the default, replaced by the error that matches the exception's type. A
            // NoSuchMethodException without a cause becomes a NoSuchMethodError whose cause is
            // that exception.
            if (failure.getCause() instanceof LinkageError) {
                return (LinkageError) failure.getCause();
            }
            LinkageError linkage = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
                linkage = new IllegalAccessError(failure.getMessage());
            }
            if (failure instanceof NoSuchMethodException) {
                linkage = new NoSuchMethodError(failure.getMessage());
            }
            if (failure instanceof NoSuchFieldException) {
                linkage = new NoSuchFieldError(failure.getMessage());
            }
            linkage.initCause(failure.getCause() == null ? failure : failure.getCause());
            return linkage;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
