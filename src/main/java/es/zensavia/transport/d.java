/*
 * Validates the restriction set of a rules object and stops at the first bad entry with an
 * IllegalArgumentException whose message is built by chained StringBuilder helpers. Each helper
 * first links a call site through bootstrap and records the outcome once in its own slot of
 * Linkage.cells, then performs its plain library operation (regex match, append, toString, parse,
 * trim, compare) directly. bootstrap derives a key from the call-site name, decodes a class,
 * member name and descriptor from its info argument, and binds a static or virtual method handle
 * adapted to the requested type. Linkage holds the per-slot results, the reflective-failure
 * mapping and the unchecked rethrow that every helper uses.
 */
package es.zensavia.transport;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * Subclass of s that overrides a to check a rules object; its static helpers share state only
 * through Linkage.cells.
 */
public class d extends s {
	
	static {
		LoggerFactory.getLogger(d.class);
	}

	/**
	 * Checks each restriction in turn and throws on the first rule it breaks, so later
	 * restrictions are not examined; a normal return means every element passed every check,
	 * visited in the order of the Set's iterator.
	 */
	@Override
	public final void a(es.zensavia.transport.h.n rules) {
		Set restrictions = null;
		
		// A null or empty restriction set is rejected up front, so the loop always has at least
		// one element to check.
		if( (restrictions = rules.k())==null ){			throw new IllegalArgumentException(b$l.X(""));
		}
		if( restrictions.isEmpty() ){
			throw new IllegalArgumentException(b$l.X(""));
		}
	
		for( Iterator it=restrictions.iterator(); it.hasNext(); ){
			// Elements come through a raw Iterator and are cast to h.i, so an element of another
			// type ends validation with a ClassCastException rather than an
			// IllegalArgumentException.
			es.zensavia.transport.h.i restriction = (es.zensavia.transport.h.i) it.next();
			
			// d() must fully match the pattern from b$l.X; Pattern.matches anchors at both ends,
			// so a value that only contains a match fails.
			String code = restriction.d();
			// The message is built inner call first: seed text, then the code, a literal, the
			// restriction through append(Object), so its toString(), and a closing literal.
			if (!matches(b$l.X(""), code)) {
				throw new IllegalArgumentException(
						toStringOf(
								appendItem(
										appendSegment(
												appendLiteral(
														appendValue(new StringBuilder(b$l.X("")), code),
														b$l.X("")),
												restriction),
										b$l.X("")))
						);
			}
			
			// Only presence is required for b(); no format is enforced.
			String localName = restriction.b();
			if (localName == null) {
				throw new IllegalArgumentException(finishText(
						appendName(appendTail(new StringBuilder(b$l.X("")), restriction), b$l.X(""))));
			}
	
			// g() is trimmed before parsing, so " 3 " gives 3 and passes, "0" or "-2" parse but
			// fail the positive check, and "3.5" or "2147483648" raise NumberFormatException,
			// which is rewrapped with the original as cause.
			String passengersTmp = restriction.g();
			try {
				int passengers = 0;
				if ((passengers = parseInt(trimText(passengersTmp))) <= 0) {
					throw new IllegalArgumentException(messageOf(
								appendClause(appendCause(new StringBuilder(b$l.X("")), restriction), b$l.X(""))));
				}
			} catch (NumberFormatException ne) {
				// Only NumberFormatException is caught here; the IllegalArgumentException thrown
				// for a non-positive count inside the try passes straight out.
				throw new IllegalArgumentException(causeMessage(
							appendCauseRef(appendCauseRef2(new StringBuilder(b$l.X("")), restriction), b$l.X(""))), ne);
			}
	
			// a() must fully match its own pattern; the message carries the value and the
			// restriction.
			String type = restriction.a();
			if (!matchesPattern(b$l.X(""), type)) {
				throw new IllegalArgumentException(textOfPath(
							appendPath(
									appendPath2(
											appendPath3(
													appendPath4(new StringBuilder(b$l.X("")), type),
													b$l.X("")),
											restriction),
									b$l.X(""))));
			}
	
			// c() is checked the same way against a separate pattern.
			String unassuredCode = restriction.c();
			if (!matchesPrefix(b$l.X(""), unassuredCode)) {
				throw new IllegalArgumentException(textOfPrefix(
						appendPrefix(
								appendPrefix2(
										appendPrefix3(
												appendPrefix4(new StringBuilder(b$l.X("")), unassuredCode),
												b$l.X("")),
										restriction),
								b$l.X(""))));
			}
	
			// c(valuePrice) runs before the pattern test, so a value that c cannot parse is
			// reported through the ParseException branch even when it would also fail the pattern.
			String valuePrice = restriction.e();
			try {
				BigDecimal p = c(valuePrice);
				// Zero is detected with compareTo, which ignores scale, so "0" and "0.00" are both
				// refused; only equality with zero is tested, so a negative amount that matches
				// the pattern passes this step.
				if (!matchesKey(b$l.X(""), valuePrice)
						|| compareInt(BigDecimal.ZERO, p) == 0)
					throw new IllegalArgumentException(textOfZero(
							appendZero(
									appendZero2(new StringBuilder(b$l.X("")), restriction),
									b$l.X(""))));
			} catch (ParseException pe) {
				// The ParseException is kept as the cause of the thrown exception.
				throw new IllegalArgumentException(textOfNum(
									appendNum(
											appendNum2(new StringBuilder(b$l.X("")), restriction),
											b$l.X(""))),
									pe);
			}
	
			// f() is optional: StringUtils.isNotEmpty skips both null and "", and only a non-empty
			// value must match the pattern and be accepted by the one-argument a.
			String infoURL = restriction.f();
			if (StringUtils.isNotEmpty(infoURL)) {
				// The short-circuit || means a(infoURL) runs only for values that already match
				// the pattern.
				if (!matchesUrl(b$l.X(""), infoURL) || !a(infoURL)) {
						throw new IllegalArgumentException(textOfUrl(
								appendUrl(appendUrl2(appendUrl3(appendUrl4(new StringBuilder(b$l.X("")), infoURL),
												b$l.X("")),
												restriction),
												b$l.X(""))));
				}
			}
		}
	}

