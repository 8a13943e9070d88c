/*
 * Builds a classpath path from the owner's a() result followed by the requested systemId, and
 * hands the opened stream to the XML parser as a UTF-8 LSInput. The path is assembled and the
 * resource opened through small static helpers. On first use, each helper also tries to link a
 * call site through bootstrap and stores the outcome in one slot of Linkage.cells. bootstrap turns
 * a call-site name and an encoded char payload into a MethodHandle for a static or virtual member.
 * Linkage keeps the first stored result per slot, so threads racing to link a slot all see the
 * same value or error.
 */
package es.zensavia.transport;

import com.sun.org.apache.xerces.internal.dom.DOMInputImpl;

import es.zensavia.transport.h.a;

import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

import ovx.xgg.jd;

final class ResourceResolver implements LSResourceResolver {

    /**
     * Fixed at construction; its a() result is the prefix of every resource path built in
     * resolveResource.
     */
    private n owner;

    private ResourceResolver(n owner) {
        this.owner = owner;
    }

    // Constructor package-private
    ResourceResolver(n owner, byte dummy) {
        // The byte argument is ignored; it only gives this constructor a signature distinct from
        // the private one.
        this(owner);
    }

    @Override
    public final LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
        // For owner a() = "x/" and systemId "y.xsd" the path is "x/y.xsd"; type, namespaceURI and
        // baseURI play no part in it.
        InputStream stream = resolveResource(a.class, toText(append(appendName(new StringBuilder(), classNameOf(owner)), systemId)));
        // systemId serves as both system id and base system id, and the encoding is the name of
        // UTF-8 as returned by Charset.name().
        return new DOMInputImpl(publicId, systemId, systemId, stream, charsetName(StandardCharsets.UTF_8));
    }

    /**
     * Class.getResourceAsStream resolves a path without a leading '/' relative to c's package, so
     * the prefix from owner must match where the resources are packaged.
     */
    static InputStream resolveResource(Class c, String path) {
        try {
            return new jd(findResource(c, path));
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions escape unchanged without a throws clause; nothing
            // here wraps or logs them.
            throw rethrow(thrown);
        }
    }

    // Decodes the encrypted member reference using the call-site name as key and links the call site to that member.
    private static Object bootstrap(Object lookup, Object name, Object type, Object encoded) {
        MethodHandle handle;
        try {
            // All four state words start at zero on each call and are never reset between 8-char
            // blocks, so every block's keystream depends on all earlier blocks.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            int[] key = new int[4];
            char[] keyChars;
            try {
                keyChars = (char[]) name;
            } catch (ClassCastException e) {
                keyChars = ((String) name).toCharArray();
            }
            // Packs the first eight name chars into four ints, two chars per int with the
            // higher-indexed char in the upper 16 bits; a name shorter than eight chars throws
            // here and ends as BootstrapMethodError.
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] data;
            try {
                // A char[] payload is decoded in place, overwriting the caller's array; a String
                // is copied by toCharArray first.
                data = (char[]) encoded;
            } catch (ClassCastException e) {
                data = ((String) encoded).toCharArray();
            }
            int length = data.length;
            for (int i = 0; i < length; i++) {
                // At the start of each 8-char block, 48 rounds mix the state pairs (state0,
                // state1) and (state2, state3), cycling through the key words with the round
                // number added.
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
                    }
                }
                switch (i % 8) {
                    // The char cast keeps only the low 16 bits, so state0 and state2 contribute
                    // their upper halves and state1 and state3 their lower halves; positions 4 to
                    // 7 reuse the same four values.
                    case 0: data[i] = (char) (data[i] ^ (state0 >> 16)); break;
                    case 1: data[i] = (char) (data[i] ^ state1); break;
                    case 2: data[i] = (char) (data[i] ^ (state2 >> 16)); break;
                    case 3: data[i] = (char) (data[i] ^ state3); break;

                    case 4: data[i] = (char) (data[i] ^ (state0 >> 16)); break;
                    case 5: data[i] = (char) (data[i] ^ state1); break;
                    case 6: data[i] = (char) (data[i] ^ (state2 >> 16)); break;
                    case 7: data[i] = (char) (data[i] ^ state3); break;
                    default: break;
                }
            }
            // Decoded layout: data[0] is the call kind, data[1] is the class-name length L, the
            // class name follows, data[L+2] is the member-name length M, and the descriptor runs
            // to the end; with L=5 and M=3 the class name is data[2..6], the member name
            // data[8..10] and the descriptor starts at 11.
            Class<?> targetClass = Class.forName(new String(data, 2, data[1]));
            MethodHandle target;
            // 0xB8 is the invokestatic opcode; anything else is linked as a virtual call
            if (data[0] == '\u00b8') {
                // The descriptor is parsed with this class's loader, so every type it names must
                // be visible from there.
                target = ((MethodHandles.Lookup) lookup).findStatic(targetClass, new String(data, data[1] + 3, data[data[1] + 2]),
                        MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                        data.length - (data[1] + data[data[1] + 2] + 3)), ResourceResolver.class.getClassLoader()));
            } else {
                target = ((MethodHandles.Lookup) lookup).findVirtual(targetClass, new String(data, data[1] + 3, data[data[1] + 2]),
                        MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                        data.length - (data[1] + data[data[1] + 2] + 3)), ResourceResolver.class.getClassLoader()));
            }
            // asType adapts the found member to the call site's requested type, so a mismatch
            // fails here rather than at call time.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            // Any Exception, including lookup and cast failures, becomes a BootstrapMethodError
            // without a cause; Errors are not caught and pass through.
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /**
     * Since T is inferred from the call site, a checked Throwable passes through uncaught and
     * undeclared; the return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

private static String toText(Object object) {
    // Slot 0 is filled only on the first call; a LinkageError from linking is stored in the slot,
    // not thrown.
    Linkage linkage = Linkage.cells.get(0);
    if (linkage == null) {
        try {
            linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeObjToString(), ""), null);
        }
        catch (LinkageError error) {
            linkage = Linkage.keep(0, null, error);
        }
    }
    try {
        String string = ((StringBuilder) object).toString();
        return string;
    }
    catch (Throwable throwable) {
        throw Linkage.pass(throwable);
    }
}

private static MethodHandle bootstrapHandle() {
    // Slot 1 holds the handle every other slot links through, so its failure is stored and
    // resurfaces on each later call via get().
    Linkage linkage = Linkage.cells.get(1);
    if (linkage == null) {
        try {
            linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(ResourceResolver.class, "", bootstrapType()), null);
        }
        catch (ReflectiveOperationException reflectiveOperationException) {
            linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
        }
        catch (LinkageError linkageError) {
            linkage = Linkage.keep(1, null, linkageError);
        }
    }
    // get() rethrows a stored LinkageError on every call, so one failed lookup makes all later
    // calls fail the same way.
    return (MethodHandle)(linkage.get());
}

private static MethodType bootstrapType() {
    // Four Object parameters returning Object, matching bootstrap's own signature so findStatic
    // can match it.
    Class<?>[] classes = new Class[]{Object.class, Object.class, Object.class, Object.class};
    return MethodType.methodType(Object.class, classes);
}

private static MethodType typeObjToString() {
    // Shared by toText, classNameOf and charsetName, each taking one Object and returning a
    // String.
    Class<?>[] classes = new Class[]{Object.class};
    return MethodType.methodType(String.class, classes);
}

private static StringBuilder append(Object object, Object object2) {
    Linkage linkage = Linkage.cells.get(2);
    if (linkage == null) {
        try {
            linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeAppend(), ""), null);
        }
        catch (LinkageError error) {
            linkage = Linkage.keep(2, null, error);
        }
    }
    try {
        StringBuilder stringBuilder = ((StringBuilder) object).append((String) object2);
        return stringBuilder;
    }
    catch (Throwable throwable) {
        throw Linkage.pass(throwable);
    }
}

private static MethodType typeAppend() {
    // Shared by append and appendName; site compares a linked target's type against this exact
    // MethodType.
    Class<?>[] classes = new Class[]{Object.class, Object.class};
    return MethodType.methodType(StringBuilder.class, classes);
}

private static StringBuilder appendName(Object object, Object object2) {
    Linkage linkage = Linkage.cells.get(3);
    if (linkage == null) {
        try {
            linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeAppend(), ""), null);
        }
        catch (LinkageError error) {
            linkage = Linkage.keep(3, null, error);
        }
    }
    try {
        StringBuilder stringBuilder = ((StringBuilder) object).append((String) object2);
        return stringBuilder;
    }
    catch (Throwable throwable) {
        throw Linkage.pass(throwable);
    }
}

private static String classNameOf(Object object) {
    Linkage linkage = Linkage.cells.get(4);
    if (linkage == null) {
        try {
            linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeObjToString(), ""), null);
        }
        catch (LinkageError error) {
            linkage = Linkage.keep(4, null, error);
        }
    }
    try {
        // The cast throws ClassCastException for anything that is not an n; pass rethrows it
        // unchanged.
        String string = ((n) object).a();
        return string;
    }
    catch (Throwable throwable) {
        throw Linkage.pass(throwable);
    }
}

private static String charsetName(Object object) {
    Linkage linkage = Linkage.cells.get(5);
    if (linkage == null) {
        try {
            linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeObjToString(), ""), null);
        }
        catch (LinkageError error) {
            linkage = Linkage.keep(5, null, error);
        }
    }
    try {
        String string = ((java.nio.charset.Charset) object).name();
        return string;
    }
    catch (Throwable throwable) {
        throw Linkage.pass(throwable);
    }
}

private static InputStream findResource(Object object, Object object2) {
    Linkage linkage = Linkage.cells.get(6);
    if (linkage == null) {
        try {
            linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeOpen(), ""), null);
        }
        catch (LinkageError error) {
            linkage = Linkage.keep(6, null, error);
        }
    }
    try {
        // Yields null when the resource is absent; no check happens here.
        InputStream inputStream = ((Class<?>) object).getResourceAsStream((String) object2);
        return inputStream;
    }
    catch (Throwable throwable) {
        throw Linkage.pass(throwable);
    }
}

private static MethodType typeOpen() {
    Class<?>[] classes = new Class[]{Object.class, Object.class};
    // Receiver and path as Object, returning InputStream, matching the two-argument shape of
    // findResource.
    return MethodType.methodType(InputStream.class, classes);
}

/**
 * Caches one link outcome per helper, holding either a value or the LinkageError that stopped it.
 */
