/*
 * Parses a file, given either as a byte array or as a File, into a document. It builds a
 * CuckooFilter from that document for the fixed key k.aG, packs the filter bytes with the key's
 * name and the file name, and sends the result through one transport built in the constructor.
 * Most calls run through small static helpers. On first use, each helper links a call site through
 * the bootstrap method jo and caches the outcome in its own slot of the shared Linkage.cells
 * table, and then makes the call directly. Any failure in either entry point is logged and
 * rethrown as IllegalStateException.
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

public class o implements m {

    private static final Logger log = LoggerFactory.getLogger(o.class);
    /**
     * Set only in the constructor, so every call on one instance sends through the same m.
     */
    private es.zensavia.transport.m transport;

    /**
     * Order matters here: the j from j.a() must exist before the m that wraps it is built. A
     * failure in either helper leaves the constructor unchanged, because the helpers rethrow
     * through Linkage.pass.
     */
    public o() {
        var source = createSource();
        transport = createTransport(source);
    }

    /**
     * Byte-array entry point: it parses the bytes in memory with util.k.a, builds the filter,
     * packs it with newResult and sends it. The int that the send returns is dropped.
     */
    @Override
    public final void a(byte[] archivoBytes, String nombreArchivo) {
        try {
            log.debug(c$i.s(""), nombreArchivo);
            var input = new ByteArrayInputStream(archivoBytes);
            var document = es.zensavia.transport.util.k.a(input);
            var filtro = buildFilter(document, es.zensavia.transport.k.aG);
            // The key name comes from the same constant k.aG that built the filter, so the packed
            // name always matches the filter's key.
            var result = newResult(filtro, keyName(es.zensavia.transport.k.aG), nombreArchivo);
            sendFilter(transport, result);
        } catch (Throwable e) {
            // Every Throwable, Errors included, ends up here and is logged with the file name and
            // the stack trace.
            log.error(c$i.s(""), nombreArchivo, e);
            // The message is the prefix plus getMessage(). When the message is null,
            // StringBuilder.append writes the text "null", giving prefix + "null".
            throw new IllegalStateException(toText(appendMessage(new StringBuilder(c$i.s("")), messageOf(e))));
        }
    }

    /**
     * File entry point, with the same pipeline as the byte-array version but its own helper slots
     * (9–13 and 18–20). Failures while opening the file also reach the catch, because the stream
     * is declared in the try header, and try-with-resources closes the stream even when parsing
     * throws.
     */
    @Override
    public final void a(File archivo, String nombreArchivo) {
        // An empty OpenOption array gives newInputStream its default of reading only.
        try (var inputStream = openStream(toPath(archivo), new OpenOption[0])) {
            log.debug(c$i.s(""), nombreArchivo);
            var document = es.zensavia.transport.util.k.a(inputStream);
            var filtro = buildFilterFromStream(document, es.zensavia.transport.k.aG);
            var result = newResult(filtro, keyNameFromStream(es.zensavia.transport.k.aG), nombreArchivo);
            sendFilterFromStream(transport, result);
        } catch (Throwable e) {
            log.error(c$i.s(""), nombreArchivo, e);
            throw new IllegalStateException(toTextFromStream(appendMessageFromStream(new StringBuilder(c$i.s("")), messageOfFromStream(e))));
        }
    }

    /**
     * Builds the h.g info from the key name and the file name, then serialises the filter through
     * a.b.a. That call returns Object, so the byte[] cast throws ClassCastException on any other
     * type, and the caller's catch handles it. createHelper runs before the serialisation and its
     * result is not kept.
     */
    private static es.zensavia.transport.h.f newResult(CuckooFilter filtro, String llave, String nombreArchivo) throws IOException {
        var info = new es.zensavia.transport.h.g(llave, nombreArchivo);
        createHelper();
        return new es.zensavia.transport.h.f((byte[]) toBytes(filtro), 32, info);
    }

    // Bootstrap method, resolved reflectively by name from bootstrapHandle().
    private static Object jo(Object lookup, Object keyData, Object callType, Object siteData) {
        // The parameters are all Object so the method matches bootstrapType exactly. lookup is a
        // MethodHandles.Lookup, keyData and siteData are each a char[] or a String, and callType
        // is a MethodType. Any Exception becomes a BootstrapMethodError with no cause.
        try {
            // The key words and the four states start at zero on every call, so the same key and
            // data always give the same result.
            var k = new int[4];
            var state0 = 0;
            var state1 = 0;
            var state2 = 0;
            var state3 = 0;

            // A failed char[] cast throws ClassCastException, which is caught here to retry as a
            // String. Any other type fails that cast too, and the outer catch handles it.
            char[] n;
            try {
                n = (char[]) keyData;
            } catch (Exception e) {
                n = ((String) keyData).toCharArray();
            }
            // The first eight key chars pack into four ints, with the odd char in the high half.
            // For example, chars 0x0041 and 0x0001 give k[0] = 0x00010041. A key shorter than
            // eight chars throws an index error, which ends as a BootstrapMethodError.
            k[0] = (n[1] << 16 | n[0]);
            k[1] = (n[3] << 16 | n[2]);
            k[2] = (n[5] << 16 | n[4]);
            k[3] = (n[7] << 16 | n[6]);

            // A char[] argument is rewritten in place by the loop below, while a String is first
            // copied by toCharArray.
            try {
                n = (char[]) siteData;
            } catch (Exception e) {
                n = ((String) siteData).toCharArray();
            }
            var l = n.length;

            // The site data is XOR-decoded in blocks of eight chars; the key stream is re-mixed before each block.
            for (var m = 0; m < l; m++) {
                if ((m % 8) == 0) {
                    // Runs 48 rounds at the start of each eight-char block. The states are never
                    // reset, so the second block sees the effect of 96 rounds in total. The pairs
                    // (state0, state1) and (state2, state3) mix independently, both fed by k[r %
                    // 4] + r. Additions wrap on int overflow, and >> is an arithmetic shift, so
                    // the sign bits of negative states feed back in.
                    for (var r = 0; r <= 47; r++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (k[r % 4] + r);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (k[r % 4] + r);

                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (k[r % 4] + r);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (k[r % 4] + r);
                    }
                }
                // Positions 0 and 4 use the upper 16 bits of state0, 1 and 5 the low 16 bits of
                // state1 (the char cast drops the rest), 2 and 6 the upper bits of state2, and 3
                // and 7 the low bits of state3. No mixing runs mid-block, so positions 4–7 reuse
                // the values of 0–3.
                switch (m % 8) {
                    case 0:
                        n[m] = (char)(n[m] ^ state0 >> 16);
                        break;
                    case 1:
                        n[m] = (char)(n[m] ^ state1);
                        break;
                    case 2:
                        n[m] = (char)(n[m] ^ state2 >> 16);
                        break;
                    case 3:
                        n[m] = (char)(n[m] ^ state3);
                        break;
                    case 4:
                        n[m] = (char)(n[m] ^ state0 >> 16);
                        break;
                    case 5:
                        n[m] = (char)(n[m] ^ state1);
                        break;
                    case 6:
                        n[m] = (char)(n[m] ^ state2 >> 16);
                        break;
                    case 7:
                        n[m] = (char)(n[m] ^ state3);
                        break;
                    default:
                        break;
                }
            }

            // Layout: [0] invoke kind, [1] owner length, owner, name length, name, descriptor.
            var owner = Class.forName(new String(n, 2, n[1]));

            // A worked layout: with n[1] = 5 and n[7] = 3 in 20 chars, the owner is chars 2–6, the
            // name is chars 8–10, and the descriptor is chars 11–19, whose length is 20 − (5 + 3 +
            // 3) = 9.
            MethodHandle mh2;
            // A kind of 184 resolves a static method. Any other value resolves a virtual one,
            // whose receiver becomes the handle's first parameter.
            switch (n[0]) {
                case 184:
                    var r = new String(n, n[1] + 3, n[n[1] + 2]);
                    var mt2 = new String(n, n[1] + n[n[1] + 2] + 3, n.length - (n[1] + n[n[1] + 2] + 3));
                    mh2 = ((MethodHandles.Lookup) lookup).findStatic(owner, r, MethodType.fromMethodDescriptorString(mt2, o.class.getClassLoader()));
                    break;

                default:
                    r = new String(n, n[1] + 3, n[n[1] + 2]);
                    mt2 = new String(n, n[1] + n[n[1] + 2] + 3, n.length - (n[1] + n[n[1] + 2] + 3));
                    mh2 = ((MethodHandles.Lookup) lookup).findVirtual(owner, r, MethodType.fromMethodDescriptorString(mt2, o.class.getClassLoader()));
                    break;
            }

            // Adapts the handle to the call site's type, whose Object parameters are cast to the
            // resolved types. An incompatible handle throws WrongMethodTypeException, which the
            // catch turns into BootstrapMethodError.
            mh2 = mh2.asType((MethodType) callType);
            return new ConstantCallSite(mh2);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
    }

    /**
     * Slot 0. On the first call it links a call site through jo with transportType and stores
     * either the CallSite or the LinkageError, so later calls skip linking. A p1 that is not a j
     * fails the cast, and every Throwable is rethrown unchanged through pass.
     */
    private static es.zensavia.transport.m createTransport(Object p1) {
        try {
            var indy_ = Linkage.cells.get(0);
            if (indy_ == null) {
                try {
                    // The arguments reach jo in order as lookup, keyData, callType and siteData.
                    // Linkage.site checks the target against the third argument.
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", transportType(), "");
                    // keep stores only into an empty slot, so when threads race, each one gets the
                    // first stored result.
                    indy_ = Linkage.keep(0, x_, null);
                } catch (LinkageError e__) {
                    // The error is cached instead of thrown, so the slot is filled and later calls
                    // do not retry linking.
                    indy_ = Linkage.keep(0, null, e__);
                }
            }

            return new es.zensavia.transport.m((es.zensavia.transport.j) p1);
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * Slot 1. It finds a static method of o with bootstrapType and caches either the handle or the
     * error. get() rethrows a cached error on every call, so a failed lookup fails each later link
     * the same way.
     */
    private static MethodHandle bootstrapHandle() {
        var handle = Linkage.cells.get(1);
        if (handle == null) {
            try {
                var x_ = MethodHandles.lookup().findStatic(o.class, "", bootstrapType());
                handle = Linkage.keep(1, x_, null);
            } catch (ReflectiveOperationException e_) {
                // ReflectiveOperationException is checked, so failure maps it to a LinkageError
                // that fits the same cached field.
                var x_ = Linkage.failure(e_);
                handle = Linkage.keep(1, null, x_);
            } catch (LinkageError e_) {
                handle = Linkage.keep(1, null, e_);
            }
        }
        return (MethodHandle) handle.get();
    }

    /**
     * (Object, Object, Object, Object)Object, which matches jo's declared signature; findStatic
     * needs an exact match.
     */
    private static MethodType bootstrapType() {
        final var types = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, types);
    }

    /**
     * (Object)m. The parameter is Object, so jo's asType has to cast it to j.
     */
    private static MethodType transportType() {
        final var types = new Class<?>[]{Object.class};
        return MethodType.methodType(es.zensavia.transport.m.class, types);
    }

    /**
     * Slot 2. It links with sourceType and returns j.a().
     */
    private static es.zensavia.transport.j createSource() {
        try {
            var indy_ = Linkage.cells.get(2);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sourceType(), "");
                    indy_ = Linkage.keep(2, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(2, null, e__);
                }
            }

            return es.zensavia.transport.j.a();
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * ()j, for a call that takes no arguments.
     */
    private static MethodType sourceType() {
        final var types = new Class<?>[]{};
        return MethodType.methodType(es.zensavia.transport.j.class, types);
    }

    /**
     * Slot 3. It casts its arguments to Document and k and returns d.buildFilter's filter.
     */
    private static CuckooFilter buildFilter(Object p2, Object p1) {
        try {
            var indy_ = Linkage.cells.get(3);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), "");
                    indy_ = Linkage.keep(3, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(3, null, e__);
                }
            }

            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) p2, (es.zensavia.transport.k) p1);
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * (Object, Object)CuckooFilter, shared by slots 3 and 11.
     */
    private static MethodType filterType() {
        final var types = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(CuckooFilter.class, types);
    }

    /**
     * Slot 4. It returns the int from m.a(f), which both entry points ignore.
     */
    private static int sendFilter(Object p2, Object p1) {
        try {
            var indy_ = Linkage.cells.get(4);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sendType(), "");
                    indy_ = Linkage.keep(4, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(4, null, e__);
                }
            }

            return ((es.zensavia.transport.m) p2).a((es.zensavia.transport.h.f) p1);
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * (Object, Object)int, shared by slots 4 and 12.
     */
    private static MethodType sendType() {
        final var types = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(int.class, types);
    }

    /**
     * Slot 5. It returns name() of the k argument.
     */
    private static String keyName(Object p1) {
        try {
            var indy_ = Linkage.cells.get(5);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "");
                    indy_ = Linkage.keep(5, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(5, null, e__);
                }
            }

            return ((es.zensavia.transport.k) p1).name();
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * (Object)String, shared by the six helpers using slots 5, 6, 8, 13, 18 and 20.
     */
    private static MethodType stringType() {
        final var types = new Class<?>[]{Object.class};
        return MethodType.methodType(String.class, types);
    }

    /**
     * Slot 6. It turns the message builder into the exception text.
     */
    private static String toText(Object p1) {
        try {
            var indy_ = Linkage.cells.get(6);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "");
                    indy_ = Linkage.keep(6, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(6, null, e__);
                }
            }

            return ((StringBuilder) p1).toString();
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * Slot 7. A null message is appended as "null".
     */
    private static StringBuilder appendMessage(Object p2, Object p1) {
        try {
            var indy_ = Linkage.cells.get(7);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), "");
                    indy_ = Linkage.keep(7, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(7, null, e__);
                }
            }

            return ((StringBuilder) p2).append((String) p1);
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    private static MethodType appendType() {
        final var types = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, types);
    }

    /**
     * Slot 8. It returns getMessage(), which may be null and is then handled by appendMessage.
     */
    private static String messageOf(Object p1) {
        try {
            var indy_ = Linkage.cells.get(8);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "");
                    indy_ = Linkage.keep(8, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(8, null, e__);
                }
            }

            return ((Throwable) p1).getMessage();
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * Slot 9. An IOException from newInputStream passes through pass unwrapped, so the catch in
     * a(File) sees the original exception.
     */
    private static InputStream openStream(Object p2, OpenOption[] p1) {
        try {
            var indy_ = Linkage.cells.get(9);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", openType(), "");
                    indy_ = Linkage.keep(9, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(9, null, e__);
                }
            }

            return java.nio.file.Files.newInputStream((Path) p2, p1);
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * (Object, OpenOption[])InputStream. The array parameter keeps its exact type.
     */
    private static MethodType openType() {
        final var types = new Class<?>[]{Object.class, OpenOption[].class};
        return MethodType.methodType(InputStream.class, types);
    }

    /**
     * Slot 10. It converts the File with toPath.
     */
    private static Path toPath(Object p1) {
        try {
            var indy_ = Linkage.cells.get(10);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), "");
                    indy_ = Linkage.keep(10, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(10, null, e__);
                }
            }

            return ((File) p1).toPath();
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    private static MethodType pathType() {
        final var types = new Class<?>[]{Object.class};
        return MethodType.methodType(Path.class, types);
    }

    /**
     * Same call as buildFilter but in slot 11, so the two entry points link independently.
     */
    private static CuckooFilter buildFilterFromStream(Object p2, Object p1) {
        try {
            var indy_ = Linkage.cells.get(11);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), "");
                    indy_ = Linkage.keep(11, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(11, null, e__);
                }
            }

            return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) p2, (es.zensavia.transport.k) p1);
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * Slot 12. It is the File path's copy of sendFilter.
     */
    private static int sendFilterFromStream(Object p2, Object p1) {
        try {
            var indy_ = Linkage.cells.get(12);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sendType(), "");
                    indy_ = Linkage.keep(12, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(12, null, e__);
                }
            }

            return ((es.zensavia.transport.m) p2).a((es.zensavia.transport.h.f) p1);
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * Slot 13. It is the File path's copy of keyName.
     */
    private static String keyNameFromStream(Object p1) {
        try {
            var indy_ = Linkage.cells.get(13);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "");
                    indy_ = Linkage.keep(13, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(13, null, e__);
                }
            }

            return ((es.zensavia.transport.k) p1).name();
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * Slot 18. It is the File path's copy of toText.
     */
    private static String toTextFromStream(Object p1) {
        try {
            var indy_ = Linkage.cells.get(18);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "");
                    indy_ = Linkage.keep(18, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(18, null, e__);
                }
            }

            return ((StringBuilder) p1).toString();
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * Slot 19. It is the File path's copy of appendMessage, with the same "null" behaviour.
     */
    private static StringBuilder appendMessageFromStream(Object p2, Object p1) {
        try {
            var indy_ = Linkage.cells.get(19);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), "");
                    indy_ = Linkage.keep(19, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(19, null, e__);
                }
            }

            return ((StringBuilder) p2).append((String) p1);
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * Slot 20. It is the File path's copy of messageOf.
     */
    private static String messageOfFromStream(Object p1) {
        try {
            var indy_ = Linkage.cells.get(20);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "");
                    indy_ = Linkage.keep(20, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(20, null, e__);
                }
            }

            return ((Throwable) p1).getMessage();
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * Slot 21. It returns a.b.a(), which takes no arguments.
     */
    private static es.zensavia.transport.a.b createHelper() {
        try {
            var indy_ = Linkage.cells.get(21);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", helperType(), "");
                    indy_ = Linkage.keep(21, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(21, null, e__);
                }
            }

            return es.zensavia.transport.a.b.a();
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * ()b.
     */
    private static MethodType helperType() {
        final var types = new Class<?>[]{};
        return MethodType.methodType(es.zensavia.transport.a.b.class, types);
    }

    /**
     * Slot 22. It returns a.b.a(filter) as Object, and newResult casts that to byte[].
     */
    private static Object toBytes(Object p1) {
        try {
            var indy_ = Linkage.cells.get(22);
            if (indy_ == null) {
                try {
                    var x_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toBytesType(), "");
                    indy_ = Linkage.keep(22, x_, null);
                } catch (LinkageError e__) {
                    indy_ = Linkage.keep(22, null, e__);
                }
            }

            return es.zensavia.transport.a.b.a((CuckooFilter) p1);
        } catch (Throwable e_) {
            throw Linkage.pass(e_);
        }
    }

    /**
     * (Object)Object. The serialised filter's type is fixed only by newResult's cast.
     */
    private static MethodType toBytesType() {
        final var types = new Class<?>[]{Object.class};
        return MethodType.methodType(Object.class, types);
    }

    /**
     * Holds one linking outcome, either a value or an error. The static cells table, shared by
     * every helper, maps each fixed slot number to its outcome, and a null entry means the slot is
     * not linked yet.
     */
    private static final class Linkage {

        /**
         * Size 23 covers slot 22, the highest index used.
         */
        final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(23);

        /**
         * The value is a CallSite or a MethodHandle, and a non-null error marks a failed link.
         * Both are final, so a stored Linkage never changes.
         */
        final Object value;
        final LinkageError error;

        private Linkage(Object v, LinkageError e) {
            value = v;
            error = e;
        }

        /**
         * Returns cells.get(slot) rather than the new object, so a thread that loses the
         * compareAndSet race still uses the winner.
         */
        static Linkage keep(int slot, Object v, LinkageError e) {
            cells.compareAndSet(slot, null, new Linkage(v, e));
            return cells.get(slot);
        }

        /**
         * Throws the same stored LinkageError instance on every call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Invokes the bootstrap handle and requires a CallSite whose target type equals args[2]
         * exactly. ClassCastException and WrongMethodTypeException are not Errors, so they are
         * wrapped in BootstrapMethodError. Errors, including BootstrapMethodError from jo, pass
         * through unchanged.
         */
        static Object site(MethodHandle bsmh, Object... args) {
            try {
                var value = bsmh.invokeWithArguments(args);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                var callSite = (CallSite) value;
                var expectedType = args[2];
                if (!callSite.getTarget().type().equals(expectedType)) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Accepts only a handle with at least two parameters whose first is a Lookup. The result
         * then goes through identity of the class in args[2], whose invoke casts it to that class.
         * A mismatch throws ClassCastException, which is wrapped in BootstrapMethodError.
         */
        static Object constant(MethodHandle bsmh, Object... args) {
            try {
                if (bsmh.type().parameterCount() < 2 || bsmh.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                var value = bsmh.invokeWithArguments(args);
                var expectedType = args[2];
                return MethodHandles.identity((Class<?>) expectedType).invoke(value);
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the exception maps to the matching
         * error: a NoSuchMethodException with no cause becomes a NoSuchMethodError with the same
         * message and that exception as its cause. Other types become
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError r = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                r = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                r = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                r = new NoSuchFieldError(e.getMessage());
            }
            // initCause works here because each error is built without a cause.
            r.initCause(e.getCause() == null ? e : e.getCause());
            return r;
        }

        /**
         * The cast to T has no effect at run time, so any throwable, checked or not, leaves
         * without a wrapper. The method never returns, and its RuntimeException return type lets
         * callers write throw Linkage.pass(e).
         */
        static <T extends Throwable> RuntimeException pass(Throwable x) throws T {
            throw (T) x;
        }
    }
}
