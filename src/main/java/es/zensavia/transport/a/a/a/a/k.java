/*
 * Loads a cuckoo filter from XML, supplied either as an in-memory byte array or as a file, and
 * registers it with a target object created once per instance. Each entry point parses the input
 * into a DOM document, builds the filter for the fixed kind `es.zensavia.transport.k.n`, and wraps
 * the filter's bytes with an identifier made from that kind's name and the caller's file or host
 * label. Any failure is logged and rethrown as IllegalStateException. Each library call goes
 * through a private static wrapper that first records a linkage outcome in a shared 23-slot table
 * held by `Linkage`, then makes the call directly.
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

/**
 * Carga filtros Cuckoo desde documentos XML y los registra.
 */
public class k implements m {

    /**
     * `lookupClass()` on a fresh lookup yields this class, so the logger is named after `k`.
     */
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Built during instance initialisation from the factory returned by `j.a()`, so each `k`
     * instance owns its own target, and every filter registered through that instance goes to it.
     */
    private es.zensavia.transport.m target = newTarget(newFactory());

    /**
     * Parses the bytes with `util.k.a`, builds the filter, and registers it. Nothing is kept on
     * this object except through `target`. `fileName` is used both in the log lines and as the
     * host part of the filter's identifier.
     */
    @Override
    public final void a(byte[] xml, String fileName) {
        try {
            logger.debug(k$l.G(""), fileName);
            // The parser result is cast to `org.w3c.dom.Document` inside `readFilter`, so a
            // different result type fails there with ClassCastException. That exception is then
            // wrapped like any other failure.
            CuckooFilter filter = readFilter(es.zensavia.transport.util.k.a(new ByteArrayInputStream(xml)),
                    es.zensavia.transport.k.n);
            // The identifier pairs the kind's enum-style `name()` with `fileName`. Two loads with
            // the same file name therefore produce equal identifier inputs.
            register(target, createHolder(filter, nameOf(es.zensavia.transport.k.n), fileName));
            return;
        } catch (Throwable t) {
            logger.error(k$l.G(""), fileName, t);
            // The message is a prefix plus `t.getMessage()`. When the cause has no message,
            // StringBuilder appends the four characters "null". The original throwable is only
            // logged, not attached as the cause.
            throw new IllegalStateException(messageOf(append(new StringBuilder(k$l.G("")), toText(t))));
        }
    }

    /**
     * Same flow as the byte-array variant, but it reads from a file stream that it must close on
     * both the success path and the failure path. It closes the stream by hand in the
     * try-with-resources manner rather than relying on the parser.
     */
    @Override
    public final void a(File file, String fileHost) {
        try {
            // With no open options, `Files.newInputStream` opens the path for reading. A missing
            // or unreadable file throws here, before `in` exists, so that error goes straight to
            // the outer catch.
            InputStream in = openStream(toPath(file), new OpenOption[0]);
            // Holds the body's failure so that an error raised while closing can be attached to it
            // instead of replacing it.
            Throwable primary = null;
            try {
                try {
                    logger.debug(c$i.s(""), fileHost);
                    CuckooFilter filter = readFilter2(es.zensavia.transport.util.k.a(in),
                            es.zensavia.transport.k.n);
                    register2(target, createHolder(filter, nameOf2(es.zensavia.transport.k.n), fileHost));
                } catch (Throwable failure) {
                    // Records the failure before rethrowing, so the handler below knows the body
                    // failed and takes the suppression branch.
                    Throwable rethrown = failure;
                    primary = failure;
                    throw rethrown;
                }
            } catch (Throwable failure) {
                // Closes the stream before propagating. Without this, a parse or registration
                // failure would leak the open file handle.
                if (in != null) {
                    // If closing also fails, the close error is added as suppressed to the
                    // original, so the log and the wrapping keep the first cause.
                    if (primary != null) {
                        try {
                            close(in);
                        } catch (Throwable closeFailure) {
                            addSuppressed(primary, closeFailure);
                        }
                    } else {
                        // Branch with no recorded primary failure: closes directly and lets any
                        // close error propagate.
                        close2(in);
                    }
                }
                // Rethrows the body's failure unchanged after cleanup. The outer catch then logs
                // it and wraps it.
                throw failure;
            }
            // Guard before the success-path close, mirroring the null check in the failure path.
            if (in == null) {
                return;
            }
            // Success path: closes exactly once. A failure to close is still wrapped by the outer
            // catch, even though the filter has already been registered.
            close3(in);
            return;
        } catch (Throwable t) {
            logger.error(c$i.s(""), fileHost, t);
            // Same message shape as the byte-array variant, using the second set of wrappers:
            // prefix plus `getMessage()`, or "null" when the message is absent.
            throw new IllegalStateException(messageOf2(append2(new StringBuilder(c$i.s("")), toText2(t))));
        }
    }

