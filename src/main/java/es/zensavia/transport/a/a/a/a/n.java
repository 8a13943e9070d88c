/*
 * Turns an XML payload, given either as bytes or as a file, into a cuckoo filter and stores it
 * through a transport object held by each instance. Both public entry points take the same route:
 * they produce a Document, build a CuckooFilter with es.zensavia.transport.a.d.buildFilter, wrap
 * its extracted bytes plus name and resource metadata in an h.f, and pass that to the transport.
 * Every helper they call first fills one cell of a shared 23-slot table with a linked call site,
 * or with the error raised while linking, and then calls its target directly. Any failure is
 * logged and rethrown as an IllegalStateException.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class n implements m {
   
   private static final Logger LOG = LoggerFactory.getLogger(n.class);
   /**
    * Built once per instance while the object is constructed: newFactory supplies the j that
    * createTransport passes to the m constructor, so an exception from either helper makes
    * construction of n fail.
    */
   private es.zensavia.transport.m transport = createTransport(newFactory());

   /**
    * Byte-array entry point: the bytes are wrapped in a ByteArrayInputStream, handed to util.k.a,
    * whose result is typed as a Document, and then filtered and saved the same way as the File
    * overload.
    */
   @Override
   public final void a(byte[] file, String resource) {
      try {
         LOG.debug(g$q.h(""), resource);
         Document document = es.zensavia.transport.util.k.a(new ByteArrayInputStream(file));
         CuckooFilter cf = this.buildFilter(document, es.zensavia.transport.k.aD);
         // The filter name comes from name() on the same key that built the filter, and the
         // resource string is stored with it as metadata.
         save(transport, createFilter(cf, filterName(es.zensavia.transport.k.aD), resource));
      } catch (Throwable e) {
         LOG.error(g$q.h(""), resource, e);
         throw new IllegalStateException(toText(append(new StringBuilder(g$q.h("")), describe(e))));
      }
   }

   /**
    * Packs a built filter for the transport: name and resource go into an h.g metadata object, and
    * the filter's extracted form, cast to byte[], goes into an h.f together with the constant 32.
    */
   private static es.zensavia.transport.h.f createFilter(CuckooFilter cf, String name, String resource) throws IOException {
      es.zensavia.transport.h.g metadata = new es.zensavia.transport.h.g(name, resource);
      newBuilder();
      // If extract returns something other than a byte[], this cast throws ClassCastException,
      // which the calling entry point reports as IllegalStateException.
      return new es.zensavia.transport.h.f((byte[]) extract(cf), 32, metadata);
   }

   /**
    * File entry point; it handles the stream by hand the way try-with-resources would, closing it
    * on every path and keeping the first failure as the one that propagates.
    */
   @Override
   public final void a(File file, String resource) {
      try {
         // With an empty OpenOption array, Files.newInputStream opens the path for reading; a
         // missing or unreadable file throws here and goes straight to the outer catch, before any
         // stream exists.
         InputStream is = openStream(toPath(file), new OpenOption[0]);
         Throwable primary = null;
         try {
            try {
               LOG.debug(k$l.G(""), resource);

               Document document = es.zensavia.transport.util.k.a(is);
               CuckooFilter cf = buildFilterFromStream(document, es.zensavia.transport.k.aD);
               saveFromStream(transport, createFilter(cf, streamFilterName(es.zensavia.transport.k.aD), resource));
            } catch (Throwable t) {
               // The body's failure is remembered so that a later close failure can be attached to
               // it instead of replacing it.
               primary = t;
               throw t;
            }
         } catch (Throwable t) {
            // close the stream while keeping the original failure
            if (is != null) {
               if (primary != null) {
                  try {
                     closeStream(is);
                  } catch (Throwable suppressed) {
                     addSuppressed(primary, suppressed);
                  }
               } else {
                  closeStreamQuietly(is);
               }
            }
            throw t;
         }
         // Reached only when the body succeeded; an exception from this close goes to the outer
         // catch and is reported like a parse failure.
         if (is != null) {
            close(is);
         }
      } catch (Throwable e) {
         // Same reporting as the byte overload: log with the resource and cause, then throw
         // IllegalStateException built from a prefix plus the cause's message.
         LOG.error(k$l.G(""), resource, e);
         throw new IllegalStateException(toTextAgain(appendAgain(new StringBuilder(k$l.G("")), describeAgain(e))));
      }
   }

   // Decodes the call-site descriptor with the key taken from the name and resolves the target handle
   private static Object bq(Object lookup, Object name, Object type, Object descriptor) {
      MethodHandle mh;
      try {
         char[] key_chars;
         try {
            // The name may arrive as a char[] or a String; a failed cast to char[] falls back to
            // String.toCharArray.
            key_chars = (char[]) name;
         } catch (Exception e) {
            key_chars = ((String) name).toCharArray();
         }
         final int[] k = new int[4];
         // Packs two chars into one 32-bit key word with the odd index in the high half. For
         // example, chars 0x0041 at index 0 and 0x0042 at index 1 give k[0] = 0x00420041.
         k[0] = key_chars[1] << 16 | key_chars[0];
         k[1] = key_chars[3] << 16 | key_chars[2];
         k[2] = key_chars[5] << 16 | key_chars[4];
         k[3] = key_chars[7] << 16 | key_chars[6];

         char[] key_sch;
         try {
            // When the descriptor is passed as a char[], the loop below rewrites that array in
            // place; a String input is copied by toCharArray first.
            key_sch = (char[]) descriptor;
         } catch (Exception e) {
            key_sch = ((String) descriptor).toCharArray();
         }

         int a = 0;
         int b = 0;
         int c = 0;
         int d = 0;
         int length = key_sch.length;
         for (int len = 0; len < length; len++) {
            // The state words a, b, c and d are mixed for 48 rounds at the start of every 8-char
            // block, cycling through the four key words, so each block of eight chars is XORed
            // with fresh values. The state carries over from one block to the next, so the output
            // depends on position.
            if ((len % 8) == 0) {
               for (int i = 0; i <= 47; i++) {
                  b += a + (a << 6 ^ a >> 8) + (k[i % 4] + i);
                  a += b + (b << 6 ^ b >> 8) + (k[i % 4] + i);
                  d += c + (c << 6 ^ c >> 8) + (k[i % 4] + i);
                  c += d + (d << 6 ^ d >> 8) + (k[i % 4] + i);
               }
            }
            // Even slots take the high 16 bits of a or c, and odd slots take b or d, which the
            // char cast truncates to their low 16 bits.
            switch (len % 8) {
               case 0:
                  key_sch[len] = (char) (a >> 16 ^ key_sch[len]);
                  break;
               case 1:
                  key_sch[len] = (char) (b ^ key_sch[len]);
                  break;
               case 2:
                  key_sch[len] = (char) (c >> 16 ^ key_sch[len]);
                  break;
               case 3:
                  key_sch[len] = (char) (d ^ key_sch[len]);
                  break;
               case 4:
                  key_sch[len] = (char) (a >> 16 ^ key_sch[len]);
                  break;
               case 5:
                  key_sch[len] = (char) (b ^ key_sch[len]);
                  break;
               case 6:
                  key_sch[len] = (char) (c >> 16 ^ key_sch[len]);
                  break;
               case 7:
                  key_sch[len] = (char) (d ^ key_sch[len]);
                  break;
            }
         }
         // The decoded layout is: char 0 selects the lookup kind, char 1 holds the class-name
         // length L, and the class name starts at index 2. For example, with L = 10 the class name
         // is chars 2 to 11, char 12 holds the method-name length M, the name occupies chars 13 to
         // 12+M, and everything from 13+M to the end is the method descriptor.
         Class mhClass = Class.forName(new String(key_sch, 2, key_sch[1]));

         switch (key_sch[0]) { // type switch
            // A leading value of 184 resolves a static method; any other value resolves a virtual
            // method on the decoded class. Both parse the descriptor with n's class loader.
            case 184:
               mh = ((MethodHandles.Lookup) lookup).findStatic(mhClass, new String(key_sch, key_sch[1] + 3, key_sch[key_sch[1] + 2]),
                        MethodType.fromMethodDescriptorString(new String(key_sch, key_sch[1] + key_sch[key_sch[1] + 2] + 3, key_sch.length - (key_sch[1] + key_sch[key_sch[1] + 2] + 3)), n.class.getClassLoader()));
               break;
            default:
               mh = ((MethodHandles.Lookup) lookup).findVirtual(mhClass, new String(key_sch, key_sch[1] + 3, key_sch[key_sch[1] + 2]),
                        MethodType.fromMethodDescriptorString(new String(key_sch, key_sch[1] + key_sch[key_sch[1] + 2] + 3, key_sch.length - (key_sch[1] + key_sch[key_sch[1] + 2] + 3)), n.class.getClassLoader()));
               break;
         }
         // asType adapts the found handle to the exact type the caller requested, and the
         // ConstantCallSite then binds that adapted handle permanently.
         mh = mh.asType(((MethodType) type));
      } catch (Exception e) {
         throw new BootstrapMethodError();
      }
      return new ConstantCallSite(mh);
   }

   /**
    * Pattern shared by the helpers that take a cell index: if the cell is empty, a call site is
    * linked through bootstrapHandle and cached, or the LinkageError is cached instead. The target
    * is then invoked directly, and any Throwable is rethrown unchecked through pass.
    */
   private static es.zensavia.transport.m createTransport(Object sup) {
      Linkage linkage = Linkage.cells.get(0);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(0, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     transportType(),
                     ""), null);
         } catch (LinkageError error) {
            // A failed link is stored as the cell's value, so later calls find a non-null cell and
            // skip linking. Here the stored error is never read back.
            linkage = Linkage.keep(0, null, error);
         }
      }

      try {
         return new es.zensavia.transport.m((es.zensavia.transport.j) sup);
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   /**
    * Looks up the static bootstrap in n with lookup rights taken from this class, then returns it
    * through get. A lookup failure is cached in cell 1, and the same LinkageError is thrown again
    * on every later call.
    */
   private static MethodHandle bootstrapHandle() {
      Linkage linkage = Linkage.cells.get(1);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(1,
                     MethodHandles.lookup().findStatic(n.class, "",
                              bootstrapType()),
                     null);
         } catch (ReflectiveOperationException error) {
            // Reflective failures are first converted to the matching LinkageError by failure, so
            // that cell 1 only ever holds LinkageError instances.
            linkage = Linkage.keep(1, null, Linkage.failure(error));
         } catch (LinkageError error) {
            linkage = Linkage.keep(1, null, error);
         }
      }

      return ((MethodHandle) linkage.get());
   }

   private static MethodType bootstrapType() {
      // Four Object parameters and an Object result, which matches the signature of bq.
      Class<?>[] parameters = new Class<?>[] { Object.class, Object.class, Object.class, Object.class };
      return MethodType.methodType(Object.class, parameters);
   }

   private static MethodType transportType() {
      Class<?>[] parameters = new Class<?>[] { Object.class };
      return MethodType.methodType(es.zensavia.transport.m.class, parameters);
   }

   private static es.zensavia.transport.j newFactory() {

      Linkage linkage = Linkage.cells.get(2);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(2, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     factoryType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(2, null, error);
         }
      }

      try {
         // The link result is ignored here; the factory comes from the static j.a(), and anything
         // it throws passes through unchecked.
         return es.zensavia.transport.j.a();
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static MethodType factoryType() {
      Class<?>[] parameters = new Class<?>[] {};
      return MethodType.methodType(es.zensavia.transport.j.class, parameters);
   }

   private static CuckooFilter buildFilter(Object document, Object key) {

      Linkage linkage = Linkage.cells.get(3);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(3, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     filterType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(3, null, error);
         }
      }

      try {
         // Document and key arrive as Object and are cast back here; a wrong type fails with
         // ClassCastException, which pass rethrows unchanged.
         return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) document, (es.zensavia.transport.k) key);
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static MethodType filterType() {
      Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
      return MethodType.methodType(CuckooFilter.class, parameters);

   }

   private static int save(Object transport, Object filter) {

      Linkage linkage = Linkage.cells.get(4);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(4, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     intType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(4, null, error);
         }
      }

      try {
         // The int returned by the transport is passed back to the caller, but both entry points
         // discard it.
         return ((es.zensavia.transport.m) transport).a((es.zensavia.transport.h.f) filter);
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }

   }

   private static MethodType intType() {
      Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
      // The raw Class cast lets the primitive int class be passed as the return type of the
      // call-site type.
      return MethodType.methodType((Class) int.class, parameters);
   }

   private static String filterName(Object key) {
      Linkage linkage = Linkage.cells.get(5);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(5, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     stringType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(5, null, error);
         }
      }

      try {
         // Uses the key's name() as the stored filter name; the File overload does the same
         // through streamFilterName.
         return ((es.zensavia.transport.k) key).name();
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static MethodType stringType() {
      Class<?>[] parameters = new Class<?>[] { Object.class };
      return MethodType.methodType(String.class, parameters);
   }

   private static String toText(Object builder) {

      Linkage linkage = Linkage.cells.get(6);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(6, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     stringType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(6, null, error);
         }
      }

      try {
         // Turns the error-message builder into the text given to IllegalStateException; the File
         // path uses toTextAgain with a separate cell.
         return ((StringBuilder) builder).toString();
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static StringBuilder append(Object sb, Object s) {

      Linkage linkage = Linkage.cells.get(7);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(7, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     appendType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(7, null, error);
         }
      }

      try {
         // The Object argument is cast to String, so the message from describe is appended as a
         // String and a null message becomes "null".
         return ((StringBuilder) sb).append((String) s);
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static MethodType appendType() {
      Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
      return MethodType.methodType(StringBuilder.class, parameters);
   }

   private static String describe(Object exceptionObject) {

      Linkage linkage = Linkage.cells.get(8);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(8, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     stringType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(8, null, error);
         }
      }

      try {
         // getMessage may return null; no default is substituted here.
         return ((Throwable) exceptionObject).getMessage();
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static InputStream openStream(Object path, OpenOption[] options) {

      Linkage linkage = Linkage.cells.get(9);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(9, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     openType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(9, null, error);
         }
      }

      try {
         // Files.newInputStream declares IOException; pass lets it escape without a throws clause,
         // and the caller's outer catch still sees it as a Throwable.
         return java.nio.file.Files.newInputStream((Path) path, options);
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static MethodType openType() {
      Class<?>[] parameters = new Class<?>[] { Object.class, java.nio.file.OpenOption[].class };
      return MethodType.methodType(InputStream.class, parameters);
   }

   private static Path toPath(Object file) {

      Linkage linkage = Linkage.cells.get(10);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(10, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     pathType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(10, null, error);
         }
      }

      try {
         // The File-to-Path conversion can throw InvalidPathException for a name that has no valid
         // path form.
         return ((File) file).toPath();
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static MethodType pathType() {

      Class<?>[] parameters = new Class<?>[] { Object.class };
      return MethodType.methodType(Path.class, parameters);
   }

   private static CuckooFilter buildFilterFromStream(Object is, Object key) {

      Linkage linkage = Linkage.cells.get(11);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(11, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     filterType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(11, null, error);
         }
      }

      try {
         // Same call as buildFilter but linked through cell 11, so the two entry points never
         // share a cached link.
         return es.zensavia.transport.a.d.buildFilter((org.w3c.dom.Document) is, (es.zensavia.transport.k) key);
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static int saveFromStream(Object transport, Object filter) {

      Linkage linkage = Linkage.cells.get(12);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(12, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     intType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(12, null, error);
         }
      }

      try {
         // Same transport call as save, linked through cell 12.
         return ((es.zensavia.transport.m) transport).a((es.zensavia.transport.h.f) filter);
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static String streamFilterName(Object key) {

      Linkage linkage = Linkage.cells.get(13);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(13, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     stringType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(13, null, error);
         }
      }

      try {
         // Same as filterName but linked through cell 13.
         return ((es.zensavia.transport.k) key).name();
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static void closeStream(Object is) {

      Linkage linkage = Linkage.cells.get(14);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(14, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     voidType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(14, null, error);
         }
      }

      try {
         ((InputStream) is).close();
         return;
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static MethodType voidType() {

      Class<?>[] parameters = new Class<?>[] { Object.class };
      return MethodType.methodType(Void.TYPE, parameters);
   }

   private static void addSuppressed(Object exception, Object inner) {
      Linkage linkage = Linkage.cells.get(15);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(15, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     voidPairType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(15, null, error);
         }
      }

      try {
         ((Throwable) exception).addSuppressed((Throwable) inner);
         return;
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static MethodType voidPairType() {
      Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
      return MethodType.methodType(Void.TYPE, parameters);
   }

   private static void closeStreamQuietly(Object is) {

      Linkage linkage = Linkage.cells.get(16);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(16, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     voidType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(16, null, error);
         }
      }

      try {
         ((InputStream) is).close();
         return;
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static void close(Object is) {

      Linkage linkage = Linkage.cells.get(17);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(17, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     voidType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(17, null, error);
         }
      }

      try {
         ((InputStream) is).close();
         return;
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static String toTextAgain(Object builder) {

      Linkage linkage = Linkage.cells.get(18);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(18, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     stringType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(18, null, error);
         }
      }

      try {
         // Same work as toText, for the File path's message.
         return ((StringBuilder) builder).toString();
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static StringBuilder appendAgain(Object sb, Object s) {

      Linkage linkage = Linkage.cells.get(19);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(19, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     appendType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(19, null, error);
         }
      }

      try {
         // Same work as append, for the File path's message.
         return ((StringBuilder) sb).append((String) s);
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static String describeAgain(Object exceptionObject) {

      Linkage linkage = Linkage.cells.get(20);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(20, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     stringType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(20, null, error);
         }
      }

      try {
         // Same work as describe, for the File path's message.
         return ((Throwable) exceptionObject).getMessage();
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static es.zensavia.transport.a.b newBuilder() {

      Linkage linkage = Linkage.cells.get(21);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(21, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     builderType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(21, null, error);
         }
      }

      try {
         // Returns the result of the static a.b.a(); createFilter calls this before extract and
         // does not keep the result.
         return es.zensavia.transport.a.b.a();
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static MethodType builderType() {
      Class<?>[] parameters = new Class<?>[] {};
      return MethodType.methodType(es.zensavia.transport.a.b.class, parameters);
   }

   private static Object extract(Object filter) {

      Linkage linkage = Linkage.cells.get(22);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(22, Linkage.callSite(bootstrapHandle(),
                     MethodHandles.lookup(),
                     "",
                     extractType(),
                     ""), null);
         } catch (LinkageError error) {
            linkage = Linkage.keep(22, null, error);
         }
      }

      try {
         // Passes the filter to the a.b.a overload that takes a CuckooFilter; its Object result is
         // what createFilter casts to byte[].
         return es.zensavia.transport.a.b.a((CuckooFilter) filter);
      } catch (Throwable ex) {
         throw Linkage.<RuntimeException>pass(ex);
      }
   }

   private static MethodType extractType() {
      Class<?>[] parameters = new Class<?>[] { Object.class };
      return MethodType.methodType(Object.class, parameters);
   }

   // Caches each resolved call site, or the error raised while linking it, per cell
   private static final class Linkage {
      /**
       * Slots 0 to 22 each belong to one helper; a null slot means that helper has not linked yet.
       */
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(23);

      final Object value;
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * compareAndSet from null makes the first writer win. Reading the slot back afterwards means
       * threads that race on the same cell all get that same winning Linkage.
       */
      static Linkage keep(int i, Object value, LinkageError error) {
         cells.compareAndSet(i, (Linkage) null, new Linkage(value, error));
         return cells.get(i);
      }

      /**
       * Rethrows a cached link error on every call and returns the value only after a successful
       * link.
       */
      Object get() {
         if (this.error != null) {
            throw error;
         } else {
            return this.value;
         }
      }

      /**
       * args follows the bootstrap order (lookup, name, type, descriptor). The result must be a
       * CallSite whose target type equals args[2], the requested MethodType. Errors pass through
       * unchanged, and any other Throwable is wrapped in BootstrapMethodError.
       */
      static Object callSite(MethodHandle mh, Object... args) {
         try {
            Object result = mh.invokeWithArguments(args);
            if (!(result instanceof CallSite)) {
               throw new ClassCastException();
            }

            if (!((CallSite) result).getTarget().type().equals(args[2])) {
               throw new WrongMethodTypeException();
            }

            return result;
         } catch (Error respect) {
            throw respect;
         } catch (Throwable t) {
            throw new BootstrapMethodError(t);
         }
      }

      /**
       * Requires a handle with at least two parameters whose first is a Lookup. args[2] must be a
       * Class, and the identity handle of that class checks and casts the handle's result to it.
       */
      static Object constant(MethodHandle mh, Object... args) {
         try {
            if (mh.type().parameterCount() < 2
                     || mh.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            } else {
               Class<?> constantType = (Class<?>) args[2];
               return MethodHandles.identity(constantType).invoke(mh.invokeWithArguments(args));
            }
         } catch (Error respect) {
            throw respect;
         } catch (Throwable t) {
            throw new BootstrapMethodError(t);
         }
      }

      /**
       * Maps a reflective failure to a LinkageError. A LinkageError cause is returned as it is;
       * otherwise the exception class picks IllegalAccessError, NoSuchMethodError or
       * NoSuchFieldError, with IncompatibleClassChangeError for anything else. For example, a
       * NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
       * exception.
       */
      static LinkageError failure(ReflectiveOperationException e) {
         if (e.getCause() instanceof LinkageError) {
            return (LinkageError) e.getCause();
         }

         LinkageError result = new IncompatibleClassChangeError(e.getMessage());
         if (e instanceof IllegalAccessException) {
            result = new IllegalAccessError(e.getMessage());
         }

         if (e instanceof NoSuchMethodException) {
            result = new NoSuchMethodError(e.getMessage());
         }

         if (e instanceof NoSuchFieldException) {
            result = new NoSuchFieldError(e.getMessage());
         }

         result.initCause(e.getCause() == null ? (Throwable) e : e.getCause());
         return result;
      }

      /**
       * The unchecked generic cast erases at runtime, so any Throwable, checked ones included, is
       * rethrown as it is. The declared return type lets callers write throw pass(ex) so that the
       * compiler accepts the path.
       */
      static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
         throw (T) t;
      }
   }
}
