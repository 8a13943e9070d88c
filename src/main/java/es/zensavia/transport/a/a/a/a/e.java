/*
 * Reads an XML document from a file and uses a code and a reference found in it to look up one or
 * two records through an es.zensavia.transport.m and update them, throwing IllegalStateException
 * on any failure. The entry point a(File, String) parses the bytes with
 * es.zensavia.transport.util.k.a, turns the trimmed code into an es.zensavia.transport.k constant
 * and branches on that constant through e$1.a. Many of its calls go through private static
 * helpers. On first use, each helper stores the outcome of a bootstrap link in its own slot of
 * Linkage.cells, then makes its call directly and rethrows any failure unchanged. _method is a
 * bootstrap routine that descrambles a class name, method name and descriptor and returns a
 * ConstantCallSite for that method.
 */
package es.zensavia.transport.a.a.a.a;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.dom4j.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The only instance state is manager. Every helper is static and shares state only through
 * Linkage.cells, so one set of cached link outcomes serves every instance loaded by the same class
 * loader.
 */
public class e implements b {

    /**
     * Logs debug traces, warnings about missing records and errors before each rethrow. Its format
     * strings come from c$i.s, so the number of placeholders filled depends on those strings, not
     * on anything visible here.
     */
    private static final Logger log = LoggerFactory.getLogger(e.class);

    /**
     * Built once in the constructor from the j instance and never replaced. Every record lookup
     * and update in a(File, String) goes through it, so concurrent calls of a on one instance
     * share it.
     */
    private final es.zensavia.transport.m manager;

    /**
     * Instancia un nuevo procesador.
     */
    public e() {
        
        // The j instance is fetched first because manager(...) passes it as the only argument to
        // new m(j). An exception from es.zensavia.transport.j.a() leaves the constructor through
        // Linkage.pass without being wrapped.
        final es.zensavia.transport.j jInstance = obtainJ();
        
        // manager takes the j as Object and casts it back before calling new m(j). Its first call
        // also records the link outcome in slot 0 of Linkage.cells.
        this.manager = this.manager(jInstance);
        
        // Calls es.zensavia.transport.a.b.a() once per construction, after the manager is built.
        // An exception from that call leaves the constructor unchanged.
        obtainB();
    }

    /**
     * Handles one file for the given cpId. It returns normally when the switch reaches default, or
     * when, in cases 1 to 4, the reference does not equal f.b. Every other path either updates
     * records through manager or throws IllegalStateException. Failures while reading the file
     * reach only the outer handler, while failures after the bytes are read pass through both
     * handlers.
     */
    @Override
    public final void a(final File file, final String cpId) {
        
        try {
        
            // Reads the whole file into memory. A null file fails in toPath with
            // NullPointerException, and a missing or unreadable file raises IOException. Both
            // escape through Linkage.pass to the outer handler only, because this read sits
            // outside the inner try.
            final byte[] data = (byte[]) readBytes(toPath(file));

            try {

                // Logged before parsing, so a trace for cpId exists even when parsing fails.
                log.debug(c$i.s(""), cpId);

                // Any parsing error lands in the inner handler, so a malformed file is logged
                // twice and wrapped twice on its way out.
                final Document aclDocument = es.zensavia.transport.util.k.a(data);

                // dom4j's selectSingleNode returns null when the expression matches nothing, so a
                // missing element makes getText throw NullPointerException, which the inner
                // handler turns into IllegalStateException.
                final String acusedRefSequence = aclDocument
                        .selectSingleNode(c$i.s("")).getText();
                // The code is trimmed later by textOf, so whitespace around the element text does
                // not affect the constant lookup.
                final String code = aclDocument.selectSingleNode(c$i.s(""))
                        .getText();

                // Logs both extracted values before branching, which records the inputs of the
                // switch even when a later lookup fails.
                log.debug(c$i.s(""), acusedRefSequence, code);

                // Assigned in every case that reads it. Default returns before any use, so the
                // variable never needs an initial value.
                final es.zensavia.transport.h.f flow;

                // Trace: code " X " is trimmed to "X", and k.valueOf("X") must match a constant
                // name exactly, case included, or it throws IllegalArgumentException. The
                // constant's ordinal then indexes e$1.a, whose entry picks the case: if the
                // constant has ordinal 3 and e$1.a[3] is 5, the case 5 branch runs. An ordinal
                // past the end of e$1.a throws ArrayIndexOutOfBoundsException, and an entry
                // outside 1 to 8 takes default.
                switch (e$1.a[ordinalOf(lookupK(textOf(code)))]) {

                    // Four case values share one branch. Here the reference is checked before any
                    // lookup, so a mismatch leaves no trace beyond the debug lines.
                    case 1:
                    case 2:
                    case 3:
                    case 4:

                        // isMatch compares f.b with the reference through String.equals, so the
                        // comparison is exact and case-sensitive.
                        if (!isMatch(f.b, acusedRefSequence)) {
                            return;
                        }

                        // Looks the record up by the cpId argument through manager.a(String).
                        flow = findF(manager, cpId);

                        // A missing record is logged as a warning and then thrown. The throw is
                        // caught by the inner handler, so the final message carries both handler
                        // prefixes ahead of the formatted text.
                        if (flow == null) {

                            log.warn(c$i.s(""), cpId);
                            throw new IllegalStateException(
                                    formatMessage(c$i.s(""),
                                            new Object[]{cpId}));
                        }

                        // Hands the record's a() value to manager.b(int), the only update in cases
                        // 1 to 4.
                        setFlag(manager, flow.a());

                        break;

                    // Unlike cases 1 to 4, the record is looked up before the reference is
                    // compared, so a missing record throws even when the reference would not have
                    // matched.
                    case 5:
                    case 6:

                        // Buscamos el F
                        flow = findFOther(manager, cpId);

                        // Handles a null record the same way as cases 1 to 4, with the message
                        // built by formatError.
                        if (flow == null) {

                            log.warn(c$i.s(""), cpId);
                            throw new IllegalStateException(
                                    formatError(c$i.s(""),
                                            new Object[]{cpId}));
                        }

                        // With a reference that does not match, the branch ends with no update and
                        // no log line.
                        if (matchesFlag(f.b, acusedRefSequence)) {
                            setFlagOther(manager, flow.a());
                        }

                        break;

                    // Here the reference chooses between two updates rather than between an update
                    // and nothing. On a match manager.b(int) runs. Otherwise a further element,
                    // initialCpId, is read and passed with the record's a() value to
                    // manager.a(int, String).
                    case 7:

                        // Buscamos el F
                        flow = findFFallback(manager, cpId);

                        // Handles a null record as in the earlier cases, with the message from
                        // formatFallback.
                        if (flow == null) {

                            log.warn(c$i.s(""), cpId);
                            throw new IllegalStateException(
                                    formatFallback(c$i.s(""),
                                            new Object[]{cpId}));
                        }

                        if (matchesOther(f.b, acusedRefSequence)) {

                            setOther(manager, flow.a());

                        } else {

                            // Extraemos el initialCpId
                            final String initialCpId = aclDocument
                                    .selectSingleNode(c$i.s("")).getText();

                            // The boolean that checkFlag returns is not read, so either result
                            // ends the case the same way.
                            checkFlag(manager, flow.a(), initialCpId);

                        }

                        break;

                    // Keyed by initialCpId from the document rather than by the cpId argument, and
                    // narrowed by the name of constant k.aT. In this case cpId appears only in the
                    // handlers' error logs.
                    case 8:

                        // Recuperamos el initialCpId
                        final String initialCpId = aclDocument.selectSingleNode(
                                c$i.s("")).getText();

                        // Localizamos el registro
                        flow = findFWithMode(manager, initialCpId,
                                keyName(es.zensavia.transport.k.aT));

                        // The warning and the message name initialCpId, the key actually used, not
                        // cpId.
                        if (flow == null) {

                            log.warn(c$i.s(""), initialCpId);
                            throw new IllegalStateException(
                                    formatKey(c$i.s(""),
                                            new Object[]{initialCpId}));
                        }

                        // Both updates in this case need a matching reference. A mismatch ends the
                        // case with no change.
                        if (isDefault(f.b, acusedRefSequence)) {

                            // Passes the record's a() value and 256 to manager.a(int, int). The
                            // check that follows reads flow.d() rather than this call's boolean.
                            checkMask(manager, flow.a(), 256);

                            // Only a d() of exactly 512 triggers the second lookup, keyed by
                            // initialCpId and the name of k.aW. Any other value, for example 513,
                            // skips it even though it shares the 512 bit.
                            if (flow.d() == 512) {

                                final es.zensavia.transport.h.f secondFlow = findFForKey(manager, initialCpId,
                                        keyNameAlt(es.zensavia.transport.k.aW));

                                // A missing second record is not an error, unlike the first lookup
                                // in this case; the case then ends after the 256 call.
                                if (secondFlow != null) {
                                    setMask(manager, secondFlow.a());
                                }
                            }
                        }

                        break;

                    // A code that parses to a constant but maps to no case is logged and ignored
                    // without an exception.
                    default:

                        log.debug(c$i.s(""), code);
                        return;

                }
            } catch (Exception e) {

                // Catches every Exception from parsing onward, including the IllegalStateException
                // thrown for a missing record, and logs it with cpId and its stack trace.
                log.error(c$i.s(""), cpId, e);
                // The message is a prefix plus getMessage(). StringBuilder appends the four
                // characters null when getMessage() returns null. The new exception does not take
                // the caught one as its cause, and the outer handler catches it in turn.
                throw new IllegalStateException(toMessage(appendTo(new StringBuilder(c$i.s("")), describe(e))));

            }

        } catch (Exception e) {

            // Receives both read failures and the inner handler's IllegalStateException, so any
            // failure after reading is logged here a second time.
            log.error(c$i.s(""), cpId, e);
            // Worked example: an inner failure with message "m" becomes P1 + "m" in the inner
            // handler and P2 + P1 + "m" here, where P1 and P2 are the two prefixes. Only the
            // message text is carried forward, not the cause.
            throw new IllegalStateException(describeOuter(appendOuter(new StringBuilder(c$i.s("")), describeRoot(e))));

        }

    }

