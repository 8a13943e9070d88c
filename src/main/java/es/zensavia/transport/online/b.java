/*
 * Turns a source XML document of a named kind into a Cos object holding one Pos per matching
 * element, marshals it with JAXB and sends the bytes to a URL built from configuration and the
 * lower-cased code, then reads two nodes of the XML reply into a result of type a. Each instance
 * keeps the source both as a byte array and as an open stream. a() parses the stream with DOM,
 * using namespaces and tag names picked per kind, while fetch() parses the byte array with dom4j
 * and fixed expressions. Both methods first check the code against a fixed set of enum constants,
 * and they turn any later failure into a logged fallback result. Library calls go through static
 * helpers that first link a call site lazily into a shared array of cells and then make the call
 * directly on their cast arguments.
 */
package es.zensavia.transport.online;

import es.zensavia.transport.k;
import es.zensavia.transport.online.jaxb.Cos;
import es.zensavia.transport.online.jaxb.Pos;
import es.zensavia.transport.util.d;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A constructor sets the fields once and nothing reassigns them. a() reads input to its end and
 * closes it, so a second call to a() parses an exhausted or closed stream and ends in its fallback
 * result. fetch() reads only bytes and never touches input.
 */
public class b {

	/**
	 * Built once at class load through enumSetOf, which hands the first constant and an array of
	 * six more to EnumSet.of, giving seven members. a(String) tests membership here, so adding a
	 * kind means adding it to this set and also giving it a case in the switch of a().
	 */
	private static EnumSet<k> supportedKinds = enumSetOf(
		k.d,
		new k[] {
			k.f,
			k.n,
			k.q,
			k.aD,
			k.aG,
			k.aT
		}
	);

	/**
	 * Raw source document. fetch() parses from this, and the File constructor fills it by reading
	 * the whole file.
	 */
	private byte[] bytes;
	/**
	 * Stream over the same content, read only by a() and closed in its finally block or just
	 * before its rejection throw.
	 */
	private InputStream input;
	/**
	 * Kind name. It is trimmed before each enum lookup, but it is stored and used as given for the
	 * Cos code and, lower-cased, for the URL.
	 */
	private String code;
	private String alias;
	/**
	 * Sent twice: as the token inside the marshalled Cos and as the single value of the map handed
	 * to d.a with the request.
	 */
	private String key;

	/**
	 * Trims code and resolves it with k.valueOf, which matches constant names exactly and
	 * case-sensitively. A name that is not a constant makes valueOf throw
	 * IllegalArgumentException, which pass() rethrows unchanged, and a null code fails inside
	 * trim. So this returns false only for a real constant outside supportedKinds. Example: " d "
	 * trims to "d" and is accepted because k.d is in the set.
	 */
	public static boolean a(String code) {
		return contains(supportedKinds, kindOf(trim(code)));
	}

	/**
	 * Wraps the same array in a ByteArrayInputStream without copying it, so a() and fetch() both
	 * start from identical content.
	 */
	public b (byte[] bytes, String code, String alias, String key) {
		this.bytes = bytes;
		this.input = new ByteArrayInputStream(bytes);
		this.code = code;
		this.alias = alias;
		this.key = key;
	}

	/**
	 * Reads the file completely into bytes first, then opens a second, separate stream on the same
	 * path. An IOException from reading escapes through pass() even though the helper declares
	 * none. If the file changes between the two steps, a() and fetch() can see different content.
	 */
	public b (File file, String code, String alias, String key) throws IOException {
		this.bytes = (byte[]) readAllBytes(toPath(file));
		this.input = newInputStream(toStreamPath(file), new OpenOption[0]);
		this.code = code;
		this.alias = alias;
		this.key = key;
	}