	// Links a call site: the target class, member name and descriptor are decoded
	// from info with a key built from the first eight chars of name
	private static Object bootstrap(Object lookup, Object name, Object type, Object info) {
		// Every failure, including a name shorter than eight chars or an argument that is neither
		// String nor char[], is caught and reported as a bare BootstrapMethodError.
		try {
			char[] nameChars = name instanceof char[] ? (char[])name : ((String)name).toCharArray();
			int[] key = new int[4];
			// Each key word packs two name chars with the odd-index char in the high 16 bits:
			// chars 'A' and 'B' (65, 66) give 66<<16 | 65 = 4325441.
			key[0] = nameChars[1]<<16 | nameChars[0];
			key[1] = nameChars[3]<<16 | nameChars[2];
			key[2] = nameChars[5]<<16 | nameChars[4];
			key[3] = nameChars[7]<<16 | nameChars[6];
			// A char[] info is decoded in place, while a String is copied first by toCharArray.
			char[] data = info instanceof char[] ? (char[])info : ((String)info).toCharArray();
			// n, w, u and x start at zero and carry over between blocks, so block k is XORed with
			// the state after 48·(k+1) rounds; the result depends on each char's position, not
			// only on the key.
			int n = 0, w = 0, u = 0, x = 0;
			for(int i = 0; i < data.length; i++) {
				if (i%8 == 0) {
					// Runs 48 rounds at the start of each 8-char block; each round mixes in
					// key[j%4]+j, cycling through the four key words.
					for(int j = 0; j <= 47; j++) {
						w += n + ((n<<6)^(n>>8)) + (key[j%4]+j);
						n += w + ((w<<6)^(w>>8)) + (key[j%4]+j);
						x += u + ((u<<6)^(u>>8)) + (key[j%4]+j);
						u += x + ((x<<6)^(x>>8)) + (key[j%4]+j);
					}
				}
				// The compound ^= narrows to char, so the n>>16 and u>>16 cases apply the high 16
				// bits of n and u, the w and x cases apply their low 16 bits, and positions 4 to 7
				// reuse the same four values as 0 to 3.
				switch(i%8) {
					case 0: data[i] ^= n>>16; break;
					case 1: data[i] ^= w; break;
					case 2: data[i] ^= u>>16; break;
					case 3: data[i] ^= x; break;
					case 4: data[i] ^= n>>16; break;
					case 5: data[i] ^= w; break;
					case 6: data[i] ^= u>>16; break;
					case 7: data[i] ^= x; break;
				}
			}
			// Decoded layout: data[0] picks the lookup kind, data[1] is the class-name length with
			// the name from index 2, then the member-name length, the member name, and the
			// descriptor to the end. With data[1] = 5 and a member-name length of 3, the class
			// name is chars 2 to 6, the length sits at 7, the name at 8 to 10, and the descriptor
			// starts at 11.
			Class cls = Class.forName(new String(data,2,data[1]));
			MethodHandle handle;
			// Only the value 184 selects findStatic; every other value resolves an instance method
			// through findVirtual.
			switch(data[0]) {
				case 184:
					// The descriptor is resolved with d's class loader, so the types it names load
					// through that loader.
					handle = ((MethodHandles.Lookup)lookup).findStatic(cls,
					new String(data,data[1]+3,(int)data[data[1]+2]),MethodType.fromMethodDescriptorString(new String(data,data[1]+data[data[1]+2]+3,data.length-(data[1]+data[data[1]+2]+3)),d.class.getClassLoader()));
					break;
				default:
					handle = ((MethodHandles.Lookup)lookup).findVirtual(cls,
					new String(data,data[1]+3,(int)data[data[1]+2]),MethodType.fromMethodDescriptorString(new String(data,data[1]+data[data[1]+2]+3,data.length-(data[1]+data[data[1]+2]+3)),d.class.getClassLoader()));
					break;
			}
			// asType adapts the found handle to the call site's Object-based type; a conversion
			// that cannot be made throws, and the catch turns that into BootstrapMethodError.
			handle = handle.asType((MethodType)type);
			return new ConstantCallSite(handle);
		} catch (Exception ex) {
			throw new BootstrapMethodError();
		}
	}

