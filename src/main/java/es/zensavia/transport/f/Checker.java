/*
 * Keeps one shared checking state, made of an active flag, a token and a set of allowed strings,
 * and exposes checks that throw IllegalStateException when that state rejects a response or an XML
 * document. The constructor fills this state once: it takes the token from the first code-1001
 * entry of a g store, then parses the bytes of the first code-1002 entry of a p repository as XML
 * to set the flag. Other methods compare stored entry timestamps with maxAge, query registration
 * entries, and build, sign and send a report message through the same store types. Most library
 * and store calls go through a private static helper. Each helper first links a call site through
 * resolveCallSite and caches the outcome in its own slot of Linkage.cells, then performs its call
 * directly and rethrows any failure unchecked.
 */
package es.zensavia.transport.f;

import es.zensavia.transport.e.b;
import es.zensavia.transport.g;
import es.zensavia.transport.h.d;
import es.zensavia.transport.h.l;
import es.zensavia.transport.h.m;
import es.zensavia.transport.h.n;
import es.zensavia.transport.i;
import es.zensavia.transport.j;
import es.zensavia.transport.p;
import es.zensavia.transport.util.c;
import es.zensavia.transport.util.k;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ovx.xgg.Handler;

/**
 * Instances come only from getInstance, which hands out the object built by the nested holder a.
 * No method here synchronizes, so callers that share the instance across threads coordinate
 * setToken, setMaxAge and loadFrom themselves.
 */
@SuppressWarnings("UnusedAssignment")
public class Checker {
    /**
     * Every message logged through this logger comes from a$0.N or a$a$a.Q rather than from a
     * literal, so the text of a log line cannot be found by searching this class.
     */
    private static final Logger log = LoggerFactory.getLogger(Checker.class);
    /**
     * Starts true and is changed only by load. While it is true, both verify methods return
     * without checking anything. An instance whose repository has no 1002 entry, whose XML lacks
     * the expected element, or whose parse fails therefore keeps it true.
     */
    private boolean active = true;
    /**
     * Filled from the first 1001 entry in the constructor or by setToken. A null value makes
     * needsActivation return false at once, and a non-null one is the key for its record lookup.
     */
    private String token = null;
    // seconds
    private long maxAge = 86400L;
    /**
     * Filled with six values from a$0.N in the constructor. Because it is a HashSet, a value added
     * twice counts once. verify(Document) requires each trimmed element text to be a member.
     */
    private Set<String> allowed = new HashSet<String>();

    private Checker() {
        // The set is filled before any store access, so it is complete even if the later store or
        // XML steps fail.
        allowed.add(a$0.N(""));
        allowed.add(a$0.N(""));
        allowed.add(a$0.N(""));
        allowed.add(a$0.N(""));
        allowed.add(a$0.N(""));
        allowed.add(a$0.N(""));
        // Opens a g over j.a() and asks for entries with code 1001. If several come back, only the
        // first is used.
        List entries = Checker.findEntries(Checker.openStore(Checker.defaultStore()), new Integer[]{Checker.codeOf(1001)});
        if (!entries.isEmpty()) {
            // The first entry is cast to d, and its f() supplies the token. With no entry, the
            // token stays null.
            token = ((d) entries.get(0)).f();
        }
        log.debug(a$0.N(""), token);
        // Queries a p repository over j.a() with a null filter and code 1002, the same query
        // needsRefresh makes later.
        List signatures = Checker.findEntriesIn(Checker.openRepo(Checker.defaultStore2()), null, new Integer[]{Checker.codeOf2(1002)});
        if (!signatures.isEmpty()) {
            l signature = (l) signatures.get(0);
            // The first entry's a() bytes are parsed by load, which sets active. Load's boolean
            // result is not needed here because the field already holds it.
            load(new ByteArrayInputStream(signature.a()));
        }
        // Logs the flag as it stands after loading: true when there was no 1002 entry or the XML
        // did not decide it.
        log.debug(a$0.N(""), Checker.boxFlag(active));
    }

    /**
     * Delegates to the private constructor. The holder class a builds the single instance through
     * this form.
     */
    Checker(byte unused) {
        this();
    }

