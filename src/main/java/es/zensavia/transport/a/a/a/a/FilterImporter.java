/*
 * Imports a cuckoo filter and four text values from an XML file into a manager object. It either
 * stores a new entry or replaces the bytes of an existing one. The entry point a parses the file
 * twice. A W3C Document yields the filter, and a dom4j Document supplies the nodes that fill a
 * holder, which serves as the lookup key. Calls such as opening the stream, building the filter
 * and talking to the manager go through small static helpers. Each helper first records, once per
 * index in the shared Linkage cell array, the result of linking a call site through the YG
 * bootstrap, then makes the call directly.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import java.io.File;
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

import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Implements the single-method contract b; the manager built at construction is reused by every
 * call to a on the same instance.
 */
public class FilterImporter implements b {
    private static final Logger LOG = LoggerFactory.getLogger(FilterImporter.class);

    /**
     * Built once in the constructor from the default provider and shared by the lookup, store and
     * update steps in a.
     */
    private es.zensavia.transport.m manager;

    /**
     * Creating an instance runs defaultProvider and createManager, so any failure there surfaces
     * from the constructor, rethrown unchanged by Linkage.pass.
     */
    public FilterImporter() {
        this.manager = createManager(defaultProvider());
    }

    /**
     * The typeName argument is not read; the filter is always built for the constant
     * es.zensavia.transport.k.aT, and the same constant's name becomes the key name.
     */
    @Override
    public final void a(File file, String typeName) {
        try {
            // An empty OpenOption array means Files.newInputStream uses its default open mode,
            // which reads an existing file.
            final InputStream is = openStream(toPath(file), new OpenOption[0]);
            // Records the first failure from the body so the finally block can attach a close
            // failure to it instead of letting the close failure replace it.
            Throwable primary = null;
            try {
                LOG.debug(k$l.G(""));

                // The stream is parsed into a W3C Document only to build the filter; the four key
                // fields come from a second, dom4j parse of the same file below.
                final Document doc = es.zensavia.transport.util.k.a(is);
                final CuckooFilter filter = parseFilter(doc, es.zensavia.transport.k.aT);
                // This second parse reads the file by its File handle, independent of the already
                // open stream.
                final org.dom4j.Document d = es.zensavia.transport.util.k.a(file);
                // nodeForC is the only one of the four nodes checked for null below. If one of the
                // other three is absent, getText raises NullPointerException, which the outer
                // catch turns into IllegalStateException.
                final Node nodeForC = d.selectSingleNode(k$l.G(""));
                final Node nodeForA = d.selectSingleNode(k$l.G(""));
                final Node nodeForB = d.selectSingleNode(k$l.G(""));
                final Node nodeForD = d.selectSingleNode(k$l.G(""));

                // The holder carries the four node texts and is used twice: inside the entry's key
                // and as the query for findExisting.
                final es.zensavia.transport.h.h holder = new es.zensavia.transport.h.h();
                holder.a(nodeForA.getText());
                holder.b(nodeForB.getText());
                // When the C node is missing, the holder's c field is set to null rather than an
                // empty string.
                holder.c(nodeForC != null ? nodeForC.getText() : null);
                holder.d(nodeForD.getText());

                final es.zensavia.transport.h.g mKey = new es.zensavia.transport.h.g(
                        keyName(es.zensavia.transport.k.aT), holder);

                obtainService();

                // The filter is converted by unwrap and cast to byte[]; a ClassCastException here
                // is an Exception and ends in the IllegalStateException path.
                final es.zensavia.transport.h.f entry = new es.zensavia.transport.h.f(
                        (byte[]) unwrap(filter),
                        256,
                        mKey
                );

                // Looks the holder up in the manager; a null result means no entry exists for
                // these four values yet.
                final es.zensavia.transport.h.f existing = findExisting(this.manager, holder);
                // For a new holder the whole entry is stored; for a known one only the new bytes
                // are written against the id returned by existing.a(), keeping the stored key
                // unchanged.
                if (existing == null) {
                    store(this.manager, entry);
                } else {
                    update(this.manager, existing.a(), entry.b());
                }
            } catch (Throwable t) {
                // The throwable is rethrown after being recorded, so the finally block runs before
                // it reaches the outer catch.
                primary = t;
                throw t;
            } finally {
                // Mirrors try-with-resources: on success a close failure propagates by itself, and
                // after a body failure a close failure is attached as suppressed.
                if (is != null) {
                    if (primary != null) {
                        try {
                            closeStream(is);
                        } catch (Throwable closeError) {
                            // Keeps the body's exception as the primary one; without this step the
                            // close error would be lost.
                            addSuppressed(primary, closeError);
                        }
                    } else {
                        closeStream(is);
                    }
                }
            }
        } catch (Exception e) {
            // Only Exception subclasses are caught here; an Error from the body or from closing
            // escapes a without logging or wrapping.
            LOG.error(k$l.G(""), e);
            // The message is a fixed prefix plus e.getMessage(); when that message is null,
            // StringBuilder.append writes the four characters "null".
            throw new IllegalStateException(toMessage(append(new StringBuilder(k$l.G("")), errorText(e))));
        }
    }

