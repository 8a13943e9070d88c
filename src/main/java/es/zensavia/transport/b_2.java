/*
 * Validates the item set returned by a source's j() and throws IllegalArgumentException with a
 * built message at the first item that fails. Each item is checked against regular expressions and
 * the inherited checks c and a. Matching and message building go through static helpers. On first
 * use, each helper tries to link a call site through bootstrap and records the result or
 * LinkageError in one of 18 shared atomic cells, then makes its StringBuilder or Pattern call
 * directly. bootstrap unpacks an owner class, method name and descriptor from keyed char data and
 * returns a constant call site.
 */
package es.zensavia.transport;

import es.zensavia.transport.b.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

public class b_2 extends s {

  @Override
  public final void a(es.zensavia.transport.h.n source) {
    // The setting defaults to false when absent, so the pattern from the line below stays in force
    // unless the setting is turned on.
    boolean enabled = a.b().a(d$n.x(""), false);
    String pattern = d$n.x("");
    if (enabled) {
      pattern = d$n.x("");
    }

    Set items;

    // A null set and an empty set are rejected separately, so validation needs at least one item.
    if ((items = source.j()) == null)
      throw new IllegalArgumentException(d$n.x(""));

    if (items.isEmpty())
      throw new IllegalArgumentException(d$n.x(""));

    // The set holds raw types, so each element is cast to the item type; an element of another
    // type fails with ClassCastException rather than IllegalArgumentException.
    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      es.zensavia.transport.h.c item = (es.zensavia.transport.h.c) iterator.next();
      // The whole value returned by a() must match, not just a substring, because Pattern.matches
      // anchors at both ends.
      if (!matches(pattern, item.a())) {
        // The message is built inside out: a StringBuilder starting with one text, then the item
        // itself appended by its toString, then a closing text.
        throw new IllegalArgumentException(toText(appendFirst(appendSecond(new StringBuilder(d$n.x("")),
            item),
            d$n.x(""))));
      }

      String code;

      try {
        // The inherited check c runs before the regex test. If it throws ParseException, the catch
        // below reports the item with the parse failure attached as the cause.
        c(code = item.b());

        // The code is checked against a fixed expression only after c has accepted it.
        if (!matchesLiteral(d$n.x(""), code)) {
          throw new IllegalArgumentException(toTextLiteral(appendLiteralEnd(appendLiteral(new StringBuilder(d$n.x("")),
              item),
              d$n.x(""))));
        }
      } catch (ParseException e) {
        // The ParseException is passed as the cause, so callers keep the original parse position
        // and message.
        throw new IllegalArgumentException(toTextError(appendErrorEnd(appendError(new StringBuilder(d$n.x("")),
            item),
            d$n.x(""))),
            e);
      }

      String extra;

      // The extra value is optional. Null or an empty string skips both checks, and a non-empty
      // value must pass the regex and the inherited a() test.
      if (StringUtils.isNotEmpty(extra = item.c())) {
        // The short-circuit OR means a() is called only when the regex already matches.
        if (!matchesExtra(d$n.x(""), extra) || !a(extra)) {
          // Four appends nest here, in order: the extra value, a text, the item, then a closing
          // text. The innermost call runs first.
          throw new IllegalArgumentException(toTextExtra(appendExtraFour(appendExtraThree(appendExtraTwo(appendExtra(new StringBuilder(d$n.x("")),
              extra),
              d$n.x("")),
              item),
              d$n.x(""))));
        }
      }
    }
  }

  static {
    LoggerFactory.getLogger(b_2.class);
  }

  private static boolean matches(Object arg0, Object arg1) {
    // Cell 0 is filled once. Later calls find it non-null and skip linking; when linking failed,
    // the stored LinkageError is kept instead.
    Linkage linkage = Linkage.cells.get(0);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(0,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""),
            null);
      } catch (LinkageError e) {
        // A linking failure is recorded rather than thrown, so the regex call below still runs.
        linkage = Linkage.keep(0, null, e);
      }
    }
    try {
      // Any Throwable from the match, such as PatternSyntaxException or ClassCastException, is
      // rethrown unchanged through pass.
      return java.util.regex.Pattern.matches((String) arg0, (CharSequence) arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static String toText(Object arg0) {
    // Uses cell 2; cell 1 is reserved for the bootstrap handle itself.
    Linkage linkage = Linkage.cells.get(2);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(2,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(2, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).toString();
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static StringBuilder appendFirst(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(3);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(3,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(3, null, e);
      }
    }
    try {
      // Casting to String makes the append(String) overload run, so a null argument appends the
      // text null.
      return ((StringBuilder) arg0).append((String) arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static StringBuilder appendSecond(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(4);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(4,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(4, null, e);
      }
    }
    try {
      // The object overload calls the item's toString, so the item's own text format shows up in
      // the message.
      return ((StringBuilder) arg0).append(arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static boolean matchesLiteral(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(5);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(5,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(5, null, e);
      }
    }
    try {
      return java.util.regex.Pattern.matches((String) arg0, (CharSequence) arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  /**
   * Works like toText but records its linking result in cell 6, so each call path has its own
   * cell.
   */
  private static String toTextLiteral(Object arg0) {
    Linkage linkage = Linkage.cells.get(6);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(6,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(6, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).toString();
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static StringBuilder appendLiteralEnd(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(7);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(7,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(7, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).append((String) arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static StringBuilder appendLiteral(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(8);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(8,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(8, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).append(arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static String toTextError(Object arg0) {
    Linkage linkage = Linkage.cells.get(9);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(9,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(9, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).toString();
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  /**
   * Appends the closing text of the parse-failure message; it is the outer call of the pair
   * started in appendError.
   */
  private static StringBuilder appendErrorEnd(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(10);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(10,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(10, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).append((String) arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static StringBuilder appendError(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(11);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(11,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(11, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).append(arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  /**
   * Same matching logic as matches, linked through cell 12; it is used only for the optional extra
   * value.
   */
  private static boolean matchesExtra(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(12);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(12,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(12, null, e);
      }
    }
    try {
      return java.util.regex.Pattern.matches((String) arg0, (CharSequence) arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static String toTextExtra(Object arg0) {
    Linkage linkage = Linkage.cells.get(13);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(13,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(13, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).toString();
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  /**
   * The outermost append in the extra-value message, so its text ends the message.
   */
  private static StringBuilder appendExtraFour(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(14);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(14,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(14, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).append((String) arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static StringBuilder appendExtraThree(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(15);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(15,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(15, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).append(arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static StringBuilder appendExtraTwo(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(16);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(16,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(16, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).append((String) arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static StringBuilder appendExtra(Object arg0, Object arg1) {
    Linkage linkage = Linkage.cells.get(17);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(17,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""),
            null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(17, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).append((String) arg1);
    } catch (Throwable e) {
      throw Linkage.<RuntimeException>pass(e);
    }
  }

  private static MethodHandle bootstrapHandle() {
    // Failures are translated by type. ReflectiveOperationException is turned into a matching
    // LinkageError by failure, and a LinkageError is stored as is. get then rethrows the stored
    // error on every later call.
    Linkage linkage = Linkage.cells.get(1);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(1, MethodHandles.lookup()
            .findStatic(b_2.class,
                "",
                bootstrapType()), null);
      } catch (ReflectiveOperationException e) {
        linkage = Linkage.keep(1, null, Linkage.failure(e));
      } catch (LinkageError e) {
        linkage = Linkage.keep(1, null, e);
      }
    }
    // Returns the cached handle, or throws the cached LinkageError, so one failed lookup makes
    // every later linking attempt fail the same way.
    return (MethodHandle) linkage.get();
  }

  private static MethodType bootstrapType() {
    // The four Object parameters match bootstrap: lookup, key, requested type and packed data.
    return MethodType.methodType(Object.class, new Class<?>[] { Object.class, Object.class, Object.class, Object.class });
  }

  private static MethodType matchType() {
    return MethodType.methodType(boolean.class, new Class<?>[] { Object.class, Object.class });
  }

  private static MethodType stringType() {
    return MethodType.methodType(String.class, new Class<?>[] { Object.class });
  }

  private static MethodType builderType() {
    return MethodType.methodType(StringBuilder.class, new Class<?>[] { Object.class, Object.class });
  }

  /**
   * Decodes the packed owner, name and descriptor in {@code arg3} with the key in {@code arg1}
   * and links a constant call site to the resolved method.
   */
  private static Object bootstrap(Object arg0, Object arg1, Object arg2,
                                  Object arg3) {
    try {
      char[] keyChars;
      try {
        keyChars = (char[]) arg1;
      } catch (Exception e) {
        keyChars = ((String) arg1).toCharArray();
      }

      int[] key = new int[4];
      // Each key word combines two chars, with the odd-index char in the high half. For
      // keyChars[0]=0x0041 and keyChars[1]=0x0002, key[0] is 0x00020041. Fewer than eight chars
      // causes ArrayIndexOutOfBoundsException, which ends as BootstrapMethodError.
      key[0] = keyChars[1] << 16 | keyChars[0];
      key[1] = keyChars[3] << 16 | keyChars[2];
      key[2] = keyChars[5] << 16 | keyChars[4];
      key[3] = keyChars[7] << 16 | keyChars[6];

      char[] data;
      try {
        data = (char[]) arg3;
      } catch (Exception e) {
        // When arg3 is a String, toCharArray gives a fresh array. When it is a char[], the
        // decoding below overwrites that array in place.
        data = ((String) arg3).toCharArray();
      }

      int state0 = 0;
      int state1 = 0;
      int state2 = 0;
      int state3 = 0;
      for (int index = 0; index < data.length; index++) {
        // The state is advanced by 48 rounds before chars 0, 8, 16 and so on. The four ints are
        // updated in pairs (1 from 0, 0 from 1, 3 from 2, 2 from 3), and int overflow simply
        // wraps.
        if (index % 8 == 0) {
          for (int round = 0; round <= 47; round++) {
            state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
            state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
            state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
            state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
          }
        }
        switch (index % 8) {
          case 0:
            // (char) keeps the low 16 bits. For even slots, state >> 16 gives the high half of the
            // state; odd slots use the low half directly. Each of the four state words serves two
            // positions in every block of eight.
            data[index] = (char) (state0 >> 16 ^ data[index]);
            break;
          case 1:
            data[index] = (char) (state1 ^ data[index]);
            break;
          case 2:
            data[index] = (char) (state2 >> 16 ^ data[index]);
            break;
          case 3:
            data[index] = (char) (state3 ^ data[index]);
            break;
          case 4:
            data[index] = (char) (state0 >> 16 ^ data[index]);
            break;
          case 5:
            data[index] = (char) (state1 ^ data[index]);
            break;
          case 6:
            data[index] = (char) (state2 >> 16 ^ data[index]);
            break;
          case 7:
            data[index] = (char) (state3 ^ data[index]);
            break;
          default:
            break;
        }
      }

      // The decoded layout is: data[0] selects the lookup kind, data[1] is the owner length L, the
      // owner runs from index 2, data[L+2] is the name length N, the name starts at L+3, and the
      // descriptor fills the rest. For L=5 and N=3, the owner is data[2..6], data[7]=3, the name
      // is data[8..10] and the descriptor starts at 11.
      Class<?> owner = Class.forName(new String(data, 2, data[1]));
      MethodHandle handle;
      // 0xB8 is the invokestatic opcode
      if (data[0] == '\u00b8') {
        handle = ((MethodHandles.Lookup) arg0)
            .findStatic(owner,
                new String(data, data[1] + 3, data[data[1] + 2]),
                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                    data.length - (data[1] + data[data[1] + 2] + 3)),
                    b_2.class.getClassLoader()));
      } else {
        // Any other first char is treated as an instance method, so the call site's first argument
        // is the receiver.
        handle = ((MethodHandles.Lookup) arg0)
            .findVirtual(owner,
                new String(data, data[1] + 3, data[data[1] + 2]),
                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                    data.length - (data[1] + data[data[1] + 2] + 3)),
                    b_2.class.getClassLoader()));
      }
      // asType adapts the resolved handle to the requested type, for example Object parameters to
      // String and CharSequence. site then checks that the two types are equal.
      return new ConstantCallSite(handle.asType((MethodType) arg2));
    } catch (Exception e) {
      // Every checked failure inside, including bad casts and missing classes, becomes a
      // BootstrapMethodError without a cause.
      throw new BootstrapMethodError();
    }
  }

  private static final class Linkage {

    /**
     * Index 1 holds the bootstrap handle. Indices 0 and 2 to 17 each belong to one helper.
     */
    static final AtomicReferenceArray<Linkage> cells =
        new AtomicReferenceArray<Linkage>(18);

    final Object value;

    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static Linkage keep(int index, Object value, LinkageError error) {
      // First writer wins. If another thread stored a Linkage first, this one is discarded and the
      // stored one is returned, so all threads see the same outcome for an index.
      cells.compareAndSet(index, null, new Linkage(value, error));
      return cells.get(index);
    }

    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    static Object site(MethodHandle handle, Object... args) {
      try {
        // args are lookup, name, type and data. args[2] is the requested MethodType that the
        // returned site's target must equal exactly.
        Object result = handle.invokeWithArguments(args);
        if (!(result instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!(((CallSite) result).getTarget()
            .type()
            .equals(args[2]))) {
          throw new WrongMethodTypeException();
        }
        return result;
      } catch (Error e) {
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }
    }

    static Object constant(MethodHandle handle, Object... args) {
      try {
        // Accepts only a handle whose first parameter is a Lookup and which takes at least two
        // parameters.
        if (handle.type()
            .parameterCount() < 2
            || handle.type()
            .parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        // identity of the requested class converts the handle's result to that type, or fails with
        // a cast error that becomes BootstrapMethodError.
        return MethodHandles.identity((Class<?>) args[2])
            .invoke(handle.invokeWithArguments(args));
      } catch (Error e) {
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }
    }

    static LinkageError failure(ReflectiveOperationException t) {
      // A LinkageError already present as the cause is returned directly, so it is not wrapped
      // twice.
      if (t.getCause() instanceof LinkageError) {
        return (LinkageError) t.getCause();
      }
      // IncompatibleClassChangeError is the fallback. The three instanceof checks replace it with
      // the closest specific error, and the last match wins.
      LinkageError e = new IncompatibleClassChangeError(t.getMessage());
      if (t instanceof IllegalAccessException) {
        e = new IllegalAccessError(t.getMessage());
      }
      if (t instanceof NoSuchMethodException) {
        e = new NoSuchMethodError(t.getMessage());
      }
      if (t instanceof NoSuchFieldException) {
        e = new NoSuchFieldError(t.getMessage());
      }
      // The cause points at the deepest known failure, keeping the reflective exception when it
      // has no cause.
      e.initCause(t.getCause() == null ? t : t.getCause());
      return e;
    }

    static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
      // Generic erasure makes this cast unchecked, so any Throwable, checked ones included, is
      // thrown without being declared. The return type only lets callers write throw.
      throw (T) e;
    }
  }
}