    /**
     * Returns the object kept in a.a. The holder is initialized, and so the constructor with its
     * store reads and XML parsing runs, on the first call only.
     */
    public static Checker getInstance() {
        return Checker.sharedInstance();
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * May be null when no 1001 entry existed and setToken was never called.
     */
    public final String getToken() {
        return token;
    }

    /**
     * Replaces the token read at construction. Later needsActivation calls look up records with
     * this value.
     */
    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * The age limit is in seconds, with a default of 86400, one day. needsRefresh and
     * needsActivation compare ages with a strict greater-than, so with 0 any timestamp at least a
     * second old counts as expired.
     */
    public final void setMaxAge(final long maxAge) {
        this.maxAge = maxAge;
    }

    /**
     * When active is true, the method returns before reading the response. Otherwise only a reply
     * code of exactly 1 throws, and every other code passes.
     */
    public final void verify(n response) {
        log.debug(a$0.N(""), Checker.boxFlag2(active));
        if (active) {
            return;
        }
        // The reply code comes from response.l(). Only the value 1 is rejected below.
        int replyCode = response.l();
        if (replyCode == 1) {
            log.debug(a$0.N(""));
            throw new IllegalStateException(a$0.N(""));
        }
        log.debug(a$0.N(""));
    }

    /**
     * When active is true, the document is never examined. Otherwise every matching element must
     * hold an allowed value, and an empty match list passes.
     */
    public final void verify(Document root) {
        log.debug(a$a$a.Q(""), Checker.boxFlag3(active));
        if (active) {
            return;
        }
        // Elements are matched by namespace URI and local name, so elements with the right local
        // name in another namespace or in none are not checked.
        NodeList nodeList = root.getElementsByTagNameNS(a$a$a.Q(""), a$a$a.Q(""));
        int i = 0;
        while (i < nodeList.getLength()) {
            // Surrounding whitespace is trimmed first, so text split across indented lines still
            // matches a set entry.
            String url = Checker.normalize(nodeList.item(i).getTextContent());
            // The first element, in document order, whose text is not in the set stops the loop
            // with an exception. Earlier elements have already passed.
            if (!allowed.contains(url)) {
                log.debug(a$a$a.Q(""));
                throw new IllegalStateException(a$a$a.Q(""));
            }
            i = i + 1;
        }
        log.debug(a$a$a.Q(""));
    }

    /**
     * Parses the stream, reads the first matching element and sets active from its trimmed text.
     * On a missing element or any failure, the previous value is left unchanged and returned.
     */
    private boolean load(InputStream stream) {
        try {
            log.debug(a$0.N(""));
            // k.a() supplies the parser. getElementsByTagNameNS finds namespaced elements only
            // when that builder is namespace-aware.
            DocumentBuilder section = k.a();
            Document root =
                    Checker.parseXml(section, stream);
            NodeList nodeList = root.getElementsByTagNameNS(a$0.N(""),
                    a$0.N(""));
            // With no matching element, the document cannot decide the flag, so it keeps its
            // current value.
            if (nodeList.getLength() == 0) {
                log.warn(a$0.N(""));
                return active;
            }
            // Only the first matching element counts. Any later ones are ignored.
            Node node = nodeList.item(0);
            String trigger = Checker.textOf(node.getTextContent());
            // The flag becomes true when the trimmed text equals either of two values, and false
            // for any other text. This is the only place that can set it to false.
            active = Checker.sameText(trigger, a$0.N("")) || Checker.sameText2(trigger, a$0.N(""));
            log.debug(a$0.N(""), Checker.boxFlag4(active));
            return active;
        } catch (Throwable e) {
            log.error(a$0.N(""), e);
        }
        return active;
    }

    public final boolean loadFrom(String content) {
        // Encoding happens outside load's try block. A null content string therefore makes
        // loadFrom throw a NullPointerException instead of being logged and ignored.
        return load(new ByteArrayInputStream((byte[]) Checker.encode(content, StandardCharsets.UTF_8)));
    }

    /**
     * Builds a report from a bundled resource, registers it, signs its bytes and stores the signed
     * message. The steps run in the order written, and any failure ends the method before the
     * message is sent.
     */
    public final void sendReport() throws IOException, GeneralSecurityException {
        log.debug(a$a$a.Q(""));
        // The destination string comes from b.a().h() and is written into the resource text below.
        String dest = b.a().h();
        // The resource is opened through resourceUrl, so it is read with the custom Handler and
        // after the system properties are set. The text is read as UTF-8.
        String content = IOUtils.toString(Checker.resourceUrl(Checker.class, a$a$a.Q("")), StandardCharsets.UTF_8);
        // Trimming comes first, so whitespace at the ends of the resource never reaches the signed
        // bytes.
        content = StringUtils.trim(content);
        // StringUtils.replace substitutes every occurrence of the placeholder, not just the first.
        // A null destination leaves the text unchanged.
        content = StringUtils.replace(content, a$a$a.Q(""), dest);
        // These UTF-8 bytes are both what gets signed and what the message carries, so both views
        // of the content match.
        byte[] contentBytes = (byte[]) Checker.encodeText(content, StandardCharsets.UTF_8);
        log.debug(a$a$a.Q(""), content);
        String deviceId = c.a();
        // The operator name is the name() of the constant k.D, so the same string is sent on every
        // call.
        String operatorName = Checker.productOf(es.zensavia.transport.k.D);
        byte[] data = contentBytes;
        String productName = operatorName;
        String imei = deviceId;
        log.debug(a$a$a.Q(""));
        // Registration runs before signing, with a string from a$a$a.Q and an i built over j.a().
        // Its boolean result is not checked.
        Checker.register(Checker.toRecord(Checker.defaultStore4()), a$a$a.Q(""));
        log.debug(a$a$a.Q(""));
        // The signer instance comes from ru.centerinform.crypto.c.a(). Its a(data) returns the
        // signature object whose b() goes into the message.
        ru.centerinform.crypto.c instance = ru.centerinform.crypto.c.a();
        // The guard avoids building a String from the data bytes when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug(a$a$a.Q(""), productName, imei, new String(data, a$a$a.Q("")));
        }
        ru.centerinform.crypto.g signature = instance.a(data);
        log.debug(a$a$a.Q(""));
        d operMessage = new d();
        // The message fields are filled with the content bytes, the current time, the signature
        // value, the number 1000, the operator name and the device id. 1000 is also one of the
        // codes isRegistered searches for.
        operMessage.b(0);
        operMessage.c(data);
        operMessage.a(new Date());
        operMessage.a(signature.b());
        operMessage.a(1000);
        operMessage.b(operatorName);
        operMessage.a(deviceId);
        // The finished message is handed to a fresh g over j.a(). Nothing is returned, and
        // failures surface as exceptions from send.
        Checker.send(Checker.openStore2(Checker.defaultStore5()), operMessage);
        log.debug(a$a$a.Q(""));
    }

    /**
     * Static and independent of the instance state. Returns true when the store returns at least
     * one entry for codes 1008 and 1000.
     */
    public static boolean isRegistered() {
        List entries = Checker.findEntries2(Checker.openStore3(Checker.defaultStore6()), new Integer[]{Checker.codeOf3(1008), Checker.codeOf4(1000)});
        boolean registered = !entries.isEmpty();
        log.debug(a$0.N(""),
                Checker.sizeOf(entries.size()));
        return registered;
    }

    /**
     * Returns true when no 1002 entry exists, or when the first one is older than maxAge seconds.
     */
    public final boolean needsRefresh() {
        List signatures = Checker.findEntriesIn2(Checker.openRepo2(Checker.defaultStore7()), null, new Integer[]{Checker.codeOf5(1002)});
        if (signatures.isEmpty()) {
            log.debug(a$a$a.Q(""));
            // With no 1002 entry there is no timestamp to compare, so a refresh is always
            // requested.
            return true;
        }
        l signature = (l) signatures.get(0);
        // Both times are cut to whole seconds before they are subtracted. For example, a
        // registration 90000 seconds ago with the default maxAge of 86400 gives present 90000, so
        // expired is true. At 86400 seconds it is still false.
        long registrationTime = Checker.toMillis(signature.b()) / 1000L;
        long now = Checker.nowMillis() / 1000L;
        long present = now - registrationTime;
        // A clock set back before the registration makes present negative, which never counts as
        // expired.
        boolean expired = present > maxAge;
        log.debug(a$a$a.Q(""), Checker.boxFlag5(expired), Checker.boxAge(present),
                Checker.boxAge2(maxAge));
        return expired;
    }