    /**
     * Devuelve un callsite para un método.
     *
     * @param lookup el lookup de la clase en curso
     * @param name el nombre del callsite, usado como clave
     * @param type el tipo esperado del callsite
     * @param data la referencia cifrada al método a resolver
     * @return el callsite
     */
    private static Object _method(Object lookup, Object name, Object type, Object data) {

        // A String argument is decoded in a fresh array from toCharArray. A char[] data argument
        // is decoded in place and so is changed for its caller. The name argument is only read.
        try {

            // All four state words start at zero on every call, so the same name and data always
            // decode to the same text.
            int _state0 = 0;
            int _state1 = 0;
            int _state2 = 0;
            int _state3 = 0;

            // Four 32-bit key words of two characters each. Nothing writes to them after the four
            // assignments below.
            final int[] array = new int[4]; // 128 bits

            // Initialize the key from the first 8 characters
            final char[] key = name instanceof char[] ? (char[]) name : ((String) name).toCharArray();

            // The higher-indexed character goes in the upper half: key[0] of 0x0041 and key[1] of
            // 0x0042 give array[0] = 0x00420041. A name shorter than eight characters throws
            // ArrayIndexOutOfBoundsException, which ends as BootstrapMethodError. Characters after
            // the eighth do not affect the key.
            array[0] = key[1] << 16 | key[0];
            array[1] = key[3] << 16 | key[2];
            array[2] = key[5] << 16 | key[4];
            array[3] = key[7] << 16 | key[6];

            // Decode classname, methodname and signature
            final char[] buffer = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();

            // j counts positions across the whole buffer, so the block boundaries below fall at
            // multiples of eight from the start.
            int j = 0;

            for (int len = buffer.length; j < len; j++) {

                // Mixing runs before positions 0, 8, 16 and so on, and the states carry over
                // between blocks, so each block's XOR values depend on every earlier round. Empty
                // data skips this loop and then fails at buffer[1], ending as
                // BootstrapMethodError.
                if (j % 8 == 0) {

                    // 48 mixing rounds every 8 characters
                    for (int i = 0; i <= 47; i++) {

                        // Because sum equals i, round i adds key word array[i % 4] plus i. Rounds
                        // 0, 4, 8 and so on all use array[0], and the added i keeps them distinct.
                        int sum = i;

                        // Trace of round 0 from zero states: _state1 becomes array[0], then
                        // _state0 becomes array[0] + ((array[0] << 6) ^ (array[0] >> 8)) +
                        // array[0]. Additions wrap on int overflow, and >> copies the sign bit.
                        // The pair _state0, _state1 never reads _state2 or _state3.
                        _state1 += _state0 + (_state0 << 6 ^ _state0 >> 8) + (array[sum % 4] + sum);
                        _state0 += _state1 + (_state1 << 6 ^ _state1 >> 8) + (array[sum % 4] + sum);

                        // The second pair gets the same update, fed by the same key word and round
                        // number.
                        _state3 += _state2 + (_state2 << 6 ^ _state2 >> 8) + (array[sum % 4] + sum);
                        _state2 += _state3 + (_state3 << 6 ^ _state3 >> 8) + (array[sum % 4] + sum);

                    }

                }

                // XOR each character with the current state
                switch (j % 8) {

                    // The compound ^= narrows to char, so only the low 16 bits of the right side
                    // apply. Positions 0 and 2 take the upper halves of _state0 and _state2
                    // through >> 16, and positions 1 and 3 the lower halves of _state1 and
                    // _state3.
                    case 0:
                        buffer[j] ^= _state0 >> 16;
                        break;

                    case 1:
                        buffer[j] ^= _state1;
                        break;

                    case 2:
                        buffer[j] ^= _state2 >> 16;
                        break;

                    case 3:
                        buffer[j] ^= _state3;
                        break;

                    // No mixing happens between positions 3 and 4, so positions 4 to 7 are XORed
                    // with the same four values as positions 0 to 3 of the same block.
                    case 4:
                        buffer[j] ^= _state0 >> 16;
                        break;

                    case 5:
                        buffer[j] ^= _state1;
                        break;

                    case 6:
                        buffer[j] ^= _state2 >> 16;
                        break;

                    case 7:
                        buffer[j] ^= _state3;
                        break;

                }
            }

            // Decoded layout: buffer[0] is a kind tag and buffer[1] is the class name length L,
            // followed by L class-name characters. The method name length M sits at index L + 2,
            // followed by M method-name characters, and the method descriptor fills the rest.
            int theLength = buffer[1];

            // Class.forName with one argument loads and initializes the class through this class's
            // loader. A missing class raises ClassNotFoundException. An Error during
            // initialization is not an Exception, so it escapes the catch below.
            Class theClass = Class.forName(new String(buffer, 2, theLength));

            MethodHandle methodHandle;

            // Tag 0xb8 selects a static method. Any other tag value is treated as virtual, and the
            // resulting handle takes the receiver as an extra first parameter.
            switch (buffer[0]) {

                case 0xb8: // InvokeStatic

                    // Worked example with L = 5 and M = 3: the class name is buffer[2..6], M is
                    // read from buffer[7], the method name is buffer[8..10], and the descriptor
                    // runs from index 11 to the end.
                    int secondLength = buffer[theLength + 3 - 1];
                    String methodName = new String(buffer, theLength + 3, secondLength);

                    // The descriptor is resolved against this class's loader. A malformed
                    // descriptor or an unknown type in it throws, ending as BootstrapMethodError.
                    MethodType methodType = MethodType.fromMethodDescriptorString(new String(buffer, theLength + secondLength + 3, buffer.length - (theLength + secondLength + 3)), e.class.getClassLoader());

                    // Access is checked against the lookup the caller supplied, so a method that
                    // lookup cannot access raises IllegalAccessException instead of being found.
                    methodHandle = ((MethodHandles.Lookup) lookup).findStatic(theClass, methodName, methodType);

                    break;

                // Parses exactly as the static branch does; only the final lookup differs.
                default: // InvokeVirtual

                    secondLength = buffer[theLength + 3 - 1];
                    methodName = new String(buffer, theLength + 3, secondLength);

                    methodType = MethodType.fromMethodDescriptorString(new String(buffer, theLength + secondLength + 3, buffer.length - (theLength + secondLength + 3)), e.class.getClassLoader());

                    methodHandle = ((MethodHandles.Lookup) lookup).findVirtual(theClass, methodName, methodType);

                    break;

            }

            // asType adapts the found handle to the requested call type with casts and boxing, and
            // throws WrongMethodTypeException when no such adaptation exists. The ConstantCallSite
            // keeps that target permanently.
            return new ConstantCallSite(methodHandle.asType((MethodType) type));

        } catch (Exception ex) {

            // Any failure ends in a BootstrapMethodError

        }

        // Reached only after an Exception was caught. The new error carries no cause, so the
        // original failure cannot be recovered from it.
        throw new BootstrapMethodError();

    }

