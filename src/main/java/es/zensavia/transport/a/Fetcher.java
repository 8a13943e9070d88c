/*
 * Requests one train's data from a remote server, checks the two-byte header of the answer, and
 * turns the rest into an f record holding either a parsed date ('D') or the raw bytes ('F'). The
 * record is then stored through an m built from a j context: a new record is inserted when findAll
 * returns nothing, otherwise the first match is updated. Credentials are read once, in the private
 * constructor, into a static field used by every fetch. The single instance comes from holder
 * class c. Most helper calls go through static wrappers that first fill one slot of Linkage.cells
 * through the LP bootstrap, then make the plain call and rethrow any failure unchanged through
 * Linkage.pass.
 */
package es.zensavia.transport.a;

import es.zensavia.transport.b.a;
import es.zensavia.transport.h.f;
import es.zensavia.transport.j;
import es.zensavia.transport.m;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Fetcher requests train info from the remote server and extracts it from
 * the returned content.
 * </p>
 */
public class Fetcher {

    private static final Logger LOGGER = LoggerFactory.getLogger(Fetcher.class);

    /**
     * The pattern comes from a$b$a.Q during class initialization. That runs before any instance
     * exists, so the dateFormat field initializer below can rely on it.
     */
    private static String datePattern = a$b$a.Q("");

