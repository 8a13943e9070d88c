/*
 * Processes one XML file. It reads an id and a type value from the parsed document and may replace
 * the type depending on other nodes. It then finds the id's h.f entry through the shared m
 * instance and runs one of three update paths chosen by the type. Most calls out of the file go
 * through private static helpers: each records, once in its own slot of the shared Linkage.cells
 * array, the outcome of linking a call site through the bootstrap handle, then makes the call
 * directly. iw is that bootstrap, and it builds a ConstantCallSite from encoded class, method and
 * descriptor text.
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

public class g implements b {

  private static final Logger LOG = LoggerFactory.getLogger(g.class);
  /**
   * Built for each g instance from j.a(). Field initializers run in order, so manager exists
   * before helper, and an exception from either aborts construction of g.
   */
  private es.zensavia.transport.m manager = resolveManager(resolveJ());
  private es.zensavia.transport.a.b helper = resolveB();

  /**
   * Parses item, settles the type value, finds the entry for the id and applies one update. Any
   * exception, including the ones thrown on purpose inside, is logged and rethrown as an
   * IllegalStateException whose message is a prefix plus the cause's message.
   */
  @Override
  public final void a(File item, String attribute) {
    try {
      LOG.debug(c$i.s(""));
      Document document = es.zensavia.transport.util.k.a(item);
      // selectSingleNode gives null when nothing matches, so a missing id or type node makes
      // getText throw NullPointerException, which ends in the outer catch.
      String id = document.selectSingleNode(c$i.s("")).getText();
      LOG.debug(c$i.s(""), id);
      String typeVal = document.selectSingleNode(c$i.s("")).getText();
      LOG.debug(c$i.s(""), typeVal);
      // The && short-circuits, so the extra node query runs only when the type equals the given
      // text.
      if (textEquals(typeVal, c$i.s("")) && document.selectSingleNode(c$i.s("")) != null) {
        typeVal = c$i.s("");
        LOG.debug(c$i.s(""), c$i.s(""), typeVal);
      }

      // This runs after the replacement above, so a value set there can be replaced again if it
      // matches the pattern. A zero total length of the selected node texts (also when no node is
      // selected) picks one value. Otherwise a missing node picks another. Otherwise typeVal is
      // kept.
      if (textMatches(typeVal, c$i.s(""))) {
        if (document.selectNodes(c$i.s("")).stream().mapToInt(node -> countText(node.getText())).sum() == 0) {
          typeVal = c$i.s("");
        } else if (document.selectSingleNode(c$i.s("")) == null) {
          typeVal = c$i.s("");
        }
        LOG.debug(c$i.s(""), c$i.s(""), typeVal);
      }

      // Entry for the id under the name of k.aT, looked up on the shared manager.
      es.zensavia.transport.h.f entry = findEntry(manager, id, resolveName(es.zensavia.transport.k.aT));
      if (entry == null) {
        LOG.warn(c$i.s(""), id);
        // This throw sits inside the outer try, so it is logged a second time and wrapped again.
        // The caller sees an IllegalStateException whose message contains this one's.
        throw new IllegalStateException(formatMessage(c$i.s(""), new Object[]{id}));
      }
      // i stays -1 unless both the hash and the equals check agree, and -1 reaches the default
      // branch, which does nothing.
      int i = -1;
      // String hash first, then equals in the matching case, because distinct strings can share a
      // hash code.
      switch (switchKey(typeVal)) {
        case -2081881145:
          if (isCase1(typeVal, c$i.s(""))) {
            i = 0;
            break;
          }
          break;
        case -587490634:
          if (isCase3(typeVal, c$i.s(""))) {
            i = 2;
            break;
          }
          break;
        case -543852386:
          if (isCase2(typeVal, c$i.s(""))) {
            i = 1;
            break;
          }
          break;
        default:
          break;
      }
      switch (i) {
        case 0:
          applyMode(manager, entry.a());
          break;
        case 1:
          // When entry.d() is 132, entry.b() is registered with helper and then m.b(entry.a())
          // runs. Any other value calls m.a(entry.a(), 132) instead. The boolean results are not
          // used.
          if (entry.d() == 132) {
            registerFilter(helper, entry.b());
            applyMode2(manager, entry.a());
          } else {
            setMode(manager, entry.a(), 132);
          }
          break;
        case 2:
          try {
            LOG.debug(c$i.s(""));
            // Builds a filter from the document and stores a new h.f made of the filter's bytes,
            // 256 and a configuration holding the key name and the id. Only after that store does
            // it call m.a(entry.a(), 64).
            CuckooFilter filter = toFilter(document);
            String key = keyName(es.zensavia.transport.k.aW);
            es.zensavia.transport.h.g configuration = new es.zensavia.transport.h.g();
            configuration.a(key);
            configuration.c(id);
            resolveB2();
            setConfig(manager, new es.zensavia.transport.h.f((byte[]) toBytes(filter), 256, configuration));
            setMode2(manager, entry.a(), 64);
          } catch (Exception e) {
            LOG.error(c$i.s(""), e);
            throw new IllegalStateException(messageOf(appendTo(new StringBuilder(c$i.s("")), messageOf2(e))));
          }
          break;
        default:
          break;
      }
    } catch (Exception e) {
      LOG.error(c$i.s(""), e);
      throw new IllegalStateException(messageOf3(appendTo2(new StringBuilder(c$i.s("")), messageOf4(e))));
    }
  }


  /**
   * Bootstrap that builds a ConstantCallSite. The first eight chars of name form four 32-bit key
   * words, and info is decoded char by char into a record naming the target class, method and
   * descriptor. The outer loop sets j to 2 before any work, so its body runs once. Any exception
   * inside is swallowed and a BootstrapMethodError is thrown after the loop.
   */
  private static Object iw(Object lookup, Object name, Object type, Object info) {
    int j = 0;
    while (j == 0) {
      try {
      j = 2;
      // Decode xor key
      int state0 = 0;
      int state1 = 0;
      int state2 = 0;
      int state3 = 0;
      int[] xorKey = new int[4];
      int index = 0;
      char[] keyChars;
      // Accepts name as char[] or String. The first pass sets index to 2 and tries the char[]
      // cast. A String fails that cast, the ClassCastException is caught, and the second pass uses
      // toCharArray.
      while (true) {
        if (index != 0) {
          keyChars = ((String) name).toCharArray();
          break;
        }
        try {
          index += 2;
          keyChars = (char[]) name;
          break;
        } catch (Exception e) {
        }
      }
      // Packs chars in pairs with the odd one in the high 16 bits, for example 0x0041 then 0x0042
      // give 0x00420041. A name shorter than eight chars throws here and iw fails.
      xorKey[0] = keyChars[1] << 16 | keyChars[0];
      xorKey[1] = keyChars[3] << 16 | keyChars[2];
      xorKey[2] = keyChars[5] << 16 | keyChars[4];
      xorKey[3] = keyChars[7] << 16 | keyChars[6];
      // Decode data using xor key
      index = 0;
      // As with name, a char[] info is decoded in place, while a String is copied by toCharArray.
      char[] chars;
      while (true) {
        if (index != 0) {
          chars = ((String) info).toCharArray();
          break;
        }
        try {
          index += 2;
          chars = (char[]) info;
          break;
        } catch (Exception e) {
        }
      }
      int xorIndex;
      // The four state words start at zero and are mixed for 48 rounds at every position that is a
      // multiple of 8, giving each block of eight chars a new keystream. The mixing reads only the
      // state and key, so the keystream depends on the key and the block index, not on the data.
      for (int position=0; position<chars.length; position++) {
        xorIndex = position % 8;
        if (xorIndex == 0) {
          for (int round=0; round<48; round++) {
            state1 += state0+((state0<<6)^(state0>>8))+(xorKey[round%4]+round);
            state0 += state1+((state1<<6)^(state1>>8))+(xorKey[round%4]+round);
            state3 += state2+((state2<<6)^(state2>>8))+(xorKey[round%4]+round);
            state2 += state3+((state3<<6)^(state3>>8))+(xorKey[round%4]+round);
          }
        }
        // Positions 0 and 4 take bits 16 to 31 of state0, and 2 and 6 take them of state2.
        // Positions 1 and 5 take the low 16 bits of state1, and 3 and 7 of state3, since the char
        // cast drops the rest.
        switch (xorIndex){
          case 0: chars[position] = (char)(state0>>16^chars[position]);
          break;
          case 1: chars[position] = (char)(state1^chars[position]);
          break;
          case 2: chars[position] = (char)(state2>>16^chars[position]);
          break;
          case 3: chars[position] = (char)(state3^chars[position]);
          break;
          case 4: chars[position] = (char)(state0>>16^chars[position]);
          break;
          case 5: chars[position] = (char)(state1^chars[position]);
          break;
          case 6: chars[position] = (char)(state2>>16^chars[position]);
          break;
          case 7: chars[position] = (char)(state3^chars[position]);
          break;
        }
      }
      // String values to get class, method and type
      String classS = new String(chars,2,chars[1]);
      Class<?> clazz = Class.forName(classS);
      String methodS = new String(chars,chars[1]+3,chars[chars[1]+2]);
      String typesS = new String(chars,chars[1]+chars[chars[1]+2]+3,chars.length-(chars[1]+chars[chars[1]+2]+3));
      // Load required class or method and return result callsite
      switch (chars[0]){
        case 184:
          return new ConstantCallSite(((MethodHandles.Lookup) lookup).findStatic(clazz, methodS, MethodType.fromMethodDescriptorString(typesS, g.class.getClassLoader())).asType((MethodType) type));
        default:
          return new ConstantCallSite(((MethodHandles.Lookup) lookup).findVirtual(clazz, methodS, MethodType.fromMethodDescriptorString(typesS, g.class.getClassLoader())).asType((MethodType) type));
      }} catch (Exception e) {
      }
    }throw new BootstrapMethodError();
  }
  /**
   * Creates the m for the manager field. On its first call each helper in this pattern asks
   * Linkage.site to link through the bootstrap handle and stores the outcome in its own slot,
   * keeping a LinkageError instead of throwing it. It then makes the call directly and rethrows
   * any Throwable unchanged through Linkage.pass. arg0 must be a j or the cast fails.
   */
  private static es.zensavia.transport.m resolveManager(Object arg0) {
    Linkage cell = Linkage.cells.get(0);
    if (cell == null) {
      try {
        cell = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(0, null, e);
      }
    }
    try {
      return new es.zensavia.transport.m((es.zensavia.transport.j) arg0);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  /**
   * Returns the shared bootstrap handle from slot 1, looking it up only on the first call. A
   * failed lookup is stored, so this call and all later ones throw the same LinkageError from
   * get(), which each other helper catches and records in its own slot.
   */
  private static MethodHandle bootstrapHandle() {
    Linkage cell = Linkage.cells.get(1);
    if (cell == null) {
      try {
        // Looks for a static method of g with the (Object, Object, Object, Object)Object type from
        // bootstrapType, the shape iw has.
        cell = Linkage.keep(1, MethodHandles.lookup().findStatic(g.class, "", bootstrapType()), null);
      } catch (ReflectiveOperationException e) {
        // failure maps reflective exceptions to the matching LinkageError, so slot 1 holds either
        // a handle or a LinkageError.
        cell = Linkage.keep(1, null, Linkage.failure(e));
      } catch (LinkageError e) {
        cell = Linkage.keep(1, null, e);
      }
    }
    return (MethodHandle) cell.get();
  }

  private static MethodType bootstrapType() {
    return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
  }

  private static MethodType managerType() {
    return MethodType.methodType(es.zensavia.transport.m.class, new Class[]{Object.class});
  }

  /**
   * Supplies the j used by resolveManager. j.a() runs on every call, while the slot records
   * linkage only once.
   */
  private static es.zensavia.transport.j resolveJ() {
    Linkage cell = Linkage.cells.get(2);
    if (cell == null) {
      try {
        cell = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", jType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(2, null, e);
      }
    }
    try {
      return es.zensavia.transport.j.a();
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType jType() {
    return MethodType.methodType(es.zensavia.transport.j.class, new Class[]{});
  }

  /**
   * Supplies the helper field's value from b.a().
   */
  private static es.zensavia.transport.a.b resolveB() {
    Linkage cell = Linkage.cells.get(3);
    if (cell == null) {
      try {
        cell = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(3, null, e);
      }
    }
    try {
      return es.zensavia.transport.a.b.a();
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType bType() {
    return MethodType.methodType(es.zensavia.transport.a.b.class, new Class[]{});
  }

  /**
   * String equality: a null arg0 throws NullPointerException, which a catches and wraps.
   */
  private static boolean textEquals(Object arg0, Object arg1) {
    Linkage cell = Linkage.cells.get(4);
    if (cell == null) {
      try {
        cell = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectBooleanType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(4, null, e);
      }
    }
    try {
      return ((String) arg0).equals(arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectObjectBooleanType() {
    return MethodType.methodType(boolean.class, new Class[]{Object.class, Object.class});
  }

  /**
   * String.matches tests the whole string against the regular expression, and an invalid pattern
   * throws PatternSyntaxException.
   */
  private static boolean textMatches(Object arg0, Object arg1) {
    Linkage cell = Linkage.cells.get(5);
    if (cell == null) {
      try {
        cell = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectBooleanType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(5, null, e);
      }
    }
    try {
      return ((String) arg0).matches((String) arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  /**
   * Length of a node's text, summed by a. A null text throws NullPointerException.
   */
  private static int countText(Object arg0) {
    Linkage cell = Linkage.cells.get(6);
    if (cell == null) {
      try {
        cell = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(6, null, e);
      }
    }
    try {
      return ((String) arg0).length();
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectIntType() {
    return MethodType.methodType(int.class, new Class[]{Object.class});
  }

  /**
   * Entry lookup through m.a(String, String). a handles a null result itself.
   */
  private static es.zensavia.transport.h.f findEntry(Object arg0, Object arg1, Object arg2) {
    Linkage cell = Linkage.cells.get(7);
    if (cell == null) {
      try {
        cell = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectObjectEntryType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(7, null, e);
      }
    }
    try {
      return ((es.zensavia.transport.m) arg0).a((String) arg1, (String) arg2);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectObjectObjectEntryType() {
    return MethodType.methodType(es.zensavia.transport.h.f.class, new Class[]{Object.class, Object.class, Object.class});
  }

  /**
   * resolveName and keyName make the same name() call on a k but record linkage in different
   * slots, 8 and 19.
   */
  private static String resolveName(Object arg0) {
    Linkage cell = Linkage.cells.get(8);
    if (cell == null) {
      try {
        cell = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectStringType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(8, null, e);
      }
    }
    try {
      return ((es.zensavia.transport.k) arg0).name();
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectStringType() {
    return MethodType.methodType(String.class, new Class[]{Object.class});
  }

  /**
   * String.format with the given arguments. A format that does not fit them throws
   * IllegalFormatException.
   */
  private static String formatMessage(Object arg0, Object[] arg1) {
    Linkage cell = Linkage.cells.get(9);
    if (cell == null) {
      try {
        cell = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectArrayStringType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(9, null, e);
      }
    }
    try {
      return String.format((String) arg0, arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectArrayStringType() {
    return MethodType.methodType(String.class, new Class[]{Object.class, Object[].class});
  }

  /**
   * First step of the two-step string switch in a. isCase1, isCase3 and isCase2 confirm with
   * equals.
   */
  private static int switchKey(Object arg0) {
    Linkage cell = Linkage.cells.get(10);
    if (cell == null) {
      try {
        cell = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(10, null, e);
      }
    }
    try {
      return ((String) arg0).hashCode();
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static boolean isCase1(Object arg0, Object arg1) {
    Linkage cell = Linkage.cells.get(11);
    if (cell == null) {
      try {
        cell = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectBooleanType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(11, null, e);
      }
    }
    try {
      return ((String) arg0).equals(arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static boolean isCase3(Object arg0, Object arg1) {
    Linkage cell = Linkage.cells.get(12);
    if (cell == null) {
      try {
        cell = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectBooleanType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(12, null, e);
      }
    }
    try {
      return ((String) arg0).equals(arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static boolean isCase2(Object arg0, Object arg1) {
    Linkage cell = Linkage.cells.get(13);
    if (cell == null) {
      try {
        cell = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectBooleanType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(13, null, e);
      }
    }
    try {
      return ((String) arg0).equals(arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  /**
   * applyMode and applyMode2 both call m.b(int), each with its own slot, 14 and 16.
   */
  private static void applyMode(Object arg0, int arg1) {
    Linkage cell = Linkage.cells.get(14);
    if (cell == null) {
      try {
        cell = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntVoidType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(14, null, e);
      }
    }
    try {
      ((es.zensavia.transport.m) arg0).b(arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectIntVoidType() {
    return MethodType.methodType(void.class, new Class[]{Object.class, int.class});
  }

  /**
   * Calls b.b(byte[]). The caller in a does not use the boolean.
   */
  private static boolean registerFilter(Object arg0, byte[] arg1) {
    Linkage cell = Linkage.cells.get(15);
    if (cell == null) {
      try {
        cell = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesBooleanType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(15, null, e);
      }
    }
    try {
      return ((es.zensavia.transport.a.b) arg0).b(arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectBytesBooleanType() {
    return MethodType.methodType(boolean.class, new Class[]{Object.class, byte[].class});
  }

  private static void applyMode2(Object arg0, int arg1) {
    Linkage cell = Linkage.cells.get(16);
    if (cell == null) {
      try {
        cell = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntVoidType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(16, null, e);
      }
    }
    try {
      ((es.zensavia.transport.m) arg0).b(arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  /**
   * setMode and setMode2 both call m.a(int, int), in slots 17 and 23.
   */
  private static boolean setMode(Object arg0, int arg1, int arg2) {
    Linkage cell = Linkage.cells.get(17);
    if (cell == null) {
      try {
        cell = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntIntBooleanType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(17, null, e);
      }
    }
    try {
      return ((es.zensavia.transport.m) arg0).a(arg1, arg2);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectIntIntBooleanType() {
    return MethodType.methodType(boolean.class, new Class[]{Object.class, int.class, int.class});
  }

  /**
   * Passes the document to d.buildFilter. arg0 must be an org.dom4j.Document.
   */
  private static CuckooFilter toFilter(Object arg0) {
    Linkage cell = Linkage.cells.get(18);
    if (cell == null) {
      try {
        cell = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectCuckooType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(18, null, e);
      }
    }
    try {
      return es.zensavia.transport.a.d.buildFilter((org.dom4j.Document) arg0);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectCuckooType() {
    return MethodType.methodType(CuckooFilter.class, new Class[]{Object.class});
  }

  private static String keyName(Object arg0) {
    Linkage cell = Linkage.cells.get(19);
    if (cell == null) {
      try {
        cell = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectStringType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(19, null, e);
      }
    }
    try {
      return ((es.zensavia.transport.k) arg0).name();
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  /**
   * Calls b.a() in its own slot 20, separate from resolveB's slot 3.
   */
  private static es.zensavia.transport.a.b resolveB2() {
    Linkage cell = Linkage.cells.get(20);
    if (cell == null) {
      try {
        cell = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(20, null, e);
      }
    }
    try {
      return es.zensavia.transport.a.b.a();
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  /**
   * Stores a new entry through m.a(h.f), which returns an int.
   */
  private static int setConfig(Object arg0, Object arg1) {
    Linkage cell = Linkage.cells.get(21);
    if (cell == null) {
      try {
        cell = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectIntType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(21, null, e);
      }
    }
    try {
      return ((es.zensavia.transport.m) arg0).a((es.zensavia.transport.h.f) arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectObjectIntType() {
    return MethodType.methodType(int.class, new Class[]{Object.class, Object.class});
  }

  /**
   * Returns b.a(CuckooFilter) as Object. a casts it to byte[], so any other result type throws
   * ClassCastException there.
   */
  private static Object toBytes(Object arg0) {
    Linkage cell = Linkage.cells.get(22);
    if (cell == null) {
      try {
        cell = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(22, null, e);
      }
    }
    try {
      return es.zensavia.transport.a.b.a((CuckooFilter) arg0);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectObjectType() {
    return MethodType.methodType(Object.class, new Class[]{Object.class});
  }

  private static boolean setMode2(Object arg0, int arg1, int arg2) {
    Linkage cell = Linkage.cells.get(23);
    if (cell == null) {
      try {
        cell = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntIntBooleanType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(23, null, e);
      }
    }
    try {
      return ((es.zensavia.transport.m) arg0).a(arg1, arg2);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  /**
   * messageOf and messageOf3 both return StringBuilder.toString, in slots 24 and 27.
   */
  private static String messageOf(Object arg0) {
    Linkage cell = Linkage.cells.get(24);
    if (cell == null) {
      try {
        cell = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectStringType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(24, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).toString();
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  /**
   * StringBuilder.append of a null String adds the text "null", so a cause without a message still
   * yields a message.
   */
  private static StringBuilder appendTo(Object arg0, Object arg1) {
    Linkage cell = Linkage.cells.get(25);
    if (cell == null) {
      try {
        cell = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectBuilderType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(25, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).append((String) arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static MethodType objectObjectBuilderType() {
    return MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class});
  }

  /**
   * getMessage may return null, which appendTo then renders as "null".
   */
  private static String messageOf2(Object arg0) {
    Linkage cell = Linkage.cells.get(26);
    if (cell == null) {
      try {
        cell = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectStringType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(26, null, e);
      }
    }
    try {
      return ((Throwable) arg0).getMessage();
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static String messageOf3(Object arg0) {
    Linkage cell = Linkage.cells.get(27);
    if (cell == null) {
      try {
        cell = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectStringType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(27, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).toString();
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static StringBuilder appendTo2(Object arg0, Object arg1) {
    Linkage cell = Linkage.cells.get(28);
    if (cell == null) {
      try {
        cell = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectBuilderType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(28, null, e);
      }
    }
    try {
      return ((StringBuilder) arg0).append((String) arg1);
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  private static String messageOf4(Object arg0) {
    Linkage cell = Linkage.cells.get(29);
    if (cell == null) {
      try {
        cell = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectStringType(), ""), null);
      } catch (LinkageError e) {
        cell = Linkage.keep(29, null, e);
      }
    }
    try {
      return ((Throwable) arg0).getMessage();
    } catch (Throwable e) {
      throw Linkage.pass(e);
    }
  }

  // Linkage values
  private static final class Linkage {
    /**
     * Slots 0 to 29 each belong to exactly one helper, and slot 1 holds the bootstrap handle. keep
     * is the only writer and fills a slot only while it is empty, so a stored record is never
     * replaced.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(30);

    /**
     * get() checks error first, so a record holding an error never yields its value.
     */
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet from null means that when two threads link the same slot at once, both receive
     * the first stored record and the other is dropped.
     */
    static Linkage keep(int index, Object value, LinkageError error) {
      cells.compareAndSet(index, null, new Linkage(value, error));
      return cells.get(index);
    }

    /**
     * Throws the same stored error on every call.
     */
    Object get() {
      if (error != null) {
        throw error;
      }
    return value;
    }

    /**
     * Runs the bootstrap with args ordered lookup, name, MethodType, extra. A result that is not a
     * CallSite gives ClassCastException, and a target type different from args[2] gives
     * WrongMethodTypeException, both wrapped in BootstrapMethodError. Errors, LinkageErrors
     * included, pass through unchanged so callers catching LinkageError see them.
     */
    static Object site(MethodHandle bootstrap, Object... args) {
      Object value;
      try {
        value = bootstrap.invokeWithArguments(args);
        if (!(value instanceof CallSite)) {
        throw new ClassCastException();
        }
        if (!((CallSite) value).getTarget().type().equals(args[2])) {
        throw new WrongMethodTypeException();
        }
        return value;
      } catch (Error e) {
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }
    }

    /**
     * Requires a bootstrap with at least two parameters and Lookup first. It runs the bootstrap
     * and passes the result through an identity handle for the class in args[2], which checks or
     * converts the value to that class. Non-Error failures become BootstrapMethodError.
     */
    static Object constant(MethodHandle bootstrap, Object... args) {
      try {
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
      } catch (Error e) {
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }
    }

    /**
     * A LinkageError cause is returned as is. Otherwise the default is
     * IncompatibleClassChangeError, narrowed to IllegalAccessError, NoSuchMethodError or
     * NoSuchFieldError by exception type.
     */
    static LinkageError failure(ReflectiveOperationException e) {
      if (e.getCause() instanceof LinkageError) {
        return (LinkageError) e.getCause();
      }
      LinkageError error = new IncompatibleClassChangeError(e.getMessage());
      if (e instanceof IllegalAccessException) {
        error = new IllegalAccessError(e.getMessage());
      }
      if (e instanceof NoSuchMethodException) {
        error = new NoSuchMethodError(e.getMessage());
      }
      if (e instanceof NoSuchFieldException) {
        error = new NoSuchFieldError(e.getMessage());
      }
      // The new error's cause is the original cause, or e itself when e has none.
      error.initCause(e.getCause() == null ? e : e.getCause());
      return error;
    }

    /**
     * Rethrows t without wrapping. The unchecked generic cast lets a checked Throwable leave a
     * method without a throws clause, and the RuntimeException return type only allows callers to
     * write throw Linkage.pass(e).
     */
    static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
      throw (T) t;
    }
  }

}