	/**
	 * Like every helper below, first makes sure its slot, here 0, holds a Linkage: it links a call
	 * site through bootstrapHandle with the boolean(Object,Object) type, and a LinkageError from
	 * that step is stored in the slot instead of being thrown. It then runs Pattern.matches
	 * itself, first argument as regex, second as input.
	 */
	private static boolean matches(Object token, Object arg) {
		Linkage l = Linkage.cells.get(0);
		if (l==null) {
			try {
				l = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",booleanOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(0,null,ex);
			}
		}
		try {
			// Any Throwable, including a PatternSyntaxException for a malformed regex, leaves
			// through Linkage.pass unchanged and unchecked.
			return java.util.regex.Pattern.matches((String) token, (CharSequence) arg);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	/**
	 * Resolves the four-Object static method of d once and caches the handle in slot 1. A
	 * ReflectiveOperationException is converted by Linkage.failure and stored, so every later call
	 * rethrows the same LinkageError from get().
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage l = Linkage.cells.get(1);
		if (l==null) {
			try {
				l = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class,"",bootstrapType()),null);
			} catch (ReflectiveOperationException ex) {
				l = Linkage.keep(1,null,Linkage.failure(ex));
			} catch (LinkageError ex) {
				l = Linkage.keep(1,null,ex);
			}
		}
		return (MethodHandle)l.get();
	}
	
	/**
	 * Must match bootstrap's declared four Object parameters and Object return, or the findStatic
	 * in bootstrapHandle cannot find it.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] param = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, param);
	}

	/**
	 * Call-site type for the regex helpers; Linkage.site checks that the linked target has exactly
	 * this type.
	 */
	private static MethodType booleanOfTwoType() {
		Class<?>[] param = { Object.class, Object.class};
		return MethodType.methodType( boolean.class , param);
	}

	/**
	 * Turns a finished builder into exception text; the other to-string helpers do the same
	 * through their own slots.
	 */
	static private String toStringOf(Object arg0) {
		Linkage l = Linkage.cells.get(2);
		if (l==null) {
			try {
				l = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",stringOfObjectType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(2,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).toString();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	
	/**
	 * String(Object) type shared by the to-string helpers and trimText.
	 */
	private static MethodType stringOfObjectType() {
		Class<?>[] param = { Object.class};
		return MethodType.methodType( String.class , param);
	}
	
	/**
	 * Casts the second argument to String, so a non-String argument fails with ClassCastException,
	 * while a null String appends "null".
	 */
	static private StringBuilder appendItem(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(3);
		if (l==null) {
			try {
				l = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(3,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	/**
	 * StringBuilder(Object,Object) type shared by every append helper.
	 */
	static private MethodType builderOfTwoType() {
		Class<?>[] param = { Object.class, Object.class};
		return MethodType.methodType( StringBuilder.class , param);
	}

	/**
	 * Uses append(Object), so the restriction is written through its toString() rather than cast
	 * to String.
	 */
	static private StringBuilder appendSegment(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(4);
		if (l==null) {
			try {
				l = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(4,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append(arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	static private StringBuilder appendLiteral(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(5);
		if (l==null) {
			try {
				l = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(5,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	/**
	 * First append after the seed text in the code message, adding the rejected value.
	 */
	static private StringBuilder appendValue(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(6);
		if (l==null) {
			try {
				l = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(6,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	/**
	 * Ends the message for a missing b(): seed, restriction, literal.
	 */
	static private String finishText(Object arg0) {
		Linkage l = Linkage.cells.get(7);
		if (l==null) {
			try {
				l = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",stringOfObjectType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(7,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).toString();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	static private StringBuilder appendName(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(8);
		if (l==null) {
			try {
				l = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(8,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	/**
	 * Appends the restriction through append(Object).
	 */
	static private StringBuilder appendTail(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(9);
		if (l==null) {
			try {
				l = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(9,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append(arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Integer.parseInt takes an optional sign and decimal digits within int range; anything else
	 * raises NumberFormatException, which pass rethrows so the caller's catch still sees it.
	 */
	static private int parseInt(Object arg0) {
		Linkage l = Linkage.cells.get(10);
		if (l==null) {
			try {
				l = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",intOfObjectType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(10,null,ex);
			}
		}
		try {
			return Integer.parseInt((String) arg0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * int(Object) call-site type for parseInt.
	 */
	static private MethodType intOfObjectType() {
		Class<?>[] param = { Object.class};
		return MethodType.methodType( int.class , param);
	}
	
	/**
	 * Strips leading and trailing chars up to U+0020 before parsing; a null argument fails here,
	 * before parseInt is reached.
	 */
	static private String trimText(Object arg0) {
			Linkage l = Linkage.cells.get(11);
			if (l==null) {
				try {
					l = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",stringOfObjectType(),""),null);
				} catch (LinkageError ex) {
					l = Linkage.keep(11,null,ex);
				}
			}
			try {
				return ((String) arg0).trim();
			} catch (Throwable ex) {
				throw Linkage.pass(ex);
			}
	}
	/**
	 * Final text for a non-positive passenger count: seed, restriction, literal.
	 */
	static private String messageOf(Object arg0) {
		Linkage l = Linkage.cells.get(12);
		if (l==null) {
			try {
				l = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",stringOfObjectType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(12,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).toString();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendClause(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(13);
		if (l==null) {
			try {
				l = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(13,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	/**
	 * Writes the restriction through append(Object), after the seed text.
	 */
	static private StringBuilder appendCause(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(14);
		if (l==null) {
			try {
				l = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(14,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append(arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Text for an unparsable count; the caller attaches the NumberFormatException as cause
	 * separately.
	 */
	static private String causeMessage(Object arg0) {
		Linkage l = Linkage.cells.get(15);
		if (l==null) {
			try {
				l = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",stringOfObjectType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(15,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).toString();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendCauseRef(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(16);
		if (l==null) {
			try {
				l = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(16,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendCauseRef2(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(17);
		if (l==null) {
			try {
				l = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(17,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append(arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Same regex check as matches, linked through slot 18; the caller applies it to a().
	 */
	static private boolean matchesPattern(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(18);
		if (l==null) {
			try {
				l = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",booleanOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(18,null,ex);
			}
		}
		try {
			return java.util.regex.Pattern.matches((String) arg0, (CharSequence) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Message for a type mismatch: seed, value, literal, restriction, literal.
	 */
	static private String textOfPath(Object arg0) {
		Linkage l = Linkage.cells.get(19);
		if (l==null) {
			try {
				l = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",stringOfObjectType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(19,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).toString();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendPath(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(20);
		if (l==null) {
			try {
				l = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(20,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Appends the restriction through append(Object).
	 */
	static private StringBuilder appendPath2(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(21);
		if (l==null) {
			try {
				l = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(21,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append(arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendPath3(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(22);
		if (l==null) {
			try {
				l = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(22,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendPath4(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(23);
		if (l==null) {
			try {
				l = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(23,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Regex check linked through slot 24, used for c().
	 */
	static private boolean matchesPrefix(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(24);
		if (l==null) {
			try {
				l = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",booleanOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(24,null,ex);
			}
		}
		try {
			return java.util.regex.Pattern.matches((String) arg0, (CharSequence) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Same layout as the type message, carrying the c() value instead.
	 */
	static private String textOfPrefix(Object arg0) {
		Linkage l = Linkage.cells.get(25);
		if (l==null) {
			try {
				l = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",stringOfObjectType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(25,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).toString();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendPrefix(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(26);
		if (l==null) {
			try {
				l = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(26,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendPrefix2(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(27);
		if (l==null) {
			try {
				l = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(27,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append(arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendPrefix3(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(28);
		if (l==null) {
			try {
				l = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(28,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendPrefix4(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(29);
		if (l==null) {
			try {
				l = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(29,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Regex check for e(), run only after c has parsed the same value.
	 */
	static private boolean matchesKey(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(30);
		if (l==null) {
			try {
				l = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",booleanOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(30,null,ex);
			}
		}
		try {
			return java.util.regex.Pattern.matches((String) arg0, (CharSequence) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * compareTo returns negative, zero or positive and ignores scale: ZERO against 0.00 gives 0,
	 * ZERO against 1.5 gives -1; the caller tests only for 0.
	 */
	static private int compareInt(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(31);
		if (l==null) {
			try {
				l = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",intOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(31,null,ex);
			}
		}
		try {
			return ((BigDecimal) arg0).compareTo((BigDecimal) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * int(Object,Object) type, used only by compareInt.
	 */
	static private MethodType intOfTwoType() {
		Class<?>[] param = { Object.class, Object.class};
		return MethodType.methodType( int.class , param);
	}
	
	/**
	 * Message for a price that fails the pattern or equals zero: seed, restriction, literal.
	 */
	static private String textOfZero(Object arg0) {
		Linkage l = Linkage.cells.get(32);
		if (l==null) {
			try {
				l = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",stringOfObjectType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(32,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).toString();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendZero(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(33);
		if (l==null) {
			try {
				l = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(33,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendZero2(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(34);
		if (l==null) {
			try {
				l = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(34,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append(arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Message when c throws ParseException, in the same layout.
	 */
	static private String textOfNum(Object arg0) {
		Linkage l = Linkage.cells.get(35);
		if (l==null) {
			try {
				l = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",stringOfObjectType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(35,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).toString();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendNum(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(36);
		if (l==null) {
			try {
				l = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(36,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendNum2(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(37);
		if (l==null) {
			try {
				l = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(37,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append(arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Regex check linked through slot 38, used for f().
	 */
	static private boolean matchesUrl(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(38);
		if (l==null) {
			try {
				l = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",booleanOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(38,null,ex);
			}
		}
		try {
			return java.util.regex.Pattern.matches((String) arg0, (CharSequence) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Message for a rejected f(): seed, value, literal, restriction, literal.
	 */
	static private String textOfUrl(Object arg0) {
		Linkage l = Linkage.cells.get(39);
		if (l==null) {
			try {
				l = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",stringOfObjectType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(39,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).toString();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendUrl(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(40);
		if (l==null) {
			try {
				l = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(40,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendUrl2(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(41);
		if (l==null) {
			try {
				l = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(41,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append(arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	static private StringBuilder appendUrl3(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(42);
		if (l==null) {
			try {
				l = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(42,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * First append after the seed text in the f() message, adding the value.
	 */
	static private StringBuilder appendUrl4(Object arg0,Object arg1) {
		Linkage l = Linkage.cells.get(43);
		if (l==null) {
			try {
				l = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),"",builderOfTwoType(),""),null);
			} catch (LinkageError ex) {
				l = Linkage.keep(43,null,ex);
			}
		}
		try {
			return ((StringBuilder) arg0).append((String) arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	/**
	 * Immutable result of one slot's link step: either a value or a LinkageError.
	 */
	private static final class Linkage {
		/**
		 * 44 slots, one for each index 0 to 43 used by the helpers; once a slot is set it is never
		 * replaced.
		 */
		final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(44);
		final Object value;
		final LinkageError error;
		Linkage(Object value, LinkageError error) {
			this.value = value; this.error = error;
		}
		/**
		 * compareAndSet installs only the first Linkage for a slot; when threads race, the losers
		 * discard theirs and all return the winner read back from the slot.
		 */
		static Linkage keep(int i, Object value, LinkageError error) {
			cells.compareAndSet(i, null, new Linkage(value, error)); 
			return cells.get(i);
		}
		/**
		 * A stored error is rethrown on every call, so a failed link keeps failing the same way.
		 */
		Object get() {
			if (error!=null) throw error;
			return value;
		}
		/**
		 * Calls the bootstrap handle with (lookup, name, type, info) and accepts the result only
		 * if it is a CallSite whose target type equals args[2]; Errors pass through unchanged, any
		 * other Throwable is wrapped in BootstrapMethodError.
		 */
		static Object site(MethodHandle bsm, Object... args) {
			try {
				Object ret = bsm.invokeWithArguments(args);
				if (!(ret instanceof CallSite)) throw new ClassCastException();
				if (!((CallSite)ret).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
				return ret;
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}
		/**
		 * Requires a bootstrap with at least two parameters and a Lookup first, calls it, and
		 * passes the result through an identity handle of the class in args[2], which casts it to
		 * that type.
		 */
		@SuppressWarnings("unused")
		static Object constant(MethodHandle bsm, Object... args) {
			try {
				if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class)
					throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>)args[2]).invoke(bsm.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e); 
			}
		}
		/**
		 * Returns a LinkageError cause as is; otherwise picks IllegalAccessError,
		 * NoSuchMethodError or NoSuchFieldError by exception type, falling back to
		 * IncompatibleClassChangeError, and chains the underlying cause, or the exception itself
		 * when it has none.
		 */
		static LinkageError failure(ReflectiveOperationException cause) {
			if (cause.getCause() instanceof LinkageError) return (LinkageError)cause.getCause();
			LinkageError ret = new IncompatibleClassChangeError(cause.getMessage());
			if (cause instanceof IllegalAccessException) ret = new IllegalAccessError(cause.getMessage());
			if (cause instanceof NoSuchMethodException) ret = new NoSuchMethodError(cause.getMessage());
			if (cause instanceof NoSuchFieldException) ret = new NoSuchFieldError(cause.getMessage());
			ret.initCause(cause.getCause()!=null ? cause.getCause() : cause);
			return ret;
		}
		/**
		 * Throws its argument through an unchecked generic cast, so checked exceptions leave
		 * without wrapping; the RuntimeException return type only lets callers write throw
		 * pass(ex), and it never returns.
		 */
		static @SuppressWarnings("unchecked") <T extends Throwable> RuntimeException pass(Throwable ex) throws T { throw (T)ex; }
	}
}