private static final class Linkage {
    /**
     * Fixed at seven slots: 0 toText, 1 the bootstrap handle, 2 append, 3 appendName, 4
     * classNameOf, 5 charsetName, 6 findResource.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(7);
    final Object value;
    final LinkageError error;

    Linkage(Object object, LinkageError linkageError) {
        this.value = object;
        this.error = linkageError;
    }

    static Linkage keep(int n, Object object, LinkageError linkageError) {
        // compareAndSet stores only into an empty slot, and re-reading returns the winner, so a
        // thread that lost the race discards its own result.
        Linkage.cells.compareAndSet(n, null, new Linkage(object, linkageError));
        return Linkage.cells.get(n);
    }

    Object get() {
        if (this.error != null) {
            throw this.error;
        } else {
            return this.value;
        }
    }

    static Object site(MethodHandle methodHandle, Object ... objectArray) {
        try {
            // The arguments go in order as lookup, name, type and payload, so objectArray[2] is
            // the requested MethodType checked below.
            Object object = methodHandle.invokeWithArguments(objectArray);
            if (!(object instanceof CallSite)) {
                throw new ClassCastException();
            } else if (!(((CallSite)object).getTarget().type().equals(objectArray[2]))) {
                throw new WrongMethodTypeException();
            } else {
                return object;
            }
        } catch(Error x) {
            throw x;
        } catch(Throwable th) {
            throw new BootstrapMethodError(th);
        }
    }

    static Object constant(MethodHandle methodHandle, Object ... objectArray) {
        try {
            // The handle needs at least two parameters, the first of type Lookup; otherwise it is
            // rejected before it is called.
            if ((methodHandle.type().parameterCount() < 2) || (methodHandle.type().parameterType(0) != MethodHandles.Lookup.class)) {
                throw new BootstrapMethodError();
            } else {
                // identity for the class in objectArray[2] casts the handle's result to that type,
                // so a wrong type surfaces as ClassCastException and is wrapped below.
                return MethodHandles.identity((Class<?>)objectArray[2]).invoke(methodHandle.invokeWithArguments(objectArray));
            }
        } catch(Error x) {
            throw x;
        } catch(Throwable th) {
            throw new BootstrapMethodError(th);
        }
    }

    static LinkageError failure(ReflectiveOperationException reflectiveOperationException) {
        LinkageError linkageError;
        // A cause that is already a LinkageError is returned as-is, neither wrapped nor given a
        // new cause.
        if (reflectiveOperationException.getCause() instanceof LinkageError) {
            return (LinkageError)(reflectiveOperationException.getCause());
        }
        linkageError = new IncompatibleClassChangeError(reflectiveOperationException.getMessage());
        if (reflectiveOperationException instanceof IllegalAccessException) {
            linkageError = new IllegalAccessError(reflectiveOperationException.getMessage());
        }
        if (reflectiveOperationException instanceof NoSuchMethodException) {
            linkageError = new NoSuchMethodError(reflectiveOperationException.getMessage());
        }
        if (reflectiveOperationException instanceof NoSuchFieldException) {
            linkageError = new NoSuchFieldError(reflectiveOperationException.getMessage());
        }
        // The new error's cause is the original cause, or the exception itself when there is none,
        // so the reflective detail stays in the chain.
        linkageError.initCause((reflectiveOperationException.getCause() == null) ? reflectiveOperationException : reflectiveOperationException.getCause());
        return linkageError;
    }

    static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
        // Same unchecked rethrow as the outer rethrow, used by every helper's catch block.
        throw (T)throwable;
    }
}

}
