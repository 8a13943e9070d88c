/*
 * Handles one XML document for a given id. It reads a code, a state, a type name and sometimes a
 * second id from the document, then maps the trimmed type name through k.valueOf and the d$1.a
 * table to a case number. Each case then updates the store field (an m) and the cache field (an
 * a.b), depending on the state, the code and the stored entry's d() value. Every store and cache
 * call goes through a private static helper that first fills its own slot of Linkage.cells, at
 * most once per slot, using the bootstrap handle from handle(), and then makes the direct call,
 * rethrowing any Throwable unchanged through Linkage.pass. Failures inside a are logged and
 * surface as IllegalStateException, while Errors such as LinkageError pass through unwrapped.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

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

/**
 * Implements b's a(File, String). Its only state is the two instance fields, plus the static
 * Linkage cells that every instance shares, so linkage work done for one instance is never
 * repeated for another.
 */
public class d
implements b {
    private static final Logger LOG = LoggerFactory.getLogger(d.class);
    /**
     * Filled while d is being constructed: storeContext gets a j from j.a(), and openStore wraps
     * it in a new m. Whatever either helper throws escapes the constructor.
     */
    private es.zensavia.transport.m store = this.openStore(this.storeContext());
    /**
     * Obtained from the static b.a() accessor after store is set, following field declaration
     * order. The 32-state branch of a instead uses a value newly returned by b.a() through
     * cacheAt32, not this field.
     */
    private es.zensavia.transport.a.b cache = this.cacheInstance();

    /**
     * Reads the document, chooses a case from its type name and applies that case to store and
     * cache. Every exit either returns normally or throws IllegalStateException, except Errors,
     * which are not caught here.
     */
    @Override
    public final void a(File file, String id) {
        try {
            // The id is logged before parsing, so it appears in the log even when the file cannot
            // be read.
            LOG.debug(k$l.G(""), id);
            // util.k.a turns the file into a dom4j Document; any exception it throws goes straight
            // to the outer catch.
            Document document = es.zensavia.transport.util.k.a(file);
            // dom4j's selectSingleNode returns null when nothing matches. A missing node therefore
            // fails with NullPointerException on getText, which the outer catch converts; the same
            // holds for the next two lines.
            String code = document.selectSingleNode(k$l.G("")).getText();
            String state = document.selectSingleNode(k$l.G("")).getText();
            String typeName = document.selectSingleNode(k$l.G("")).getText();
            LOG.debug(k$l.G(""), code, state, typeName);
            // The type name is trimmed first so that whitespace around the node text does not
            // affect the valueOf lookup; if valueOf throws, the exception ends in the outer catch.
            // The ordinal is indexed into d$1.a, so the case labels 1 to 12 are values from that
            // table, not ordinals themselves; any other table value takes the default branch,
            // which only logs.
            switch (d$1.a[this.kindOrdinal(this.kindOf(this.trimTypeName(typeName)))]) {
                case 1: 
                case 2: 
                case 3: 
                case 4: 
                case 5: 
                case 6: {
                    // The entry is looked up by id alone through the store's a(String), whereas
                    // the 9/10 branch uses a two-argument lookup.
                    es.zensavia.transport.h.f entry = this.findEntry(this.store, id);
                    if (entry == null) {
                        // The throw below sits inside the try, so the outer catch logs the failure
                        // a second time and replaces this exception with a new
                        // IllegalStateException whose message is the outer prefix followed by this
                        // message.
                        LOG.warn(k$l.G(""), id);
                        throw new IllegalStateException(this.formatMissingEntry(k$l.G(""), new Object[]{id}));
                    }
                    // The entry's b() bytes go to the cache only when state equals f.a. The
                    // comparison is constant-first, so a different state, or a null one, simply
                    // skips this step.
                    if (this.shouldActivate(f.a, state)) {
                        this.activateFilter(this.cache, entry.b());
                    }
                    // The entry's a() key goes to the store's b after the cache step. If the cache
                    // call throws, execution never reaches this line and the store is left
                    // untouched.
                    this.deleteEntry(this.store, entry.a());
                    return;
                }
                case 7: 
                case 8: {
                    // Same flow as cases 1 to 6, but through separate helpers with their own slots
                    // (12 to 16), plus a debug line naming the type before the cache step.
                    es.zensavia.transport.h.f entry = this.findEntry2(this.store, id);
                    if (entry == null) {
                        LOG.warn(k$l.G(""), id);
                        throw new IllegalStateException(this.formatMissingEntry2(k$l.G(""), new Object[]{id}));
                    }
                    if (this.shouldActivate2(f.a, state)) {
                        LOG.debug(k$l.G(""), typeName);
                        this.activateFilter2(this.cache, entry.b());
                    }
                    this.deleteEntry2(this.store, entry.a());
                    return;
                }
                case 9: 
                case 10: {
                    // otherId comes from a further node. In this branch the entry is found by
                    // otherId together with the name of k.aT, not by id, while the warnings and
                    // missing-entry message below still report id.
                    String otherId = document.selectSingleNode(k$l.G("")).getText();
                    es.zensavia.transport.h.f entry = this.findEntryOfKind(this.store, otherId, this.entryKind(es.zensavia.transport.k.aT));
                    // When there is no entry, code equals f.d and state equals f.a, the document
                    // is recorded instead of failing. A new i built on j.a() receives a message
                    // through its a(String), and the method returns without touching the store.
                    if (entry == null && this.missingCodeMatches(f.d, code) && this.missingStateMatches(f.a, state)) {
                        LOG.warn(k$l.G(""));
                        try {
                            this.recordMissingEvent(this.newMissingEventLog(this.missingEventContext()), k$l.G(""));
                            return;
                        }
                        catch (Throwable throwable) {
                            LOG.error(k$l.G(""), throwable);
                            return;
                        }
                    }
                    // Any other missing entry fails the same way as in the earlier cases.
                    if (entry == null) {
                        LOG.warn(k$l.G(""), id);
                        throw new IllegalStateException(this.formatMissingEntry3(k$l.G(""), new Object[]{id}));
                    }
                    // A state equal to f.b selects its own table keyed on entry.d(). For 32 the
                    // key goes to store.b; for 1024 store.a(key, 256) is called; for 512 the same
                    // call is made and the paired entry is then handled. Any other d() value
                    // breaks out, and the method returns with nothing changed.
                    if (this.stateMatchesB(f.b, state)) {
                        if (entry.d() == 32) {
                            this.deleteEntryOnB(this.store, entry.a());
                            return;
                        }
                        if (entry.d() == 1024) {
                            this.setStateOnB(this.store, entry.a(), 256);
                            return;
                        }
                        if (entry.d() == 512) {
                            this.setPairStateOnB(this.store, entry.a(), 256);
                            // Here a missing paired entry, looked up by otherId and the name of
                            // k.aW, is tolerated; the 64 and 512 branches below throw in that case
                            // instead.
                            es.zensavia.transport.h.f other = this.findOtherOnB(this.store, otherId, this.otherKindOnB(es.zensavia.transport.k.aW));
                            if (other != null) {
                                this.deleteOtherOnB(this.store, other.a());
                            }
                            return;
                        }
                        break;
                    }
                    // From here on the state is not f.b, and the result depends on d() and code
                    // together, forming a chain. An entry at 32 with code f.c moves to 128 and its
                    // bytes go to the cache; at 128 with code f.d it moves to 132; at 132 with
                    // code f.d its bytes go to the cache and its key goes to store.b. An entry at
                    // 32 is thus consumed after three documents with codes f.c, f.d and f.d.
                    if (entry.d() == 32 && this.codeMatchesAt32(f.c, code)) {
                        this.setStateAt32(this.store, entry.a(), 128);
                        LOG.debug(k$l.G(""));
                        // This step uses a value newly returned by b.a() through cacheAt32 rather
                        // than the cache field.
                        this.activateAt32(this.cacheAt32(), entry.b());
                        return;
                    }
                    if (entry.d() == 128 && this.codeMatchesAt128(f.d, code)) {
                        this.setStateAt128(this.store, entry.a(), 132);
                        return;
                    }
                    if (entry.d() == 132 && this.codeMatchesAt132(f.d, code)) {
                        this.activateAt132(this.cache, entry.b());
                        this.deleteEntryAt132(this.store, entry.a());
                        return;
                    }
                    // At 64 the outcome splits on code. With f.c, the entry's key goes to store.b,
                    // and the paired entry's bytes go to the cache before its key also goes to
                    // store.b. Otherwise the entry's own bytes go to the cache, its key goes to
                    // store.b, and the paired entry only gets the store call.
                    if (entry.d() == 64) {
                        if (this.codeMatchesAt64(f.c, code)) {
                            // The entry is handled before the paired lookup, so when the paired
                            // entry is missing, the exception below is thrown after this store
                            // call has already run.
                            this.deleteEntryAt64(this.store, entry.a());
                            es.zensavia.transport.h.f other = this.findOtherAt64(this.store, otherId, this.otherKindAt64(es.zensavia.transport.k.aW));
                            if (other == null) {
                                LOG.warn(k$l.G(""), otherId);
                                throw new IllegalStateException(this.formatMissingOtherAt64(k$l.G(""), new Object[]{otherId}));
                            }
                            this.activateOtherAt64(this.cache, other.b());
                            this.deleteOtherAt64(this.store, other.a());
                        } else {
                            // Both the cache and store calls for the entry run before the paired
                            // lookup, so a missing paired entry throws only after both have
                            // happened.
                            this.activateAt64Else(this.cache, entry.b());
                            this.deleteEntryAt64Else(this.store, entry.a());
                            es.zensavia.transport.h.f other = this.findOtherAt64Else(this.store, otherId, this.otherKindAt64Else(es.zensavia.transport.k.aW));
                            if (other == null) {
                                LOG.warn(k$l.G(""), otherId);
                                throw new IllegalStateException(this.formatMissingOtherAt64Else(k$l.G(""), new Object[]{otherId}));
                            }
                            this.deleteOtherAt64Else(this.store, other.a());
                        }
                        return;
                    }
                    // At 1024 the bytes go to the cache and the key to store.b; at 2048 only the
                    // store call is made.
                    if (entry.d() == 1024) {
                        this.activateAt1024(this.cache, entry.b());
                        this.deleteEntryAt1024(this.store, entry.a());
                        return;
                    }
                    if (entry.d() == 2048) {
                        this.deleteEntryAt2048(this.store, entry.a());
                        return;
                    }
                    // At 512 the paired entry must exist. Both byte arrays are turned into
                    // CuckooFilter objects through the static b.a(byte[]), the paired filter's
                    // contents are removed from the entry's filter, and the remainder is handed to
                    // the cache's c. Both keys then go to store.b, the entry's first.
                    if (entry.d() == 512) {
                        es.zensavia.transport.h.f other = this.findOtherAt512(this.store, otherId, this.otherKindAt512(es.zensavia.transport.k.aW));
                        if (other == null) {
                            LOG.warn(k$l.G(""), otherId);
                            throw new IllegalStateException(this.formatMissingOtherAt512(k$l.G(""), new Object[]{otherId}));
                        }
                        CuckooFilter cuckooFilter = this.readOtherFilter(other.b());
                        CuckooFilter cuckooFilter2 = this.readEntryFilter(entry.b());
                        // removeAll works on cuckooFilter2 in place, so the object passed on in
                        // the next line is the reduced filter.
                        cuckooFilter2.removeAll(cuckooFilter);
                        this.activateRemainingFilter(this.cache, cuckooFilter2);
                        this.deleteEntryAt512(this.store, entry.a());
                        this.deleteOtherAt512(this.store, other.a());
                        return;
                    }
                    // Any d() value not matched above, or a matched value whose code test failed,
                    // breaks out without changes.
                    break;
                }
                case 11: 
                case 12: {
                    // Cases 11 and 12 touch neither store nor cache. A state of f.a is logged and
                    // recorded through a new i, with failures logged and swallowed; any other
                    // state does nothing.
                    if (this.eventStateMatches(f.a, state)) {
                        LOG.warn(k$l.G(""), typeName);
                        try {
                            this.recordEvent(this.newEventLog(this.eventContext()), k$l.G(""));
                            return;
                        }
                        catch (Throwable throwable) {
                            LOG.error(k$l.G(""), throwable);
                            return;
                        }
                    }
                    break;
                }
                default: {
                    // Types that map to no handled case are only logged at debug level.
                    LOG.debug(k$l.G(""), typeName);
                    break;
                }
            }
            // Every break above ends here with a normal return.
            return;
        }
        catch (Exception exception) {
            // Only Exception is caught, so Errors, including LinkageError, pass through unwrapped.
            // Checked exceptions rethrown by Linkage.pass are caught here even though no helper
            // declares them.
            LOG.error(k$l.G(""), (Object)id, (Object)exception);
            // The new message is the prefix followed by exception.getMessage(), and the original
            // exception is reported through the error log above. A null message is appended as the
            // text null by StringBuilder.
            throw new IllegalStateException(this.toText(this.appendMessage(new StringBuilder(k$l.G("")), this.messageOf(exception))));
        }
    }

    /*
     * Bootstrap for the call sites below: decodes the owner class, member name and
     * descriptor from data with the given key and links a constant call site to that member.
     */
    private static Object Xd(Object lookup, Object key, Object type, Object data) {
        MethodHandle target;
        try {
            // The key may arrive as a char[] or a String and must hold at least eight chars; a
            // shorter key throws an index exception that becomes BootstrapMethodError.
            char[] keyChars = key instanceof char[] ? (char[])key : ((String)key).toCharArray();
            int[] keyWords = new int[4];
            // Chars are packed in pairs with the odd-indexed char in the high half: chars 0x0041
            // and 0x0042 at positions 0 and 1 give keyWords[0] = 0x00420041.
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];
            // A String argument is copied by toCharArray, but a char[] argument is overwritten in
            // place by the XOR loop below.
            char[] chars = data instanceof char[] ? (char[])data : ((String)data).toCharArray();
            // The four 32-bit states start at zero and are never reset between blocks, so the mask
            // for each position depends only on the key and on how many blocks came before it.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            for (int index = 0; index < chars.length; index++) {
                // Every eight chars, 48 rounds of mixing run before any char in that block is
                // changed. Each round adds keyWords[round % 4] + round, so round 5 adds
                // keyWords[1] + 5, and int arithmetic wraps on overflow.
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        int mix = keyWords[round % 4] + round;
                        // The shift is arithmetic, so a negative state shifts in one bits on the
                        // left.
                        state1 += state0 + ((state0 << 6) ^ (state0 >> 8)) + mix;
                        state0 += state1 + ((state1 << 6) ^ (state1 >> 8)) + mix;
                        state3 += state2 + ((state2 << 6) ^ (state2 >> 8)) + mix;
                        state2 += state3 + ((state3 << 6) ^ (state3 >> 8)) + mix;
                    }
                }
                // Positions cycle through the four states. The char cast keeps only the low 16
                // bits, so state0 >> 16 contributes its upper half and state1 its lower half; for
                // example, position 9 (9 % 4 = 1) is XORed with the low 16 bits of state1.
                switch (index % 4) {
                    case 0: {
                        chars[index] = (char)((state0 >> 16) ^ chars[index]);
                        break;
                    }
                    case 1: {
                        chars[index] = (char)(state1 ^ chars[index]);
                        break;
                    }
                    case 2: {
                        chars[index] = (char)((state2 >> 16) ^ chars[index]);
                        break;
                    }
                    default: {
                        chars[index] = (char)(state3 ^ chars[index]);
                        break;
                    }
                }
            }
            // Layout after the XOR: chars[0] picks static or virtual, chars[1] is the owner name
            // length L, the owner name fills chars[2, 2+L), chars[L+2] holds the member name
            // length N, the name follows, and the rest is the method descriptor. With L = 5, the
            // owner spans 2 to 6, N sits at 7 and the name starts at 8.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            int nameStart = chars[1] + 3;
            int nameLength = chars[chars[1] + 2];
            int descriptorStart = nameStart + nameLength;
            String name = new String(chars, nameStart, nameLength);
            // The descriptor is resolved with d's own class loader.
            MethodType methodType = MethodType.fromMethodDescriptorString(new String(chars, descriptorStart, chars.length - descriptorStart), d.class.getClassLoader());
            MethodHandles.Lookup caller = (MethodHandles.Lookup)lookup;
            // 0xB8 is the invokestatic opcode; anything else is resolved as a virtual method
            MethodHandle handle = chars[0] == '\u00b8' ? caller.findStatic(owner, name, methodType) : caller.findVirtual(owner, name, methodType);
            // asType adapts the found member to the call site's type, so the site may declare
            // Object where the member expects a concrete class; an incompatible pair throws and
            // ends as BootstrapMethodError.
            target = handle.asType((MethodType)type);
        }
        catch (Exception exception) {
            // Every failure above becomes a BootstrapMethodError that carries no message or cause.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite keeps this target for good and is never relinked.
        return new ConstantCallSite(target);
    }

    /**
     * Uses slot 0. After that slot is filled, the method constructs an m directly from the
     * argument, which must be a j; a failed cast or a constructor exception is rethrown unchanged
     * by pass.
     */
    private static es.zensavia.transport.m openStore(Object object) {
        // A slot reads null only until some thread's keep succeeds. A LinkageError raised while
        // building the site, including one rethrown by handle(), is stored in the slot instead of
        // propagating, and the direct call below runs either way.
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.storeOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            return new es.zensavia.transport.m((es.zensavia.transport.j) object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 1 holds the bootstrap MethodHandle that every other slot builds with. It is a static
     * method of d with the four-Object-to-Object type from bootstrapType, the shape Xd has.
     * ReflectiveOperationException is converted by Linkage.failure, and get() rethrows any stored
     * error on each call, so a failed lookup repeats as the same LinkageError instance every time.
     */
    private static MethodHandle handle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "", d.bootstrapType()), null);
            }
            catch (ReflectiveOperationException reflectiveOperationException) {
                linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle)linkage.get();
    }

    /**
     * Mirrors Xd's parameters (lookup, key, type, data), all typed Object, returning Object.
     */
    private static MethodType bootstrapType() {
        Class<?>[] classArray = new Class[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, classArray);
    }

    /**
     * (Object)m, the type that Linkage.site checks the slot-0 site against.
     */
    private static MethodType storeOfObjectType() {
        Class<?>[] classArray = new Class[]{Object.class};
        return MethodType.methodType(es.zensavia.transport.m.class, classArray);
    }

    /**
     * Uses slot 2 and returns whatever the static j.a() gives, which becomes openStore's argument
     * during construction.
     */
    private static es.zensavia.transport.j storeContext() {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.contextOfNoneType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            return es.zensavia.transport.j.a();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * ()j, shared by slots 2, 23 and 68.
     */
    private static MethodType contextOfNoneType() {
        Class<?>[] classArray = new Class[]{};
        return MethodType.methodType(es.zensavia.transport.j.class, classArray);
    }

    /**
     * Uses slot 3 and returns the static b.a() result, which initializes the cache field.
     */
    private static es.zensavia.transport.a.b cacheInstance() {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.filtersOfNoneType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            return es.zensavia.transport.a.b.a();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * ()a.b, used for slots 3 and 35.
     */
    private static MethodType filtersOfNoneType() {
        Class<?>[] classArray = new Class[]{};
        return MethodType.methodType(es.zensavia.transport.a.b.class, classArray);
    }

    /**
     * Uses slot 4, casts its argument to k and returns ordinal(). In a, the argument is kindOf's
     * result, which is always non-null when kindOf returns.
     */
    private static int kindOrdinal(Object object) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.intOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.k) object).ordinal();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object)int, used only by slot 4.
     */
    private static MethodType intOfObjectType() {
        Class<?>[] classArray = new Class[]{Object.class};
        return MethodType.methodType(Integer.TYPE, classArray);
    }

    /**
     * Uses slot 5 and passes the trimmed name to k.valueOf. Whatever that throws for an
     * unrecognized name is rethrown unchanged and reaches a's outer catch.
     */
    private static es.zensavia.transport.k kindOf(Object object) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.kindOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            return es.zensavia.transport.k.valueOf((String) object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object)k, used only by slot 5.
     */
    private static MethodType kindOfObjectType() {
        Class<?>[] classArray = new Class[]{Object.class};
        return MethodType.methodType(es.zensavia.transport.k.class, classArray);
    }

    /**
     * Uses slot 6. String.trim removes leading and trailing chars up to U+0020, so " X\n" becomes
     * "X", while inner spaces are kept.
     */
    private static String trimTypeName(Object object) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            return ((String) object).trim();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object)String, shared by slots 6, 18, 31, 44, 51, 58, 69 and 71.
     */
    private static MethodType stringOfObjectType() {
        Class<?>[] classArray = new Class[]{Object.class};
        return MethodType.methodType(String.class, classArray);
    }

    /**
     * Uses slot 7 and calls the store's a(String) with the id. A null result is returned as is and
     * handled by the caller.
     */
    private static es.zensavia.transport.h.f findEntry(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.entryOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.m) object).a((String) object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object,Object)h.f, used by slots 7 and 12; the three-argument lookups have their own type.
     */
    private static MethodType entryOfTwoType() {
        Class<?>[] classArray = new Class[]{Object.class, Object.class};
        return MethodType.methodType(es.zensavia.transport.h.f.class, classArray);
    }

    /**
     * Uses slot 8 and calls String.format with the id array. A malformed specifier would throw an
     * IllegalFormatException, which then reaches a's outer catch in place of the intended message.
     */
    private static String formatMissingEntry(Object object, Object[] objectArray) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(8, null, linkageError);
            }
        }
        try {
            return String.format((String) object, objectArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object,Object[])String, used by slots 8, 13, 24, 45, 52 and 59.
     */
    private static MethodType stringOfTwoType() {
        Class<?>[] classArray = new Class[]{Object.class, Object[].class};
        return MethodType.methodType(String.class, classArray);
    }

    /**
     * Uses slot 9 and compares with the first argument as receiver. That argument must be a
     * non-null String, while a null second argument simply yields false.
     */
    private static boolean shouldActivate(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(9, null, linkageError);
            }
        }
        try {
            return ((String) object).equals(object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object,Object)boolean, shared by every equality helper and also by recordMissingEvent,
     * activateRemainingFilter and recordEvent: slots 9, 14, 19, 20, 21, 25, 32, 36, 38, 41, 62, 65
     * and 66.
     */
    private static MethodType booleanOfTwoType() {
        Class<?>[] classArray = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Boolean.TYPE, classArray);
    }

    /**
     * Uses slot 10, hands the bytes to the cache's b(byte[]) and returns its boolean.
     */
    private static boolean activateFilter(Object object, byte[] byArray) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfObjectBytesType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(10, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.a.b) object).b(byArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object,byte[])boolean, used by slots 10, 15, 34, 39, 46, 48 and 54.
     */
    private static MethodType booleanOfObjectBytesType() {
        Class<?>[] classArray = new Class[]{Object.class, byte[].class};
        return MethodType.methodType(Boolean.TYPE, classArray);
    }

    /**
     * Uses slot 11 and calls the store's b(int) with the entry key.
     */
    private static void deleteEntry(Object object, int n) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(11, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object,int)void, used by slots 11, 16, 26, 29, 40, 42, 47, 49, 53, 55, 56, 63 and 64.
     */
    private static MethodType voidOfObjectIntType() {
        Class<?>[] classArray = new Class[]{Object.class, Integer.TYPE};
        return MethodType.methodType(Void.TYPE, classArray);
    }

    /**
     * Makes the same a(String) call as findEntry, but through slot 12.
     */
    private static es.zensavia.transport.h.f findEntry2(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.entryOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(12, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.m) object).a((String) object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same String.format call as formatMissingEntry, through slot 13.
     */
    private static String formatMissingEntry2(Object object, Object[] objectArray) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(13, null, linkageError);
            }
        }
        try {
            return String.format((String) object, objectArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same constant-first equality as shouldActivate, through slot 14.
     */
    private static boolean shouldActivate2(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(14, null, linkageError);
            }
        }
        try {
            return ((String) object).equals(object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same cache b(byte[]) call as activateFilter, through slot 15.
     */
    private static boolean activateFilter2(Object object, byte[] byArray) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfObjectBytesType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(15, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.a.b) object).b(byArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same store b(int) call as deleteEntry, through slot 16.
     */
    private static void deleteEntry2(Object object, int n) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(16, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses slot 17 and calls the store's two-String a with otherId and a kind name. A null result
     * means no match and is handled in a.
     */
    private static es.zensavia.transport.h.f findEntryOfKind(Object object, Object object2, Object object3) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.entryOfThreeType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(17, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.m) object).a((String) object2, (String) object3);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object,Object,Object)h.f, used by slots 17, 30, 43, 50 and 57.
     */
    private static MethodType entryOfThreeType() {
        Class<?>[] classArray = new Class[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(es.zensavia.transport.h.f.class, classArray);
    }

    /**
     * Uses slot 18 and returns name() of the given k value, which becomes the second lookup key.
     */
    private static String entryKind(Object object) {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(18, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.k) object).name();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Constant-first equality on slot 19, comparing the code when no entry was found.
     */
    private static boolean missingCodeMatches(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(19, null, linkageError);
            }
        }
        try {
            return ((String) object).equals(object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Constant-first equality on slot 20, comparing the state when no entry was found.
     */
    private static boolean missingStateMatches(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(20, null, linkageError);
            }
        }
        try {
            return ((String) object).equals(object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses slot 21 and calls i.a(String), returning its boolean. Its caller in a wraps this call
     * so that any failure is logged and swallowed.
     */
    private static boolean recordMissingEvent(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(21, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.i) object).a((String) object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses slot 22 and constructs a new i from the argument cast to j.
     */
    private static es.zensavia.transport.i newMissingEventLog(Object object) {
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.eventLogOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(22, null, linkageError);
            }
        }
        try {
            return new es.zensavia.transport.i((es.zensavia.transport.j) object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object)i, used by slots 22 and 67.
     */
    private static MethodType eventLogOfObjectType() {
        Class<?>[] classArray = new Class[]{Object.class};
        return MethodType.methodType(es.zensavia.transport.i.class, classArray);
    }

    /**
     * Uses slot 23 and returns j.a() afresh for the event recorded in the no-entry path.
     */
    private static es.zensavia.transport.j missingEventContext() {
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.contextOfNoneType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(23, null, linkageError);
            }
        }
        try {
            return es.zensavia.transport.j.a();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * String.format on slot 24, building the message for a missing two-key entry.
     */
    private static String formatMissingEntry3(Object object, Object[] objectArray) {
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(24, null, linkageError);
            }
        }
        try {
            return String.format((String) object, objectArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Constant-first equality on slot 25, deciding whether the f.b table applies.
     */
    private static boolean stateMatchesB(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(25, null, linkageError);
            }
        }
        try {
            return ((String) object).equals(object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store b(int) on slot 26 for an entry at 32 in the f.b table.
     */
    private static void deleteEntryOnB(Object object, int n) {
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(26, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses slot 27 and calls the store's a(int, int), which a uses as (key, 256) for an entry at
     * 1024.
     */
    private static boolean setStateOnB(Object object, int n, int n2) {
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfObjectIntsType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(27, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.m) object).a(n, n2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object,int,int)boolean, used by slots 27, 28, 33 and 37.
     */
    private static MethodType booleanOfObjectIntsType() {
        Class<?>[] classArray = new Class[]{Object.class, Integer.TYPE, Integer.TYPE};
        return MethodType.methodType(Boolean.TYPE, classArray);
    }

    /**
     * Same store a(int, int) call on slot 28, used for an entry at 512 in the f.b table.
     */
    private static boolean setPairStateOnB(Object object, int n, int n2) {
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfObjectIntsType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(28, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.m) object).a(n, n2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store b(int) on slot 29, applied to the paired entry only when it was found.
     */
    private static void deleteOtherOnB(Object object, int n) {
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(29, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two-key store lookup on slot 30 for the paired entry in the f.b table.
     */
    private static es.zensavia.transport.h.f findOtherOnB(Object object, Object object2, Object object3) {
        Linkage linkage = Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.entryOfThreeType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(30, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.m) object).a((String) object2, (String) object3);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * name() of k on slot 31, giving the paired entry's kind for the f.b table.
     */
    private static String otherKindOnB(Object object) {
        Linkage linkage = Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(31, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(31, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.k) object).name();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Constant-first equality on slot 32, testing the code for an entry at 32.
     */
    private static boolean codeMatchesAt32(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(32, null, linkageError);
            }
        }
        try {
            return ((String) object).equals(object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store a(int, int) on slot 33, called with 128 to move an entry on from 32.
     */
    private static boolean setStateAt32(Object object, int n, int n2) {
        Linkage linkage = Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfObjectIntsType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(33, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.m) object).a(n, n2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cache b(byte[]) on slot 34, applied to the value cacheAt32 returns.
     */
    private static boolean activateAt32(Object object, byte[] byArray) {
        Linkage linkage = Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfObjectBytesType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(34, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.a.b) object).b(byArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses slot 35 and returns b.a() again on each call, instead of reading the cache field.
     */
    private static es.zensavia.transport.a.b cacheAt32() {
        Linkage linkage = Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.filtersOfNoneType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(35, null, linkageError);
            }
        }
        try {
            return es.zensavia.transport.a.b.a();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Constant-first equality on slot 36, testing the code for an entry at 128.
     */
    private static boolean codeMatchesAt128(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(36, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(36, null, linkageError);
            }
        }
        try {
            return ((String) object).equals(object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store a(int, int) on slot 37, called with 132 to move an entry on from 128.
     */
    private static boolean setStateAt128(Object object, int n, int n2) {
        Linkage linkage = Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(37, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfObjectIntsType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(37, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.m) object).a(n, n2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Constant-first equality on slot 38, testing the code for an entry at 132.
     */
    private static boolean codeMatchesAt132(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(38, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(38, null, linkageError);
            }
        }
        try {
            return ((String) object).equals(object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cache b(byte[]) on slot 39 for an entry at 132.
     */
    private static boolean activateAt132(Object object, byte[] byArray) {
        Linkage linkage = Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(39, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfObjectBytesType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(39, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.a.b) object).b(byArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store b(int) on slot 40, the final store call for an entry at 132.
     */
    private static void deleteEntryAt132(Object object, int n) {
        Linkage linkage = Linkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(40, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(40, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Constant-first equality on slot 41, choosing between the two paths for an entry at 64.
     */
    private static boolean codeMatchesAt64(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(41, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(41, null, linkageError);
            }
        }
        try {
            return ((String) object).equals(object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store b(int) on slot 42, applied to the entry at 64 before its paired entry is looked up.
     */
    private static void deleteEntryAt64(Object object, int n) {
        Linkage linkage = Linkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(42, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(42, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two-key store lookup on slot 43 for the paired entry on the f.c path at 64.
     */
    private static es.zensavia.transport.h.f findOtherAt64(Object object, Object object2, Object object3) {
        Linkage linkage = Linkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(43, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.entryOfThreeType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(43, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.m) object).a((String) object2, (String) object3);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * name() of k on slot 44, the kind used for that lookup.
     */
    private static String otherKindAt64(Object object) {
        Linkage linkage = Linkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(44, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(44, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.k) object).name();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * String.format on slot 45 for a missing paired entry on the f.c path at 64.
     */
    private static String formatMissingOtherAt64(Object object, Object[] objectArray) {
        Linkage linkage = Linkage.cells.get(45);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(45, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(45, null, linkageError);
            }
        }
        try {
            return String.format((String) object, objectArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cache b(byte[]) on slot 46 with the paired entry's bytes rather than the entry's own.
     */
    private static boolean activateOtherAt64(Object object, byte[] byArray) {
        Linkage linkage = Linkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(46, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfObjectBytesType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(46, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.a.b) object).b(byArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store b(int) on slot 47 for the paired entry on the f.c path at 64.
     */
    private static void deleteOtherAt64(Object object, int n) {
        Linkage linkage = Linkage.cells.get(47);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(47, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(47, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cache b(byte[]) on slot 48 with the entry's own bytes on the other path at 64.
     */
    private static boolean activateAt64Else(Object object, byte[] byArray) {
        Linkage linkage = Linkage.cells.get(48);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(48, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfObjectBytesType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(48, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.a.b) object).b(byArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store b(int) on slot 49 for the entry on the other path at 64.
     */
    private static void deleteEntryAt64Else(Object object, int n) {
        Linkage linkage = Linkage.cells.get(49);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(49, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(49, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two-key store lookup on slot 50 for the paired entry on the other path at 64.
     */
    private static es.zensavia.transport.h.f findOtherAt64Else(Object object, Object object2, Object object3) {
        Linkage linkage = Linkage.cells.get(50);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(50, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.entryOfThreeType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(50, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.m) object).a((String) object2, (String) object3);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * name() of k on slot 51, the kind for that lookup.
     */
    private static String otherKindAt64Else(Object object) {
        Linkage linkage = Linkage.cells.get(51);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(51, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(51, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.k) object).name();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * String.format on slot 52 for a missing paired entry on the other path at 64.
     */
    private static String formatMissingOtherAt64Else(Object object, Object[] objectArray) {
        Linkage linkage = Linkage.cells.get(52);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(52, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(52, null, linkageError);
            }
        }
        try {
            return String.format((String) object, objectArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store b(int) on slot 53 for the paired entry on the other path at 64.
     */
    private static void deleteOtherAt64Else(Object object, int n) {
        Linkage linkage = Linkage.cells.get(53);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(53, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(53, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cache b(byte[]) on slot 54 for an entry at 1024 outside the f.b table.
     */
    private static boolean activateAt1024(Object object, byte[] byArray) {
        Linkage linkage = Linkage.cells.get(54);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(54, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfObjectBytesType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(54, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.a.b) object).b(byArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store b(int) on slot 55 for an entry at 1024 outside the f.b table.
     */
    private static void deleteEntryAt1024(Object object, int n) {
        Linkage linkage = Linkage.cells.get(55);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(55, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(55, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store b(int) on slot 56; an entry at 2048 gets only this call.
     */
    private static void deleteEntryAt2048(Object object, int n) {
        Linkage linkage = Linkage.cells.get(56);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(56, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(56, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two-key store lookup on slot 57 for the paired entry at 512; here a missing match makes a
     * throw.
     */
    private static es.zensavia.transport.h.f findOtherAt512(Object object, Object object2, Object object3) {
        Linkage linkage = Linkage.cells.get(57);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(57, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.entryOfThreeType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(57, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.m) object).a((String) object2, (String) object3);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * name() of k on slot 58, the kind for that lookup.
     */
    private static String otherKindAt512(Object object) {
        Linkage linkage = Linkage.cells.get(58);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(58, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(58, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.k) object).name();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * String.format on slot 59 for a missing paired entry at 512.
     */
    private static String formatMissingOtherAt512(Object object, Object[] objectArray) {
        Linkage linkage = Linkage.cells.get(59);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(59, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(59, null, linkageError);
            }
        }
        try {
            return String.format((String) object, objectArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses slot 60 and turns the paired entry's bytes into a CuckooFilter through the static
     * b.a(byte[]).
     */
    private static CuckooFilter readOtherFilter(byte[] byArray) {
        Linkage linkage = Linkage.cells.get(60);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(60, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.filterOfBytesType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(60, null, linkageError);
            }
        }
        try {
            return es.zensavia.transport.a.b.a(byArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (byte[])CuckooFilter, used by slots 60 and 61.
     */
    private static MethodType filterOfBytesType() {
        Class<?>[] classArray = new Class[]{byte[].class};
        return MethodType.methodType(CuckooFilter.class, classArray);
    }

    /**
     * Same conversion as readOtherFilter through slot 61, applied to the entry's own bytes.
     */
    private static CuckooFilter readEntryFilter(byte[] byArray) {
        Linkage linkage = Linkage.cells.get(61);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(61, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.filterOfBytesType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(61, null, linkageError);
            }
        }
        try {
            return es.zensavia.transport.a.b.a(byArray);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses slot 62 and passes the reduced filter to the cache's c(CuckooFilter), returning its
     * boolean.
     */
    private static boolean activateRemainingFilter(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(62);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(62, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(62, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.a.b) object).c((CuckooFilter) object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store b(int) on slot 63, applied to the entry at 512 after the reduced filter has gone to
     * the cache.
     */
    private static void deleteEntryAt512(Object object, int n) {
        Linkage linkage = Linkage.cells.get(63);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(63, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(63, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Store b(int) on slot 64, applied last to the paired entry at 512.
     */
    private static void deleteOtherAt512(Object object, int n) {
        Linkage linkage = Linkage.cells.get(64);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(64, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.voidOfObjectIntType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(64, null, linkageError);
            }
        }
        try {
            ((es.zensavia.transport.m) object).b(n);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Constant-first equality on slot 65, testing the state for cases 11 and 12.
     */
    private static boolean eventStateMatches(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(65);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(65, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(65, null, linkageError);
            }
        }
        try {
            return ((String) object).equals(object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same i.a(String) call as recordMissingEvent, through slot 66.
     */
    private static boolean recordEvent(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(66);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(66, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(66, null, linkageError);
            }
        }
        try {
            return ((es.zensavia.transport.i) object).a((String) object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same i construction as newMissingEventLog, through slot 67.
     */
    private static es.zensavia.transport.i newEventLog(Object object) {
        Linkage linkage = Linkage.cells.get(67);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(67, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.eventLogOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(67, null, linkageError);
            }
        }
        try {
            return new es.zensavia.transport.i((es.zensavia.transport.j) object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same j.a() call as missingEventContext, through slot 68.
     */
    private static es.zensavia.transport.j eventContext() {
        Linkage linkage = Linkage.cells.get(68);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(68, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.contextOfNoneType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(68, null, linkageError);
            }
        }
        try {
            return es.zensavia.transport.j.a();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses slot 69 and returns the builder's contents as the final message text.
     */
    private static String toText(Object object) {
        Linkage linkage = Linkage.cells.get(69);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(69, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(69, null, linkageError);
            }
        }
        try {
            return ((StringBuilder) object).toString();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses slot 70 and appends the String argument to the builder, returning that same builder so
     * the calls can be chained.
     */
    private static StringBuilder appendMessage(Object object, Object object2) {
        Linkage linkage = Linkage.cells.get(70);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(70, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.builderOfTwoType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(70, null, linkageError);
            }
        }
        try {
            return ((StringBuilder) object).append((String) object2);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object,Object)StringBuilder, used only by slot 70.
     */
    private static MethodType builderOfTwoType() {
        Class<?>[] classArray = new Class[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, classArray);
    }

    /**
     * Uses slot 71 and returns getMessage() of the throwable, which may be null.
     */
    private static String messageOf(Object object) {
        Linkage linkage = Linkage.cells.get(71);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(71, Linkage.site(d.handle(), MethodHandles.lookup(), "", d.stringOfObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(71, null, linkageError);
            }
        }
        try {
            return ((Throwable) object).getMessage();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /*
     * Holds, per slot, either the linked value or the linkage error it failed with.
     */
    @SuppressWarnings(value={"all"})
    private static final class Linkage {
        // In every keep call shown, either value is set and error is null, or value is null and
        // error is set.
        final Object value;
        final LinkageError error;
        // 72 slots, indices 0 to 71, each owned by exactly one helper of d.
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(72);

        Linkage(Object object, LinkageError linkageError) {
            this.value = object;
            this.error = linkageError;
        }

        // compareAndSet only writes into an empty slot, so the first writer wins. A thread that
        // loses the race gets the winner's Linkage back: if two threads both build slot 7, both
        // return the one stored first, and each slot settles on a single outcome.
        static Linkage keep(int n, Object object, LinkageError linkageError) {
            cells.compareAndSet(n, null, new Linkage(object, linkageError));
            return cells.get(n);
        }

        // A slot that holds an error rethrows that same LinkageError instance on every call;
        // otherwise the linked value is returned.
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        // Runs the bootstrap with (lookup, name, type, data). The result must be a CallSite whose
        // target type equals the type passed as objectArray[2]. Errors propagate as they are,
        // while any other throwable is wrapped in BootstrapMethodError.
        static Object site(MethodHandle methodHandle, Object ... objectArray) {
            try {
                Object made = methodHandle.invokeWithArguments(objectArray);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // For slot 11 the expected type is (Object,int)void. Because Xd applies asType
                // with the type it was given, a successful bootstrap always produces a target of
                // exactly that type.
                if (!((CallSite)made).getTarget().type().equals(objectArray[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        // Accepts only a handle with at least two parameters whose first is a Lookup. It calls the
        // handle, then passes the result through an identity of the class in objectArray[2], so a
        // result of the wrong class throws and comes back as BootstrapMethodError.
        static Object constant(MethodHandle methodHandle, Object ... objectArray) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                MethodHandle identity = MethodHandles.identity((Class<?>)objectArray[2]);
                Object made = methodHandle.invokeWithArguments(objectArray);
                return identity.invoke(made);
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        // Maps a reflective failure to the matching LinkageError. A cause that is already a
        // LinkageError is returned as is; IllegalAccessException becomes IllegalAccessError,
        // NoSuchMethodException becomes NoSuchMethodError, NoSuchFieldException becomes
        // NoSuchFieldError, and anything else becomes IncompatibleClassChangeError.
        static LinkageError failure(ReflectiveOperationException reflectiveOperationException) {
            if (reflectiveOperationException.getCause() instanceof LinkageError) {
                return (LinkageError)reflectiveOperationException.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(reflectiveOperationException.getMessage());
            if (reflectiveOperationException instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(reflectiveOperationException.getMessage());
            }
            // The new error's cause is the original's cause when it has one, otherwise the
            // original exception itself, so the stack trace always leads back to the reflective
            // failure.
            linkageError.initCause(reflectiveOperationException.getCause() == null ? reflectiveOperationException : reflectiveOperationException.getCause());
            return linkageError;
        }

        // Throws its argument with T inferred as RuntimeException at each call site, so checked
        // throwables leave the helpers without a throws clause. It never returns normally; the
        // RuntimeException return type only lets callers write throw Linkage.pass(t) so the
        // compiler sees that path end.
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T)throwable;
        }
    }
}