	/**
	 * Validates the kind and picks the element names for it. It then runs parse, build, marshal,
	 * send and read inside one try block, whose catch turns every Throwable into new a(0, fixed
	 * text). The finally block closes input on every path that reaches the try.
	 */
	public final a a () {
		// An unsupported kind closes the stream quietly before throwing, because the finally block
		// below is not reached from here.
		if (! a(this.code)) {
			IOUtils.closeQuietly(input);
			throw new IllegalStateException(toText(append(new StringBuilder(b$b.d("")), this.code)));
		}
		// namespaces and tag names of the elements read from the source document
		String valueNs;
		String valueTag;
		String posNs;
		String posTag;
		String subtitleNs;
		String subtitleTag;
		String labelNs;
		String labelTag;
		// The kind's ordinal indexes a lookup array whose entry selects one of seven cases. Each
		// case assigns all eight names exactly once, because the lambda below captures them and
		// needs them definitely assigned and effectively final.
		switch (b$1.a[ordinal(kindOf2(trim2(this.code)))]) {
			// Case 1 has no subtitle element, so every Pos gets a null name, and it passes a null
			// namespace with the label tag.
			case 1:
				valueNs = b$b.d("");
				valueTag = b$b.d("");
				posNs = b$b.d("");
				posTag = b$b.d("");
				subtitleNs = null;
				subtitleTag = null;
				labelNs = null;
				labelTag = b$b.d("");
				break;
			// Cases 2, 3, 4 and 7 set all four namespace and tag pairs, so each Pos can get both a
			// name and its values.
			case 2:
				valueNs = b$b.d("");
				valueTag = b$b.d("");
				posNs = b$b.d("");
				posTag = b$b.d("");
				subtitleNs = b$b.d("");
				subtitleTag = b$b.d("");
				labelNs = b$b.d("");
				labelTag = b$b.d("");
				break;
			case 3:
				valueNs = b$b.d("");
				valueTag = b$b.d("");
				posNs = b$b.d("");
				posTag = b$b.d("");
				subtitleNs = b$b.d("");
				subtitleTag = b$b.d("");
				labelNs = b$b.d("");
				labelTag = b$b.d("");
				break;
			case 4:
				valueNs = b$b.d("");
				valueTag = b$b.d("");
				posNs = b$b.d("");
				posTag = b$b.d("");
				subtitleNs = b$b.d("");
				subtitleTag = b$b.d("");
				labelNs = b$b.d("");
				labelTag = b$b.d("");
				break;
			// Cases 5 and 6 skip the subtitle element as case 1 does, but give the label a
			// namespace.
			case 5:
				valueNs = b$b.d("");
				valueTag = b$b.d("");
				posNs = b$b.d("");
				posTag = b$b.d("");
				subtitleNs = null;
				subtitleTag = null;
				labelNs = b$b.d("");
				labelTag = b$b.d("");
				break;
			case 6:
				valueNs = b$b.d("");
				valueTag = b$b.d("");
				posNs = b$b.d("");
				posTag = b$b.d("");
				subtitleNs = null;
				subtitleTag = null;
				labelNs = b$b.d("");
				labelTag = b$b.d("");
				break;
			case 7:
				valueNs = b$b.d("");
				valueTag = b$b.d("");
				posNs = b$b.d("");
				posTag = b$b.d("");
				subtitleNs = b$b.d("");
				subtitleTag = b$b.d("");
				labelNs = b$b.d("");
				labelTag = b$b.d("");
				break;
			// Reached when the lookup array yields no case from 1 to 7 for a kind that passed the
			// membership check. The throw happens before the try, so no fallback result is made.
			default:
				throw new IllegalStateException(format(b$b.d(""), new Object[] {this.code}));
		}
		try {
			log.debug(b$b.d(""), this.code, alias);
			log.debug(b$b.d(""));
			org.w3c.dom.Document source;
			// Parses input with the builder returned by util.k.a() and takes the text of the first
			// value element in document order. When there is none, item(0) is null, getTextContent
			// throws NullPointerException, and the catch below returns the fallback.
			// getElementsByTagNameNS compares namespace URI and local name, so these lookups find
			// elements only when the builder parses namespace aware.
			org.w3c.dom.Node valueNode = (source = parse(es.zensavia.transport.util.k.a(), input)).getElementsByTagNameNS(valueNs, valueTag).item(0);
			Cos cosifier = new Cos();
			// The token comes from key, the version from the value element, code and alias from
			// the constructor, and the source from fixed text.
			setToken(cosifier, key);
			setVersion(cosifier, valueNode.getTextContent());
			setCode(cosifier, this.code);
			setAlias(cosifier, alias);
			setSource(cosifier, b$b.d(""));
			// Filled inside the lambda. The list reference is effectively final, so the lambda may
			// add to it, and the sequential IntStream keeps the Pos objects in document order.
			List<Pos> villes = new ArrayList<>();
			NodeList posList = source.getElementsByTagNameNS(posNs, posTag);
			// One Pos per pos element. With three matches, indices 0, 1 and 2 produce three Pos in
			// that order. With none, the list stays empty and is still set on the Cos.
			posRange(0, posList.getLength()).forEach(i -> {
				Pos ville = new Pos();
				Element posElement = (Element) posList.item(i);
				// When the kind has no subtitle tag, no lookup is made at all. Otherwise the
				// search covers every descendant of the pos element, not only its direct children.
				NodeList subtitleList = subtitleTag == null ? null : posElement.getElementsByTagNameNS(subtitleNs, subtitleTag);
				// Takes the first subtitle found, or null when the kind has none or the element
				// has none.
				setName(ville, subtitleList != null && subtitleList.getLength() != 0 ? subtitleList.item(0).getTextContent() : null);
				// Collects the text of every label descendant. For labels reading A and B the list
				// is [A, B], and a pos element without labels gets an empty list.
				NodeList stopList = ((Element) posList.item(i)).getElementsByTagNameNS(labelNs, labelTag);
				setValues(ville, (List) stopRange(0, stopList.getLength()).mapToObj(p -> stopList.item(p).getTextContent()).collect(toList()));
				villes.add(ville);
			} );
			// Set after the loop so the Cos carries the finished list.
			setPos(cosifier, villes);
			// A new JAXBContext for Cos and Pos is made on each call. Two boolean properties,
			// whose names come from fixed text, are set to true on its marshaller before it
			// marshals into memory.
			Marshaller marshaller;
			(marshaller = createMarshaller(newInstance(new Class[] {
				Cos.class,
				Pos.class
			} ))).setProperty(b$b.d(""), boxFlag(true));
			marshaller.setProperty(b$b.d(""), boxFlag2(true));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The whole document is held in this buffer because the request body is passed on as
			// one byte array.
			marshaller.marshal(cosifier, out);
			es.zensavia.transport.b.a transport;
			// Reads the base URL, and below both timeouts, from the configuration object returned
			// by es.zensavia.transport.b.a.b(). Each read takes a fixed second argument.
			String baseUrl = (transport = es.zensavia.transport.b.a.b()).a(b$b.d(""), b$b.d(""));
			// The URL is the base plus the lower-cased code. When the base ends with the fixed
			// suffix, the code follows it directly; otherwise a fixed prefix goes in front of the
			// code first. appendBase runs before appendTail because it is the inner argument.
			// Example: code DX gives base then dx in the first case, and base, prefix, dx in the
			// second.
			String url = urlText(appendTail(appendBase(new StringBuilder(), baseUrl), endsWith(baseUrl, b$b.d("")) ? toLowerCase(this.code) : tailText(appendLowerCode(new StringBuilder(b$b.d("")), toLowerCase2(this.code)))));
			// Both settings pass 2 * 60 * 1000 = 120000 as the second argument, the same number
			// fetch() writes out literally.
			int connectTimeout = transport.a(b$b.d(""), 2 * 60 * 1000);
			int readTimeout = transport.a(b$b.d(""), 2 * 60 * 1000);
			log.debug(b$b.d(""), new Object[] { url, boxConnectTimeout(connectTimeout), boxReadTimeout(readTimeout) } );
			// Hands the marshalled bytes, both timeouts and a one-entry map from fixed text to key
			// to d.a. Its String result is what gets parsed next.
			String response = d.a(url, b$b.d(""), (byte[]) toByteArray(out), connectTimeout, readTimeout, singletonMap(b$b.d(""), key));
			log.debug(b$b.d(""), new Object[] { this.code, alias, response } );
			org.dom4j.Document document;
			// Re-encodes the reply as UTF-8 bytes, parses them into a dom4j document and selects
			// two single nodes by XPath. selectSingleNode gives null when nothing matches.
			org.dom4j.Node errorNode = (document = es.zensavia.transport.util.k.a((byte[]) getBytes(response, StandardCharsets.UTF_8))).selectSingleNode(b$b.d(""));
			org.dom4j.Node msgNode = document.selectSingleNode(b$b.d(""));
			// The first node is required. Without it the IllegalArgumentException thrown here is
			// caught below and becomes the fallback result, so callers never see it.
			if (errorNode == null)  {
				throw new IllegalArgumentException(format2(b$b.d(""), new Object[] {errorNode }));
			}
			// The second node is optional and becomes null in the result when it is absent.
			a result = new a(errorNode.getText(), msgNode != null ? msgNode.getText() : null);
			log.info(b$b.d(""), new Object[] { this.code, alias, resultText(result) } );
			return result;
		} catch (Throwable cause) {
			log.error(b$b.d(""), cause);
			return new a(0, b$b.d(""));
		} finally {
			// Runs after both the normal return and the fallback return, closing the stream on
			// either path.
			if (input != null) {
				try {
					if (false) {
						throw (IOException) null;
					}
					// close() goes through pass(), which lets an IOException escape without a
					// declaration. It is caught here and only logged at warn level, so it cannot
					// replace the result already chosen.
					close(input);
				} catch (IOException cause) {
					log.warn(b$b.d(""), cause);
				}
			}
		}
	}