    /** Used to parse the date sent with a 'D' answer. */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);

    /**
     * Static and null until the constructor runs. Each construction overwrites it, and fetch
     * passes it to util.d.a on every request.
     */
    private static es.zensavia.transport.util.e credentials = null;

    /**
     * Private constructor; reads the connection credentials from the settings.
     */
    private Fetcher() {
        // The four getString keys all come from e$b.q. Their order is the order of the util.e
        // constructor arguments.
        a settings = a.b();

        credentials = new es.zensavia.transport.util.e(settings
                .getString(e$b.q("")),
                settings.getString(e$b.q("")),
                settings.getString(e$b.q("")),
                settings
                        .getString(e$b.q("")));
    }

    /**
     * Gets the instance.
     * 
     * @return the instance
     */
    public static Fetcher getInstance() {
        // Returns c.a. The JVM builds the holder class c on first access, so the private
        // constructor runs once, even when threads race here.
        return getInstance$site();
    }

    /**
     * Requests the info for the given train. The answer must start with '$'
     * followed by 'D' (a date follows) or 'F' (raw data follows); these two
     * leading bytes are stripped before the rest is used.
     * 
     * @param trainNumber
     *            the train number
     * @return the trains info
     * @throws IOException
     *             the IO exception
     * @throws UnrecoverableKeyException
     *             the unrecoverable key exception
     * @throws CertificateException
     *             the certificate exception
     * @throws NoSuchAlgorithmException
     *             the no such algorithm exception
     * @throws KeyStoreException
     *             the key store exception
     * @throws KeyManagementException
     *             the key management exception
     * @throws ParseException
     *             the parse exception
     * @throws URISyntaxException
     *             the uRI syntax exception
     */
    public f fetch(String trainNumber) throws IOException,
            UnrecoverableKeyException, CertificateException,
            NoSuchAlgorithmException, KeyStoreException, KeyManagementException,
            ParseException, URISyntaxException {
        // Both arguments come from e$b.q and are passed to a on the object that a.b() returns.
        String url = a.b().a(
                e$b.q(""),
                e$b.q(""));
        // buildParams returns Collections.singletonMap, an immutable map with exactly one entry.
        Map params = buildParams(e$b.q(""), trainNumber);
        // The same request object serves the lookup and the later insert or update, so one context
        // covers all three calls.
        m request = createRequest(createContext());
        LOGGER.debug(e$b.q(""), url, params);
        // At least two bytes are needed. An empty array fails at data[0] with
        // ArrayIndexOutOfBoundsException. A one-byte answer starting with '$' fails at new
        // byte[-1] with NegativeArraySizeException.
        byte[] data = es.zensavia.transport.util.d.a(url, params,
                credentials);

        // get rid of the leading code
        if (data[0] != '$') {
            // appendByte widens the byte to int, so the message ends in decimal digits, not a
            // character. For example, '#' appends "35" and 0x80 appends "-128". The error offset
            // is always 1.
            throw new ParseException(errorText(appendByte(
                    new StringBuilder(e$b.q("")), data[0])), 1);
        }
        // everything after byte position 1
        byte[] payload = new byte[data.length - 2];
        // Example: a 5-byte answer "$F" plus three bytes gives a payload of length 3, filled from
        // data indexes 2 to 4.
        copy(data, 2, payload, 0, data.length - 2);

        f infoTrain = new f();
        // b is called with 0 before the header is read and with 2 only after one of the two valid
        // cases completes.
        infoTrain.b(0);

        switch (data[1]) {
            case 'D':
                // the payload is the date-time
                String strDate = new String(payload, StandardCharsets.UTF_8);
                // The shared dateFormat must match the whole expected text from its start. On
                // failure SimpleDateFormat.parse throws ParseException, which reaches the caller
                // unchanged through Linkage.pass.
                infoTrain.b(parseDate(this.dateFormat, strDate)); // ParseException
                                                                  // here
                LOGGER.debug(
                        e$b.q(""),
                        infoTrain);
                break;

            case 'F':
                // The payload array is handed over as is, with no copy made here.
                infoTrain.a(payload);
                LOGGER.debug(
                        e$b.q(""),
                        infoTrain);
                break;

            default:
                // Same message shape and offset as the first-byte check, built through the
                // separate wrappers that use cells 9 and 10.
                throw new ParseException(errorText2(appendByte2(
                        new StringBuilder(e$b.q("")), data[1])), 1);
        }
        // Reached only when the answer had a valid '$' and either 'D' or 'F'.
        infoTrain.b(2);

        // look up existing records for this train:
        // if none, insert a new one, otherwise update the first
        List<f> allTrains = findAll(request, infoTrain.d());
        if (allTrains.isEmpty()) {
            // INSERT
            infoTrain.a(pickIndex(request, infoTrain));
            LOGGER.debug(e$b.q(""));
        } else {
            // UPDATE
            infoTrain.a(allTrains.get(0).a());
            update(request, infoTrain);
            LOGGER.debug(e$b.q(""));
        }

        return infoTrain;
    }

    /**
     * Package-private constructor delegating to the private one.
     */
    Fetcher(byte unused) {
        // Holder class c calls this with 0. It only runs the private constructor, which sets the
        // static credentials.
        this();
    }

    /**
     * Bootstrap for the call sites below: decodes the owner class, method name
     * and descriptor with the given key and links a static or virtual handle.
     */
    private static Object LP(Object lookup, Object keyChars, Object type, Object encoded) {
        // Receives the linked method, adapted below to the call-site type.
        MethodHandle target;
        try {
            char[] key;
            try {
                // A String key makes the cast throw ClassCastException, which is caught here and
                // the String path used instead. The same holds for encoded below.
                key = (char[]) keyChars;
            } catch (Exception e) {
                key = ((String) keyChars).toCharArray();
            }
            // The first eight key chars become four ints, each as high<<16 | low. For example,
            // key[0]=0x0001 and key[1]=0x0002 give 0x00020001. Fewer than eight chars throw, which
            // ends as BootstrapMethodError.
            int[] keyWords = new int[4];
            keyWords[0] = key[1] << 16 | key[0];
            keyWords[1] = key[3] << 16 | key[2];
            keyWords[2] = key[5] << 16 | key[4];
            keyWords[3] = key[7] << 16 | key[6];

            char[] chars;
            try {
                chars = (char[]) encoded;
            } catch (Exception e) {
                chars = ((String) encoded).toCharArray();
            }

            // The four state ints start at zero and carry over from block to block, so each 8-char
            // block gets new mask values.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            int size = chars.length;
            for (int source = 0; source < size; source++) {
                // Before every block of eight chars, 48 rounds stir the states with keyWords[round
                // % 4] + round. int overflow simply wraps.
                if (source % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[round % 4] + round);
                    }
                }
                // Each char is XORed in place with the low 16 bits of one state word (shifted
                // right by 16 for state0 and state2). A char[] argument is therefore changed in
                // the caller's array. The default branch cannot run, because source % 8 is always
                // 0 to 7.
                switch (source % 8) {
                    case 0:
                        chars[source] = (char) (state0 >> 16 ^ chars[source]);
                        break;
                    case 1:
                        chars[source] = (char) (state1 ^ chars[source]);
                        break;
                    case 2:
                        chars[source] = (char) (state2 >> 16 ^ chars[source]);
                        break;
                    case 3:
                        chars[source] = (char) (state3 ^ chars[source]);
                        break;
                    case 4:
                        chars[source] = (char) (state0 >> 16 ^ chars[source]);
                        break;
                    case 5:
                        chars[source] = (char) (state1 ^ chars[source]);
                        break;
                    case 6:
                        chars[source] = (char) (state2 >> 16 ^ chars[source]);
                        break;
                    case 7:
                        chars[source] = (char) (state3 ^ chars[source]);
                        break;
                    default:
                        break;
                }
            }

            // Layout of the result: chars[0] is a kind tag and chars[1] the owner name length n,
            // with the name at 2..n+1. chars[n+2] is the method name length m, with the name from
            // n+3, and the descriptor fills the rest. Example: with n=5 and m=3, the name length
            // sits at index 7, the name at 8..10, and the descriptor starts at 11.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            switch (chars[0]) {
                case '\u00b8':
                    target = ((MethodHandles.Lookup) lookup).findStatic(owner,
                            new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                    chars.length - (chars[1] + chars[chars[1] + 2] + 3)), Fetcher.class.getClassLoader()));
                    break;

                default:
                    target = ((MethodHandles.Lookup) lookup).findVirtual(owner,
                            new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                    chars.length - (chars[1] + chars[chars[1] + 2] + 3)), Fetcher.class.getClassLoader()));
                    break;
            }
            // If the handle cannot be adapted to the requested type, asType throws
            // WrongMethodTypeException. Like every other exception here, it becomes a
            // BootstrapMethodError with no cause attached.
            target = target.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        // A constant call site keeps this target for good.
        return new ConstantCallSite(target);
    }

    private static Fetcher getInstance$site() {
        Fetcher constant$;
        // Slot 0 is filled at most once. A LinkageError during linking is stored in the slot, not
        // thrown.
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getInstanceType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(0, null, exception);
            }
        }
        try {
            // The value returned comes from holder class c. The first read triggers its
            // initialization.
            constant$ = c.a;
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
        return constant$;
    }

    private static MethodHandle bootstrapHandle() {
        // Slot 1 caches the handle to a static Fetcher method with LP's shape, four Objects in and
        // an Object out. Reflective failures are first mapped by Linkage.failure.
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(Fetcher.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException reflectiveOperationException) {
                linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        // get rethrows a stored error on every later call, not just the first.
        return (MethodHandle) linkage.get();
    }

    /**
     * Must match LP's parameters exactly, or findStatic fails.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class<?>[] {
            Object.class, Object.class, Object.class, Object.class
        });
    }

    private static MethodType getInstanceType() {
        return MethodType.methodType(Fetcher.class, new Class<?>[] {});
    }

    /**
     * Uses slot 2. The map holds a single entry: key to trainNumber.
     */
    private static Map buildParams(Object key, Object trainNumber) {
        Map constant$;
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", buildParamsType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(2, null, exception);
            }
        }
        try {
            constant$ = java.util.Collections.singletonMap(key, trainNumber);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
        return constant$;
    }

    private static MethodType buildParamsType() {
        return MethodType.methodType(Map.class, new Class<?>[] {
            Object.class, Object.class
        });
    }

    /**
     * Uses slot 3. A context that is not a j fails the cast, and that exception passes through
     * unchanged.
     */
    private static m createRequest(Object context) {
        m constant$;
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", createRequestType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(3, null, exception);
            }
        }
        try {
            constant$ = new m((j) context);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
        return constant$;
    }

    private static MethodType createRequestType() {
        return MethodType.methodType(m.class, new Class<?>[] {
            Object.class
        });
    }

    /**
     * Uses slot 4 and returns whatever j.a() yields.
     */
    private static j createContext() {
        j constant$;
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", createContextType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(4, null, exception);
            }
        }
        try {
            constant$ = j.a();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
        return constant$;
    }

    private static MethodType createContextType() {
        return MethodType.methodType(j.class, new Class<?>[] {});
    }

    /**
     * Uses slot 5 and simply renders the builder's text.
     */
    private static String errorText(Object sb) {
        String constant$;
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", errorTextType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(5, null, exception);
            }
        }
        try {
            constant$ = ((StringBuilder) sb).toString();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
        return constant$;
    }

    /**
     * Shared by errorText and errorText2. The two still link through separate slots.
     */
    private static MethodType errorTextType() {
        return MethodType.methodType(String.class, new Class<?>[] {
            Object.class
        });
    }

    /**
     * Uses slot 6. The int overload of append writes decimal digits, so 36 appears as "36", not
     * '$'.
     */
    private static StringBuilder appendByte(Object sb, int byte_) {
        StringBuilder constant$;
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendByteType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(6, null, exception);
            }
        }
        try {
            constant$ = ((StringBuilder) sb).append(byte_);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
        return constant$;
    }

    private static MethodType appendByteType() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[] {
            Object.class, int.class
        });
    }

    /**
     * Uses slot 7. System.arraycopy throws IndexOutOfBoundsException for a negative length or
     * out-of-range indexes, and ArrayStoreException for mismatched array types.
     */
    private static void copy(Object arrayToBeCopied, int fromIndex, Object arrayToBeFilled, int initialIndex, int length) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", copyType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(7, null, exception);
            }
        }
        try {
            System.arraycopy(arrayToBeCopied, fromIndex, arrayToBeFilled, initialIndex, length);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType copyType() {
        return MethodType.methodType(void.class, new Class<?>[] {
            Object.class, int.class, Object.class, int.class, int.class
        });
    }

    /**
     * Uses slot 8. ParseException is checked but undeclared here. It still escapes, because pass
     * rethrows any Throwable as is.
     */
    private static Date parseDate(Object dateFormat, Object strDate) {
        Date constant$;
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", parseDateType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(8, null, exception);
            }
        }
        try {
            constant$ = ((SimpleDateFormat) dateFormat).parse((String) strDate);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
        return constant$;
    }

    private static MethodType parseDateType() {
        return MethodType.methodType(Date.class, new Class<?>[] {
            Object.class, Object.class
        });
    }

    /**
     * Uses slot 9, its own slot, so the second error path links independently of errorText.
     */
    private static String errorText2(Object sb) {
        String constant$;
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", errorTextType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(9, null, exception);
            }
        }
        try {
            constant$ = ((StringBuilder) sb).toString();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
        return constant$;
    }

    /**
     * Uses slot 10 and has the same decimal rendering as appendByte.
     */
    private static StringBuilder appendByte2(Object sb, int byte_) {
        StringBuilder constant$;
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendByteType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(10, null, exception);
            }
        }
        try {
            constant$ = ((StringBuilder) sb).append(byte_);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
        return constant$;
    }

    /**
     * Uses slot 11. The result type is a raw List.
     */
    private static List findAll(Object request, int trainId) {
        List constant$;
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", findAllType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(11, null, exception);
            }
        }
        try {
            constant$ = ((m) request).a(trainId);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
        return constant$;
    }

    private static MethodType findAllType() {
        return MethodType.methodType(List.class, new Class<?>[] {
            Object.class, int.class
        });
    }

    /**
     * Uses slot 12. It returns the int from request.a(infoTrain) as is.
     */
    private static int pickIndex(Object request, Object infoTrain) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pickIndexType(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(12, null, error);
            }
        }
        try {
            return ((m) request).a((f) infoTrain);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType pickIndexType() {
        return MethodType.methodType(int.class, new Class<?>[] {
            Object.class, Object.class
        });
    }

    /**
     * Uses slot 13. It returns the boolean from request.b(infoTrain).
     */
    private static boolean update(Object request, Object infoTrain) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", updateType(), ""),
                        null);
            } catch (LinkageError exception) {
                linkage = Linkage.keep(13, null, exception);
            }
        }
        try {
            return ((m) request).b((f) infoTrain);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType updateType() {
        return MethodType.methodType(boolean.class, new Class<?>[] {
            Object.class, Object.class
        });
    }

    /**
     * Its only field is created when c is first touched, so exactly one Fetcher is built, and
     * credentials are set once through it.
     */
    private static final class c {
        static final Fetcher a = new Fetcher((byte) 0);
    }

    /**
     * Holds the once-only result of a linking step: either a value or the LinkageError it
     * produced.
     */
    private static final class Linkage {

        final Object value;

        final LinkageError error;
        /**
         * Fourteen slots, indexes 0 to 13, one per wrapper above. A new wrapper needs a new index
         * and a larger size, since get beyond 13 throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(14);

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int n, Object value, LinkageError error) {
            // compareAndSet lets only the first writer fill the slot. A thread that loses the race
            // gets the already stored entry, so all callers share one Linkage per index.
            cells.compareAndSet(n, null, new Linkage(value, error));
            return cells.get(n);
        }

        Object get() {
            // A failed linkage keeps failing: the same error object is thrown each time.
            if (error != null) {
                throw error;
            } else {
                return value;
            }
        }

        static Object site(MethodHandle bootstrap, Object ... info) {
            Object cs;
            try {
                // info is passed in order as lookup, name, type, and extra data. info[2] must be
                // the expected MethodType, because the call site's target type is compared to it.
                cs = bootstrap.invokeWithArguments(info);
                if (!(cs instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) cs).getTarget().type().equals(info[2])) throw new WrongMethodTypeException();
            } catch (Error e) {
                // Errors such as BootstrapMethodError pass through unchanged. Any other Throwable
                // is wrapped in a new BootstrapMethodError.
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
            return cs;
        }

        static Object constant(MethodHandle bootstrap, Object ... info) {
            Object value;
            try {
                // Requires at least two parameters, the first being MethodHandles.Lookup.
                // Otherwise it throws BootstrapMethodError before any call.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                value = bootstrap.invokeWithArguments(info);
                // Passing through identity of info[2] converts the result to that class. A
                // mismatch throws and is wrapped like any other non-Error failure.
                return MethodHandles.identity((Class<?>) info[2]).invoke(value);
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            // A LinkageError cause is returned as is. Otherwise IllegalAccessException maps to
            // IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException
            // to NoSuchFieldError, and anything else to IncompatibleClassChangeError.
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
            // The cause is the original cause, or the exception itself when it has none.
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        /**
         * T is erased to Throwable, so the cast never fails and e is thrown as it is, checked or
         * not. The return type only lets callers write throw pass(e).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable e) throws T { throw (T) e; }
    }
}
