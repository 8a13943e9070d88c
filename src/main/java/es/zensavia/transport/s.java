/*
 * Validates DOM documents against an XML Schema loaded from the classpath, rejects documents in
 * which an attribute value repeats across same-named elements, tests digit strings against two
 * check-digit rules, parses decimal text into BigDecimal and loads named line lists from
 * resources. Nearly every library call is routed through a private static helper that first fills
 * its own slot in the shared Linkage.cells array by linking through the bootstrap Rz, storing a
 * LinkageError instead if linking fails, and then performs the call directly. Rz derives a key
 * from the call-site name, decodes an owner class, method name and descriptor from a char array,
 * and returns a constant call site. The static path fields are shared by the validation and
 * list-loading methods.
 */
package es.zensavia.transport;

import es.zensavia.transport.b.a;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ovx.xgg.jd;

/**
 * Mixes static utilities with two final instance check-digit tests, so the instance members need a
 * concrete subclass that implements the abstract hook.
 */
public abstract class s {

    private static final Logger LOGGER = LoggerFactory.getLogger(s.class);
    /**
     * The four schema paths form two pairs: the Z variants are chosen when the caller passes true,
     * and the Alt pair replaces the plain pair when the flag lookup succeeds.
     */
    private static String schemaPath = d$n.x("");
    private static String schemaPathZ = d$n.x("");
    private static String schemaPathAlt = d$n.x("");
    private static String schemaPathAltZ = d$n.x("");
    /**
     * Prefix joined directly in front of each list name to form a resource path, so any separator
     * must already be part of this prefix.
     */
    private static String listPath = d$n.x("");
    /**
     * Each entry serves twice: as the resource path suffix and as the key in the returned map.
     */
    private static String[] listNames = {d$n.x("")};