    /**
     * Returns false without a token, or after it clears an expired 1001 entry. Otherwise returns
     * true only when no record matches the token under the name of k.E.
     */
    public final boolean needsActivation() {
        if (null == token) {
            return false;
        }
        // One g instance is kept, so the same store serves both the lookup and the removal below.
        g store = Checker.openStore4(Checker.defaultStore8());
        List<d> entries = Checker.findEntries3(store, new Integer[]{Checker.codeOf6(1001)});
        if (!entries.isEmpty()) {
            d entry = entries.get(0);
            // The entry's e() date gives the time compared with maxAge. The arithmetic is done in
            // whole seconds, as in needsRefresh.
            long lastTime = Checker.toMillis2(entry.e()) / 1000L;
            long now = Checker.nowMillis2() / 1000L;
            long present = now - lastTime;
            boolean expired = present > maxAge;
            log.debug(a$a$a.Q(""), Checker.boxFlag6(expired), Checker.boxAge3(present),
                    Checker.boxAge4(maxAge));
            // An expired entry causes every 1001 entry to be removed. The method then returns
            // false without looking up the record, so the next call finds no 1001 entry and goes
            // straight to the lookup.
            if (expired) {
                // The count of removed entries from g.b is not used.
                Checker.removeEntries(store, new Integer[]{Checker.codeOf7(1001)});
                return false;
            }
        }
        // Reached when there is no 1001 entry or it is still fresh. The record is looked up by the
        // token and the name of the constant k.E.
        m signature = Checker.findRecord(Checker.openRepo3(Checker.defaultStore9()), token, Checker.keyOf(es.zensavia.transport.k.E));
        // A missing record is the only case that reports activation as needed.
        if (null == signature) {
            log.debug(a$a$a.Q(""), token);
            return true;
        }
        return false;
    }

    /**
     * Converts the specified relative resource path to a URL served by {@link Handler}.
     *
     * @param clazz        a class, which classloader will be used to locate the resource.
     * @param resourceName the resource name.
     * @return a URL pointing to the resource or {@code null} if there was no such resource.
     */
    static URL resourceUrl(Class clazz, String resourceName) {
        // Any failure inside is rethrown unchecked by sneakyThrow, so callers such as sendReport
        // can receive checked exceptions that this method does not declare.
        try {
            // The properties are set before the URL is built, on every call, so they are in place
            // before the Handler opens a stream.
            Checker.initSystemProperties();
            // Class.getResource resolves a name without a leading slash against the package of the
            // given class, and returns null when nothing is found.
            URL url = Checker.findResource(clazz, resourceName);
            if (url == null) {
                return null;
            }
            // With a null context, the given Handler parses and later opens the new URL instead of
            // the handler the JVM has registered for its scheme. The URL text is a prefix followed
            // by the resource URL's own text.
            return new URL(null,
                    Checker.urlText(Checker.appendUrl(Checker.appendText(new StringBuilder(), a$0.N("")), Checker.urlString(url))),
                    new Handler());
        } catch (Throwable throwable) {
            throw Checker.sneakyThrow(throwable);
        }
    }

    /*
     * Sets a system property if it is missing, otherwise extends its current value
     * when it differs from the expected one.
     */
    private static void initSystemProperties() {
        // A missing property is set outright. An existing property that differs from the expected
        // string is replaced by its current value followed by two more strings, as built below.
        if (Checker.readProperty(a$a$a.Q("")) == null) {
            Checker.putProperty(a$a$a.Q(""), a$a$a.Q(""));
        } else if (!Checker.sameProperty(Checker.readProperty2(a$a$a.Q("")), a$a$a.Q(""))) {
            // The builder calls nest inside out: appendText4 adds the current value from
            // readProperty3 first, then appendText3 and appendText2 add the two extra strings in
            // that order.
            Checker.putProperty2(a$a$a.Q(""), Checker.builderText(Checker.appendText2(Checker.appendText3(Checker.appendText4(new StringBuilder(),
                    Checker.readProperty3(a$a$a.Q(""))),
                    a$a$a.Q("")), a$a$a.Q(""))));
        }
    }