    /**
     * Creates the m for the constructor from a j passed as Object. On first use it links through
     * the bootstrap handle and stores the CallSite or the LinkageError in slot 0. A LinkageError
     * from linking is kept in the slot instead of being thrown.
     */
    private static es.zensavia.transport.m manager(Object manager) {

        // Slot 0 stays null until a first call stores a result. Two threads may link at the same
        // time, and keep then hands both whichever result landed first.
        Linkage _manager_linkage = Linkage.cells.get(0);

        if (_manager_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _manager_bootstrap = bootstrapHandle();

                // Crear
                MethodType _manager_bootstrap_type = managerType();

                // Resolver manager
                CallSite _manager_callsite = (CallSite) Linkage.link(_manager_bootstrap, MethodHandles.lookup(), "", _manager_bootstrap_type, "");

                // link rejects any CallSite whose target type is not exactly managerType(). Such a
                // mismatch arrives here as BootstrapMethodError, which is a LinkageError and so is
                // stored by the handler below.
                _manager_linkage = Linkage.keep(0, _manager_callsite, null);

            } catch (LinkageError _e) {

                // Catches only LinkageError: bootstrapHandle's stored error, BootstrapMethodError
                // from link, or a LinkageError the bootstrap throws itself. Other Errors propagate
                // out of the constructor.
                _manager_linkage = Linkage.keep(0, null, _e);

            }

        }

        try {

            // The cast back to j is where an argument of the wrong type would fail, as a
            // ClassCastException passed through unchanged.
            return new es.zensavia.transport.m((es.zensavia.transport.j) manager);

        } catch (Throwable error) {

            // pass always throws, so the throw in front of it only satisfies the compiler's flow
            // analysis. Any Throwable, checked or not, leaves this method exactly as it was
            // raised.
            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Looks up a static method of this class with the shape from bootstrapType, the same shape
     * _method has. After the first attempt it only returns the stored handle or throws the stored
     * error.
     */
    private static MethodHandle bootstrapHandle() {

        // Slot 1 is read by the first call of every helper. Concurrent first calls may each
        // perform the lookup, but keep stores only one result.
        Linkage _bsh_linkage = Linkage.cells.get(1);

        if (_bsh_linkage == null) {

            try {

                // MethodHandles.lookup() here is this class's full-privilege lookup, so a private
                // method of e can be found.
                MethodHandle theMethod = MethodHandles.lookup().findStatic(e.class, "", bootstrapType());

                _bsh_linkage = Linkage.keep(1, theMethod, null);

            } catch (ReflectiveOperationException reflectiveOperationException) {

                // failure turns the reflective exception into the matching LinkageError, for
                // example NoSuchMethodException into NoSuchMethodError, so get() can throw it
                // without a checked declaration.
                _bsh_linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));

            } catch (LinkageError linkageError) {

                _bsh_linkage = Linkage.keep(1, null, linkageError);

            }

        }