	/**
	 * Same pipeline as a(), but it parses bytes with dom4j and fixed XPath expressions instead of
	 * per-kind DOM names, and it never reads or closes input.
	 */
	public final a fetch() {
		// An unsupported kind throws IllegalStateException before the try, so no fallback result
		// is produced. An unknown name throws from a(String), as in a().
		if (!a(code)) {
			throw new IllegalStateException(toText2(append2(new StringBuilder(b$b.d("")), code)));
		}

		try {
			log.debug(b$b.d(""), code, alias);
			log.debug(b$b.d(""));

			// 1- Procesar los datos y generar el documento
			Document docData = es.zensavia.transport.util.k.a(bytes);
			// When the version expression matches nothing, nodeVer is null and getText throws
			// NullPointerException, which ends in the fallback result.
			Node nodeVer = docData.selectSingleNode(b$b.d(""));
			Cos positions = new Cos();
			setToken2(positions, key);
			setVersion2(positions, nodeVer.getText());
			setCode2(positions, code);
			setAlias2(positions, alias);
			setSource2(positions, b$b.d(""));
			
			List<Pos> items = new ArrayList<Pos>();
			// Each selected node becomes one Pos, and the two inner expressions are evaluated
			// against that node.
			List<Node> nodes = docData.selectNodes(b$b.d(""));
			nodes.forEach(pos -> {
				Pos p = new Pos();
				Node nodeName = pos.selectSingleNode(b$b$1.p(""));
				// Unlike in a(), a missing name becomes the empty string rather than null.
				setName2(p, nodeName != null ? nodeName.getText() : "");
				List<Node> values = pos.selectNodes(b$b$1.p(""));
				// Keeps the text of every value node in the order selectNodes returns them. With
				// no matches the list is empty.
				setValues2(p, (List) values.stream().map(v -> v.getText()).collect(toList2()));
				items.add(p);
			});
			setPos2(positions, items);
			
			// As in a(), a fresh context and marshaller are built on every call, with the same two
			// properties set to true.
			JAXBContext context = newInstance2(new Class[]{Cos.class, Pos.class});
			Marshaller m = createMarshaller2(context);
			m.setProperty(b$b.d(""), boxFlag3(true));
			m.setProperty(b$b.d(""), boxFlag4(true));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			
			m.marshal(positions, out);
			
			
			// 2- Envio de los datos
			es.zensavia.transport.b.a config = es.zensavia.transport.b.a.b();
			String baseUrl = config.a(b$b.d(""), b$b.d(""));
			// Same URL rule as a(): the base plus the lower-cased code, with the fixed prefix put
			// in front only when the base does not end with the fixed suffix.
			String url = urlText2(appendTail2(appendBase2(new StringBuilder(), baseUrl), endsWith2(baseUrl, b$b.d("")) ? toLowerCase3(code) : tailText2(appendLowerCode2(new StringBuilder(b$b.d("")), toLowerCase4(code)))));
			// Timeouts are read with the same second argument as in a(), and both go to d.a
			// together with the body and the key map.
			int timeoutConnect = config.a(b$b.d(""), 120000);
			int timeoutRead = config.a(b$b.d(""), 120000);
			log.debug(b$b.d(""), url, boxConnectTimeout2(timeoutConnect),
					boxReadTimeout2(timeoutRead));
			String response = d.a(url, b$b.d(""), (byte[]) toByteArray2(out), timeoutConnect, timeoutRead,
					singletonMap2(b$b.d(""), key));

			// 3- Procesar la respuesta
			log.debug(b$b.d(""), code, alias, response);
			Document docResponse = es.zensavia.transport.util.k.a((byte[]) getBytes2(response, StandardCharsets.UTF_8));
			Node statusNode = docResponse.selectSingleNode(b$b.d(""));
			Node messageNode = docResponse.selectSingleNode(b$b.d(""));
			
			// A missing status node raises IllegalArgumentException inside the try, so it too
			// becomes the fallback result.
			if (statusNode == null) {
				throw new IllegalArgumentException(format3(b$b.d(""), new Object[]{statusNode}));
			}
			a result = new a(statusNode.getText(), messageNode != null ? messageNode.getText() : null);
			log.info(b$b.d(""), code, alias, resultText2(result));
			return result;
		} catch (Throwable ex) {
			log.error(b$b.d(""), ex);
			return new a(0, b$b.d(""));
		}
	}

	/**
	 * Created from b.class, so every log line from both methods carries this class's name.
	 */
	private static final Logger log = LoggerFactory.getLogger(b.class);

	/**
	 * Bootstrap for the call sites: decodes the packed owner, name and descriptor
	 * and resolves the target method handle.
	 */
	private static Object pL(Object lookup, Object keySource, Object callType, Object encodedSource) {
		// attempt becomes 2 before any work, so the outer loop body runs once. On any exception,
		// continue re-tests the condition, the loop ends and BootstrapMethodError is thrown. On
		// success the handle is wrapped in a ConstantCallSite, whose target never changes.
		int attempt = 0;
		while (attempt == 0) {
			MethodHandle handle;
			try {
				attempt = 2;
				int stateA = 0;
				int stateB = 0;
				int stateC = 0;
				int stateD = 0;
				// Four 32-bit key words are built from the first eight key characters. A key
				// shorter than eight characters raises ArrayIndexOutOfBoundsException, which also
				// ends in BootstrapMethodError.
				int[] keyWords = new int[4];
				int keyAttempt = 0;
				char[] keyChars;
				// The key arrives either as char[] or as String
				while (true) {
					// The first pass tries the char[] cast with keyAttempt already 2. If that cast
					// fails, continue comes back here and the String branch converts instead.
					if (keyAttempt != 0) {
						keyChars = ((String) keySource).toCharArray();
						break;
					}
					try {
						keyAttempt = 2;
						keyChars = (char[]) keySource;
					} catch (Exception castError) {
						continue;
					}
					break;
				}
				// Each word packs two characters, the odd-indexed one in the high half. Characters
				// 0x0041 and 0x0042 at indices 0 and 1 give 0x00420041.
				keyWords[0] = keyChars[1] << 16 | keyChars[0];
				keyWords[1] = keyChars[3] << 16 | keyChars[2];
				keyWords[2] = keyChars[5] << 16 | keyChars[4];
				keyWords[3] = keyChars[7] << 16 | keyChars[6];
				int dataAttempt = 0;
				char[] chars;
				// Same cast fallback for the encoded text. A char[] argument is decoded in place
				// and so is changed for its caller, while a String is copied by toCharArray.
				while (true) {
					if (dataAttempt != 0) {
						chars = ((String) encodedSource).toCharArray();
						break;
					}
					try {
						dataAttempt += 2;
						chars = (char[]) encodedSource;
					} catch (Exception castError) {
						continue;
					}
					break;
				}
				// Each character is XORed in place against a keystream. The four state words start
				// at zero on each call and carry over from one block of eight to the next, so
				// decoding must run from index 0 in order.
				int length = chars.length;
				for (int index = 0; index < length; index++) {
					// Refresh the keystream every eight characters
					if (index % 8 == 0) {
						// Runs 48 rounds, numbered 0 to 47. Each round feeds all four states with
						// key word round % 4 plus the round number, and int arithmetic wraps on
						// overflow.
						for (int round = 0; round <= 47; round++) {
							stateB += stateA + (stateA << 6 ^ stateA >> 8) + (keyWords[round % 4] + round);
							stateA += stateB + (stateB << 6 ^ stateB >> 8) + (keyWords[round % 4] + round);
							stateD += stateC + (stateC << 6 ^ stateC >> 8) + (keyWords[round % 4] + round);
							stateC += stateD + (stateD << 6 ^ stateD >> 8) + (keyWords[round % 4] + round);
						}
					}
					// Positions 0 and 4 use the top 16 bits of stateA, and positions 2 and 6 the
					// top 16 bits of stateC. Positions 1 and 5 take the low 16 bits of stateB, and
					// 3 and 7 those of stateD, through the char cast. For index 9, 9 % 8 = 1
					// selects stateB. The default branch is never reached, since index is never
					// negative.
					switch (index % 8) {
						case 0:
							chars[index] = (char) (stateA >> 16 ^ chars[index]);
							break;
						case 1:
							chars[index] = (char) (stateB ^ chars[index]);
							break;
						case 2:
							chars[index] = (char) (stateC >> 16 ^ chars[index]);
							break;
						case 3:
							chars[index] = (char) (stateD ^ chars[index]);
							break;
						case 4:
							chars[index] = (char) (stateA >> 16 ^ chars[index]);
							break;
						case 5:
							chars[index] = (char) (stateB ^ chars[index]);
							break;
						case 6:
							chars[index] = (char) (stateC >> 16 ^ chars[index]);
							break;
						case 7:
							chars[index] = (char) (stateD ^ chars[index]);
							break;
						default:
							break;
					}
				}
				// Layout: kind, owner length, owner, name length, name, descriptor
				Class owner = Class.forName(new String(chars, 2, chars[1]));
				MethodHandle target;
				switch (chars[0]) {
					case '\u00b8':
						target = ((MethodHandles.Lookup) lookup)
								.findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
								MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
								chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
						break;
					default:
						target = ((MethodHandles.Lookup) lookup)
								.findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
								MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
								chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
						break;
				}
				// asType adapts the resolved handle to exactly the call type the caller asked for.
				// If no such adaptation exists it throws WrongMethodTypeException, which is caught
				// like any other failure.
				handle = target.asType((MethodType) callType);
			} catch (Exception resolveError) {
				continue;
			}
			return new ConstantCallSite(handle);
		}
		throw new BootstrapMethodError();
	}