    /**
     * Assembles the registration record: a `h.g` identifier from `cuckooFile` and `host`, and the
     * filter's serialised bytes passed with the constant 32. The result of `bytesOf` must be a
     * `byte[]`, otherwise the cast throws ClassCastException.
     */
    private static es.zensavia.transport.h.f createHolder(CuckooFilter filter, String cuckooFile, String host) throws IOException {
        es.zensavia.transport.h.g serverId = new es.zensavia.transport.h.g(cuckooFile, host);
        newBuilder();
        return new es.zensavia.transport.h.f((byte[]) bytesOf(filter), 32, serverId);
    }

    // Método bootstrap: descifra clase, nombre y descriptor del destino y devuelve un CallSite constante
    private static Object hc(Object lookup, Object keySource, Object type, Object encoded) {
        // `attempts` is set to 2 at the start of the try. If any step throws, `continue` re-tests
        // the loop condition, finds it false and falls through to BootstrapMethodError, so linking
        // is tried at most once.
        int attempts = 0;
        while (attempts == 0) {
            MethodHandle handle;
            try {
                attempts = 2;
                int stateA = 0;
                int stateB = 0;
                int stateC = 0;
                int stateD = 0;
                int[] key = new int[4];
                int keyAttempts = 0;
                char[] keyChars;
                // Accepts the key as either a `char[]` or a String. The first pass tries the array
                // cast; on ClassCastException `keyAttempts` is already 2, so the next pass
                // converts via `toCharArray()`.
                while (true) {
                    if (keyAttempts != 0) {
                        keyChars = ((String) keySource).toCharArray();
                        break;
                    }
                    try {
                        keyAttempts = 2;
                        keyChars = (char[]) keySource;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                // Packs eight chars into four ints, high char first; for example, key[0] takes
                // chars 1 and 0. A key shorter than eight chars throws
                // ArrayIndexOutOfBoundsException, which ends up as BootstrapMethodError.
                key[0] = (keyChars[1] << 16) | keyChars[0];
                key[1] = (keyChars[3] << 16) | keyChars[2];
                key[2] = (keyChars[5] << 16) | keyChars[4];
                key[3] = (keyChars[7] << 16) | keyChars[6];
                // Same array-or-String acceptance for the payload. A `char[]` payload is
                // transformed in place, so the caller's array is overwritten, whereas a String
                // yields a fresh copy.
                int dataAttempts = 0;
                char[] data;
                while (true) {
                    if (dataAttempts != 0) {
                        data = ((String) encoded).toCharArray();
                        break;
                    }
                    try {
                        dataAttempts += 2;
                        data = (char[]) encoded;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                // Each payload char is XORed with 16 bits drawn from four running state words,
                // which are not reset between blocks. Each block's stream therefore depends on
                // every block before it.
                int length = data.length;
                for (int i = 0; i < length; ++i) {
                    // The state is advanced once per 8-char block, at indexes 0, 8, 16 and so on.
                    // Index 9 uses the stateB value produced at index 8.
                    if (i % 8 == 0) {
                        // Runs 48 rounds per block. Each round feeds a key word and the round
                        // number into all four state words, in two interleaved pairs.
                        for (int round = 0; round <= 47; ++round) {
                            stateB += stateA + ((stateA << 6) ^ (stateA >> 8)) + (key[round % 4] + round);
                            stateA += stateB + ((stateB << 6) ^ (stateB >> 8)) + (key[round % 4] + round);
                            stateD += stateC + ((stateC << 6) ^ (stateC >> 8)) + (key[round % 4] + round);
                            stateC += stateD + ((stateD << 6) ^ (stateD >> 8)) + (key[round % 4] + round);
                        }
                    }
                    // Positions 0 to 3 of a block use the high half of A, the low half of B, the
                    // high half of C and the low half of D. Positions 4 to 7 repeat that pattern
                    // with the same values.
                    switch (i % 8) {
                        case 0:
                            data[i] = (char) ((stateA >> 16) ^ data[i]);
                            break;
                        case 1:
                            data[i] = (char) (stateB ^ data[i]);
                            break;
                        case 2:
                            data[i] = (char) ((stateC >> 16) ^ data[i]);
                            break;
                        case 3:
                            data[i] = (char) (stateD ^ data[i]);
                            break;
                        case 4:
                            data[i] = (char) ((stateA >> 16) ^ data[i]);
                            break;
                        case 5:
                            data[i] = (char) (stateB ^ data[i]);
                            break;
                        case 6:
                            data[i] = (char) ((stateC >> 16) ^ data[i]);
                            break;
                        case 7:
                            data[i] = (char) (stateD ^ data[i]);
                    }
                }
                // Expected layout of the transformed payload: a kind tag at [0], the class-name
                // length n at [1] and the name from [2]. The member-name length follows at [2+n],
                // the member name from [3+n], and the descriptor fills the rest. For n=5 and a
                // member length of 3, the descriptor starts at index 11.
                Class<?> owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle found;
                // One tag value selects a static method lookup; any other value falls to the
                // virtual lookup.
                switch (data[0]) {
                    case '\u00b8':
                        found = ((MethodHandles.Lookup) lookup)
                                .findStatic(
                                        owner, new String(data, 3 + data[1], data[2 + data[1]]),
                                        MethodType
                                                .fromMethodDescriptorString(new String(data,
                                                                3 + data[1] + data[2 + data[1]],
                                                                data.length
                                                                        - (3 + data[1] + data[2 + data[1]])),
                                                        MethodHandles.lookup().lookupClass().getClassLoader()));
                        break;
                    // A virtual lookup's handle takes the receiver as its first parameter, so the
                    // descriptor excludes it but the resulting type includes it.
                    default:
                        found = ((MethodHandles.Lookup) lookup)
                                .findVirtual(
                                        owner, new String(data, 3 + data[1], data[2 + data[1]]),
                                        MethodType
                                                .fromMethodDescriptorString(new String(data,
                                                                3 + data[1] + data[2 + data[1]],
                                                                data.length
                                                                        - (3 + data[1] + data[2 + data[1]])),
                                                        MethodHandles.lookup().lookupClass().getClassLoader()));
                }
                // Adapts the found handle to the call site's requested type. An impossible
                // conversion throws WrongMethodTypeException, which leads to BootstrapMethodError.
                handle = found.asType((MethodType) type);
            } catch (Exception linkFailure) {
                // Any lookup, parse or cast failure lands here. Because `attempts` is already
                // non-zero, the loop exits instead of retrying.
                continue;
            }
            return new ConstantCallSite(handle);
        }
        // Reached only after the single attempt has failed. No cause is attached, so the
        // underlying exception is lost.
        throw new BootstrapMethodError();
    }

    /**
     * Slot 0. The first call records a linkage outcome, either the call site or the LinkageError,
     * for reuse. The constructor is then invoked directly on the `j` argument; a non-`j` argument
     * fails the cast.
     */
    private static es.zensavia.transport.m newTarget(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(0);
        if (link == null) {
            try {
                // Links against the method type `(Object)m`. `Linkage.site` rejects a result that
                // is not a CallSite or whose target type differs.
                link = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(es.zensavia.transport.m.class, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(0, null, error1);
            }
        }
        try {
            // Any throwable from the constructor is rethrown unchanged, checked or not, through
            // `Linkage.pass`.
            return new es.zensavia.transport.m((es.zensavia.transport.j) object);
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 1 caches the handle to this class's static bootstrap, which takes four Object
     * parameters and returns Object. Every other slot uses it when it first links.
     */
    private static MethodHandle bootstrapHandle() {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(1);
        if (link == null) {
            try {
                // A reflective lookup failure is converted to the matching LinkageError and
                // stored. Later calls then throw that same error instead of looking the handle up
                // again.
                link = Linkage.keep(1, MethodHandles.lookup().findStatic(k.class, "", MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class })), null);
            } catch (ReflectiveOperationException error1) {
                link = Linkage.keep(1, null, Linkage.failure(error1));
            } catch (LinkageError error2) {
                link = Linkage.keep(1, null, error2);
            }
        }
        // Returns the cached handle, or throws the cached error. If another thread filled the slot
        // first, its result wins.
        return (MethodHandle) link.get();
    }

    /**
     * Slot 2: obtains the factory from `j.a()` after recording the linkage outcome. It is used
     * only to build `target`.
     */
    private static es.zensavia.transport.j newFactory() {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(2);
        if (link == null) {
            try {
                link = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(es.zensavia.transport.j.class, new Class[0]), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(2, null, error1);
            }
        }
        try {
            // Called directly whatever the slot holds, so a stored LinkageError in slot 2 does not
            // stop this call.
            return es.zensavia.transport.j.a();
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 3: builds the filter from a parsed document and a filter kind, for the byte-array path.
     * Both arguments arrive as Object and are cast here.
     */
    private static CuckooFilter readFilter(Object object1, Object object2) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(3);
        if (link == null) {
            try {
                link = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(CuckooFilter.class, new Class[] { Object.class, Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(3, null, error1);
            }
        }
        try {
            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) object1, (es.zensavia.transport.k) object2);
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 4: passes the record to `m.a` and returns its int result. A cast failure on either
     * argument is rethrown as is.
     */
    private static int register(Object object1, Object object2) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(4);
        if (link == null) {
            try {
                link = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Integer.TYPE, new Class[] { Object.class, Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(4, null, error1);
            }
        }
        try {
            return ((es.zensavia.transport.m) object1).a((es.zensavia.transport.h.f) object2);
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 5: returns the kind's `name()`, which becomes the first part of the filter identifier.
     */
    private static String nameOf(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(5);
        if (link == null) {
            try {
                link = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(5, null, error1);
            }
        }
        try {
            return ((es.zensavia.transport.k) object).name();
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 6: turns the error-message builder into a String for the byte-array path's exception.
     */
    private static String messageOf(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(6);
        if (link == null) {
            try {
                link = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(6, null, error1);
            }
        }
        try {
            return ((StringBuilder) object).toString();
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 7: appends the cause's message. The String cast accepts null, which StringBuilder
     * appends as "null".
     */
    private static StringBuilder append(Object object1, Object object2) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(7);
        if (link == null) {
            try {
                link = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, new Class[] { Object.class, Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(7, null, error1);
            }
        }
        try {
            return ((StringBuilder) object1).append((String) object2);
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 8: reads `getMessage()`, which may be null for exceptions created without a message.
     */
    private static String toText(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(8);
        if (link == null) {
            try {
                link = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(8, null, error1);
            }
        }
        try {
            return ((Throwable) object).getMessage();
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 9: opens the file for reading. IOException escapes unchecked via `pass` even though the
     * signature declares no checked exception.
     */
    private static InputStream openStream(Object object, OpenOption[] openOptions) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(9);
        if (link == null) {
            try {
                link = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(InputStream.class, new Class[] { Object.class, OpenOption[].class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(9, null, error1);
            }
        }
        try {
            return java.nio.file.Files.newInputStream((Path) object, openOptions);
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 10: converts the File to a Path on the default file system. A File whose path cannot be
     * converted fails here.
     */
    private static Path toPath(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(10);
        if (link == null) {
            try {
                link = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Path.class, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(10, null, error1);
            }
        }
        try {
            return ((File) object).toPath();
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 11: the file path's copy of the filter build in slot 3, with its own cached linkage
     * outcome.
     */
    private static CuckooFilter readFilter2(Object object1, Object object2) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(11);
        if (link == null) {
            try {
                link = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(CuckooFilter.class, new Class[] { Object.class, Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(11, null, error1);
            }
        }
        try {
            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) object1, (es.zensavia.transport.k) object2);
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 12: the file path's registration, identical to slot 4 apart from the slot it occupies.
     */
    private static int register2(Object object1, Object object2) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(12);
        if (link == null) {
            try {
                link = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Integer.TYPE, new Class[] { Object.class, Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(12, null, error1);
            }
        }
        try {
            return ((es.zensavia.transport.m) object1).a((es.zensavia.transport.h.f) object2);
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 13: the file path's kind name, matching slot 5.
     */
    private static String nameOf2(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(13);
        if (link == null) {
            try {
                link = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(13, null, error1);
            }
        }
        try {
            return ((es.zensavia.transport.k) object).name();
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 14: closes the stream when the body has already failed. Its exceptions are caught by
     * the caller and added as suppressed.
     */
    private static void close(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(14);
        if (link == null) {
            try {
                link = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Void.TYPE, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(14, null, error1);
            }
        }
        try {
            ((InputStream) object).close();
            return;
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 15: attaches a close failure to the primary failure. Throwable rejects adding an
     * exception to itself with IllegalArgumentException.
     */
    private static void addSuppressed(Object object1, Object object2) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(15);
        if (link == null) {
            try {
                link = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Void.TYPE, new Class[] { Object.class, Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(15, null, error1);
            }
        }
        try {
            ((Throwable) object1).addSuppressed((Throwable) object2);
            return;
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 16: the close used when no primary failure was recorded. Its exceptions propagate to
     * the file method's outer catch.
     */
    private static void close2(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(16);
        if (link == null) {
            try {
                link = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Void.TYPE, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(16, null, error1);
            }
        }
        try {
            ((InputStream) object).close();
            return;
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 17: the success-path close. A failure here still turns a completed registration into
     * IllegalStateException.
     */
    private static void close3(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(17);
        if (link == null) {
            try {
                link = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Void.TYPE, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(17, null, error1);
            }
        }
        try {
            ((InputStream) object).close();
            return;
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 18: renders the file path's error message.
     */
    private static String messageOf2(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(18);
        if (link == null) {
            try {
                link = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(18, null, error1);
            }
        }
        try {
            return ((StringBuilder) object).toString();
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 19: appends the cause's message for the file path, with the same null-to-"null"
     * behaviour as slot 7.
     */
    private static StringBuilder append2(Object object1, Object object2) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(19);
        if (link == null) {
            try {
                link = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, new Class[] { Object.class, Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(19, null, error1);
            }
        }
        try {
            return ((StringBuilder) object1).append((String) object2);
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 20: the file path's `getMessage()` read.
     */
    private static String toText2(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(20);
        if (link == null) {
            try {
                link = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(20, null, error1);
            }
        }
        try {
            return ((Throwable) object).getMessage();
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 21: calls `b.a()` with no arguments and returns its result.
     */
    private static es.zensavia.transport.a.b newBuilder() {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(21);
        if (link == null) {
            try {
                link = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(es.zensavia.transport.a.b.class, new Class[0]), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(21, null, error1);
            }
        }
        try {
            return es.zensavia.transport.a.b.a();
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * Slot 22: serialises the filter through `b.a(CuckooFilter)`. The declared Object return
     * leaves the `byte[]` check to `createHolder`.
     */
    private static Object bytesOf(Object object) {
        AtomicReferenceArray references = Linkage.cells;
        Linkage link = (Linkage) references.get(22);
        if (link == null) {
            try {
                link = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Object.class, new Class[] { Object.class }), ""), null);
            } catch (LinkageError error1) {
                link = Linkage.keep(22, null, error1);
            }
        }
        try {
            return es.zensavia.transport.a.b.a((CuckooFilter) object);
        } catch (Throwable error0) {
            throw Linkage.pass(error0);
        }
    }

    /**
     * A per-slot record of a linkage outcome, holding either a value or the LinkageError raised
     * while producing it. It also provides the helpers the wrappers share.
     */
    private static final class Linkage {

        /**
         * Shared by all instances and threads. An empty slot means linking has not yet been
         * attempted for that wrapper.
         */
        private static final AtomicReferenceArray cells;
        private final Object value;
        private final LinkageError error;

        static {
            // Sized for slots 0 to 22: slot 1 holds the bootstrap handle and every other index
            // belongs to one wrapper.
            cells = new AtomicReferenceArray(23);
        }

        Linkage(Object object, LinkageError linkageError) {
            this.value = object;
            this.error = linkageError;
        }

        /**
         * Publishes the new record only if the slot is still empty, then returns whatever the slot
         * holds. When two threads race, both end up with the same, first-stored record.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            Linkage cell = new Linkage(value, error);
            cells.compareAndSet(index, null, cell);
            return (Linkage) cells.get(index);
        }

        /**
         * Replays a stored failure on every call, so one bad linkage keeps failing the same way
         * rather than being retried.
         */
        private final Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Expects `values` to be lookup, name, method type and payload, in that order. It checks
         * that the result is a CallSite whose target type equals the requested type at index 2.
         */
        static Object site(MethodHandle targetHandle, Object... values) {
            Object value = null;
            try {
                value = targetHandle.invokeWithArguments(values);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                MethodHandle callSiteTarget = ((CallSite)value).getTarget();
                if (!callSiteTarget.type().equals((MethodType)values[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error err) {
                throw err;
            } catch (Throwable thr) {
                throw new BootstrapMethodError(thr);
            }
        }

        /**
         * Like `site`, but it invokes a bootstrap whose first parameter must be a Lookup and which
         * takes at least two parameters. It returns the produced value after a type check.
         */
        static Object constant(MethodHandle targetHandle, Object... values) {
            Object value = null;
            try {
                if (targetHandle.type().parameterCount() < 2 ||
                    targetHandle.type().parameterType(0) != (Class<?>)MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
        
                value = targetHandle.invokeWithArguments(values);
                // The identity handle for the class at `values[2]` makes `invoke` cast the result.
                // A value of the wrong type therefore fails with ClassCastException, which is
                // wrapped in BootstrapMethodError.
                MethodHandle valueHandle = MethodHandles.identity((Class<?>)values[2]);
                value = valueHandle.invoke(value);
                return value;
            } catch (Error err) {
                throw err;
            } catch (Throwable thr) {
                throw new BootstrapMethodError(thr);
            }
        }

        /**
         * Maps a reflective failure onto the LinkageError the JVM would raise for the same
         * problem. For example, NoSuchMethodException becomes NoSuchMethodError, and an unlisted
         * type such as ClassNotFoundException becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException linkageFailure) {
            // An existing LinkageError cause is returned as is, without wrapping.
            if (linkageFailure.getCause() instanceof LinkageError) {
                return (LinkageError) linkageFailure.getCause();
            }
            LinkageError throwable = null;
            throwable = new IncompatibleClassChangeError(linkageFailure.getMessage());
            if (linkageFailure instanceof IllegalAccessException) {
                throwable = new IllegalAccessError(linkageFailure.getMessage());
            }
            if (linkageFailure instanceof NoSuchMethodException) {
                throwable = new NoSuchMethodError(linkageFailure.getMessage());
            }
            if (linkageFailure instanceof NoSuchFieldException) {
                throwable = new NoSuchFieldError(linkageFailure.getMessage());
            }

            // The chain skips one level when possible, using the original's cause if present and
            // otherwise the original itself.
            throwable.initCause(null == linkageFailure.getCause() ? linkageFailure : linkageFailure.getCause());
            return throwable;
        }

        /**
         * Rethrows any throwable, checked or not, without wrapping, because the generic cast is
         * erased. It never returns; the RuntimeException return type only lets callers write
         * `throw pass(e)`.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }

    }

}
