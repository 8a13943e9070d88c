/*
 * Reads an XML file, gathers four optional text values into a channel record and a file record,
 * and then either adds a new entry to a store or updates the entry already held for that channel.
 * The public method a runs this whole path. The store in the field is built for each instance from
 * the configuration returned by j.a(). Calls on the store, the config and the message builder go
 * through private static helpers. Each helper first fills one slot of a shared ten-cell Linkage
 * table with a call site made by bootstrap, then makes its call directly.
 */
package es.zensavia.transport.a.a.a.a;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.j;
import es.zensavia.transport.m;
import es.zensavia.transport.h.f;
import es.zensavia.transport.h.g;
import es.zensavia.transport.h.h;

/**
 * Besides the logger, the only state is the store, so every call to a on one instance reads and
 * writes the same store.
 */
public class XmlFileHandler implements b {

	private static final Logger log = LoggerFactory.getLogger(XmlFileHandler.class);

	/**
	 * Set when the instance is created: resolveConfig yields j.a() and resolveStore wraps it in a
	 * new m. Any Throwable from either step leaves the constructor unchanged through Linkage.pass.
	 */
	private m store = resolveStore(resolveConfig());

	@Override
	public final void a(final File xmlFile, final String fileName) {
		log.debug(c$i.s(""));
		// Only a null, empty or whitespace-only fileName lets processing go on; any other name is
		// logged and the file is not read.
		if (StringUtils.isNotBlank(fileName)) {
			log.debug(c$i.s(""), fileName);
			return;
		}

		try {
			// The document comes from es.zensavia.transport.util.k.a, and any exception from it,
			// or from the later steps, lands in the catch below.
			final Document doc = es.zensavia.transport.util.k.a(xmlFile);

			final Node customerNode = doc.selectSingleNode(c$i.s(""));
			final Node subscriptionNode = doc.selectSingleNode(c$i.s(""));
			final Node productNode = doc.selectSingleNode(c$i.s(""));
			final Node requestNode = doc.selectSingleNode(c$i.s(""));

			final h channelInfo = new h();
			// An absent node leaves the matching channel field null rather than failing, so a
			// document with none of the four elements still yields a channel record.
			channelInfo.a(subscriptionNode != null ? subscriptionNode.getText() : null);
			channelInfo.b(productNode != null ? productNode.getText() : null);
			channelInfo.c(customerNode != null ? customerNode.getText() : null);
			channelInfo.d(requestNode != null ? requestNode.getText() : null);

			final Node fileNameNode = doc.selectSingleNode(c$i.s(""));
			// The file record combines the name resolveName gives for the constant aT, the
			// file-name node's text and the channel record just built.
			final g fileInfo = new g(resolveName(es.zensavia.transport.k.aT), fileNameNode.getText(), channelInfo);

			final f newEntry = new f(32, fileInfo);

			log.debug(c$i.s(""), newEntry);

			// The channel record is the lookup key. With no match, the whole new entry is stored.
			// With a match, only the existing entry's a() and the file record's c() go to the
			// update, and the new entry object is dropped.
			final f existingEntry = findEntry(store, channelInfo);
			if (existingEntry == null) {
				storeEntry(store, newEntry);
			} else {
				updateEntry(store, existingEntry.a(), fileInfo.c());
			}
		} catch (Exception e) {
			// The exception is logged with its stack trace, then rethrown as
			// IllegalStateException. Its message is a prefix string followed by the original
			// message, built through append, messageOf and describe.
			log.error(c$i.s(""), e);
			throw new IllegalStateException(describe(append(new StringBuilder(c$i.s("")), messageOf(e))));
		}
	}