	/**
	 * Links cell 0 on first use through site() with the shared bootstrap, then builds the set with
	 * EnumSet.of on the cast arguments. A LinkageError from linking is stored in the cell, not
	 * thrown, so the set is still built. Later calls find the cell filled and skip linking.
	 */
	private static EnumSet enumSetOf(Object p0, Enum[] p1) {
		CallSiteLink linked = CallSiteLink.cells.get(0);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(0,
						site(bootstrapHandle(), MethodHandles.lookup(), "", enumSetOfArrayType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(0, null, error);
			}
		}
		try {
			// The casts fail with ClassCastException unless p0 is a k and p1 is a k[]. The array
			// built in the field initializer meets this.
			return EnumSet.of((k) p0, (k[]) p1);
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	/**
	 * Caches in cell 1 a handle to the static method of this class whose type bootstrapType
	 * builds, which is the four-Object shape of pL. A ReflectiveOperationException becomes a
	 * matching LinkageError through failure(). get() rethrows a stored error, so once this lookup
	 * has failed, every later first-time link in any helper gets that error and stores it in its
	 * own cell.
	 */
	private static MethodHandle bootstrapHandle() {
		CallSiteLink linked = CallSiteLink.cells.get(1);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(1, MethodHandles.lookup().findStatic(b.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = CallSiteLink.keep(1, null, failure(error));
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * Four Object parameters returning Object, the signature site() invokes with lookup, name,
	 * call type and encoded text.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Call type for cell 0. site() requires the linked target to have exactly this type.
	 */
	private static MethodType enumSetOfArrayType() {
		Class<?>[] parameters = {Object.class, Enum[].class};
		return MethodType.methodType(EnumSet.class, parameters);
	}

	/**
	 * Cell 2. Returns the file content as Object, which the constructor casts to byte[], and an
	 * IOException escapes through pass() undeclared.
	 */
	private static Object readAllBytes(Object p0) {
		CallSiteLink linked = CallSiteLink.cells.get(2);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(2,
						site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfObjectType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(2, null, error);
			}
		}
		try {
			return Files.readAllBytes((Path) p0);
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	private static MethodType objectOfObjectType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Cell 3, used for reading the file. toStreamPath makes the same conversion through cell 5 for
	 * opening the stream.
	 */
	private static Path toPath(Object p0) {
		CallSiteLink linked = CallSiteLink.cells.get(3);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(3,
						site(bootstrapHandle(), MethodHandles.lookup(), "", pathOfObjectType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(3, null, error);
			}
		}
		try {
			return ((File) p0).toPath();
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	private static MethodType pathOfObjectType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Path.class, parameters);
	}

	/**
	 * Cell 4. The empty OpenOption array from the constructor means the default mode, which opens
	 * the file for reading.
	 */
	private static InputStream newInputStream(Object p0, OpenOption[] p1) {
		CallSiteLink linked = CallSiteLink.cells.get(4);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(4,
						site(bootstrapHandle(), MethodHandles.lookup(), "", streamOfTwoType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(4, null, error);
			}
		}
		try {
			return Files.newInputStream((Path) p0, p1);
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	private static MethodType streamOfTwoType() {
		Class<?>[] parameters = {Object.class, OpenOption[].class};
		return MethodType.methodType(InputStream.class, parameters);
	}

	private static Path toStreamPath(Object p0) {
		CallSiteLink linked = CallSiteLink.cells.get(5);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(5,
						site(bootstrapHandle(), MethodHandles.lookup(), "", pathOfObjectType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(5, null, error);
			}
		}
		try {
			return ((File) p0).toPath();
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	/**
	 * Cell 6. A plain EnumSet membership test with the resolved constant.
	 */
	private static boolean contains(Object p0, Object p1) {
		CallSiteLink linked = CallSiteLink.cells.get(6);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(6,
						site(bootstrapHandle(), MethodHandles.lookup(), "", booleanOfTwoType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(6, null, error);
			}
		}
		try {
			return ((EnumSet) p0).contains(p1);
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	private static MethodType booleanOfTwoType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(boolean.class, parameters);
	}

	/**
	 * Cell 7. valueOf throws IllegalArgumentException for a name that is not a constant and
	 * NullPointerException for null, and both are rethrown unchanged.
	 */
	private static k kindOf(Object p0) {
		CallSiteLink linked = CallSiteLink.cells.get(7);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(7,
						site(bootstrapHandle(), MethodHandles.lookup(), "", kindOfObjectType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(7, null, error);
			}
		}
		try {
			return k.valueOf((String) p0);
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	private static MethodType kindOfObjectType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(k.class, parameters);
	}

	/**
	 * Cell 8. Trimming here is what lets surrounding whitespace pass in a(String).
	 */
	private static String trim(Object p0) {
		CallSiteLink linked = CallSiteLink.cells.get(8);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(8,
						site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(8, null, error);
			}
		}
		try {
			return ((String) p0).trim();
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	private static MethodType stringOfObjectType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Cell 9. Turns the builder holding the rejection message into a String.
	 */
	private static String toText(Object p0) {
		CallSiteLink linked = CallSiteLink.cells.get(9);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(9,
						site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(9, null, error);
			}
		}
		try {
			return ((StringBuilder) p0).toString();
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	/**
	 * Cell 10. Appends code to the message, and code reaches it only after a(String) has resolved
	 * that code.
	 */
	private static StringBuilder append(Object p0, Object p1) {
		CallSiteLink linked = CallSiteLink.cells.get(10);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(10,
						site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwoType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(10, null, error);
			}
		}
		try {
			return ((StringBuilder) p0).append((String) p1);
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	private static MethodType builderOfTwoType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	/**
	 * Cell 11. The ordinal is the index into the lookup array of the switch in a().
	 */
	private static int ordinal(Object p0) {
		CallSiteLink linked = CallSiteLink.cells.get(11);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(11,
						site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(11, null, error);
			}
		}
		try {
			return ((k) p0).ordinal();
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	private static MethodType intOfObjectType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(int.class, parameters);
	}

	/**
	 * Cells 12 and 13 repeat the valueOf and trim of cells 7 and 8 for the switch, so the same
	 * trimmed name decides both acceptance and the case.
	 */
	private static k kindOf2(Object p0) {
		CallSiteLink linked = CallSiteLink.cells.get(12);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(12,
						site(bootstrapHandle(), MethodHandles.lookup(), "", kindOfObjectType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(12, null, error);
			}
		}
		try {
			return k.valueOf((String) p0);
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	private static String trim2(Object p0) {
		CallSiteLink linked = CallSiteLink.cells.get(13);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(13,
						site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(13, null, error);
			}
		}
		try {
			return ((String) p0).trim();
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	/**
	 * Cell 14. String.format with the code as its only argument builds the message for a kind
	 * without a case.
	 */
	private static String format(Object p0, Object[] p1) {
		CallSiteLink linked = CallSiteLink.cells.get(14);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(14,
						site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfArrayType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(14, null, error);
			}
		}
		try {
			return String.format((String) p0, p1);
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	private static MethodType stringOfArrayType() {
		Class<?>[] parameters = {Object.class, Object[].class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Cell 15. parse throws SAXException or IOException for malformed or unreadable input, and
	 * pass() lets these reach the catch in a().
	 */
	private static org.w3c.dom.Document parse(Object p0, Object p1) {
		CallSiteLink linked = CallSiteLink.cells.get(15);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(15,
						site(bootstrapHandle(), MethodHandles.lookup(), "", documentOfTwoType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(15, null, error);
			}
		}
		try {
			return ((DocumentBuilder) p0).parse((InputStream) p1);
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	private static MethodType documentOfTwoType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(org.w3c.dom.Document.class, parameters);
	}

	/**
	 * Cell 16 sets the token on the Cos. Cells 16 to 22 and 26 wrap setters of Cos and Pos for
	 * a(), and cells 49 to 55 and 57 do the same for fetch().
	 */
	private static void setToken(Object p0, Object p1) {
		CallSiteLink linked = CallSiteLink.cells.get(16);
		if (linked == null) {
			try {
				linked = CallSiteLink.keep(16,
						site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = CallSiteLink.keep(16, null, error);
			}
		}
		try {
			((Cos) p0).setToken((String) p1);
		} catch (Throwable thrown) {
			throw pass(thrown);
		}
	}

	/**
	 * Shared call type for the two-argument setters, which return void.
	 */
	private static MethodType voidOfTwoType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}

  // Each of these helpers links its call site on first use, caches it (or the linkage error) in its
  // cell, and then invokes the cached target.
  private static void setVersion(Object first, Object second)
  {
    // Cell 17. Receives the text of the value node as the version.
    CallSiteLink linked = CallSiteLink.cells.get(17);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(17, site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(17, null, error);
      }
    }
    try
    {
      ((Cos) first).setVersion((String) second);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  private static void setCode(Object first, Object second)
  {
    CallSiteLink linked = CallSiteLink.cells.get(18);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(18, site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(18, null, error);
      }
    }
    try
    {
      ((Cos) first).setCode((String) second);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  private static void setAlias(Object first, Object second)
  {
    CallSiteLink linked = CallSiteLink.cells.get(19);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(19, site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(19, null, error);
      }
    }
    try
    {
      ((Cos) first).setAlias((String) second);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  private static void setSource(Object first, Object second)
  {
    CallSiteLink linked = CallSiteLink.cells.get(20);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(20, site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(20, null, error);
      }
    }
    try
    {
      ((Cos) first).setSource((String) second);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  private static void setName(Object first, Object second)
  {
    CallSiteLink linked = CallSiteLink.cells.get(21);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(21, site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(21, null, error);
      }
    }
    try
    {
      ((Pos) first).setName((String) second);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  /**
   * Cell 22. The raw List from the collector is passed on, so the cast to List<String> is
   * unchecked here. Each element is a String from getTextContent.
   */
  private static void setValues(Object first, Object second)
  {
    CallSiteLink linked = CallSiteLink.cells.get(22);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(22, site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(22, null, error);
      }
    }
    try
    {
      ((Pos) first).setValues((List<String>) second);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  /**
   * Cell 23. Returns a new Collectors.toList() collector on each call, and toList2 in cell 56 does
   * the same for fetch().
   */
  private static Collector toList()
  {
    CallSiteLink linked = CallSiteLink.cells.get(23);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(23, site(bootstrapHandle(), MethodHandles.lookup(), "", collectorType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(23, null, error);
      }
    }
    try
    {
      return Collectors.toList();
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  private static MethodType collectorType()
  {
    Class<?>[] parameters = {};
    return MethodType.methodType(Collector.class, parameters);
  }
  
  /**
   * Cell 24. IntStream.range excludes its upper bound, so range(0, 3) yields 0, 1 and 2, and
   * range(0, 0) yields nothing, matching the NodeList indices.
   */
  private static IntStream stopRange(int first, int second)
  {
    CallSiteLink linked = CallSiteLink.cells.get(24);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(24, site(bootstrapHandle(), MethodHandles.lookup(), "", rangeType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(24, null, error);
      }
    }
    try
    {
      return IntStream.range(first, second);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  private static MethodType rangeType()
  {
    Class<?>[] parameters = {int.class, int.class};
    return MethodType.methodType(IntStream.class, parameters);
  }
  
  /**
   * Cell 25. The same half-open range, used here for the pos elements.
   */
  private static IntStream posRange(int first, int second)
  {
    CallSiteLink linked = CallSiteLink.cells.get(25);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(25, site(bootstrapHandle(), MethodHandles.lookup(), "", rangeType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(25, null, error);
      }
    }
    try
    {
      return IntStream.range(first, second);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  private static void setPos(Object first, Object second)
  {
    CallSiteLink linked = CallSiteLink.cells.get(26);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(26, site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(26, null, error);
      }
    }
    try
    {
      ((Cos) first).setPos((List<Pos>) second);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  /**
   * Cell 27. Boxes true for setProperty, which takes an Object. Cells 30, 58 and 61 box the other
   * three flags.
   */
  private static Boolean boxFlag(boolean value)
  {
    CallSiteLink linked = CallSiteLink.cells.get(27);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(27, site(bootstrapHandle(), MethodHandles.lookup(), "", boxOfFlagType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(27, null, error);
      }
    }
    try
    {
      return Boolean.valueOf(value);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  private static MethodType boxOfFlagType()
  {
    Class<?>[] parameters = {boolean.class};
    return MethodType.methodType(Boolean.class, parameters);
  }
  
  /**
   * Cell 28. Creates a new Marshaller from the given context on each call.
   */
  private static Marshaller createMarshaller(Object value)
  {
    CallSiteLink linked = CallSiteLink.cells.get(28);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(28, site(bootstrapHandle(), MethodHandles.lookup(), "", marshallerOfObjectType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(28, null, error);
      }
    }
    try
    {
      return ((JAXBContext) value).createMarshaller();
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  private static MethodType marshallerOfObjectType()
  {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(Marshaller.class, parameters);
  }
  
  /**
   * Cell 29. JAXBContext.newInstance throws JAXBException when a class cannot be bound, and pass()
   * rethrows it to the catch in a().
   */
  private static JAXBContext newInstance(Class[] classes)
  {
    CallSiteLink linked = CallSiteLink.cells.get(29);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(29, site(bootstrapHandle(), MethodHandles.lookup(), "", contextOfClassesType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(29, null, error);
      }
    }
    try
    {
      return JAXBContext.newInstance(classes);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  private static MethodType contextOfClassesType()
  {
    Class<?>[] parameters = {Class[].class};
    return MethodType.methodType(JAXBContext.class, parameters);
  }
  
  private static Boolean boxFlag2(boolean value)
  {
    CallSiteLink linked = CallSiteLink.cells.get(30);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(30, site(bootstrapHandle(), MethodHandles.lookup(), "", boxOfFlagType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(30, null, error);
      }
    }
    try
    {
      return Boolean.valueOf(value);
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }
  
  /**
   * Cell 31 finishes the outer URL builder, and tailText in cell 36 finishes the inner builder for
   * the prefixed code.
   */
  private static String urlText(Object value)
  {
    CallSiteLink linked = CallSiteLink.cells.get(31);
    if (linked == null) {
      try
      {
        linked = CallSiteLink.keep(31, site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteLink.keep(31, null, error);
      }
    }
    try
    {
      return ((StringBuilder) value).toString();
    }
    catch (Throwable thrown)
    {
      throw pass(thrown);
    }
  }

/*
 * Call-site helpers that link lazily through a shared bootstrap and then invoke the
 * linked target. A failed link is remembered in its cell and rethrown on each call.
 */

    private static StringBuilder appendTail(Object a0, Object a1) {
        // Cell 32. Appends the code part to the builder that appendBase has already filled with
        // the base.
        CallSiteLink linked = CallSiteLink.cells.get(32);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(32,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(32, null, e);
            }
        }
        try {
            return ((StringBuilder) a0).append((String) a1);
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    private static StringBuilder appendBase(Object a0, Object a1) {
        CallSiteLink linked = CallSiteLink.cells.get(33);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(33,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(33, null, e);
            }
        }
        try {
            return ((StringBuilder) a0).append((String) a1);
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    /**
     * Cell 34. A null base URL throws NullPointerException here, and a() turns it into the
     * fallback result.
     */
    private static boolean endsWith(Object a0, Object a1) {
        CallSiteLink linked = CallSiteLink.cells.get(34);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(34,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", booleanOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(34, null, e);
            }
        }
        try {
            return ((String) a0).endsWith((String) a1);
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    /**
     * Cell 35 lower-cases code for the direct case, and toLowerCase2 in cell 38 does it for the
     * prefixed case. Both use the default locale.
     */
    private static String toLowerCase(Object a0) {
        CallSiteLink linked = CallSiteLink.cells.get(35);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(35,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(35, null, e);
            }
        }
        try {
            return ((String) a0).toLowerCase();
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    private static String tailText(Object a0) {
        CallSiteLink linked = CallSiteLink.cells.get(36);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(36,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(36, null, e);
            }
        }
        try {
            return ((StringBuilder) a0).toString();
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    /**
     * Cell 37. Appends the lower-cased code to a builder that starts with the fixed prefix.
     */
    private static StringBuilder appendLowerCode(Object a0, Object a1) {
        CallSiteLink linked = CallSiteLink.cells.get(37);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(37,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwoType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(37, null, e);
            }
        }
        try {
            return ((StringBuilder) a0).append((String) a1);
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    private static String toLowerCase2(Object a0) {
        CallSiteLink linked = CallSiteLink.cells.get(38);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(38,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(38, null, e);
            }
        }
        try {
            return ((String) a0).toLowerCase();
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    /**
     * Cells 39 and 40 box the two timeouts for the Object array of the debug log call.
     */
    private static Integer boxConnectTimeout(int a0) {
        CallSiteLink linked = CallSiteLink.cells.get(39);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(39,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntegerType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(39, null, e);
            }
        }
        try {
            return Integer.valueOf(a0);
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    private static MethodType intToIntegerType() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    private static Integer boxReadTimeout(int a0) {
        CallSiteLink linked = CallSiteLink.cells.get(40);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(40,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntegerType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(40, null, e);
            }
        }
        try {
            return Integer.valueOf(a0);
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    /**
     * Cell 41. Copies the buffer's content into a new array, returned as Object and cast to byte[]
     * by the caller.
     */
    private static Object toByteArray(Object a0) {
        CallSiteLink linked = CallSiteLink.cells.get(41);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(41,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(41, null, e);
            }
        }
        try {
            return ((ByteArrayOutputStream) a0).toByteArray();
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    /**
     * Cell 42. The map is immutable and holds exactly one entry, from fixed text to key.
     */
    private static Map singletonMap(Object a0, Object a1) {
        CallSiteLink linked = CallSiteLink.cells.get(42);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(42,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", pairToMapType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(42, null, e);
            }
        }
        try {
            return Collections.singletonMap(a0, a1);
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    private static MethodType pairToMapType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    /**
     * Cell 43. UTF-8 encoding of the reply text, cast to byte[] by the caller.
     */
    private static Object getBytes(Object a0, Object a1) {
        CallSiteLink linked = CallSiteLink.cells.get(43);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(43,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", pairToObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(43, null, e);
            }
        }
        try {
            return ((String) a0).getBytes((Charset) a1);
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    private static MethodType pairToObjectType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 44. Formats the message for a missing first node, with that node, always null at that
     * point, as its argument.
     */
    private static String format2(Object a0, Object[] a1) {
        CallSiteLink linked = CallSiteLink.cells.get(44);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(44,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfArrayType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(44, null, e);
            }
        }
        try {
            return String.format((String) a0, a1);
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    /**
     * Cell 45. The result's toString for the info log.
     */
    private static String resultText(Object a0) {
        CallSiteLink linked = CallSiteLink.cells.get(45);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(45,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(45, null, e);
            }
        }
        try {
            return ((a) a0).toString();
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    /**
     * Cell 46. close can throw IOException, which pass() lets through to the catch inside the
     * finally block of a().
     */
    private static void close(Object a0) {
        CallSiteLink linked = CallSiteLink.cells.get(46);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(46,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(46, null, e);
            }
        }
        try {
            ((InputStream) a0).close();
        } catch (Throwable e) {
            throw pass(e);
        }
    }

    private static MethodType objectToVoidType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cells 47 and 48 build the rejection message for fetch() the same way cells 9 and 10 do for
     * a().
     */
    private static String toText2(Object a0) {
        CallSiteLink linked = CallSiteLink.cells.get(47);
        if (linked == null) {
            try {
                linked = CallSiteLink.keep(47,
                        site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                linked = CallSiteLink.keep(47, null, e);
            }
        }
        try {
            return ((StringBuilder) a0).toString();
        } catch (Throwable e) {
            throw pass(e);
        }
    }

	private static StringBuilder append2(Object builder, Object value)
	{
		CallSiteLink h = CallSiteLink.cells.get(48);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwoType(), "");
				h = CallSiteLink.keep(48, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(48, null, cause);
			}
		}
		try
		{
			return ((StringBuilder) builder).append((String) value);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	/**
	 * Cells 49 to 53 set the token, version, code, alias and source on the Cos built by fetch().
	 */
	private static void setToken2(Object o1, Object o2)
	{
		CallSiteLink h = CallSiteLink.cells.get(49);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), "");
				h = CallSiteLink.keep(49, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(49, null, cause);
			}
		}
		try
		{
			((Cos) o1).setToken((String) o2);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	private static void setVersion2(Object o1, Object o2)
	{
		CallSiteLink h = CallSiteLink.cells.get(50);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), "");
				h = CallSiteLink.keep(50, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(50, null, cause);
			}
		}
		try
		{
			((Cos) o1).setVersion((String) o2);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	private static void setCode2(Object o1, Object o2)
	{
		CallSiteLink h = CallSiteLink.cells.get(51);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), "");
				h = CallSiteLink.keep(51, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(51, null, cause);
			}
		}
		try
		{
			((Cos) o1).setCode((String) o2);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	private static void setAlias2(Object o1, Object o2)
	{
		CallSiteLink h = CallSiteLink.cells.get(52);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), "");
				h = CallSiteLink.keep(52, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(52, null, cause);
			}
		}
		try
		{
			((Cos) o1).setAlias((String) o2);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	private static void setSource2(Object o1, Object o2)
	{
		CallSiteLink h = CallSiteLink.cells.get(53);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), "");
				h = CallSiteLink.keep(53, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(53, null, cause);
			}
		}
		try
		{
			((Cos) o1).setSource((String) o2);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	/**
	 * Cells 54 and 55 fill each Pos in fetch(). setName2 receives an empty string rather than null
	 * for a missing name.
	 */
	private static void setName2(Object o1, Object o2)
	{
		CallSiteLink h = CallSiteLink.cells.get(54);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), "");
				h = CallSiteLink.keep(54, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(54, null, cause);
			}
		}
		try
		{
			((Pos) o1).setName((String) o2);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	private static void setValues2(Object o1, Object o2)
	{
		CallSiteLink h = CallSiteLink.cells.get(55);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), "");
				h = CallSiteLink.keep(55, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(55, null, cause);
			}
		}
		try
		{
			((Pos) o1).setValues((List<String>) o2);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	private static Collector toList2()
	{
		CallSiteLink h = CallSiteLink.cells.get(56);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", collectorType(), "");
				h = CallSiteLink.keep(56, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(56, null, cause);
			}
		}
		try
		{
			return Collectors.toList();
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	/**
	 * Cell 57. Attaches the finished Pos list to the Cos of fetch().
	 */
	private static void setPos2(Object o1, Object o2)
	{
		CallSiteLink h = CallSiteLink.cells.get(57);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoType(), "");
				h = CallSiteLink.keep(57, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(57, null, cause);
			}
		}
		try
		{
			((Cos) o1).setPos((List<Pos>) o2);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	private static Boolean boxFlag3(boolean flag)
	{
		CallSiteLink h = CallSiteLink.cells.get(58);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", boxOfFlagType(), "");
				h = CallSiteLink.keep(58, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(58, null, cause);
			}
		}
		try
		{
			return Boolean.valueOf(flag);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	/**
	 * Cells 59 and 60 build the marshaller and its context for fetch(), once per call.
	 */
	private static Marshaller createMarshaller2(Object context)
	{
		CallSiteLink h = CallSiteLink.cells.get(59);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", marshallerOfObjectType(), "");
				h = CallSiteLink.keep(59, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(59, null, cause);
			}
		}
		try
		{
			return ((JAXBContext) context).createMarshaller();
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	private static JAXBContext newInstance2(Class[] types)
	{
		CallSiteLink h = CallSiteLink.cells.get(60);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", contextOfClassesType(), "");
				h = CallSiteLink.keep(60, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(60, null, cause);
			}
		}
		try
		{
			return JAXBContext.newInstance(types);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	private static Boolean boxFlag4(boolean flag)
	{
		CallSiteLink h = CallSiteLink.cells.get(61);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", boxOfFlagType(), "");
				h = CallSiteLink.keep(61, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(61, null, cause);
			}
		}
		try
		{
			return Boolean.valueOf(flag);
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

	/**
	 * Cells 62 to 69 repeat the URL assembly of cells 31 to 38 for fetch(), in the same order of
	 * evaluation.
	 */
	private static String urlText2(Object value)
	{
		CallSiteLink h = CallSiteLink.cells.get(62);
		if (h == null)
		{
			try
			{
				CallSite site = (CallSite) site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), "");
				h = CallSiteLink.keep(62, site, null);
			}
			catch (LinkageError cause)
			{
				h = CallSiteLink.keep(62, null, cause);
			}
		}
		try
		{
			return ((StringBuilder) value).toString();
		}
		catch (Throwable t)
		{
			throw pass(t);
		}
	}

    /*
     * PRIVATE
     */

    /** Holds, per cell, the linked call site or the error met while linking it. */
    private static final class CallSiteLink {

        /*
         * Constants
         */

        private static final AtomicReferenceArray<CallSiteLink> cells = new AtomicReferenceArray<>(
                77);

        /**
         * cell must be 0 to 76, the size of cells. compareAndSet installs the new entry only while
         * the cell is still null, and the fresh get returns whichever entry won. Two threads
         * linking the same cell at once therefore both end with the single stored entry, and the
         * loser's site or error is dropped.
         */
        private static final CallSiteLink keep(final int cell, final Object value,
                final LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLink(value, error));
            return cells.get(cell);

        }


        /*
         * Attributes
         */

        private final Object value;

        /**
         * Set only when linking failed. value is then null, and get() checks the error first.
         */
        private final LinkageError error;


        /*
         * Constructors
         */

        private CallSiteLink(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }


        /*
         * Methods
         */

        private Object get() {
            // Throws the stored LinkageError itself each time rather than a new one, so every
            // caller sees the same instance and stack trace.
            if (error != null) {
                throw error;
            }
            return value;
        }
    }

    /**
     * Calls the bootstrap with lookup, name, call type and encoded text, and accepts the result
     * only if it is a CallSite whose target has exactly the call type at position 2. Otherwise it
     * raises ClassCastException or WrongMethodTypeException, and the last catch wraps either in
     * BootstrapMethodError. Errors, including one from the bootstrap itself, pass through
     * unwrapped.
     */
    private static Object site(final MethodHandle bootstrap, Object... arguments) {
        try {
            final Object made = bootstrap.invokeWithArguments(arguments);
            if (!(made instanceof CallSite)) {
                throw new ClassCastException();
            }
            // arguments[2] is the MethodType the helper passed in. pL adapts its handle with
            // asType to that same type, so its call sites pass this test.
            if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                throw new WrongMethodTypeException();
            }
            return made;
        } catch (final Error error) {
            throw error;
        } catch (final Throwable thrown) {
            throw new BootstrapMethodError(thrown);
        }
    }

    /**
     * Works like site(), but for a bootstrap that produces a value. It requires at least two
     * parameters with a Lookup first, then passes the result through an identity handle of the
     * class at arguments[2], which casts it or fails with ClassCastException.
     */
    private static Object constant(final MethodHandle bootstrap, Object... arguments) {
        try {
            if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                throw new BootstrapMethodError();
            }
            return MethodHandles.identity((Class<?>) arguments[2])
                    .invoke(bootstrap.invokeWithArguments(arguments));
        } catch (final Error error) {
            throw error;
        } catch (final Throwable thrown) {
            throw new BootstrapMethodError(thrown);
        }

    }

    /**
     * Keeps a LinkageError cause as it is. Otherwise it maps IllegalAccessException,
     * NoSuchMethodException and NoSuchFieldException to their Error counterparts, and anything
     * else to IncompatibleClassChangeError, each keeping the message. Example: a
     * NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
     * exception.
     */
    private static LinkageError failure(final ReflectiveOperationException thrown) {
        if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError) thrown.getCause();
        }
        LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
        if (thrown instanceof IllegalAccessException) {
            error = new IllegalAccessError(thrown.getMessage());
        }

        if (thrown instanceof NoSuchMethodException) {
            error = new NoSuchMethodError(thrown.getMessage());
        }

        if (thrown instanceof NoSuchFieldException) {
            error = new NoSuchFieldError(thrown.getMessage());
        }
        // initCause succeeds here because each new error was created without a cause.
        error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
        return error;
    }

    /** Rethrows any throwable without wrapping it. */
    private static <T extends Throwable> RuntimeException pass(final Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so checked exceptions pass without
        // a throws clause. The declared return type lets callers write throw pass(x), which Java
        // treats as a statement that ends the block, although nothing is ever returned.
        throw (T) thrown;
    }

    private static StringBuilder appendTail2(final Object first, final Object second) {
        // Cell 63. Like appendTail, it appends the code part after appendBase2 has added the base.
        CallSiteLink link = CallSiteLink.cells.get(63);
        if (link == null) {
            try {
                link = CallSiteLink.keep(63,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", builderOfTwoType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(63, null, error);
            }
        }
        try {
            return ((StringBuilder) first).append((String) second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static StringBuilder appendBase2(final Object first, final Object second) {
        CallSiteLink link = CallSiteLink.cells.get(64);
        if (link == null) {
            try {
                link = CallSiteLink.keep(64,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", builderOfTwoType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(64, null, error);
            }
        }
        try {
            return ((StringBuilder) first).append((String) second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    /**
     * Cell 65. The suffix test that chooses between the direct and the prefixed code for fetch().
     */
    private static boolean endsWith2(final Object first, final Object second) {
        CallSiteLink link = CallSiteLink.cells.get(65);
        if (link == null) {
            try {
                link = CallSiteLink.keep(65,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", booleanOfTwoType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(65, null, error);
            }
        }
        try {
            return ((String) first).endsWith((String) second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static String toLowerCase3(final Object value) {
        CallSiteLink link = CallSiteLink.cells.get(66);
        if (link == null) {
            try {
                link = CallSiteLink.keep(66,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", stringOfObjectType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(66, null, error);
            }
        }
        try {
            return ((String) value).toLowerCase();
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static String tailText2(final Object value) {
        CallSiteLink link = CallSiteLink.cells.get(67);
        if (link == null) {
            try {
                link = CallSiteLink.keep(67,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", stringOfObjectType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(67, null, error);
            }
        }
        try {
            return ((StringBuilder) value).toString();
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static StringBuilder appendLowerCode2(final Object first, final Object second) {
        CallSiteLink link = CallSiteLink.cells.get(68);
        if (link == null) {
            try {
                link = CallSiteLink.keep(68,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", builderOfTwoType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(68, null, error);
            }
        }
        try {
            return ((StringBuilder) first).append((String) second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static String toLowerCase4(final Object value) {
        CallSiteLink link = CallSiteLink.cells.get(69);
        if (link == null) {
            try {
                link = CallSiteLink.keep(69,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", stringOfObjectType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(69, null, error);
            }
        }
        try {
            return ((String) value).toLowerCase();
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    /**
     * Cells 70 and 71 box the timeouts of fetch() for its debug log.
     */
    private static Integer boxConnectTimeout2(final int value) {
        CallSiteLink link = CallSiteLink.cells.get(70);
        if (link == null) {
            try {
                link = CallSiteLink.keep(70,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", intToIntegerType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(70, null, error);
            }
        }
        try {
            return Integer.valueOf(value);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    private static Integer boxReadTimeout2(final int value) {
        CallSiteLink link = CallSiteLink.cells.get(71);
        if (link == null) {
            try {
                link = CallSiteLink.keep(71,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", intToIntegerType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(71, null, error);
            }
        }
        try {
            return Integer.valueOf(value);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    /**
     * Cell 72. A copy of the marshalled body for d.a.
     */
    private static Object toByteArray2(final Object value) {
        CallSiteLink link = CallSiteLink.cells.get(72);
        if (link == null) {
            try {
                link = CallSiteLink.keep(72,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", objectOfObjectType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(72, null, error);
            }
        }
        try {
            return ((ByteArrayOutputStream) value).toByteArray();
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    /**
     * Cell 73. The one-entry map that carries key with the request from fetch().
     */
    private static Map singletonMap2(final Object first, final Object second) {
        CallSiteLink link = CallSiteLink.cells.get(73);
        if (link == null) {
            try {
                link = CallSiteLink.keep(73,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", pairToMapType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(73, null, error);
            }
        }
        try {
            return Collections.singletonMap(first, second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    /**
     * Cell 74. UTF-8 bytes of the reply to fetch(), for dom4j parsing.
     */
    private static Object getBytes2(final Object first, final Object second) {
        CallSiteLink link = CallSiteLink.cells.get(74);
        if (link == null) {
            try {
                link = CallSiteLink.keep(74,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", pairToObjectType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(74, null, error);
            }
        }
        try {
            return ((String) first).getBytes((Charset) second);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    /**
     * Cell 75. Message for a missing status node.
     */
    private static String format3(final Object value, final Object[] values) {
        CallSiteLink link = CallSiteLink.cells.get(75);
        if (link == null) {
            try {
                link = CallSiteLink.keep(75,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", stringOfArrayType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(75, null, error);
            }
        }
        try {
            return String.format((String) value, values);
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }

    /**
     * Cell 76, the last of the 77 cells. Result text for the info log of fetch().
     */
    private static String resultText2(final Object value) {
        CallSiteLink link = CallSiteLink.cells.get(76);
        if (link == null) {
            try {
                link = CallSiteLink.keep(76,
                        site(bootstrapHandle(), MethodHandles.lookup(),
                                "", stringOfObjectType(), ""),
                        null);
            } catch (final LinkageError error) {
                link = CallSiteLink.keep(76, null, error);
            }
        }
        try {
            return ((a) value).toString();
        } catch (final Throwable thrown) {
            throw pass(thrown);
        }
    }
}