        // After a failed lookup, every call throws the same stored LinkageError without retrying.
        // Each caller catches it as LinkageError and stores it in its own slot.
        return (MethodHandle) _bsh_linkage.get();
    }

    /**
     * The four Object parameters line up with the lookup, name, type and data arguments that link
     * passes, in that order.
     */
    private static MethodType bootstrapType() {

        Class[] arguments = new Class[4];

        arguments[0] = Object.class;
        arguments[1] = Object.class;
        arguments[2] = Object.class;
        arguments[3] = Object.class;

        return MethodType.methodType(Object.class, arguments);

    }

    /**
     * Shape of manager: one Object parameter, returning m.
     */
    private static MethodType managerType() {

        Class[] arguments = new Class[1];

        arguments[0] = Object.class;

        return MethodType.methodType(es.zensavia.transport.m.class, arguments);

    }

    /**
     * Fetches the j through es.zensavia.transport.j.a(), after the first call has stored its link
     * outcome in slot 2.
     */
    private static es.zensavia.transport.j obtainJ() {

        Linkage _j_linkage = Linkage.cells.get(2);

        if (_j_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _j_bootstrap = bootstrapHandle();

                // Crear
                MethodType _j_bootstrap_type = jType();

                // Resolver j
                CallSite _j_callsite = (CallSite) Linkage.link(_j_bootstrap, MethodHandles.lookup(), "", _j_bootstrap_type, "");

                _j_linkage = Linkage.keep(2, _j_callsite, null);

            } catch (LinkageError _e) {

                _j_linkage = Linkage.keep(2, null, _e);

            }

        }

        try {

            // Runs on every construction of e; only the linking step is limited to the first call.
            return es.zensavia.transport.j.a();

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * No parameters and a j result, matching the shape of j.a().
     */
    private static MethodType jType() {

        Class[] arguments = new Class[0];

        return MethodType.methodType(es.zensavia.transport.j.class, arguments);

    }

    /**
     * Fetches the result of es.zensavia.transport.a.b.a(), after the first call has stored its
     * link outcome in slot 3.
     */
    private static es.zensavia.transport.a.b obtainB() {

        Linkage _b_linkage = Linkage.cells.get(3);

        if (_b_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _b_bootstrap = bootstrapHandle();

                // Crear
                MethodType _b_bootstrap_type = bType();

                // Resolver b
                CallSite _b_callsite = (CallSite) Linkage.link(_b_bootstrap, MethodHandles.lookup(), "", _b_bootstrap_type, "");

                _b_linkage = Linkage.keep(3, _b_callsite, null);

            } catch (LinkageError _e) {

                _b_linkage = Linkage.keep(3, null, _e);

            }

        }

        try {

            // Runs on every construction; any Throwable from it is rethrown unchanged.
            return es.zensavia.transport.a.b.a();

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * No parameters and a b result, matching the shape of b.a().
     */
    private static MethodType bType() {

        Class[] arguments = new Class[0];

        return MethodType.methodType(es.zensavia.transport.a.b.class, arguments);

    }

    /**
     * Returns the file's full contents from Files.readAllBytes, typed as Object so the caller
     * casts to byte[]. Slot 4 holds its link outcome. An IOException escapes undeclared through
     * pass. A file too large for one array throws OutOfMemoryError.
     */
    private static Object readBytes(Object path) {

        Linkage _readBytes_linkage = Linkage.cells.get(4);

        if (_readBytes_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _readBytes_bootstrap = bootstrapHandle();

                // Crear
                MethodType _readBytes_bootstrap_type = objectToObject();

                // Resolver readBytes
                CallSite _readBytes_callsite = (CallSite) Linkage.link(_readBytes_bootstrap, MethodHandles.lookup(), "", _readBytes_bootstrap_type, "");

                _readBytes_linkage = Linkage.keep(4, _readBytes_callsite, null);

            } catch (LinkageError _e) {

                _readBytes_linkage = Linkage.keep(4, null, _e);

            }

        }

        try {

            return java.nio.file.Files.readAllBytes((Path) path);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Object to Object, the shape used only by readBytes.
     */
    private static MethodType objectToObject() {

        Class[] arguments = new Class[1];

        arguments[0] = Object.class;

        return MethodType.methodType(Object.class, arguments);
    }

    /**
     * Converts a File to a Path, with slot 5 holding its link outcome. A null file raises
     * NullPointerException, and a non-File raises ClassCastException.
     */
    private static Path toPath(Object file) {

        Linkage _toPath_linkage = Linkage.cells.get(5);

        if (_toPath_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _toPath_bootstrap = bootstrapHandle();

                // Crear
                MethodType _toPath_bootstrap_type = objectToPath();

                // Resolver toPath
                CallSite _toPath_callsite = (CallSite) Linkage.link(_toPath_bootstrap, MethodHandles.lookup(), "", _toPath_bootstrap_type, "");

                _toPath_linkage = Linkage.keep(5, _toPath_callsite, null);

            } catch (LinkageError _e) {

                _toPath_linkage = Linkage.keep(5, null, _e);

            }

        }

        try {

            return ((File) file).toPath();

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Object to Path, the shape used only by toPath.
     */
    private static MethodType objectToPath() {

        Class[] arguments = new Class[1];

        arguments[0] = Object.class;

        return MethodType.methodType(Path.class, arguments);

    }

    /**
     * Returns the zero-based declaration position of a k constant, with slot 6 holding its link
     * outcome. The first declared constant gives 0. Null raises NullPointerException.
     */
    private static int ordinalOf(Object code) {

        Linkage _ordinalOf_linkage = Linkage.cells.get(6);

        if (_ordinalOf_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _ordinalOf_bootstrap = bootstrapHandle();

                // Crear
                MethodType _ordinalOf_bootstrap_type = objectToInt();

                // Resolver ordinalOf
                CallSite _ordinalOf_callsite = (CallSite) Linkage.link(_ordinalOf_bootstrap, MethodHandles.lookup(), "", _ordinalOf_bootstrap_type, "");

                _ordinalOf_linkage = Linkage.keep(6, _ordinalOf_callsite, null);

            } catch (LinkageError _e) {

                _ordinalOf_linkage = Linkage.keep(6, null, _e);

            }

        }

        try {

            return ((es.zensavia.transport.k) code).ordinal();

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Object to int, the shape used only by ordinalOf.
     */
    private static MethodType objectToInt() {

        Class[] arguments = new Class[1];

        arguments[0] = Object.class;

        return MethodType.methodType(int.class, arguments);

    }

    /**
     * Turns a name into a k constant through valueOf, with slot 7 holding its link outcome. An
     * unknown name throws IllegalArgumentException, and a null name throws NullPointerException.
     */
    private static es.zensavia.transport.k lookupK(Object code) {

        Linkage _lookupK_linkage = Linkage.cells.get(7);

        if (_lookupK_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _lookupK_bootstrap = bootstrapHandle();

                // Crear
                MethodType _lookupK_bootstrap_type = objectToK();

                // Resolver lookupK
                CallSite _lookupK_callsite = (CallSite) Linkage.link(_lookupK_bootstrap, MethodHandles.lookup(), "", _lookupK_bootstrap_type, "");

                _lookupK_linkage = Linkage.keep(7, _lookupK_callsite, null);

            } catch (LinkageError _e) {

                _lookupK_linkage = Linkage.keep(7, null, _e);

            }

        }

        try {

            return es.zensavia.transport.k.valueOf((String) code);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Object to k, the shape used only by lookupK.
     */
    private static MethodType objectToK() {

        Class[] arguments = new Class[1];

        arguments[0] = Object.class;

        return MethodType.methodType(es.zensavia.transport.k.class, arguments);

    }

    /**
     * Trims the text, with slot 8 holding its link outcome. trim removes leading and trailing
     * characters up to U+0020, so "\tX \n" becomes "X" while inner spaces stay.
     */
    private static String textOf(Object value) {

        Linkage _textOf_linkage = Linkage.cells.get(8);

        if (_textOf_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _textOf_bootstrap = bootstrapHandle();

                // Crear
                MethodType _textOf_bootstrap_type = objectToString();

                // Resolver textOf
                CallSite _textOf_callsite = (CallSite) Linkage.link(_textOf_bootstrap, MethodHandles.lookup(), "", _textOf_bootstrap_type, "");

                _textOf_linkage = Linkage.keep(8, _textOf_callsite, null);

            } catch (LinkageError _e) {

                _textOf_linkage = Linkage.keep(8, null, _e);

            }

        }

        try {

            return ((String) value).trim();

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Object to String, the shape shared by textOf, keyName, keyNameAlt, toMessage, describe,
     * describeOuter and describeRoot.
     */
    private static MethodType objectToString() {

        Class[] arguments = new Class[1];

        arguments[0] = Object.class;

        return MethodType.methodType(String.class, arguments);
    }

    /**
     * Compares two values with String.equals, with slot 9 holding its link outcome. It is true
     * only when the second value is a String with identical characters. A null second value gives
     * false, and a null first value throws NullPointerException.
     */
    private static boolean isMatch(Object flowAck, Object acuseRef) {

        Linkage _isMatch_linkage = Linkage.cells.get(9);

        if (_isMatch_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _isMatchbootstrap = bootstrapHandle();

                // Crear
                MethodType _isMatch_bootstrap_type = twoObjectsToBoolean();

                // Resolver isMatch
                CallSite _isMatch_callsite = (CallSite) Linkage.link(_isMatchbootstrap, MethodHandles.lookup(), "", _isMatch_bootstrap_type, "");

                _isMatch_linkage = Linkage.keep(9, _isMatch_callsite, null);

            } catch (LinkageError _e) {

                _isMatch_linkage = Linkage.keep(9, null, _e);

            }

        }

        try {

            return ((String) flowAck).equals(acuseRef);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Two Objects to boolean, the shape shared by isMatch, matchesFlag, matchesOther and
     * isDefault.
     */
    private static MethodType twoObjectsToBoolean() {
        Class[] arguments = new Class[2];

        arguments[0] = Object.class;
        arguments[1] = Object.class;

        return MethodType.methodType(boolean.class, arguments);

    }

    /**
     * Looks up a record by cpId through manager.a(String), with slot 10 holding its link outcome.
     * A null result is returned as is, and the caller turns it into an exception.
     */
    private static es.zensavia.transport.h.f findF(Object manager, Object cpid) {

        Linkage _findF__linkage = Linkage.cells.get(10);

        if (_findF__linkage == null) {

            try {

                // Bootstrap
                MethodHandle _findF_bootstrap = bootstrapHandle();

                // Crear
                MethodType _findF_bootstrap_type = twoObjectsToF();

                // Resolver findF
                CallSite _findF_callsite = (CallSite) Linkage.link(_findF_bootstrap, MethodHandles.lookup(), "", _findF_bootstrap_type, "");

                _findF__linkage = Linkage.keep(10, _findF_callsite, null);

            } catch (LinkageError _e) {

                _findF__linkage = Linkage.keep(10, null, _e);

            }

        }

        try {

            return ((es.zensavia.transport.m) manager).a((String) cpid);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Two Objects to f, the shape shared by findF, findFOther and findFFallback.
     */
    private static MethodType twoObjectsToF() {
        Class[] arguments = new Class[2];

        arguments[0] = Object.class;
        arguments[1] = Object.class;

        return MethodType.methodType(es.zensavia.transport.h.f.class, arguments);

    }

    /**
     * Builds an error message with String.format, with slot 11 holding its link outcome. The array
     * is spread as the varargs: "%s" with {cpId} yields cpId itself. More specifiers than
     * arguments throws MissingFormatArgumentException, and extra arguments are ignored.
     */
    private static String formatMessage(Object message, Object[] arguments) {

        Linkage _formatMessage_linkage = Linkage.cells.get(11);

        if (_formatMessage_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _formatMessage_bootstrap = bootstrapHandle();

                // Crear
                MethodType _formatMessage_bootstrap_type = objectAndArrayToString();

                // Resolver formatMessage
                CallSite _formatMessage_callsite = (CallSite) Linkage.link(_formatMessage_bootstrap, MethodHandles.lookup(), "", _formatMessage_bootstrap_type, "");

                _formatMessage_linkage = Linkage.keep(11, _formatMessage_callsite, null);

            } catch (LinkageError _e) {

                _formatMessage_linkage = Linkage.keep(11, null, _e);

            }

        }

        try {

            return String.format((String) message, arguments);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Object and Object[] to String, the shape shared by formatMessage, formatError,
     * formatFallback and formatKey.
     */
    private static MethodType objectAndArrayToString() {
        Class[] arguments = new Class[2];

        arguments[0] = Object.class;
        arguments[1] = Object[].class;

        return MethodType.methodType(String.class, arguments);
    }

    /**
     * Calls manager.b(int) with the record's value, with slot 12 holding its link outcome.
     */
    private static void setFlag(Object manager, int flag) {

        Linkage _setFlag_linkage = Linkage.cells.get(12);

        if (_setFlag_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _setFlag_bootstrap = bootstrapHandle();

                // Crear
                MethodType _setFlag_bootstrap_type = objectAndIntToVoid();

                // Resolver setFlag
                CallSite _setFlag_callsite = (CallSite) Linkage.link(_setFlag_bootstrap, MethodHandles.lookup(), "", _setFlag_bootstrap_type, "");

                _setFlag_linkage = Linkage.keep(12, _setFlag_callsite, null);

            } catch (LinkageError _e) {

                _setFlag_linkage = Linkage.keep(12, null, _e);

            }

        }

        try {

            ((es.zensavia.transport.m) manager).b(flag);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Object and int to void, shared by setFlag, setFlagOther, setOther and setMask. Integer.TYPE
     * is int.class, so the int is not boxed.
     */
    private static MethodType objectAndIntToVoid() {
        Class[] arguments = new Class[2];

        arguments[0] = Object.class;
        arguments[1] = Integer.TYPE;

        return MethodType.methodType(void.class, arguments);
    }

    /**
     * Makes the same manager.a(String) call as findF but records its link outcome in slot 13, so
     * the two helpers link independently.
     */
    private static es.zensavia.transport.h.f findFOther(Object manager, Object cpid) {

        Linkage _setFindFOther_linkage = Linkage.cells.get(13);

        if (_setFindFOther_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _findFOther_bootstrap = bootstrapHandle();

                // Crear
                MethodType _findFOther_bootstrap_type = twoObjectsToF();

                // Resolver findFOther 
                CallSite _findFOther_callsite = (CallSite) Linkage.link(_findFOther_bootstrap, MethodHandles.lookup(), "", _findFOther_bootstrap_type, "");

                _setFindFOther_linkage = Linkage.keep(13, _findFOther_callsite, null);

            } catch (LinkageError _e) {

                _setFindFOther_linkage = Linkage.keep(13, null, _e);

            }

        }

        try {

            return ((es.zensavia.transport.m) manager).a((String) cpid);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Formats as formatMessage does, with slot 14 holding its link outcome.
     */
    private static String formatError(Object message, Object[] arguments) {

        Linkage _setFormatError_linkage = Linkage.cells.get(14);

        if (_setFormatError_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _formatError_bootstrap = bootstrapHandle();

                // Crear
                MethodType _formatError_bootstrap_type = objectAndArrayToString();

                // Resolver formatError
                CallSite _formatError_callsite = (CallSite) Linkage.link(_formatError_bootstrap, MethodHandles.lookup(), "", _formatError_bootstrap_type, "");

                _setFormatError_linkage = Linkage.keep(14, _formatError_callsite, null);

            } catch (LinkageError _e) {

                _setFormatError_linkage = Linkage.keep(14, null, _e);

            }

        }

        try {

            return String.format((String) message, arguments);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Compares with String.equals as isMatch does, with slot 15 holding its link outcome.
     */
    private static boolean matchesFlag(Object flowAck, Object acuseRef) {

        Linkage _matchesFlag_linkage = Linkage.cells.get(15);

        if (_matchesFlag_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _matchesFlag_bootstrap = bootstrapHandle();

                // Crear
                MethodType _matchesFlag_bootstrap_type = twoObjectsToBoolean();

                // Resolver matchesFlag
                CallSite _matchesFlag_callsite = (CallSite) Linkage.link(_matchesFlag_bootstrap, MethodHandles.lookup(), "", _matchesFlag_bootstrap_type, "");

                _matchesFlag_linkage = Linkage.keep(15, _matchesFlag_callsite, null);

            } catch (LinkageError _e) {

                _matchesFlag_linkage = Linkage.keep(15, null, _e);

            }

        }

        try {

            return ((String) flowAck).equals(acuseRef);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Calls manager.b(int) as setFlag does, with slot 16 holding its link outcome.
     */
    private static void setFlagOther(Object manager, int flag) {

        Linkage _setFlagOther_linkage = Linkage.cells.get(16);

        if (_setFlagOther_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _setFlagOther_bootstrap = bootstrapHandle();

                // Crear
                MethodType _setFlagOther_bootstrap_type = objectAndIntToVoid();

                // Resolver setFlagOther
                CallSite _setFlagOther_callsite = (CallSite) Linkage.link(_setFlagOther_bootstrap, MethodHandles.lookup(), "", _setFlagOther_bootstrap_type, "");

                _setFlagOther_linkage = Linkage.keep(16, _setFlagOther_callsite, null);

            } catch (LinkageError _e) {

                _setFlagOther_linkage = Linkage.keep(16, null, _e);

            }

        }

        try {

            ((es.zensavia.transport.m) manager).b(flag);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Calls manager.a(String) by cpId, with slot 17 holding its link outcome. A null result is
     * left for case 7 to reject.
     */
    private static es.zensavia.transport.h.f findFFallback(Object manager, Object cpid) {

        Linkage _findFFallback_linkage = Linkage.cells.get(17);

        if (_findFFallback_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _findFFallback_bootstrap = bootstrapHandle();

                // Crear
                MethodType _findFFallback_bootstrap_type = twoObjectsToF();

                // Resolver findFFallback
                CallSite _findFFallback_callsite = (CallSite) Linkage.link(_findFFallback_bootstrap, MethodHandles.lookup(), "", _findFFallback_bootstrap_type, "");

                _findFFallback_linkage = Linkage.keep(17, _findFFallback_callsite, null);

            } catch (LinkageError _e) {

                _findFFallback_linkage = Linkage.keep(17, null, _e);

            }

        }

        try {

            return ((es.zensavia.transport.m) manager).a((String) cpid);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Formats as formatMessage does, with slot 18 holding its link outcome.
     */
    private static String formatFallback(Object message, Object[] arguments) {

        Linkage _formatFallback_linkage = Linkage.cells.get(18);

        if (_formatFallback_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _formatFallback_bootstrap = bootstrapHandle();

                // Crear
                MethodType _formatFallback_bootstrap_type = objectAndArrayToString();

                // Resolver formatFallback
                CallSite _formatFallback_callsite = (CallSite) Linkage.link(_formatFallback_bootstrap, MethodHandles.lookup(), "", _formatFallback_bootstrap_type, "");

                _formatFallback_linkage = Linkage.keep(18, _formatFallback_callsite, null);

            } catch (LinkageError _e) {

                _formatFallback_linkage = Linkage.keep(18, null, _e);

            }

        }

        try {

            return String.format((String) message, arguments);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Compares with String.equals, with slot 19 holding its link outcome. The parameter named f is
     * only the first string compared.
     */
    private static boolean matchesOther(Object f, Object acuseRef) {

        Linkage _matchesOther_linkage = Linkage.cells.get(19);

        if (_matchesOther_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _matchesOther_bootstrap = bootstrapHandle();

                // Crear
                MethodType _matchesOther_bootstrap_type = twoObjectsToBoolean();

                // Resolver matchesOther
                CallSite _matchesOther_callsite = (CallSite) Linkage.link(_matchesOther_bootstrap, MethodHandles.lookup(), "", _matchesOther_bootstrap_type, "");

                _matchesOther_linkage = Linkage.keep(19, _matchesOther_callsite, null);

            } catch (LinkageError _e) {

                _matchesOther_linkage = Linkage.keep(19, null, _e);

            }

        }

        try {

            return ((String) f).equals(acuseRef);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Calls manager.b(int), with slot 20 holding its link outcome.
     */
    private static void setOther(Object manager, int flag) {

        Linkage _setOther_linkage = Linkage.cells.get(20);

        if (_setOther_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _setOther_bootstrap = bootstrapHandle();

                // Crear
                MethodType _setOther_bootstrap_type = objectAndIntToVoid();

                // Resolver setOther
                CallSite _setOther_callsite = (CallSite) Linkage.link(_setOther_bootstrap, MethodHandles.lookup(), "", _setOther_bootstrap_type, "");

                _setOther_linkage = Linkage.keep(20, _setOther_callsite, null);

            } catch (LinkageError _e) {

                _setOther_linkage = Linkage.keep(20, null, _e);

            }

        }

        try {

            ((es.zensavia.transport.m) manager).b(flag);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Calls manager.a(int, String) with the record's value and the document's initialCpId,
     * returning its boolean, with slot 21 holding its link outcome.
     */
    private static boolean checkFlag(Object manager, int flag, Object value) {

        Linkage _checkFlag_linkage = Linkage.cells.get(21);

        if (_checkFlag_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _checkFlag_bootstrap = bootstrapHandle();

                // Crear
                MethodType _checkFlag_bootstrap_type = objectIntObjectToBoolean();

                // Resolver checkFlag
                CallSite _checkFlag_callsite = (CallSite) Linkage.link(_checkFlag_bootstrap, MethodHandles.lookup(), "", _checkFlag_bootstrap_type, "");

                _checkFlag_linkage = Linkage.keep(21, _checkFlag_callsite, null);

            } catch (LinkageError _e) {

                _checkFlag_linkage = Linkage.keep(21, null, _e);

            }

        }

        try {

            return ((es.zensavia.transport.m) manager).a(flag, (String) value);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Object, int and Object to boolean, the shape used only by checkFlag.
     */
    private static MethodType objectIntObjectToBoolean() {

        Class[] arguments = new Class[3];

        arguments[0] = Object.class;
        arguments[1] = Integer.TYPE;
        arguments[2] = Object.class;

        return MethodType.methodType(boolean.class, arguments);

    }

    /**
     * Looks up a record by initialCpId and a constant name through manager.a(String, String), with
     * slot 22 holding its link outcome. It may return null.
     */
    private static es.zensavia.transport.h.f findFWithMode(Object manager, Object initialCpid, Object mode) {

        Linkage _findFWithMode_linkage = Linkage.cells.get(22);

        if (_findFWithMode_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _findFWithMode_bootstrap = bootstrapHandle();

                // Crear
                MethodType _findFWithMode_bootstrap_type = threeObjectsToF();

                // Resolver findFWithMode
                CallSite _findFWithMode_callsite = (CallSite) Linkage.link(_findFWithMode_bootstrap, MethodHandles.lookup(), "", _findFWithMode_bootstrap_type, "");

                _findFWithMode_linkage = Linkage.keep(22, _findFWithMode_callsite, null);

            } catch (LinkageError _e) {

                _findFWithMode_linkage = Linkage.keep(22, null, _e);

            }

        }

        try {

            return ((es.zensavia.transport.m) manager).a((String) initialCpid, (String) mode);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Three Objects to f, the shape shared by findFWithMode and findFForKey.
     */
    private static MethodType threeObjectsToF() {

        Class[] arguments = new Class[3];

        arguments[0] = Object.class;
        arguments[1] = Object.class;
        arguments[2] = Object.class;

        return MethodType.methodType(es.zensavia.transport.h.f.class, arguments);

    }

    /**
     * Returns the constant's declared name through name(), which a toString override cannot
     * change, with slot 23 holding its link outcome.
     */
    private static String keyName(Object mode) {

        Linkage _keyName_linkage = Linkage.cells.get(23);

        if (_keyName_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _keyName_bootstrap = bootstrapHandle();

                // Crear
                MethodType _keyName_bootstrap_type = objectToString();

                // Resolver keyName
                CallSite _keyName_callsite = (CallSite) Linkage.link(_keyName_bootstrap, MethodHandles.lookup(), "", _keyName_bootstrap_type, "");

                _keyName_linkage = Linkage.keep(23, _keyName_callsite, null);

            } catch (LinkageError _e) {

                _keyName_linkage = Linkage.keep(23, null, _e);

            }

        }

        try {

            return ((es.zensavia.transport.k) mode).name();

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Formats as formatMessage does, with slot 24 holding its link outcome.
     */
    private static String formatKey(Object message, Object[] arguments) {

        Linkage _formatKey_linkage = Linkage.cells.get(24);

        if (_formatKey_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _formatKey_bootstrap = bootstrapHandle();

                // Crear
                MethodType _formatKey_bootstrap_type = objectAndArrayToString();

                // Resolver formatKey
                CallSite _formatKey_callsite = (CallSite) Linkage.link(_formatKey_bootstrap, MethodHandles.lookup(), "", _formatKey_bootstrap_type, "");

                _formatKey_linkage = Linkage.keep(24, _formatKey_callsite, null);

            } catch (LinkageError _e) {

                _formatKey_linkage = Linkage.keep(24, null, _e);

            }

        }

        try {

            return String.format((String) message, arguments);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Compares with String.equals, with slot 25 holding its link outcome. The parameter named mode
     * is only the first string compared.
     */
    private static boolean isDefault(Object mode, Object acuseRef) {

        Linkage _isDefault_linkage = Linkage.cells.get(25);

        if (_isDefault_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _isDefault_bootstrap = bootstrapHandle();

                // Crear
                MethodType _isDefault_bootstrap_type = twoObjectsToBoolean();

                // Resolver isDefault
                CallSite _isDefault_callsite = (CallSite) Linkage.link(_isDefault_bootstrap, MethodHandles.lookup(), "", _isDefault_bootstrap_type, "");

                _isDefault_linkage = Linkage.keep(25, _isDefault_callsite, null);

            } catch (LinkageError _e) {

                _isDefault_linkage = Linkage.keep(25, null, _e);

            }

        }

        try {

            return ((String) mode).equals(acuseRef);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Calls manager.a(int, int) with the record's value and 256 from case 8, returning its
     * boolean, with slot 26 holding its link outcome.
     */
    private static boolean checkMask(Object manager, int flag, int mask) {

        Linkage _checkMask_linkage = Linkage.cells.get(26);

        if (_checkMask_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _checkMaskbootstrap = bootstrapHandle();

                // Crear
                MethodType _checkMask_bootstrap_type = objectTwoIntsToBoolean();

                // Resolver checkMask
                CallSite _checkMask_callsite = (CallSite) Linkage.link(_checkMaskbootstrap, MethodHandles.lookup(), "", _checkMask_bootstrap_type, "");

                _checkMask_linkage = Linkage.keep(26, _checkMask_callsite, null);

            } catch (LinkageError _e) {

                _checkMask_linkage = Linkage.keep(26, null, _e);

            }

        }

        try {

            return ((es.zensavia.transport.m) manager).a(flag, mask);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Object and two ints to boolean, the shape used only by checkMask.
     */
    private static MethodType objectTwoIntsToBoolean() {
        Class[] arguments = new Class[3];

        arguments[0] = Object.class;
        arguments[1] = Integer.TYPE;
        arguments[2] = Integer.TYPE;

        return MethodType.methodType(boolean.class, arguments);

    }

    /**
     * Calls manager.b(int) with the second record's value, with slot 27 holding its link outcome.
     */
    private static void setMask(Object manager, int flag) {

        Linkage _setMask_linkage = Linkage.cells.get(27);

        if (_setMask_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _setMask_bootstrap = bootstrapHandle();

                // Crear
                MethodType _setMask_bootstrap_type = objectAndIntToVoid();

                // Resolver setMask
                CallSite _setMask_callsite = (CallSite) Linkage.link(_setMask_bootstrap, MethodHandles.lookup(), "", _setMask_bootstrap_type, "");

                _setMask_linkage = Linkage.keep(27, _setMask_callsite, null);

            } catch (LinkageError _e) {

                _setMask_linkage = Linkage.keep(27, null, _e);

            }

        }

        try {

            ((es.zensavia.transport.m) manager).b(flag);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Makes the same manager.a(String, String) call as findFWithMode but with the name of k.aW
     * from case 8, with slot 28 holding its link outcome.
     */
    private static es.zensavia.transport.h.f findFForKey(Object manager, Object initialCpid, Object key) {

        Linkage _findFForKey_linkage = Linkage.cells.get(28);

        if (_findFForKey_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _findFForKey_bootstrap = bootstrapHandle();

                // Crear
                MethodType _findFForKey_bootstrap_type = threeObjectsToF();

                // Resolver findFForKey
                CallSite _findFForKey_callsite = (CallSite) Linkage.link(_findFForKey_bootstrap, MethodHandles.lookup(), "", _findFForKey_bootstrap_type, "");

                _findFForKey_linkage = Linkage.keep(28, _findFForKey_callsite, null);

            } catch (LinkageError _e) {

                _findFForKey_linkage = Linkage.keep(28, null, _e);

            }

        }

        try {

            return ((es.zensavia.transport.m) manager).a((String) initialCpid, (String) key);

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Returns name() of a k constant like keyName, with slot 29 holding its link outcome.
     */
    private static String keyNameAlt(Object key) {

        Linkage _keyNameAlt_linkage = Linkage.cells.get(29);

        if (_keyNameAlt_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _keyNameAlt_bootstrap = bootstrapHandle();

                // Crear
                MethodType _keyNameAlt_bootstrap_type = objectToString();

                // Resolver keyNameAlt
                CallSite _keyNameAlt_callsite = (CallSite) Linkage.link(_keyNameAlt_bootstrap, MethodHandles.lookup(), "", _keyNameAlt_bootstrap_type, "");

                _keyNameAlt_linkage = Linkage.keep(29, _keyNameAlt_callsite, null);

            } catch (LinkageError _e) {

                _keyNameAlt_linkage = Linkage.keep(29, null, _e);

            }

        }

        try {

            return ((es.zensavia.transport.k) key).name();

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Turns the inner handler's StringBuilder into its message, with slot 30 holding its link
     * outcome.
     */
    private static String toMessage(Object builder) {

        Linkage _toMessage_linkage = Linkage.cells.get(30);

        if (_toMessage_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _toMessage_bootstrap = bootstrapHandle();

                // Crear
                MethodType _toMessage_bootstrap_type = objectToString();

                // Resolver toMessage
                CallSite _toMessage_callsite = (CallSite) Linkage.link(_toMessage_bootstrap, MethodHandles.lookup(), "", _toMessage_bootstrap_type, "");

                _toMessage_linkage = Linkage.keep(30, _toMessage_callsite, null);

            } catch (LinkageError _e) {

                _toMessage_linkage = Linkage.keep(30, null, _e);

            }

        }

        try {

            return ((StringBuilder) builder).toString();

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Appends the error text and returns the same builder, with slot 31 holding its link outcome.
     * A null text passes the cast and is appended as null.
     */
    private static StringBuilder appendTo(Object builder, Object error) {

        Linkage _appendTo_linkage = Linkage.cells.get(31);

        if (_appendTo_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _appendTo_bootstrap = bootstrapHandle();

                // Crear
                MethodType _appendTo_bootstrap_type = twoObjectsToBuilder();

                // Resolver appendTo
                CallSite _appendTo_callsite = (CallSite) Linkage.link(_appendTo_bootstrap, MethodHandles.lookup(), "", _appendTo_bootstrap_type, "");

                _appendTo_linkage = Linkage.keep(31, _appendTo_callsite, null);

            } catch (LinkageError _e) {

                _appendTo_linkage = Linkage.keep(31, null, _e);

            }

        }

        try {

            return ((StringBuilder) builder).append((String) error);

        } catch (Throwable _error) {

            throw Linkage.pass(_error); // NOSONAR

        }
    }

    /**
     * Two Objects to StringBuilder, the shape shared by appendTo and appendOuter.
     */
    private static MethodType twoObjectsToBuilder() {

        Class[] arguments = new Class[2];

        arguments[0] = Object.class;
        arguments[1] = Object.class;

        return MethodType.methodType(StringBuilder.class, arguments);

    }

    /**
     * Returns getMessage() of the inner handler's exception, which may be null, with slot 32
     * holding its link outcome.
     */
    private static String describe(Object objetc) {

        Linkage _describe_linkage = Linkage.cells.get(32);

        if (_describe_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _describe_bootstrap = bootstrapHandle();

                // Crear
                MethodType _describe_bootstrap_type = objectToString();

                // Resolver describe
                CallSite _describe_callsite = (CallSite) Linkage.link(_describe_bootstrap, MethodHandles.lookup(), "", _describe_bootstrap_type, "");

                _describe_linkage = Linkage.keep(32, _describe_callsite, null);

            } catch (LinkageError _e) {

                _describe_linkage = Linkage.keep(32, null, _e);

            }

        }

        try {

            return ((Throwable) objetc).getMessage();

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }
    }

    /**
     * Turns the outer handler's StringBuilder into its message, with the same body as toMessage
     * and slot 33 holding its link outcome.
     */
    private static String describeOuter(Object objetc) {

        Linkage _describeOuter_linkage = Linkage.cells.get(33);

        if (_describeOuter_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _describeOuter_bootstrap = bootstrapHandle();

                // Crear
                MethodType _describeOuter_bootstrap_type = objectToString();

                // Resolver describeOuter
                CallSite _describeOuter_callsite = (CallSite) Linkage.link(_describeOuter_bootstrap, MethodHandles.lookup(), "", _describeOuter_bootstrap_type, "");

                _describeOuter_linkage = Linkage.keep(33, _describeOuter_callsite, null);

            } catch (LinkageError _e) {

                _describeOuter_linkage = Linkage.keep(33, null, _e);

            }

        }

        try {

            return ((StringBuilder) objetc).toString();

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Appends the outer error text as appendTo does, with slot 34 holding its link outcome.
     */
    private static StringBuilder appendOuter(Object builder, Object error) {

        Linkage _appendOuter_linkage = Linkage.cells.get(34);

        if (_appendOuter_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _appendOuter_bootstrap = bootstrapHandle();

                // Crear
                MethodType _appendOuter_bootstrap_type = twoObjectsToBuilder();

                // Resolver appendOuter
                CallSite _appendOuter_callsite = (CallSite) Linkage.link(_appendOuter_bootstrap, MethodHandles.lookup(), "", _appendOuter_bootstrap_type, "");

                _appendOuter_linkage = Linkage.keep(34, _appendOuter_callsite, null);

            } catch (LinkageError _e) {

                _appendOuter_linkage = Linkage.keep(34, null, _e);

            }

        }

        try {

            return ((StringBuilder) builder).append((String) error);

        } catch (Throwable _error) {

            throw Linkage.pass(_error); // NOSONAR

        }

    }

    /**
     * Returns getMessage() of the outer handler's exception, with slot 35 holding its link
     * outcome. For the inner handler's IllegalStateException, that is the full inner message.
     */
    private static String describeRoot(Object object) {

        Linkage _describeRoot_linkage = Linkage.cells.get(35);

        if (_describeRoot_linkage == null) {

            try {

                // Bootstrap
                MethodHandle _describeRoot_bootstrap = bootstrapHandle();

                // Crear
                MethodType _describeRoot_bootstrap_type = objectToString();

                // Resolver describeRoot
                CallSite _describeRoot_callsite = (CallSite) Linkage.link(_describeRoot_bootstrap, MethodHandles.lookup(), "", _describeRoot_bootstrap_type, "");

                _describeRoot_linkage = Linkage.keep(35, _describeRoot_callsite, null);

            } catch (LinkageError _e) {

                _describeRoot_linkage = Linkage.keep(35, null, _e);

            }

        }

        try {

            return ((Throwable) object).getMessage();

        } catch (Throwable error) {

            throw Linkage.pass(error); // NOSONAR

        }

    }

    /**
     * Stores one helper's link attempt as either a value, a CallSite or MethodHandle, or the
     * LinkageError that attempt produced. The calls shown never pass both.
     */
    private static final class Linkage {

        /**
         * Has 36 slots, indices 0 to 35, each used by exactly one helper. A slot written by keep
         * is never cleared or overwritten.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(36);

        /**
         * The stored CallSite or MethodHandle, null when the attempt failed.
         */
        final Object value;

        /**
         * The stored failure, thrown by get() in place of returning a value.
         */
        final LinkageError error;

        Linkage(Object v0, LinkageError v1) {

            value = v0;
            error = v1;

        }

        /**
         * Almacena la información de un linkage.
         *
         * @param index el índice de la celda
         * @param value el callsite devuelto por el bootstrap
         * @param error un linkageError si es que se produce
         * @return el linkage
         */
        static Linkage keep(int index, Object value, LinkageError error) {

            // compareAndSet succeeds only on an empty slot, so the first stored result wins and
            // later attempts are discarded. Reading the slot back, rather than returning the new
            // object, makes every caller see that single winner.
            cells.compareAndSet(index, null, new Linkage(value, error));

            return cells.get(index);
        }

        /**
         * Devuelve el valor almacenado o un error si es que se produce.
         *
         * @return el valor almacenado
         */
        Object get() {

            // Throws the same LinkageError object each time, so its stack trace is from when it
            // was created, not from this call.
            if (error != null) {
                throw error;
            }

            return value;

        }

        /**
         * Runs a bootstrap with the given arguments and accepts only a CallSite whose target type
         * equals arguments[2], the requested MethodType.
         */
        static Object link(MethodHandle bootstrap, Object... arguments) {

            try {

                // invokeWithArguments spreads the array as separate arguments and adapts them to
                // the bootstrap's type. Here the arguments are lookup, name, type and data, in
                // that order.
                Object result = bootstrap.invokeWithArguments(arguments);

                // A result that is not a CallSite, including null, raises ClassCastException,
                // which the generic handler below wraps in BootstrapMethodError.
                if (!(result instanceof CallSite)) {

                    throw new ClassCastException();

                }

                // MethodType.equals needs identical return and parameter types, so a target of
                // (Object)Object does not match a requested (Object)String.
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {

                    throw new WrongMethodTypeException();

                }

                return result;

            } catch (Error _error) { // NOSONAR

                // Errors, LinkageError included, pass through untouched, so callers catching
                // LinkageError see the original object.
                throw _error;

            } catch (Throwable _error) { // NOSONAR

                // Any other Throwable, checked ones included, is wrapped, so link only ever throws
                // Errors.
                throw new BootstrapMethodError(_error);

            }

        }

        /**
         * Runs a bootstrap that must take at least two parameters with a Lookup first. Its result
         * is passed through an identity handle for the Class in arguments[2] before being
         * returned.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {

            try {

                // Rejects a bootstrap of the wrong shape before invoking it, with a
                // BootstrapMethodError that has no cause.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {

                    throw new BootstrapMethodError();
                }

                // Invoking identity(Class) casts the bootstrap result to that class, and unboxes
                // it for a primitive class. A result of the wrong kind throws ClassCastException,
                // which is wrapped below.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));

            } catch (Error _error) { // NOSONAR

                throw _error;

            } catch (Throwable _error) {

                throw new BootstrapMethodError(_error); // NOSONAR

            }

        }

        /**
         * Maps a reflective exception to the LinkageError for the same problem. An existing
         * LinkageError cause is returned as is. Otherwise IllegalAccessException,
         * NoSuchMethodException and NoSuchFieldException become IllegalAccessError,
         * NoSuchMethodError and NoSuchFieldError, and anything else becomes
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException exception) {

            if (exception.getCause() instanceof LinkageError) {

                return (LinkageError) exception.getCause();

            }

            // The default for exceptions none of the checks below match; each later check replaces
            // it for its own exception type.
            LinkageError linkage = new IncompatibleClassChangeError(exception.getMessage());

            if (exception instanceof IllegalAccessException) {

                linkage = new IllegalAccessError(exception.getMessage());

            }

            if (exception instanceof NoSuchMethodException) {

                linkage = new NoSuchMethodError(exception.getMessage());

            }

            if (exception instanceof NoSuchFieldException) {

                linkage = new NoSuchFieldError(exception.getMessage());

            }

            // The cause is the exception's own cause when it has one, otherwise the exception
            // itself, so the reflective detail stays reachable. initCause succeeds because these
            // constructors take only a message and leave the cause unset.
            linkage.initCause(exception.getCause() == null ? exception : exception.getCause());

            return linkage;
        }

        /**
         * Throws any Throwable without declaring it. T is inferred as RuntimeException at each
         * call site, so checked exceptions get past the compiler. The declared RuntimeException
         * return value is never produced.
         */
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            // The cast to T is erased to Throwable, so it never fails at run time and the original
            // object is thrown as is.
            throw (T) error;
        }

    }
}