    /**
     * Picks one of four schema resources, compiles it, and validates the whole DOM against it. An
     * invalid document ends in IllegalArgumentException. Read, I/O and schema-compile failures end
     * in RuntimeException. Both streams are closed on every path.
     */
    public static void a(Document document, boolean z) throws IllegalArgumentException {
        String schema = z ? schemaPathZ : schemaPath;
        // The call on a decides between the plain and Alt pairs, with false as its fallback
        // argument. The z flag then picks the member within the chosen pair.
        if (a.b().a(d$n.x(""), false)) {
            schema = z ? schemaPathAltZ : schemaPathAlt;
        }
        try {
            // The schema path is resolved against the h.a class rather than s, so a relative path
            // is looked up in that class's package.
            InputStream resource = openResource(es.zensavia.transport.h.a.class, schema);
            Throwable primary = null;
            try {
                try {
                    // The whole schema is read into memory as UTF-8 text so that leading content
                    // can be trimmed before parsing.
                    String content = IOUtils.toString(resource, StandardCharsets.UTF_8);
                    // Finds the first '<' (character code 60) so that anything before the first
                    // markup, such as a byte-order mark, can be dropped. With no '<' at all,
                    // indexOf gives -1 and the substring call throws
                    // StringIndexOutOfBoundsException.
                    int start = indexOf(content, 60);
                    if (start != 0) {
                        content = substring(content, start);
                    }
                    // The trimmed text goes back into UTF-8 bytes. The reader below must decode
                    // with a matching charset, or non-ASCII schema content would be misread.
                    ByteArrayInputStream bytes = new ByteArrayInputStream((byte[]) getBytes(content, StandardCharsets.UTF_8));
                    InputStreamReader reader = new InputStreamReader(bytes, d$n.x(""));
                    Throwable readerFailure = null;
                    try {
                        try {
                            StreamSource streamSource = new StreamSource(reader);
                            DOMSource domSource = new DOMSource(document);
                            SchemaFactory factory = newSchemaFactory(d$n.x(""));
                            // The resolver base is the schema path up to and including its last
                            // '/', for example "xsd/main.xsd" gives "xsd/". Imports and includes
                            // in the schema are then looked up beside it. A path without '/' makes
                            // lastIndexOf return -1, which leaves the base empty.
                            factory.setResourceResolver(new ResourceResolver(new n(schema.substring(0, schema.lastIndexOf('/') + 1)), (byte) 0));
                            // Compiling the schema can throw SAXException. That exception is not
                            // caught by the inner handler but by the outermost catch, so a broken
                            // schema surfaces as RuntimeException rather than
                            // IllegalArgumentException.
                            Validator validator = newValidator(newSchema(factory, streamSource));
                            try {
                                // A document that breaks the schema makes validate throw
                                // SAXException. It is logged and rewrapped as
                                // IllegalArgumentException, so callers can tell a bad document
                                // from a bad schema.
                                validate(validator, domSource);
                                LOGGER.debug(d$n.x(""));
                            } catch (SAXException e) {
                                LOGGER.error(d$n.x(""));
                                throw new IllegalArgumentException(e);
                            }
                        } catch (Throwable failure) {
                            readerFailure = failure;
                            throw failure;
                        }
                    } catch (Throwable failure) {
                        if (readerFailure != null) {
                            try {
                                closeReaderGuarded(reader);
                            } catch (Throwable closeFailure) {
                                suppressReaderClose(readerFailure, closeFailure);
                            }
                        } else {
                            closeReaderOnError(reader);
                        }
                        throw failure;
                    }
                    // Normal path: the reader is closed once validation has succeeded.
                    closeReader(reader);
                } catch (Throwable failure) {
                    primary = failure;
                    throw failure;
                }
            } catch (Throwable failure) {
                if (resource != null) {
                    if (primary != null) {
                        try {
                            closeResourceGuarded(resource);
                        } catch (Throwable closeFailure) {
                            suppressResourceClose(primary, closeFailure);
                        }
                    } else {
                        closeResourceOnError(resource);
                    }
                }
                throw failure;
            }
            // Success path: the stream is closed only when getResourceAsStream found something.
            if (resource == null) {
                return;
            }
            closeResource(resource);
        } catch (SAXException | IOException e) {
            LOGGER.error(d$n.x(""));
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks all elements with one tag name in document order and keeps the values of one
     * attribute. A repeated value is tolerated only if it equals one of two accepted constants.
     * Any other repeat throws on the first duplicate found.
     */
    public static void a(Document document) throws IllegalArgumentException {
        Set seen = new HashSet<>();
        // getElementsByTagName searches the whole document, not just the root's children, so
        // nested matches count too.
        NodeList elementsByTagName = document.getElementsByTagName(d$n.x(""));
        for (int i = 0; i < elementsByTagName.getLength(); i++) {
            Element element = (Element) elementsByTagName.item(i);
            // DOM getAttribute returns an empty string for a missing attribute. All elements
            // lacking it therefore share one value, and the second such element counts as a
            // duplicate.
            String attribute = element.getAttribute(d$n.x(""));
            // The first sighting of a value only records it. Only second and later sightings reach
            // the allow-list check.
            if (!seen.contains(attribute)) {
                seen.add(attribute);
            } else {
                // A repeat passes only when it equals one of the two accepted values. Example:
                // values x, y, x give a repeat of x, which throws unless x is one of the two.
                if (!equalsText(attribute, d$n.x("")) && !equalsText2(attribute, d$n.x(""))) {
                    // The message is built as prefix, then the offending value, then suffix, so
                    // the value shows up in the exception text.
                    throw new IllegalArgumentException(errorText(appendErrorSuffix(appendErrorAttribute(new StringBuilder(d$n.x("")), attribute), d$n.x(""))));
                }
                // Accepted repeats are logged at debug level with the same prefix-value-suffix
                // layout and do not stop the loop.
                LOGGER.debug(debugText(appendDebugSuffix(appendDebugAttribute(new StringBuilder(d$n.x("")), attribute), d$n.x(""))));
            }
        }
    }

    /**
     * Abstract hook that each concrete subclass must implement. Instances exist only through such
     * subclasses.
     */
    public abstract void a(es.zensavia.transport.h.n entry);

    /**
     * Mod-10 check with alternating weights counted from the right. The last character is the
     * check digit, the one before it weighs 3, the next 1, and so on. Example "17": reversed "71",
     * check 7, sum 1×3=3, remainder 3, expected 10−3=7, so the result is true. An empty string
     * throws StringIndexOutOfBoundsException, and a non-digit throws IllegalArgumentException.
     */
    public final boolean a(String str) {
        // Reversing puts the check digit at index 0 and makes weights depend on distance from the
        // end, so inputs of any length use the same loop.
        StringBuilder builder = reverse(new StringBuilder(str));
        String digits = reversedText(builder);
        // Index 0 of the reversed text is the original last character, the check digit. It is
        // excluded from the weighted sum.
        int checkDigit = digitValue(checkDigitAt(digits, 0));
        int sum = 0;
        // Odd positions in the reversed text get weight 3 and even positions weight 1. Example
        // "4006381333931" sums to 89, remainder 9, expected 1, which matches its last digit.
        for (int i = 1; i < digitCount(digits); i++) {
            sum += digitValue(reversedDigitAt(digits, i)) * (i % 2 == 0 ? 1 : 3);
        }
        // Remainder 0 maps to check digit 0 and any other remainder r maps to 10 − r. Example: sum
        // 27, remainder 7, expected 3.
        int remainder = sum % 10;
        if (checkDigit == (remainder == 0 ? 0 : 10 - remainder)) {
            return true;
        }
        return false;
    }

    /**
     * Mod-11 checks. A 10-character input has one check digit, the last character, computed over
     * the first nine. Any other length has two check digits: the second-to-last is computed over
     * the first ten and the last over the first eleven. For 12 characters those are exactly the
     * two trailing positions.
     */
    public final boolean b(String str) {
        // The three weight tables overlap: the 11-weight table is the 10-weight one with 3
        // prepended, and the 10-weight one is the 9-weight one with 7 prepended.
        int[] tenDigitWeights = {2, 4, 10, 3, 5, 9, 4, 6, 8};
        int[] lastDigitWeights = {3, 7, 2, 4, 10, 3, 5, 9, 4, 6, 8};
        int[] secondLastDigitWeights = {7, 2, 4, 10, 3, 5, 9, 4, 6, 8};
        int length = lengthOf(str);
        // Example "1000000002": weighted sum 1×2=2, remainder 2, last digit 2, so the result is
        // true.
        if (length == 10) {
            if (digitValue(tenthDigitAt(str, length - 1)) == controlDigit(str, tenDigitWeights)) {
                return true;
            }
            return false;
        }
        // Lengths below 11 other than 10 fail with StringIndexOutOfBoundsException, either here or
        // inside controlDigit, because the tables read fixed positions 0 to 10.
        int lastDigit = digitValue(lastDigitAt(str, length - 1));
        // Both check digits must match. The && skips the second computation when the first already
        // fails.
        if (digitValue(secondLastDigitAt(str, length - 2)) == controlDigit(str, secondLastDigitWeights) && lastDigit == controlDigit(str, lastDigitWeights)) {
            return true;
        }
        return false;
    }

    /**
     * Weighted sum of the leading weights.length characters, reduced mod 11. Remainder 10 has no
     * single digit, so it is reported as 0, and a check digit of 0 accepts both remainders 0 and
     * 10. Example with the 9-weight table on "100000000": 1×2=2, so the result is 2.
     */
    private int controlDigit(String str, int[] weights) {
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            sum += digitValue(weightedDigitAt(str, i)) * weights[i];
        }
        // The sum stays small, at most 9 times the total weight, so int overflow cannot occur.
        int remainder = sum % 11;
        if (remainder == 10) {
            return 0;
        }
        return remainder;
    }

    /**
     * Converts one character to its numeric value, rejecting anything that Character.isDigit does
     * not accept with IllegalArgumentException. Unicode decimal digits from other scripts pass too
     * and map to their values.
     */
    private static int digitValue(char c) {
        if (!isDigit(c)) {
            throw new IllegalArgumentException(d$n.x(""));
        }
        return digitOf(c, 10);
    }

    /**
     * Parses decimal text into a BigDecimal using '.' as the separator, with no grouping. Example
     * "12.5" gives a value equal to 12.5. Text that does not begin with a number throws
     * ParseException. Trailing characters after a valid number are ignored by the single-argument
     * parse.
     */
    public static BigDecimal c(String str) throws ParseException {
        // The pattern comes from b$l and sets the basic number shape before the overrides below.
        DecimalFormat decimalFormat = new DecimalFormat(b$l.X(""));
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // Fixes '.' as the decimal separator whatever the default locale. The other symbols still
        // come from the default locale.
        setDecimalSeparator(decimalFormatSymbols, '.');
        setFormatSymbols(decimalFormat, decimalFormatSymbols);
        // Without this flag parse would return Long or Double, and the cast to BigDecimal at the
        // end would fail.
        setParseBigDecimal(decimalFormat, true);
        setGroupingUsed(decimalFormat, false);
        // The two-digit fraction limits shape output produced by this format. Parsing still
        // accepts more or fewer fraction digits without rounding them.
        setMinFractionDigits(decimalFormat, 2);
        setMaxFractionDigits(decimalFormat, 2);
        // With BigDecimal parsing on, the Number returned is a BigDecimal, which the cast relies
        // on.
        return (BigDecimal) parseNumber(decimalFormat, str);
    }

    /**
     * Loads each named list as lines of UTF-8 text from listPath plus the name, keyed by name. The
     * map is a HashMap, so its order follows hashing, not listNames. A repeated name reads its
     * file again and overwrites the earlier entry.
     */
    public static Map<String, List<String>> a() throws IOException {
        HashMap listings = new HashMap();
        for (String name : listNames) {
            // try-with-resources closes each stream before the next is opened. An IOException from
            // any list stops the loop and propagates after closing the current stream.
            try (InputStream resource = openResource(s.class, listPathText(appendListName(appendListPath(new StringBuilder(), listPath), name)))) {
                listings.put(name, IOUtils.readLines(resource, StandardCharsets.UTF_8));
            }
        }
        return listings;
    }

    /**
     * Opens a classpath resource relative to cls, or absolute when the path starts with '/', and
     * wraps the stream in jd. Any throwable is passed out unchanged through rethrow, without
     * wrapping.
     */
    static InputStream openResource(Class<?> cls, String str) {
        try {
            return new jd(getResourceAsStream(cls, str));
        } catch (Throwable undeclared) {
            // The throw keyword satisfies the compiler's flow analysis. rethrow itself never
            // returns.
            throw rethrow(undeclared);
        }
    }

    // Bootstrap for the indirect call sites: derives a key from the name and decodes owner, method name and descriptor.
    private static Object Rz(Object lookup, Object name, Object type, Object encoded) {
        // attempted is set before any work, so the loop body runs at most once. Any exception
        // while decoding or looking up leaves the loop and ends in a BootstrapMethodError that
        // carries no cause.
        boolean attempted = false;
        while (!attempted) {
            MethodHandle methodHandle;
            try {
                attempted = true;
                int mixA = 0;
                int mixB = 0;
                int mixC = 0;
                int mixD = 0;
                int[] key = new int[4];
                char[] seed;
                try {
                    // The name may arrive as a char[] or a String. A failed cast falls back to
                    // toCharArray, and any other type throws from the fallback and ends in
                    // BootstrapMethodError.
                    seed = (char[]) name;
                } catch (Exception notChars) {
                    seed = ((String) name).toCharArray();
                }
                // Packs the first eight characters of the name two per int, with the odd-index
                // character in the high 16 bits. Example: chars 0x61, 0x62 give key[0] =
                // 0x00620061. A name shorter than eight characters throws
                // ArrayIndexOutOfBoundsException and linking fails.
                key[0] = seed[1] << 16 | seed[0];
                key[1] = seed[3] << 16 | seed[2];
                key[2] = seed[5] << 16 | seed[4];
                key[3] = seed[7] << 16 | seed[6];
                char[] data;
                try {
                    // When the encoded data is a char[] it is decoded in place, so the caller's
                    // array is overwritten.
                    data = (char[]) encoded;
                } catch (Exception notChars) {
                    data = ((String) encoded).toCharArray();
                }
                int length = data.length;
                for (int i = 0; i < length; i++) {
                    // Every eighth character the four mixers run 48 more rounds, continuing from
                    // their previous state. Each block of eight therefore uses fresh values that
                    // depend on all earlier rounds. int overflow wraps silently, as the mixing
                    // relies on.
                    if (i % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            mixB += mixA + (mixA << 6 ^ mixA >> 8) + (key[round % 4] + round);
                            mixA += mixB + (mixB << 6 ^ mixB >> 8) + (key[round % 4] + round);
                            mixD += mixC + (mixC << 6 ^ mixC >> 8) + (key[round % 4] + round);
                            mixC += mixD + (mixD << 6 ^ mixD >> 8) + (key[round % 4] + round);
                        }
                    }
                    // Shift binds tighter than XOR here. Positions 0 and 4 use the high half of
                    // mixA, 2 and 6 the high half of mixC, and the odd positions the low 16 bits
                    // of mixB and mixD, which the char cast keeps.
                    switch (i % 8) {
                        case 0:
                            data[i] = (char) (mixA >> 16 ^ data[i]);
                            break;
                        case 1:
                            data[i] = (char) (mixB ^ data[i]);
                            break;
                        case 2:
                            data[i] = (char) (mixC >> 16 ^ data[i]);
                            break;
                        case 3:
                            data[i] = (char) (mixD ^ data[i]);
                            break;
                        case 4:
                            data[i] = (char) (mixA >> 16 ^ data[i]);
                            break;
                        case 5:
                            data[i] = (char) (mixB ^ data[i]);
                            break;
                        case 6:
                            data[i] = (char) (mixC >> 16 ^ data[i]);
                            break;
                        case 7:
                            data[i] = (char) (mixD ^ data[i]);
                            break;
                        default:
                            break;
                    }
                }
                // Decoded layout: data[0] is a kind tag and data[1] is the owner name length n,
                // with the owner name in data[2..n+1]. data[n+2] holds the method name length m,
                // the name occupies n+3 to n+m+2, and the rest is the method descriptor. Example
                // n=3, m=2: owner at 2..4, length at 5, name at 6..7, descriptor from 8.
                Class<?> owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle resolved;
                // Exactly one tag value selects a static lookup. Every other value is treated as
                // an instance method, whose receiver becomes the first handle parameter.
                switch (data[0]) {
                    case '\u00b8':
                        // The descriptor is parsed with s's own class loader, so any types it
                        // names must be visible to that loader.
                        resolved = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), s.class.getClassLoader()));
                        break;
                    default:
                        resolved = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), s.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the site type, for example casting Object
                // parameters to the real receiver. An impossible adaptation throws and is turned
                // into BootstrapMethodError by the loop.
                methodHandle = resolved.asType((MethodType) type);
            } catch (Exception e) {
                continue;
            }
            // A constant call site fixes its target, so each site is linked once and never
            // relinked.
            return new ConstantCallSite(methodHandle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * The unchecked cast to a type variable is erased, so any throwable, checked ones included,
     * leaves without a throws clause. The RuntimeException return type lets callers write throw
     * rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Shared pattern for all helpers: read the helper's own cell, and if it is empty, link once
     * through the bootstrap and store the result or the LinkageError. Then make the library call
     * directly and pass any throwable out unchanged through Linkage.pass.
     */
    private static int indexOf(Object arg0, int arg1) {
        // Cell 0 belongs to this helper alone. Reusing an index would make two helpers share one
        // stored linkage.
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // Arguments follow the bootstrap's order: lookup, name, site type, encoded data.
                // createCallSite checks the result against index 2, the site type.
                linkage = Linkage.keep(0, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectIntType(), ""), null);
            } catch (LinkageError error) {
                // A failed link is stored as well, so later calls skip the link attempt and the
                // helper still goes on to the direct call.
                linkage = Linkage.keep(0, null, error);
            }
        }
        try {
            return ((String) arg0).indexOf(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Finds the static bootstrap in s once and caches it in cell 1. A ReflectiveOperationException
     * is turned into a LinkageError and cached, and get rethrows it on this and every later call.
     * The helpers catch that as LinkageError.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(s.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * Four Object parameters returning Object, the same shape as Rz's signature, which findStatic
     * needs to match exactly.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType((Class<?>) Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
    }

    /**
     * The receiver is typed Object so the linked target does the String cast itself. The int
     * parameter stays primitive to match indexOf(int).
     */
    private static MethodType intOfObjectIntType() {
        return MethodType.methodType((Class<?>) Integer.TYPE, new Class[]{Object.class, Integer.TYPE});
    }

    /**
     * Cell 2. A negative index or one past the length throws StringIndexOutOfBoundsException,
     * which passes straight out.
     */
    private static String substring(Object arg0, int arg1) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectIntType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        try {
            return ((String) arg0).substring(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringOfObjectIntType() {
        return MethodType.methodType((Class<?>) String.class, new Class[]{Object.class, Integer.TYPE});
    }

    /**
     * Returns Object to match its site type, so the caller must cast the result to byte[].
     */
    private static Object getBytes(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        try {
            return ((String) arg0).getBytes((java.nio.charset.Charset) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectOfTwoType() {
        return MethodType.methodType((Class<?>) Object.class, new Class[]{Object.class, Object.class});
    }

    private static Validator newValidator(Object arg0) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", validatorOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        try {
            return ((Schema) arg0).newValidator();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType validatorOfObjectType() {
        return MethodType.methodType((Class<?>) Validator.class, new Class[]{Object.class});
    }

    /**
     * Declares SAXException so the caller's catch clauses compile, even though Linkage.pass would
     * let it out anyway.
     */
    private static Schema newSchema(Object arg0, Object arg1) throws SAXException {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", schemaOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        try {
            return ((SchemaFactory) arg0).newSchema((javax.xml.transform.Source) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType schemaOfTwoType() {
        return MethodType.methodType((Class<?>) Schema.class, new Class[]{Object.class, Object.class});
    }

    /**
     * SchemaFactory.newInstance throws IllegalArgumentException for a schema language no installed
     * factory supports.
     */
    private static SchemaFactory newSchemaFactory(Object arg0) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", schemaFactoryOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }
        try {
            return SchemaFactory.newInstance((String) arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType schemaFactoryOfObjectType() {
        return MethodType.methodType((Class<?>) SchemaFactory.class, new Class[]{Object.class});
    }

    /**
     * Validator.validate may also throw IOException. It is not declared here but still escapes
     * through Linkage.pass and lands in the caller's outer catch.
     */
    private static void validate(Object arg0, Object arg1) throws SAXException {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        try {
            ((Validator) arg0).validate((javax.xml.transform.Source) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOfTwoType() {
        return MethodType.methodType((Class<?>) Void.TYPE, new Class[]{Object.class, Object.class});
    }

    /**
     * Used only while a failure is pending. Whatever the close throws is caught by the caller and
     * attached as suppressed.
     */
    private static void closeReaderGuarded(Object arg0) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        try {
            ((InputStreamReader) arg0).close();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOfObjectType() {
        return MethodType.methodType((Class<?>) Void.TYPE, new Class[]{Object.class});
    }

    /**
     * addSuppressed throws IllegalArgumentException if asked to suppress an exception into itself.
     */
    private static void suppressReaderClose(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        try {
            ((Throwable) arg0).addSuppressed((Throwable) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Same close as the guarded and normal variants, but it owns a separate cell, 10, because it
     * is a distinct call site.
     */
    private static void closeReaderOnError(Object arg0) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        try {
            ((InputStreamReader) arg0).close();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Normal-path close of the reader, cell 11, reached only after validation succeeded.
     */
    private static void closeReader(Object arg0) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        try {
            ((InputStreamReader) arg0).close();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Resource-stream counterpart of the guarded reader close, using cell 12.
     */
    private static void closeResourceGuarded(Object arg0) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(12, null, error);
            }
        }
        try {
            ((InputStream) arg0).close();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void suppressResourceClose(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(13, null, error);
            }
        }
        try {
            ((Throwable) arg0).addSuppressed((Throwable) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void closeResourceOnError(Object arg0) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(14, null, error);
            }
        }
        try {
            ((InputStream) arg0).close();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Final close of the classpath stream, cell 15, reached only when the stream is not null.
     */
    private static void closeResource(Object arg0) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(15, null, error);
            }
        }
        try {
            ((InputStream) arg0).close();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * A null first argument throws NullPointerException. A null second argument just yields false.
     */
    private static boolean equalsText(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", booleanOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(16, null, error);
            }
        }
        try {
            return ((String) arg0).equals(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType booleanOfTwoType() {
        return MethodType.methodType((Class<?>) Boolean.TYPE, new Class[]{Object.class, Object.class});
    }

    /**
     * Same comparison as equalsText but linked through its own cell, 17, for the second allowed
     * value.
     */
    private static boolean equalsText2(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", booleanOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(17, null, error);
            }
        }
        try {
            return ((String) arg0).equals(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Renders the finished duplicate-value message, cell 18.
     */
    private static String errorText(Object arg0) {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(18, null, error);
            }
        }
        try {
            return ((StringBuilder) arg0).toString();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringOfObjectType() {
        return MethodType.methodType((Class<?>) String.class, new Class[]{Object.class});
    }

    private static StringBuilder appendErrorSuffix(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(19, null, error);
            }
        }
        try {
            return ((StringBuilder) arg0).append((String) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderOfTwoType() {
        return MethodType.methodType((Class<?>) StringBuilder.class, new Class[]{Object.class, Object.class});
    }

    private static StringBuilder appendErrorAttribute(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(20, null, error);
            }
        }
        try {
            return ((StringBuilder) arg0).append((String) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String debugText(Object arg0) {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(21, null, error);
            }
        }
        try {
            return ((StringBuilder) arg0).toString();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendDebugSuffix(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(22, null, error);
            }
        }
        try {
            return ((StringBuilder) arg0).append((String) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendDebugAttribute(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(23, null, error);
            }
        }
        try {
            return ((StringBuilder) arg0).append((String) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Reads the check digit at index 0 of the reversed text. An empty string throws
     * StringIndexOutOfBoundsException.
     */
    private static char checkDigitAt(Object arg0, int arg1) {
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", charOfObjectIntType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(24, null, error);
            }
        }
        try {
            return ((String) arg0).charAt(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType charOfObjectIntType() {
        return MethodType.methodType((Class<?>) Character.TYPE, new Class[]{Object.class, Integer.TYPE});
    }

    private static String reversedText(Object arg0) {
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(25, null, error);
            }
        }
        try {
            return ((StringBuilder) arg0).toString();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * StringBuilder.reverse works in place and returns the same builder.
     */
    private static StringBuilder reverse(Object arg0) {
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", builderOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(26, null, error);
            }
        }
        try {
            return ((StringBuilder) arg0).reverse();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderOfObjectType() {
        return MethodType.methodType((Class<?>) StringBuilder.class, new Class[]{Object.class});
    }

    /**
     * Sets the loop bound for the weighted sum, so index 0 (the check digit) is the only position
     * skipped.
     */
    private static int digitCount(Object arg0) {
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(27, null, error);
            }
        }
        try {
            return ((String) arg0).length();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType intOfObjectType() {
        return MethodType.methodType((Class<?>) Integer.TYPE, new Class[]{Object.class});
    }

    private static char reversedDigitAt(Object arg0, int arg1) {
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", charOfObjectIntType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(28, null, error);
            }
        }
        try {
            return ((String) arg0).charAt(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int lengthOf(Object arg0) {
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(29, null, error);
            }
        }
        try {
            return ((String) arg0).length();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static char tenthDigitAt(Object arg0, int arg1) {
        Linkage linkage = Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", charOfObjectIntType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(30, null, error);
            }
        }
        try {
            return ((String) arg0).charAt(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static char lastDigitAt(Object arg0, int arg1) {
        Linkage linkage = Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(31, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", charOfObjectIntType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(31, null, error);
            }
        }
        try {
            return ((String) arg0).charAt(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static char secondLastDigitAt(Object arg0, int arg1) {
        Linkage linkage = Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", charOfObjectIntType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(32, null, error);
            }
        }
        try {
            return ((String) arg0).charAt(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static char weightedDigitAt(Object arg0, int arg1) {
        Linkage linkage = Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", charOfObjectIntType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(33, null, error);
            }
        }
        try {
            return ((String) arg0).charAt(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Character.isDigit accepts any Unicode decimal digit, not only ASCII '0' to '9'.
     */
    private static boolean isDigit(char c) {
        Linkage linkage = Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", booleanOfCharType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(34, null, error);
            }
        }
        try {
            return Character.isDigit(c);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType booleanOfCharType() {
        return MethodType.methodType((Class<?>) Boolean.TYPE, new Class[]{Character.TYPE});
    }

    /**
     * With radix 10, Character.digit returns −1 for non-digits. digitValue guards against that by
     * checking isDigit first.
     */
    private static int digitOf(char c, int arg1) {
        Linkage linkage = Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", intOfCharIntType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(35, null, error);
            }
        }
        try {
            return Character.digit(c, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType intOfCharIntType() {
        return MethodType.methodType((Class<?>) Integer.TYPE, new Class[]{Character.TYPE, Integer.TYPE});
    }

    /**
     * Changes only the symbols object. It takes effect on the format once setFormatSymbols is
     * applied.
     */
    private static void setDecimalSeparator(Object arg0, char c) {
        Linkage linkage = Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(36, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectCharType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(36, null, error);
            }
        }
        try {
            ((DecimalFormatSymbols) arg0).setDecimalSeparator(c);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOfObjectCharType() {
        return MethodType.methodType((Class<?>) Void.TYPE, new Class[]{Object.class, Character.TYPE});
    }

    private static void setFormatSymbols(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(37, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(37, null, error);
            }
        }
        try {
            ((DecimalFormat) arg0).setDecimalFormatSymbols((DecimalFormatSymbols) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes a primitive boolean, matching the (Object, boolean) site type built below.
     */
    private static void setParseBigDecimal(Object arg0, boolean z) {
        Linkage linkage = Linkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(38, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBooleanType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(38, null, error);
            }
        }
        try {
            ((DecimalFormat) arg0).setParseBigDecimal(z);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOfObjectBooleanType() {
        return MethodType.methodType((Class<?>) Void.TYPE, new Class[]{Object.class, Boolean.TYPE});
    }

    private static void setGroupingUsed(Object arg0, boolean z) {
        Linkage linkage = Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(39, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBooleanType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(39, null, error);
            }
        }
        try {
            ((DecimalFormat) arg0).setGroupingUsed(z);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Applied before the maximum, which keeps the minimum no larger than the maximum at each step.
     */
    private static void setMinFractionDigits(Object arg0, int arg1) {
        Linkage linkage = Linkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(40, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectIntType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(40, null, error);
            }
        }
        try {
            ((DecimalFormat) arg0).setMinimumFractionDigits(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOfObjectIntType() {
        return MethodType.methodType((Class<?>) Void.TYPE, new Class[]{Object.class, Integer.TYPE});
    }

    private static void setMaxFractionDigits(Object arg0, int arg1) {
        Linkage linkage = Linkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(41, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectIntType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(41, null, error);
            }
        }
        try {
            ((DecimalFormat) arg0).setMaximumFractionDigits(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Declared to return Number. The ParseException from parse escapes through Linkage.pass, and c
     * declares it for its callers.
     */
    private static Number parseNumber(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(42, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", numberOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(42, null, error);
            }
        }
        try {
            return ((DecimalFormat) arg0).parse((String) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType numberOfTwoType() {
        return MethodType.methodType((Class<?>) Number.class, new Class[]{Object.class, Object.class});
    }

    private static String listPathText(Object arg0) {
        Linkage linkage = Linkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(43, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(43, null, error);
            }
        }
        try {
            return ((StringBuilder) arg0).toString();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendListName(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(44, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(44, null, error);
            }
        }
        try {
            return ((StringBuilder) arg0).append((String) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendListPath(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(45);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(45, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(45, null, error);
            }
        }
        try {
            return ((StringBuilder) arg0).append((String) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Class.getResourceAsStream returns null when nothing matches the path. openResource passes
     * that on to jd.
     */
    private static InputStream getResourceAsStream(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(46, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", streamOfTwoType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(46, null, error);
            }
        }
        try {
            return ((Class<?>) arg0).getResourceAsStream((String) arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType streamOfTwoType() {
        return MethodType.methodType((Class<?>) InputStream.class, new Class[]{Object.class, Object.class});
    }

    // Lazily linked call sites, one cell per site; a failed link is cached and rethrown on every use.
    private static final class Linkage {
        /**
         * 47 slots: index 1 holds the bootstrap handle, and indices 0 and 2 to 46 belong to one
         * helper each. A new helper needs an unused index below the size, or the array raises
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(47);
        /**
         * Holds the linked result, or null when error is set instead.
         */
        final Object value;
        /**
         * A stored link failure. When set, get rethrows it on every call.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Publishes a result for one slot and returns what the slot holds afterwards.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            // compareAndSet from null lets only the first result stick. A thread that loses the
            // race gets the winner's Linkage from the read below.
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * Returns the linked value, or rethrows the cached error on every call, so a failed link
         * is never retried.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Runs the bootstrap and accepts only a CallSite whose target type exactly equals the
         * requested site type, which is arguments[2].
         */
        static Object createCallSite(MethodHandle bootstrap, Object... arguments) {
            try {
                // invokeWithArguments spreads the array into the bootstrap's four parameters:
                // lookup, name, type and data.
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // Requires exact equality, so a target whose type differs in any parameter or
                // return type is rejected with WrongMethodTypeException.
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Runs a bootstrap that must take a Lookup first and at least two parameters. Its result
         * is routed through an identity handle of the class in arguments[2], which casts or
         * unboxes it to that type.
         */
        static Object createConstant(MethodHandle bootstrap, Object... arguments) {
            try {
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
         * Maps a reflective lookup failure to the matching LinkageError. An existing LinkageError
         * cause is returned as is. Otherwise the error is IllegalAccessError, NoSuchMethodError,
         * NoSuchFieldError, or IncompatibleClassChangeError as the fallback.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            // An exception whose cause is already a LinkageError is unwrapped rather than wrapped
            // again.
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            // The fallback is replaced by one of the checks below. These exception types are
            // disjoint, so at most one of them applies.
            Throwable cause = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                cause = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                cause = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                cause = new NoSuchFieldError(e.getMessage());
            }
            // The new error's cause is the original cause when there is one, otherwise the
            // reflective exception itself, so the stack trace keeps the lookup details.
            cause.initCause(e.getCause() != null ? e.getCause() : e);
            return (LinkageError) cause;
        }

        /**
         * Same unchecked rethrow as in s, kept here so the helpers can write throw Linkage.pass(t)
         * for any throwable.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