	/**
	 * Decodes the member reference held in {@code data} with the key in {@code key}
	 * and links it as a constant call site of the requested type.
	 */
	private static Object bootstrap(Object lookup, Object key, Object type, Object data) {
		// The loop body runs exactly once, because attempted is set first. Any exception caught
		// below ends the loop and falls through to the BootstrapMethodError.
		boolean attempted = false;
		while (!attempted) {
            try {
                attempted = true;
                int hashA = 0;
                int hashB = 0;
                int hashC = 0;
                int hashD = 0;
                int[] keyWords = new int[4];
                char[] keyChars;
                // key and data may each be a char[] or a String. A String is copied by
                // toCharArray, while a char[] is decoded in place, which changes the caller's
                // array.
                try {
                    keyChars = (char[]) key;
                } catch (ClassCastException e) {
                    keyChars = ((String) key).toCharArray();
                }
                // The first eight key characters are packed in pairs into four ints, with the
                // odd-indexed char in the high 16 bits. A shorter key throws here, which ends in
                // BootstrapMethodError.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                char[] chars;
                try {
                    chars = (char[]) data;
                } catch (ClassCastException e) {
                    chars = ((String) data).toCharArray();
                }
                for (int index = 0, length = chars.length; index < length; ++index) {
                    // At the start of each block of eight characters, the four running ints go
                    // through 48 more rounds, each mixing in one key word plus the round number.
                    // The state carries over between blocks, so index 8 is decoded from the state
                    // after 96 rounds in total.
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; ++round) {
                            hashB += hashA + (hashA << 6 ^ hashA >> 8) + (keyWords[round % 4] + round);
                            hashA += hashB + (hashB << 6 ^ hashB >> 8) + (keyWords[round % 4] + round);
                            hashD += hashC + (hashC << 6 ^ hashC >> 8) + (keyWords[round % 4] + round);
                            hashC += hashD + (hashD << 6 ^ hashD >> 8) + (keyWords[round % 4] + round);
                        }
                    }
                    // Positions 0 and 4 of a block are XORed with the high half of hashA, 1 and 5
                    // with the low half of hashB, 2 and 6 with the high half of hashC, and 3 and 7
                    // with the low half of hashD. For example, index 13 gives 13 % 8 = 5 and uses
                    // hashB's low 16 bits.
                    switch (index % 8) {
                        case 0:
                            chars[index] = (char) (hashA >> 16 ^ chars[index]);
                            break;
                        case 1:
                            chars[index] = (char) (hashB ^ chars[index]);
                            break;
                        case 2:
                            chars[index] = (char) (hashC >> 16 ^ chars[index]);
                            break;
                        case 3:
                            chars[index] = (char) (hashD ^ chars[index]);
                            break;
                        case 4:
                            chars[index] = (char) (hashA >> 16 ^ chars[index]);
                            break;
                        case 5:
                            chars[index] = (char) (hashB ^ chars[index]);
                            break;
                        case 6:
                            chars[index] = (char) (hashC >> 16 ^ chars[index]);
                            break;
                        case 7:
                            chars[index] = (char) (hashD ^ chars[index]);
                            break;
                        default:
                            break;
                    }
                }
                // The decoded chars follow a layout. chars[0] picks the kind of lookup, and
                // chars[1] is the owner name length L, with the name starting at index 2. chars[L
                // + 2] is the member name length N, with that name starting at L + 3, and the
                // method descriptor fills the rest. With L = 5 and N = 3, the owner is chars 2 to
                // 6, N sits at 7, the name is chars 8 to 10 and the descriptor starts at 11.
                Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                MethodHandles.Lookup methodLookup = (MethodHandles.Lookup) lookup;
                // Only the value 184 selects findStatic; any other value uses findVirtual.
                // Descriptor types are resolved through this class's loader.
                MethodHandle handle = chars[0] == 184 ? methodLookup.findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(
                        new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                        XmlFileHandler.class.getClassLoader())) : methodLookup.findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                        MethodType.fromMethodDescriptorString(
                                new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                                XmlFileHandler.class.getClassLoader()));
                // asType adapts the found handle to the requested type and throws if it cannot.
                // ConstantCallSite then fixes that target for good.
                return new ConstantCallSite(handle.asType((MethodType) type));
            } catch (Exception e) {
                // any failure ends the loop and is reported below
            }
        }
        throw new BootstrapMethodError();
	}

	private static m resolveStore(Object object1) {
        // Slot 0 is filled at most once across threads, holding either the linked call site or the
        // LinkageError met while linking. Once the slot is set, later calls skip this block.
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""),
                        null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(0, null, e);
            }
        }
        // The store is built directly from the config. Any Throwable, checked or not, is rethrown
        // unchanged through Linkage.pass.
        try {
            return new m((j) object1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
	}

	private static MethodHandle bootstrapHandle() {
        // Slot 1 caches a handle to a static method of this class that takes four Objects and
        // returns Object. Reflective failures are turned into the matching LinkageError by failure
        // and cached as well.
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(XmlFileHandler.class, "",
                        bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linkage = Linkage.keep(1, null, e);
            }
        }
        // get rethrows a cached error on every call. Each helper that calls this inside its try
        // therefore catches that LinkageError and stores it in its own slot.
        return (MethodHandle) linkage.get();
	}

	private static MethodType bootstrapType() {
        Class<?>[] clazzs = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, clazzs);
	}

	/**
	 * site compares the linked target against exactly this type: one Object in, m out.
	 */
	private static MethodType storeType() {
        Class<?>[] clazzs = {Object.class};
        return MethodType.methodType(m.class, clazzs);
	}

	private static j resolveConfig() {
        // Follows the same pattern as resolveStore, on slot 2 with a no-argument type; the value
        // returned is j.a().
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", configType(), ""),
                        null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(2, null, e);
            }
        }
        try {
            return j.a();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
	}

	private static MethodType configType() {
        Class<?>[] clazzs = {};
        return MethodType.methodType(j.class, clazzs);
	}

	private static String resolveName(Object object1) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(3, null, e);
            }
        }
        try {
            // object1 must be an es.zensavia.transport.k; any other type raises a
            // ClassCastException, which pass rethrows as is.
            return ((es.zensavia.transport.k) object1).name();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
	}

	private static MethodType stringType() {
        Class<?>[] clazzs = {Object.class};
        return MethodType.methodType(String.class, clazzs);
	}

	private static f findEntry(Object object1, Object object2) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", findEntryType(), ""),
                        null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(4, null, e);
            }
        }
        try {
            // A null result means the store holds no entry for this channel, and the handler then
            // stores the new entry instead of updating.
            return ((m) object1).a((h) object2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
	}

	private static MethodType findEntryType() {
        Class<?>[] clazzs = {Object.class, Object.class};
        return MethodType.methodType(f.class, clazzs);
	}

	private static int storeEntry(Object object1, Object object2) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeEntryType(), ""),
                        null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(5, null, e);
            }
        }
        try {
            return ((m) object1).a((f) object2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
	}

	private static MethodType storeEntryType() {
        Class<?>[] clazzs = {Object.class, Object.class};
        return MethodType.methodType(int.class, clazzs);
	}

	private static boolean updateEntry(Object object1, int i, Object object3) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", updateEntryType(), ""),
                        null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(6, null, e);
            }
        }
        try {
            // The third argument is cast to String, so it must be a String or null.
            return ((m) object1).a(i, (String) object3);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
	}

	private static MethodType updateEntryType() {
        Class<?>[] clazzs = {Object.class, int.class, Object.class};
        return MethodType.methodType(boolean.class, clazzs);
	}

	/**
	 * Shares stringType with resolveName and messageOf, but each of the three is linked in its own
	 * slot (3, 7 and 9).
	 */
	private static String describe(Object object1) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(7, null, e);
            }
        }
        try {
            return ((StringBuilder) object1).toString();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
	}

	private static StringBuilder append(Object object1, Object object2) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
                        null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(8, null, e);
            }
        }
        try {
            // object2 is cast to String, so a null exception message is appended as the four
            // characters null.
            return ((StringBuilder) object1).append((String) object2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
	}

	private static MethodType appendType() {
        Class<?>[] clazzs = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, clazzs);
	}

	private static String messageOf(Object object1) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(9, null, e);
            }
        }
        try {
            return ((Throwable) object1).getMessage();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
	}

	/**
	 * Each cell holds either a linked value or the LinkageError met while linking it, and it is
	 * never replaced once set.
	 */
	private static final class Linkage {

		/**
		 * Ten slots, indexed 0 to 9, each used by one helper through a fixed index.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(10);

		final Object      value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int i, Object value, LinkageError error) {
			// compareAndSet writes only into an empty cell. When threads race, the first result
			// wins and every racer returns it from the get that follows.
			cells.compareAndSet(i, null, new Linkage(value, error));

			return cells.get(i);
		}

		Object get() {
			if (error != null)
				throw error;
			return value;
		}

		/**
		 * args are passed to the handle as lookup, name, type and extra data, so args[2] is the
		 * MethodType the caller asked for.
		 */
		static Object site(MethodHandle handle, Object... args) {
			try {
				Object result = handle.invokeWithArguments(args);
				if (!(result instanceof CallSite))
					throw new ClassCastException();
				// A type mismatch raises WrongMethodTypeException. Since it is not an Error, the
				// catch below wraps it in BootstrapMethodError, while Errors pass through
				// unwrapped.
				if (!((CallSite) result).getTarget().type().equals(args[2]))
					throw new WrongMethodTypeException();
				return result;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * Requires a handle with at least two parameters, the first being a Lookup. The result
		 * goes through identity for the Class in args[2], which fails if the result cannot be cast
		 * to that class.
		 */
		static Object constant(MethodHandle handle, Object... args) {
			try {
				if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class)
					throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the exception type picks
         * IllegalAccessError, NoSuchMethodError or NoSuchFieldError, with
         * IncompatibleClassChangeError for any other type. The cause, or the exception itself when
         * there is none, is attached.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e.getCause() instanceof LinkageError)
                return (LinkageError) e.getCause();
            if (e instanceof IllegalAccessException)
                error = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException)
                error = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException)
                error = new NoSuchFieldError(e.getMessage());
            error.initCause(e.getCause() == null ? e : e.getCause());

            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