    // Bootstrap for the call sites below: decodes the target class, method name and
    // descriptor from the encoded argument, keyed by the call site name.
    private static Object YG(Object lookup, Object name, Object type, Object encoded) {
        // The call site name supplies the key and the encoded argument supplies the target. Any
        // Exception along the way, including a name shorter than eight characters, becomes a
        // BootstrapMethodError without a cause.
        MethodHandle mh;
        try {
            char[] keyChars;
            // A char[] argument is decoded in place, while a String falls back to toCharArray,
            // which yields a fresh copy and leaves the caller's string untouched.
            try {
                keyChars = (char[]) name;
            } catch (Exception e) {
                keyChars = ((String) name).toCharArray();
            }
            // Packs the first eight name characters into four ints, the odd-indexed character in
            // the high half. For example, characters 0x0001 and 0x0002 at positions 0 and 1 give
            // ki[0] = 0x00020001.
            int[] ki = new int[4];
            ki[0] = keyChars[1] << 16 | keyChars[0];
            ki[1] = keyChars[3] << 16 | keyChars[2];
            ki[2] = keyChars[5] << 16 | keyChars[4];
            ki[3] = keyChars[7] << 16 | keyChars[6];

            char[] chars;
            try {
                chars = (char[]) encoded;
            } catch (Exception e) {
                chars = ((String) encoded).toCharArray();
            }

            // Four running state words start at zero for each call, so the same name and encoded
            // value always decode to the same characters.
            int s0 = 0;
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;
            int end0 = chars.length;
            for (int i = 0; i < end0; ++i) {
                // Every eight characters, including before the first one, the state is advanced
                // through 48 rounds that mix in ki[r % 4] plus the round number.
                if (i % 8 == 0) {
                    for (int r = 0; r <= 47; ++r) {
                        s1 += s0 + (s0 << 6 ^ s0 >> 8) + (ki[r % 4] + r);
                        s0 += s1 + (s1 << 6 ^ s1 >> 8) + (ki[r % 4] + r);
                        s3 += s2 + (s2 << 6 ^ s2 >> 8) + (ki[r % 4] + r);
                        s2 += s3 + (s3 << 6 ^ s3 >> 8) + (ki[r % 4] + r);
                    }
                }

                // Positions 0 and 4 of each block use s0's upper half, 1 and 5 use s1, 2 and 6 use
                // s2's upper half, and 3 and 7 use s3. The compound ^= keeps only the low 16 bits
                // of each int.
                switch (i % 8) {
                    case 0:
                        chars[i] ^= s0 >> 16;
                        break;
                    case 1:
                        chars[i] ^= s1;
                        break;
                    case 2:
                        chars[i] ^= s2 >> 16;
                        break;
                    case 3:
                        chars[i] ^= s3;
                        break;
                    case 4:
                        chars[i] ^= s0 >> 16;
                        break;
                    case 5:
                        chars[i] ^= s1;
                        break;
                    case 6:
                        chars[i] ^= s2 >> 16;
                        break;
                    case 7:
                        chars[i] ^= s3;
                        break;
                    default:
                        break;
                }
            }
            // Decoded layout: chars[1] holds the class name length and the name starts at index 2.
            // For chars[1] = 5, the class name is chars[2..6], chars[7] holds the method name
            // length (say 3), that name is chars[8..10], and the descriptor runs from index 11 to
            // the end.
            Class<?> cls = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle found;

            // The first decoded character picks the lookup kind: 184 resolves a static method, any
            // other value a virtual one.
            switch (chars[0]) {
                case 184:
                    found = ((MethodHandles.Lookup) lookup).findStatic(
                            cls, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars,
                                    chars[1] + chars[chars[1] + 2] + 3,
                                    chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                                    FilterImporter.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) lookup).findVirtual(
                            cls, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars,
                                    chars[1] + chars[chars[1] + 2] + 3,
                                    chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                                    FilterImporter.class.getClassLoader()));
                    break;
            }
            // Adapts the found handle to the exact type the call site requested, which
            // Linkage.site later compares against the requested type.
            mh = found.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(mh);
    }

    /**
     * Cell 0 is linked at most once. A LinkageError from linking is stored in the cell instead of
     * thrown, so the constructor call below still runs either way.
     */
    private static es.zensavia.transport.m createManager(Object p) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return new es.zensavia.transport.m((es.zensavia.transport.j) p);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 1 caches the handle to the bootstrap method. A reflective failure is converted by
     * Linkage.failure, and every later get() rethrows the stored error.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // The handle is looked up with the four-Object signature from bootstrapType,
                // matching YG's parameters.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(FilterImporter.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // Throws the stored LinkageError if the lookup failed. The callers' catch(LinkageError)
        // then records that error in their own cell.
        return (MethodHandle) linked.get();
    }

    /**
     * Lookup, name, type and encoded value are all passed as Object, as YG declares them.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    /**
     * Each of these type helpers widens reference parameters to Object, matching the helper it
     * serves; here one Object argument returns a manager.
     */
    private static MethodType managerType() {
        return MethodType.methodType(es.zensavia.transport.m.class, Object.class);
    }

    /**
     * Uses cell 2; returns the provider from es.zensavia.transport.j.a() that the constructor
     * hands to createManager.
     */
    private static es.zensavia.transport.j defaultProvider() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", providerType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return es.zensavia.transport.j.a();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType providerType() {
        return MethodType.methodType(es.zensavia.transport.j.class);
    }

    /**
     * Uses cell 3. The Object argument must be a Path, or the cast fails and the
     * ClassCastException is rethrown unchanged.
     */
    private static InputStream openStream(Object a, OpenOption[] options) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", openType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return java.nio.file.Files.newInputStream((Path) a, options);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Matches openStream: an Object plus an OpenOption array returning InputStream.
     */
    private static MethodType openType() {
        return MethodType.methodType(InputStream.class, Object.class, OpenOption[].class);
    }

    /**
     * Uses cell 4; converts the File through File.toPath, so a null argument fails inside the try
     * and is rethrown by pass.
     */
    private static Path toPath(Object a) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return ((File) a).toPath();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType pathType() {
        return MethodType.methodType(Path.class, Object.class);
    }

    /**
     * Uses cell 5; builds the cuckoo filter from the parsed W3C document and the given constant.
     */
    private static CuckooFilter parseFilter(Object t, Object t1) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) t, (es.zensavia.transport.k) t1);
        } catch (Throwable t2) {
            throw Linkage.pass(t2);
        }
    }

    private static MethodType filterType() {
        return MethodType.methodType(CuckooFilter.class, Object.class, Object.class);
    }

    /**
     * Uses cell 6; returns the enum-style name() of the constant, which becomes the key name in a.
     */
    private static String keyName(Object t) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return ((es.zensavia.transport.k) t).name();
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, Object.class);
    }

    /**
     * Uses cell 7; calls the static factory es.zensavia.transport.a.b.a() and returns its result.
     */
    private static es.zensavia.transport.a.b obtainService() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", serviceType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return es.zensavia.transport.a.b.a();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType serviceType() {
        return MethodType.methodType(es.zensavia.transport.a.b.class);
    }

    /**
     * Uses cell 8; converts the filter through es.zensavia.transport.a.b.a, and a casts the Object
     * result to byte[].
     */
    private static Object unwrap(Object t) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return es.zensavia.transport.a.b.a((CuckooFilter) t);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    private static MethodType objectType() {
        return MethodType.methodType(Object.class, Object.class);
    }

    /**
     * Uses cell 9; asks the manager for the entry matching the holder and returns whatever it
     * gives, including null.
     */
    private static es.zensavia.transport.h.f findExisting(Object t, Object t1) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", entryType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return ((es.zensavia.transport.m) t).a((es.zensavia.transport.h.h) t1);
        } catch (Throwable t2) {
            throw Linkage.pass(t2);
        }
    }

    private static MethodType entryType() {
        return MethodType.methodType(es.zensavia.transport.h.f.class, Object.class, Object.class);
    }

    /**
     * Uses cell 10; passes the complete entry to the manager and returns the manager's int result,
     * which a ignores.
     */
    private static int store(Object t, Object t1) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return ((es.zensavia.transport.m) t).a((es.zensavia.transport.h.f) t1);
        } catch (Throwable t2) {
            throw Linkage.pass(t2);
        }
    }

    private static MethodType storeType() {
        return MethodType.methodType(int.class, Object.class, Object.class);
    }

    /**
     * Uses cell 11; writes the byte array against the given id and returns the manager's boolean
     * result, which a ignores.
     */
    private static boolean update(Object t, int i, byte[] b) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", updateType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return ((es.zensavia.transport.m) t).a(i, b);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    private static MethodType updateType() {
        return MethodType.methodType(boolean.class, Object.class, int.class, byte[].class);
    }

    /**
     * Uses cell 12; closes the stream, and an IOException from close propagates unchanged through
     * pass.
     */
    private static void closeStream(Object t) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            ((InputStream) t).close();
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    private static MethodType voidType() {
        return MethodType.methodType(void.class, Object.class);
    }

    /**
     * Uses cell 13; attaches the second throwable to the first as suppressed. Both arguments must
     * be Throwable or the cast fails.
     */
    private static void addSuppressed(Object t, Object t1) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidPairType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            ((Throwable) t).addSuppressed((Throwable) t1);
        } catch (Throwable t2) {
            throw Linkage.pass(t2);
        }
    }

    private static MethodType voidPairType() {
        return MethodType.methodType(void.class, Object.class, Object.class);
    }

    /**
     * Behaves like closeStream but records its linkage in cell 14; a close failure is still
     * rethrown.
     */
    private static void closeStreamQuietly(Object t) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            ((InputStream) t).close();
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Same close behaviour again, with its linkage recorded in cell 15.
     */
    private static void closeStreamAfterUse(Object t) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            ((InputStream) t).close();
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Uses cell 16; the shared stringType fits because the argument is an Object and the result a
     * String.
     */
    private static String toMessage(Object t) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return ((StringBuilder) t).toString();
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Uses cell 17; appends the second argument as a String and returns the same builder, so calls
     * can be nested as in a.
     */
    private static StringBuilder append(Object t, Object t1) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return ((StringBuilder) t).append((String) t1);
        } catch (Throwable t2) {
            throw Linkage.pass(t2);
        }
    }

    private static MethodType builderType() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    /**
     * Uses cell 18; returns the throwable's message, which may be null.
     */
    private static String errorText(Object t) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return ((Throwable) t).getMessage();
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    // Caches each linked call site (or its linkage failure) by cell index.
    private static final class Linkage {

        /**
         * Holds 19 cells, indices 0 to 18, one per helper above. Cell 1 holds the bootstrap handle
         * and the others hold a call site or a failure.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * A cell holding an error rethrows that same error instance on every call rather than
         * retrying the linkage.
         */
        Object get() {
            if (error != null)
                throw error;
            return value;
        }

        /**
         * compareAndSet from null means the first writer wins. Reading the cell back gives every
         * racing thread the same stored Linkage, even if its own attempt lost.
         */
        static Linkage keep(int i, Object a, LinkageError b) {
            cells.compareAndSet(i, null, new Linkage(a, b));
            return cells.get(i);
        }

        /**
         * Invokes the bootstrap with lookup, name, type and encoded value in that order; args[2]
         * is therefore the requested MethodType.
         */
        static Object site(MethodHandle bsm, Object... args) {
            try {
                Object r = bsm.invokeWithArguments(args);
                if (r instanceof CallSite) {
                    // Rejects a call site whose target type differs from the requested one, even
                    // when the bootstrap returned normally.
                    if (!((CallSite) r).getTarget().type().equals(args[2]))
                        throw new WrongMethodTypeException();
                    return r;
                } else
                    throw new ClassCastException();
            } catch (Error e) {
                // Errors, including BootstrapMethodError and WrongMethodTypeException, pass
                // through as they are; checked and runtime exceptions are wrapped.
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Accepts only a bootstrap whose first parameter is a Lookup and which takes at least two
         * parameters. Its result passes through an identity handle for the class in args[2], which
         * casts the value to that class.
         */
        static Object constant(MethodHandle bsm, Object... args) {
            try {
                if (bsm.type().parameterCount() >= 2
                        && bsm.type().parameterType(0) == MethodHandles.Lookup.class)
                    return MethodHandles.identity((Class<?>) args[2])
                            .invoke(bsm.invokeWithArguments(args));
                else
                    throw new BootstrapMethodError();
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Turns a reflective lookup failure into the matching LinkageError. If the cause already
         * is one, it is returned directly.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            LinkageError le;
            if (e.getCause() instanceof LinkageError)
                le = (LinkageError) e.getCause();
            else {
                // IncompatibleClassChangeError is the fallback. The checks below replace it for
                // access, missing-method and missing-field failures, and at most one of them can
                // match a given exception.
                le = new IncompatibleClassChangeError(e.getMessage());
                if (e instanceof IllegalAccessException)
                    le = new IllegalAccessError(e.getMessage());
                if (e instanceof NoSuchMethodException)
                    le = new NoSuchMethodError(e.getMessage());
                if (e instanceof NoSuchFieldException)
                    le = new NoSuchFieldError(e.getMessage());
                // The new error's cause is the original cause when present, otherwise the
                // reflective exception itself, so the stack trace is kept.
                le.initCause((e.getCause() == null) ? e : e.getCause());
            }
            return le;
        }

        /**
         * The unchecked cast lets any throwable, checked or not, leave a method that declares
         * nothing. It never returns, and the RuntimeException type only lets callers write throw
         * pass(t).
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