    /**
     * Bootstrap for the call sites below: decodes the packed owner class, method name and
     * descriptor and links the static or virtual method they name.
     */
    private static Object resolveCallSite(Object lookup, Object name, Object type, Object body) {
        MethodHandle handle;
        try {
            // The four accumulators start at zero on each call, so the same name and body always
            // produce the same output.
            int first = 0;
            int second = 0;
            int third = 0;
            int fourth = 0;
            int[] seedArray = new int[4];
            char[] key;
            // The name may arrive as a char array or as a String. The failed cast is caught and
            // the String form is used instead.
            try {
                key = (char[]) name;
            } catch (Exception e) {
                key = ((String) name).toCharArray();
            }
            // Each seed packs two name characters, with the odd index in the high 16 bits. For
            // example, key[0]=0x0041 and key[1]=0x0042 give 0x00420041. A name shorter than eight
            // characters throws here and ends as a BootstrapMethodError.
            seedArray[0] = key[1] << 16 | key[0];
            seedArray[1] = key[3] << 16 | key[2];
            seedArray[2] = key[5] << 16 | key[4];
            seedArray[3] = key[7] << 16 | key[6];
            char[] data;
            try {
                // When the body arrives as a char array, it is transformed in place, so the
                // caller's array holds the output afterwards.
                data = (char[]) body;
            } catch (Exception e) {
                data = ((String) body).toCharArray();
            }
            for (int position = 0; position < data.length; position++) {
                // a fresh key stream block every eight characters
                if (position % 8 == 0) {
                    // Every eight characters, 48 rounds mix the four accumulators with the seeds,
                    // taken in turn as round modulo 4, plus the round number. Int overflow wraps
                    // silently, which the mixing relies on.
                    for (int round = 0; round <= 47; round++) {
                        second += first + ((first << 6) ^ (first >> 8)) + (seedArray[round % 4] + round);
                        first += second + ((second << 6) ^ (second >> 8)) + (seedArray[round % 4] + round);
                        fourth += third + ((third << 6) ^ (third >> 8)) + (seedArray[round % 4] + round);
                        third += fourth + ((fourth << 6) ^ (fourth >> 8)) + (seedArray[round % 4] + round);
                    }
                }
                // The slot within each block of eight picks the key-stream word: the high halves
                // of first and third, and the low 16 bits of second and fourth, which the char
                // cast keeps. The XOR is its own inverse, so applying it twice with the same seeds
                // restores the input.
                switch (position % 8) {
                    case 0:
                        data[position] = (char) ((first >> 16) ^ data[position]);
                        break;
                    case 1:
                        data[position] = (char) (second ^ data[position]);
                        break;
                    case 2:
                        data[position] = (char) ((third >> 16) ^ data[position]);
                        break;
                    case 3:
                        data[position] = (char) (fourth ^ data[position]);
                        break;
                    case 4:
                        data[position] = (char) ((first >> 16) ^ data[position]);
                        break;
                    case 5:
                        data[position] = (char) (second ^ data[position]);
                        break;
                    case 6:
                        data[position] = (char) ((third >> 16) ^ data[position]);
                        break;
                    case 7:
                        data[position] = (char) (fourth ^ data[position]);
                        break;
                    default:
                        break;
                }
            }
            // layout: kind, class name length, class name, method name length, method name, descriptor
            Class owner = Class.forName(new String(data, 2, data[1]));
            // Continuing the example, the method-name length sits at data[6], the method name
            // starts at 7, and with a name length of 3 the descriptor starts at 4+3+3=10 and runs
            // to the end.
            int nameStart = data[1] + 3;
            int nameLength = data[data[1] + 2];
            int descriptorStart = data[1] + nameLength + 3;
            // The descriptor is resolved with Checker's class loader, so the types it names must
            // be visible to that loader.
            MethodType methodType = MethodType.fromMethodDescriptorString(
                    new String(data, descriptorStart, data.length - descriptorStart),
                    Checker.class.getClassLoader());
            MethodHandle target;
            // Only the invokestatic opcode value selects findStatic. Any other kind links a
            // virtual method, whose handle gains the receiver as its first parameter.
            switch (data[0]) {
                case '\u00b8': // invokestatic
                    target = ((MethodHandles.Lookup) lookup).findStatic(owner,
                            new String(data, nameStart, nameLength), methodType);
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup).findVirtual(owner,
                            new String(data, nameStart, nameLength), methodType);
                    break;
            }
            // asType adapts the handle to the requested call-site type, for example by casting
            // Object parameters. A shape that cannot be adapted throws and becomes a
            // BootstrapMethodError.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            // Every failure collapses into one BootstrapMethodError without a cause, so the
            // message and the original exception are lost.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite fixes the target for good. A call site is never relinked.
        return new ConstantCallSite(handle);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Slot 0 is linked once: the first call builds a call site through bootstrapHandle and
     * Linkage.site, and a LinkageError is stored in the slot instead of being thrown. The store
     * query then runs directly, and its failures reach the caller unchanged through Linkage.pass.
     * Every helper below follows this shape with its own slot.
     */
    private static List findEntries(Object store, Integer[] messageTypes) {
        Linkage helper = Linkage.cells.get(0);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(0, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature1(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(0, null, e);
            }
        }
        try {
            return ((g) store).a(messageTypes);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Finds, once, a static method of Checker with the four-Object shape of signature0. The
     * resulting handle, or the LinkageError from a failed lookup, is stored in slot 1, and get
     * returns the handle or rethrows that same error on every later call.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage helper = Linkage.cells.get(1);
        if (helper == null) {
            try {
                helper = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(Checker.class, "", Checker.signature0()),
                        null);
            } catch (ReflectiveOperationException e) {
                // A reflective exception is turned into the matching LinkageError, so callers only
                // ever have to catch LinkageError.
                helper = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                helper = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) helper.get();
    }

    /**
     * Four Object parameters returning Object, which matches the parameter shape of
     * resolveCallSite.
     */
    private static MethodType signature0() {
        Class<?>[] types = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, types);
    }

    /**
     * A store object and an array of codes returning a List. findEntries, findEntries2 and
     * findEntries3 share this type.
     */
    private static MethodType signature1() {
        Class<?>[] types = new Class<?>[]{Object.class, Integer[].class};
        return MethodType.methodType(List.class, types);
    }

    /**
     * Slot 2 is linked for the constructor's token lookup. The source must be a j, or the cast
     * fails and the ClassCastException passes up.
     */
    private static g openStore(Object source) {
        Linkage helper = Linkage.cells.get(2);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(2, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature2(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(2, null, e);
            }
        }
        try {
            return new g((j) source);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * One untyped argument returning g. It is shared by openStore and openStore2 to openStore4.
     */
    private static MethodType signature2() {
        Class<?>[] types = new Class<?>[]{Object.class};
        return MethodType.methodType(g.class, types);
    }

    /**
     * Slot 3 is linked for the constructor. j.a() is called afresh on each use, and the result is
     * wrapped by the opener that receives it.
     */
    private static j defaultStore() {
        Linkage helper = Linkage.cells.get(3);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(3, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature3(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(3, null, e);
            }
        }
        try {
            return j.a();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * No arguments returning j. Every defaultStore helper declares this type.
     */
    private static MethodType signature3() {
        Class<?>[] types = new Class<?>[]{};
        return MethodType.methodType(j.class, types);
    }

    /**
     * Slot 4 boxes the code 1001 for the constructor's query. Integer.valueOf reuses cached
     * objects only between -128 and 127, so each call here boxes anew.
     */
    private static Integer codeOf(int code) {
        Linkage helper = Linkage.cells.get(4);
        if (helper == null) {
            try {
                helper = Linkage.keep(4, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature4(), ""),
                        null);
            } catch (LinkageError e) {
                helper = Linkage.keep(4, null, e);
            }
        }
        try {
            return Integer.valueOf(code);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * An int boxed to Integer. The codeOf helpers and sizeOf share it.
     */
    private static MethodType signature4() {
        Class<?>[] types = new Class<?>[]{int.class};
        return MethodType.methodType(Integer.class, types);
    }

    /**
     * Slot 5 serves the constructor's signature lookup. The filter is cast to String, and a null
     * filter, as the constructor passes, goes through the cast unchanged.
     */
    private static List findEntriesIn(Object store, Object filter, Integer[] messageIds) {
        Linkage helper = Linkage.cells.get(5);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(5, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature5(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(5, null, e);
            }
        }
        try {
            return ((p) store).a((String) filter, messageIds);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store, filter and code array returning a List. findEntriesIn and findEntriesIn2 share it.
     */
    private static MethodType signature5() {
        Class<?>[] types = new Class<?>[]{Object.class, Object.class, Integer[].class};
        return MethodType.methodType(List.class, types);
    }

    /**
     * Slot 6 wraps a j in a new p for the constructor. A non-j source fails the cast.
     */
    private static p openRepo(Object source) {
        Linkage helper = Linkage.cells.get(6);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(6, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature6(), ""),
                                null);
            } catch (LinkageError e) {
                helper = Linkage.keep(6, null, e);
            }
        }
        try {
            return new p((j) source);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * One untyped argument returning p. The three openRepo helpers share it.
     */
    private static MethodType signature6() {
        Class<?>[] types = new Class<?>[]{Object.class};
        return MethodType.methodType(p.class, types);
    }

    /**
     * Slot 7 supplies the j behind the constructor's p repository.
     */
    private static j defaultStore2() {
        Linkage helper = Linkage.cells.get(7);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(7, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature3(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(7, null, e);
            }
        }
        try {
            return j.a();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 8 boxes 1002, the code of the signature entry that load parses.
     */
    private static Integer codeOf2(int code) {
        Linkage helper = Linkage.cells.get(8);
        if (helper == null) {
            try {
                helper = Linkage.keep(8, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature4(), ""),
                        null);
            } catch (LinkageError e) {
                helper = Linkage.keep(8, null, e);
            }
        }
        try {
            return Integer.valueOf(code);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 9 boxes the flag only so that the constructor's log call can take it as an argument.
     */
    private static Boolean boxFlag(boolean flag) {
        Linkage helper = Linkage.cells.get(9);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(9, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature7(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(9, null, e);
            }
        }
        try {
            return Boolean.valueOf(flag);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * A boolean boxed to Boolean. It is shared by the six boxFlag helpers.
     */
    private static MethodType signature7() {
        Class<?>[] types = new Class<?>[]{boolean.class};
        return MethodType.methodType(Boolean.class, types);
    }

    /**
     * Slot 10 is linked on the first getInstance call. Reading a.a then initializes the holder,
     * and an exception from the constructor would surface as an ExceptionInInitializerError.
     */
    private static Checker sharedInstance() {
        Linkage helper = Linkage.cells.get(10);
        if (helper == null) {
            try {
                helper = Linkage.keep(10,
                        Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature8(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(10, null, e);
            }
        }
        try {
            return a.a;
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * No arguments returning Checker, the shape of the instance lookup.
     */
    private static MethodType signature8() {
        Class<?>[] types = new Class<?>[]{};
        return MethodType.methodType(Checker.class, types);
    }

    /**
     * Slot 11 boxes the flag that verify(n) logs before deciding whether to check.
     */
    private static Boolean boxFlag2(boolean flag) {
        Linkage helper = Linkage.cells.get(11);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(11, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature7(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(11, null, e);
            }
        }
        try {
            return Boolean.valueOf(flag);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 12 boxes the flag that verify(Document) logs before deciding whether to check.
     */
    private static Boolean boxFlag3(boolean flag) {
        Linkage helper = Linkage.cells.get(12);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(12, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature7(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(12, null, e);
            }
        }
        try {
            return Boolean.valueOf(flag);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 13 serves verify(Document). String.trim drops leading and trailing characters up to
     * U+0020, which covers spaces, tabs and line breaks around the element text.
     */
    private static String normalize(Object t) {
        Linkage helper = Linkage.cells.get(13);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(13, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature9(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(13, null, e);
            }
        }
        try {
            return ((String) t).trim();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * One untyped argument returning String. It is shared by the trimming, naming, URL-text and
     * property-reading helpers.
     */
    private static MethodType signature9() {
        Class<?>[] types = new Class<?>[]{Object.class};
        return MethodType.methodType(String.class, types);
    }

    /**
     * Slot 14 parses for load. SAXException or IOException from DocumentBuilder.parse passes up
     * unchecked and is caught by load's catch of Throwable.
     */
    private static Document parseXml(Object builder, Object stream) {
        Linkage helper = Linkage.cells.get(14);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(14, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature10(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(14, null, e);
            }
        }
        try {
            return ((DocumentBuilder) builder).parse((InputStream) stream);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Builder and stream returning a Document.
     */
    private static MethodType signature10() {
        Class<?>[] types = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(Document.class, types);
    }

    /**
     * Slot 15 trims the element text that load compares, so surrounding whitespace in the XML does
     * not change the flag.
     */
    private static String textOf(Object t) {
        Linkage helper = Linkage.cells.get(15);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(15, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature9(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(15, null, e);
            }
        }
        try {
            return ((String) t).trim();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 16 compares for load. String.equals returns false for a null argument and is
     * case-sensitive.
     */
    private static boolean sameText(Object t, Object that) {
        Linkage helper = Linkage.cells.get(16);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(16, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature11(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(16, null, e);
            }
        }
        try {
            return ((String) t).equals(that);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two untyped arguments returning boolean. It is shared by sameText, sameText2, register and
     * sameProperty.
     */
    private static MethodType signature11() {
        Class<?>[] types = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(boolean.class, types);
    }

    /**
     * Slot 17 performs the second of load's two comparisons. Either one matching sets the flag.
     */
    private static boolean sameText2(Object t, Object that) {
        Linkage helper = Linkage.cells.get(17);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(17, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature11(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(17, null, e);
            }
        }
        try {
            return ((String) t).equals(that);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 18 boxes the newly computed flag for load's log line.
     */
    private static Boolean boxFlag4(boolean flag) {
        Linkage helper = Linkage.cells.get(18);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(18, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature7(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(18, null, e);
            }
        }
        try {
            return Boolean.valueOf(flag);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 19 encodes for loadFrom. It returns Object, so the caller casts the result to byte[].
     */
    private static Object encode(Object text, Object charset) {
        Linkage helper = Linkage.cells.get(19);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(19, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature12(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(19, null, e);
            }
        }
        try {
            return ((String) text).getBytes((java.nio.charset.Charset) charset);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two untyped arguments returning Object, the declared shape of both encoding helpers.
     */
    private static MethodType signature12() {
        Class<?>[] types = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(Object.class, types);
    }

    /**
     * Slot 20 produces the UTF-8 bytes that sendReport signs and sends.
     */
    private static Object encodeText(Object content, Object encoding) {
        Linkage helper = Linkage.cells.get(20);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(20, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature12(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(20, null, e);
            }
        }
        try {
            return ((String) content).getBytes((java.nio.charset.Charset) encoding);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 21 turns the constant k.D into its name() for the report's operator field.
     */
    private static String productOf(Object key) {
        Linkage helper = Linkage.cells.get(21);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(21, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature9(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(21, null, e);
            }
        }
        try {
            return ((es.zensavia.transport.k) key).name();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 22 calls the i record's a(String) for sendReport. It needs an i and a String, or the
     * casts fail.
     */
    private static boolean register(Object id, Object data) {
        Linkage helper = Linkage.cells.get(22);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(22, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature11(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(22, null, e);
            }
        }
        try {
            return ((i) id).a((String) data);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 23 builds a new i over the given j each time it is called.
     */
    private static i toRecord(Object object) {
        Linkage helper = Linkage.cells.get(23);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(23, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature13(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(23, null, e);
            }
        }
        try {
            return new i((j) object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * One untyped argument returning i.
     */
    private static MethodType signature13() {
        Class<?>[] types = new Class<?>[]{Object.class};
        return MethodType.methodType(i.class, types);
    }

    /**
     * Slot 24 supplies the j behind the report registration.
     */
    private static j defaultStore4() {
        Linkage helper = Linkage.cells.get(24);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(24, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature3(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(24, null, e);
            }
        }
        try {
            return j.a();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 25 stores the finished d message through g.a. Nothing is returned, so failure shows
     * only as an exception.
     */
    private static void send(Object store, Object message) {
        Linkage helper = Linkage.cells.get(25);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(25, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature14(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(25, null, e);
            }
        }
        try {
            ((g) store).a((d) message);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two untyped arguments returning void.
     */
    private static MethodType signature14() {
        Class<?>[] types = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(void.class, types);
    }

    /**
     * Slot 26 builds the g that receives the report message.
     */
    private static g openStore2(Object source) {
        Linkage helper = Linkage.cells.get(26);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(26, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature2(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(26, null, e);
            }
        }
        try {
            return new g((j) source);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 27 supplies the j for the report's g store.
     */
    private static j defaultStore5() {
        Linkage helper = Linkage.cells.get(27);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(27, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature3(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(27, null, e);
            }
        }
        try {
            return j.a();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 28 runs the isRegistered query with codes 1008 and 1000.
     */
    private static List findEntries2(Object store, Integer[] messageIds) {
        Linkage helper = Linkage.cells.get(28);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(28, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature1(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(28, null, e);
            }
        }
        try {
            return ((g) store).a(messageIds);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 29 builds the g that isRegistered queries.
     */
    private static g openStore3(Object source) {
        Linkage helper = Linkage.cells.get(29);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(29, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature2(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(29, null, e);
            }
        }
        try {
            return new g((j) source);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 30 supplies the j behind isRegistered.
     */
    private static j defaultStore6() {
        Linkage helper = Linkage.cells.get(30);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(30, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature3(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(30, null, e);
            }
        }
        try {
            return j.a();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 31 boxes 1008, the first code isRegistered asks for.
     */
    private static Integer codeOf3(int code) {
        Linkage helper = Linkage.cells.get(31);
        if (helper == null) {
            try {
                helper = Linkage.keep(31, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature4(), ""),
                        null);
            } catch (LinkageError e) {
                helper = Linkage.keep(31, null, e);
            }
        }
        try {
            return Integer.valueOf(code);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 32 boxes 1000, the code also put into the report message.
     */
    private static Integer codeOf4(int code) {
        Linkage helper = Linkage.cells.get(32);
        if (helper == null) {
            try {
                helper = Linkage.keep(32, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature4(), ""),
                        null);
            } catch (LinkageError e) {
                helper = Linkage.keep(32, null, e);
            }
        }
        try {
            return Integer.valueOf(code);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 33 boxes the entry count only for isRegistered's log line.
     */
    private static Integer sizeOf(int size) {
        Linkage helper = Linkage.cells.get(33);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(33, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature4(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(33, null, e);
            }
        }
        try {
            return Integer.valueOf(size);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 34 runs needsRefresh's query, again with a null filter and code 1002.
     */
    private static List findEntriesIn2(Object store, Object filter, Integer[] messageIds) {
        Linkage helper = Linkage.cells.get(34);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(34, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature5(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(34, null, e);
            }
        }
        try {
            return ((p) store).a((String) filter, messageIds);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 35 builds the p that needsRefresh queries.
     */
    private static p openRepo2(Object source) {
        Linkage helper = Linkage.cells.get(35);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(35, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature6(), ""),
                                null);
            } catch (LinkageError e) {
                helper = Linkage.keep(35, null, e);
            }
        }
        try {
            return new p((j) source);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 36 supplies the j behind needsRefresh.
     */
    private static j defaultStore7() {
        Linkage helper = Linkage.cells.get(36);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(36, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature3(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(36, null, e);
            }
        }
        try {
            return j.a();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 37 boxes 1002 for needsRefresh.
     */
    private static Integer codeOf5(int code) {
        Linkage helper = Linkage.cells.get(37);
        if (helper == null) {
            try {
                helper = Linkage.keep(37, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature4(), ""),
                        null);
            } catch (LinkageError e) {
                helper = Linkage.keep(37, null, e);
            }
        }
        try {
            return Integer.valueOf(code);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 38 gives milliseconds since the epoch via Date.getTime. A null date throws a
     * NullPointerException out of needsRefresh.
     */
    private static long toMillis(Object t) {
        Linkage helper = Linkage.cells.get(38);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(38, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature15(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(38, null, e);
            }
        }
        try {
            return ((Date) t).getTime();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * One untyped argument returning long. Both toMillis helpers share it.
     */
    private static MethodType signature15() {
        Class<?>[] types = new Class<?>[]{Object.class};
        return MethodType.methodType(long.class, types);
    }

    /**
     * Slot 39 reads the wall clock, which can move backwards if the system time is changed.
     */
    private static long nowMillis() {
        Linkage helper = Linkage.cells.get(39);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(39, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature16(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(39, null, e);
            }
        }
        try {
            return System.currentTimeMillis();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * No arguments returning long, the shape of both clock helpers.
     */
    private static MethodType signature16() {
        Class<?>[] types = new Class<?>[]{};
        return MethodType.methodType(long.class, types);
    }

    /**
     * Slot 40 boxes needsRefresh's verdict for its log line.
     */
    private static Boolean boxFlag5(boolean flag) {
        Linkage helper = Linkage.cells.get(40);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(40, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature7(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(40, null, e);
            }
        }
        try {
            return Boolean.valueOf(flag);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 41 boxes the measured age in seconds for needsRefresh's log line.
     */
    private static Long boxAge(long age) {
        Linkage helper = Linkage.cells.get(41);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(41, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature17(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(41, null, e);
            }
        }
        try {
            return Long.valueOf(age);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * A long boxed to Long. The four boxAge helpers share it.
     */
    private static MethodType signature17() {
        Class<?>[] types = new Class<?>[]{long.class};
        return MethodType.methodType(Long.class, types);
    }

    /**
     * Slot 42 boxes the maxAge limit for needsRefresh's log line.
     */
    private static Long boxAge2(long age) {
        Linkage helper = Linkage.cells.get(42);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(42, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature17(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(42, null, e);
            }
        }
        try {
            return Long.valueOf(age);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 43 returns a raw List, which needsActivation assigns to List of d without a check. A
     * non-d element fails only when it is read.
     */
    private static List findEntries3(Object store, Integer[] messageIds) {
        Linkage helper = Linkage.cells.get(43);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(43, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature1(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(43, null, e);
            }
        }
        try {
            return ((g) store).a(messageIds);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 44 builds the g that needsActivation uses for both lookup and removal.
     */
    private static g openStore4(Object source) {
        Linkage helper = Linkage.cells.get(44);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(44, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature2(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(44, null, e);
            }
        }
        try {
            return new g((j) source);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 45 supplies the j behind needsActivation's g store.
     */
    private static j defaultStore8() {
        Linkage helper = Linkage.cells.get(45);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(45, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature3(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(45, null, e);
            }
        }
        try {
            return j.a();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 46 boxes 1001 for needsActivation's lookup.
     */
    private static Integer codeOf6(int code) {
        Linkage helper = Linkage.cells.get(46);
        if (helper == null) {
            try {
                helper = Linkage.keep(46, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature4(), ""),
                        null);
            } catch (LinkageError e) {
                helper = Linkage.keep(46, null, e);
            }
        }
        try {
            return Integer.valueOf(code);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 47 converts the e() date of the 1001 entry to milliseconds.
     */
    private static long toMillis2(Object t) {
        Linkage helper = Linkage.cells.get(47);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(47, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature15(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(47, null, e);
            }
        }
        try {
            return ((Date) t).getTime();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 48 reads the clock for needsActivation.
     */
    private static long nowMillis2() {
        Linkage helper = Linkage.cells.get(48);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(48, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature16(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(48, null, e);
            }
        }
        try {
            return System.currentTimeMillis();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 49 boxes needsActivation's expiry verdict for logging.
     */
    private static Boolean boxFlag6(boolean flag) {
        Linkage helper = Linkage.cells.get(49);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(49, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature7(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(49, null, e);
            }
        }
        try {
            return Boolean.valueOf(flag);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 50 boxes the 1001 entry's age for logging.
     */
    private static Long boxAge3(long age) {
        Linkage helper = Linkage.cells.get(50);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(50, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature17(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(50, null, e);
            }
        }
        try {
            return Long.valueOf(age);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 51 boxes maxAge for needsActivation's log line.
     */
    private static Long boxAge4(long age) {
        Linkage helper = Linkage.cells.get(51);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(51, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature17(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(51, null, e);
            }
        }
        try {
            return Long.valueOf(age);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 52 calls g.b with the codes and returns its int result, which needsActivation does not
     * use.
     */
    private static int removeEntries(Object store, Integer[] messageIds) {
        Linkage helper = Linkage.cells.get(52);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(52, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature18(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(52, null, e);
            }
        }
        try {
            return ((g) store).b(messageIds);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * A store and a code array returning int.
     */
    private static MethodType signature18() {
        Class<?>[] types = new Class<?>[]{Object.class, Integer[].class};
        return MethodType.methodType(int.class, types);
    }

    /**
     * Slot 53 boxes 1001 for the removal of expired entries.
     */
    private static Integer codeOf7(int code) {
        Linkage helper = Linkage.cells.get(53);
        if (helper == null) {
            try {
                helper = Linkage.keep(53, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature4(), ""),
                        null);
            } catch (LinkageError e) {
                helper = Linkage.keep(53, null, e);
            }
        }
        try {
            return Integer.valueOf(code);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 54 asks the p repository for the record matching the token and key. A null result is
     * what makes needsActivation return true.
     */
    private static m findRecord(Object repo, Object id, Object key) {
        Linkage helper = Linkage.cells.get(54);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(54, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature19(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(54, null, e);
            }
        }
        try {
            return ((p) repo).a((String) id, (String) key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Three untyped arguments returning m.
     */
    private static MethodType signature19() {
        Class<?>[] types = new Class<?>[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(m.class, types);
    }

    /**
     * Slot 55 builds the p used for the token record lookup.
     */
    private static p openRepo3(Object source) {
        Linkage helper = Linkage.cells.get(55);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(55, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature6(), ""),
                                null);
            } catch (LinkageError e) {
                helper = Linkage.keep(55, null, e);
            }
        }
        try {
            return new p((j) source);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 56 supplies the j behind that lookup.
     */
    private static j defaultStore9() {
        Linkage helper = Linkage.cells.get(56);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(56, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature3(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(56, null, e);
            }
        }
        try {
            return j.a();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 57 turns k.E into its name(), the key that goes with the token in the lookup.
     */
    private static String keyOf(Object sign) {
        Linkage helper = Linkage.cells.get(57);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(57, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature9(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(57, null, e);
            }
        }
        try {
            return ((es.zensavia.transport.k) sign).name();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 58 calls Class.getResource, which returns null when the resource is absent. resourceUrl
     * then returns null as well.
     */
    private static URL findResource(Object owner, Object name) {
        Linkage helper = Linkage.cells.get(58);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(58, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature20(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(58, null, e);
            }
        }
        try {
            return ((Class<?>) owner).getResource((String) name);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two untyped arguments returning URL.
     */
    private static MethodType signature20() {
        Class<?>[] types = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(URL.class, types);
    }

    /**
     * Slot 59 turns the assembled builder into the text parsed by the Handler-backed URL.
     */
    private static String urlText(Object url) {
        Linkage helper = Linkage.cells.get(59);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(59, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature9(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(59, null, e);
            }
        }
        try {
            return ((StringBuilder) url).toString();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 60 appends the resource URL's text after the prefix. StringBuilder.append returns the
     * same builder, so calls can nest.
     */
    private static StringBuilder appendUrl(Object builder, Object url) {
        Linkage helper = Linkage.cells.get(60);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(60, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature21(), ""),
                                null);
            } catch (LinkageError e) {
                helper = Linkage.keep(60, null, e);
            }
        }
        try {
            return ((StringBuilder) builder).append((String) url);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two untyped arguments returning StringBuilder. The append helpers share it.
     */
    private static MethodType signature21() {
        Class<?>[] types = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, types);
    }

    /**
     * Slot 61 appends the prefix that comes before the resource URL.
     */
    private static StringBuilder appendText(Object builder, Object string) {
        Linkage helper = Linkage.cells.get(61);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(61, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature21(), ""),
                                null);
            } catch (LinkageError e) {
                helper = Linkage.keep(61, null, e);
            }
        }
        try {
            return ((StringBuilder) builder).append((String) string);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 62 gives the resource URL's text.
     */
    private static String urlString(Object url) {
        Linkage helper = Linkage.cells.get(62);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(62, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature9(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(62, null, e);
            }
        }
        try {
            return ((URL) url).toString();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 63 reads the property whose absence triggers the plain set in initSystemProperties.
     * System.getProperty returns null for a missing key.
     */
    private static String readProperty(Object key) {
        Linkage helper = Linkage.cells.get(63);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(63, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature9(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(63, null, e);
            }
        }
        try {
            return System.getProperty((String) key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 64 sets a property. System.setProperty returns the previous value, which its caller
     * does not use.
     */
    private static String putProperty(Object key, Object value) {
        Linkage helper = Linkage.cells.get(64);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(64, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature22(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(64, null, e);
            }
        }
        try {
            return System.setProperty((String) key, (String) value);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two untyped arguments returning String, the setProperty shape.
     */
    private static MethodType signature22() {
        Class<?>[] types = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(String.class, types);
    }

    /**
     * Slot 65 compares the property's current value with the expected string. A null value would
     * throw here.
     */
    private static boolean sameProperty(Object value, Object that) {
        Linkage helper = Linkage.cells.get(65);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(65, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature11(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(65, null, e);
            }
        }
        try {
            return ((String) value).equals(that);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 66 reads the value compared in the second branch of initSystemProperties.
     */
    private static String readProperty2(Object key) {
        Linkage helper = Linkage.cells.get(66);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(66, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature9(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(66, null, e);
            }
        }
        try {
            return System.getProperty((String) key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 67 writes the extended property value.
     */
    private static String putProperty2(Object key, Object value) {
        Linkage helper = Linkage.cells.get(67);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(67, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature22(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(67, null, e);
            }
        }
        try {
            return System.setProperty((String) key, (String) value);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 68 produces the final extended property value from the builder.
     */
    private static String builderText(Object builder) {
        Linkage helper = Linkage.cells.get(68);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(68, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature9(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(68, null, e);
            }
        }
        try {
            return ((StringBuilder) builder).toString();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 69 appends the last of the extra strings.
     */
    private static StringBuilder appendText2(Object builder, Object string) {
        Linkage helper = Linkage.cells.get(69);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(69, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature21(), ""),
                                null);
            } catch (LinkageError e) {
                helper = Linkage.keep(69, null, e);
            }
        }
        try {
            return ((StringBuilder) builder).append((String) string);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 70 appends the first extra string, right after the current value.
     */
    private static StringBuilder appendText3(Object builder, Object string) {
        Linkage helper = Linkage.cells.get(70);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(70, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature21(), ""),
                                null);
            } catch (LinkageError e) {
                helper = Linkage.keep(70, null, e);
            }
        }
        try {
            return ((StringBuilder) builder).append((String) string);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 71 puts the current property value at the front of the builder.
     */
    private static StringBuilder appendText4(Object builder, Object string) {
        Linkage helper = Linkage.cells.get(71);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(71, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature21(), ""),
                                null);
            } catch (LinkageError e) {
                helper = Linkage.keep(71, null, e);
            }
        }
        try {
            return ((StringBuilder) builder).append((String) string);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 72, the highest index, reads the current value that begins the extended property.
     */
    private static String readProperty3(Object key) {
        Linkage helper = Linkage.cells.get(72);
        if (helper == null) {
            try {
                helper = Linkage
                        .keep(72, Linkage.site(Checker.bootstrapHandle(), MethodHandles.lookup(), "", Checker.signature9(), ""), null);
            } catch (LinkageError e) {
                helper = Linkage.keep(72, null, e);
            }
        }
        try {
            return System.getProperty((String) key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static final class a {
        /**
         * Built when the holder class is first initialized, which the JVM performs once under its
         * class-initialization lock. Every getInstance call returns this object.
         */
        static final Checker a = new Checker((byte) 0);
    }

    private static final class Linkage {
        /**
         * Holds 73 slots, indexed 0 to 72, and each helper above uses its own fixed index. An
         * empty slot means that helper has not linked yet.
         */
        static final AtomicReferenceArray<Checker.Linkage> cells = new AtomicReferenceArray<Checker.Linkage>(73);
        /**
         * Holds the linked call site or method handle. It is null when error is set.
         */
        final Object value;
        /**
         * The linkage failure that get rethrows on every later use of the slot.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot. When two threads race, the first stored result
         * wins and the loser's is dropped, so everyone receives the same value or the same error.
         */
        static Checker.Linkage keep(int slot, Object value, LinkageError error) {
            Checker.Linkage lateral = new Checker.Linkage(value, error);
            Checker.Linkage.cells.compareAndSet(slot, null, lateral);
            return Checker.Linkage.cells.get(slot);
        }

        /**
         * A stored failure is thrown again on every call instead of linking being retried.
         */
        Object get() {
            if (this.error != null) {
                throw error;
            }
            return this.value;
        }

        /**
         * The arguments are passed in the order lookup, name, type, body, so arguments[2] is the
         * requested MethodType. Errors pass through as they are, and any other throwable is
         * wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle linker, Object... arguments) {
            try {
                Object result = linker.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // A bootstrap that returns a site of another shape is rejected here, so a helper
                // never holds a call site of the wrong type.
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Accepts only a linker whose first parameter is a Lookup and that takes at least two
         * parameters. It then runs the linker and casts the result to the class in arguments[2]
         * through an identity handle.
         */
        static Object constant(MethodHandle linker, Object... arguments) {
            try {
                if (linker.type().parameterCount() < 2
                        || linker.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object result = linker.invokeWithArguments(arguments);
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(result);
            } catch (Error e) {
                throw e;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Converts a reflective failure into a LinkageError. A cause that is already a
         * LinkageError is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            // The checks run in sequence and each replaces the default, so the last matching type
            // decides the error kind. These three exception types do not overlap, so at most one
            // matches.
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            // The new error's cause is the original cause when there is one, and otherwise the
            // reflective exception itself, so the root failure stays visible in the stack trace.
            error.initCause((exception.getCause() == null) ? exception : exception.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
