package es.zensavia.transport.online;

import es.zensavia.transport.online.jaxb.Cos;
import es.zensavia.transport.online.jaxb.Pos;
import es.zensavia.transport.util.d;
import java.io.ByteArrayOutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.dom4j.Document;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineRequest {

	private static final Logger log = LoggerFactory.getLogger(OnlineRequest.class);

	private String id;

	private String key;

	private String token;

	private byte[] data;

	public final a fetch() {
		if (!isValid(id)) {
			throw new IllegalStateException(site$46(site$47(new StringBuilder(b$b.d("")), id)));
		}

		try {
			log.debug(b$b.d(""), id, key);
			log.debug(b$b.d(""));

			// 1- Procesar los datos y generar el documento
			Document docData = es.zensavia.transport.util.k.a(data);
			Node nodeVer = docData.selectSingleNode(b$b.d(""));
			Cos positions = new Cos();
			site$48(positions, token);
			site$49(positions, nodeVer.getText());
			site$50(positions, id);
			site$51(positions, key);
			site$52(positions, b$b.d(""));
			
			List<Pos> items = new ArrayList<Pos>();
			List<Node> nodes = docData.selectNodes(b$b.d(""));
			nodes.forEach(pos -> {
				Pos p = new Pos();
				Node nodeName = pos.selectSingleNode(b$b$1.p(""));
				site$53(p, nodeName != null ? nodeName.getText() : "");
				List<Node> values = pos.selectNodes(b$b$1.p(""));
				site$54(p, (List) values.stream().map(v -> v.getText()).collect(site$55()));
				items.add(p);
			});
			site$56(positions, items);
			
			JAXBContext context = site$59(new Class[]{Cos.class, Pos.class});
			Marshaller m = site$58(context);
			m.setProperty(b$b.d(""), site$57(true));
			m.setProperty(b$b.d(""), site$60(true));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			
			m.marshal(positions, out);
			
			
			// 2- Envio de los datos
			es.zensavia.transport.b.a config = es.zensavia.transport.b.a.b();
			String baseUrl = config.a(b$b.d(""), b$b.d(""));
			String url = site$61(site$62(site$63(new StringBuilder(), baseUrl), site$64(baseUrl, b$b.d("")) ? site$65(id) : site$66(site$67(new StringBuilder(b$b.d("")), site$68(id)))));
			int timeoutConnect = config.a(b$b.d(""), 120000);
			int timeoutRead = config.a(b$b.d(""), 120000);
			log.debug(b$b.d(""), url, site$69(timeoutConnect),
					site$70(timeoutRead));
			String response = d.a(url, b$b.d(""), (byte[]) site$71(out), timeoutConnect, timeoutRead,
					site$72(b$b.d(""), token));

			// 3- Procesar la respuesta
			log.debug(b$b.d(""), id, key, response);
			Document docResponse = es.zensavia.transport.util.k.a((byte[]) site$73(response, StandardCharsets.UTF_8));
			Node statusNode = docResponse.selectSingleNode(b$b.d(""));
			Node messageNode = docResponse.selectSingleNode(b$b.d(""));
			
			if (statusNode == null) {
				throw new IllegalArgumentException(site$74(b$b.d(""), new Object[]{statusNode}));
			}
			a result = new a(statusNode.getText(), messageNode != null ? messageNode.getText() : null);
			log.info(b$b.d(""), id, key, site$75(result));
			return result;
		} catch (Throwable ex) {
			log.error(b$b.d(""), ex);
			return new a(0, b$b.d(""));
		}
	}

	/**
	 * Bootstrap for the call sites: decodes the packed owner, name and descriptor
	 * and resolves the target method handle.
	 */
	private static Object pL(Object lookup, Object keySource, Object callType, Object encodedSource) {
		char[] unusedChars = (char[]) null;
		int unusedIndex = 0;
		int unusedCount = 0;
		Object unusedValue = null;
		int attempt = 0;
		Exception lastError = null;
		while (attempt == 0) {
			MethodHandle handle;
			try {
				attempt = 2;
				int stateA = 0;
				int stateB = 0;
				int stateC = 0;
				int stateD = 0;
				int[] keyWords = new int[4];
				int keyAttempt = 0;
				Exception keyError = null;
				char[] keyChars;
				// The key arrives either as char[] or as String
				while (true) {
					if (keyAttempt != 0) {
						Exception ignoredKeyError = keyError;
						keyChars = ((String) keySource).toCharArray();
						break;
					}
					try {
						keyAttempt = 2;
						keyChars = (char[]) (char[]) keySource;
					} catch (Exception castError) {
						keyError = castError;
						continue;
					}
					break;
				}
				keyWords[0] = keyChars[1] << 16 | keyChars[0];
				keyWords[1] = keyChars[3] << 16 | keyChars[2];
				keyWords[2] = keyChars[5] << 16 | keyChars[4];
				keyWords[3] = keyChars[7] << 16 | keyChars[6];
				int dataAttempt = 0;
				Exception dataError = null;
				char[] chars;
				while (true) {
					if (dataAttempt != 0) {
						Exception ignoredDataError = dataError;
						chars = ((String) encodedSource).toCharArray();
						break;
					}
					try {
						dataAttempt += 2;
						chars = (char[]) (char[]) encodedSource;
					} catch (Exception castError) {
						dataError = castError;
						continue;
					}
					break;
				}
				int length = chars.length;
				for (int index = 0; index < length; index++) {
					// Refresh the keystream every eight characters
					if (index % 8 == 0) {
						for (int round = 0; round <= 47; round++) {
							stateB += stateA + (stateA << 6 ^ stateA >> 8) + (keyWords[round % 4] + round);
							stateA += stateB + (stateB << 6 ^ stateB >> 8) + (keyWords[round % 4] + round);
							stateD += stateC + (stateC << 6 ^ stateC >> 8) + (keyWords[round % 4] + round);
							stateC += stateD + (stateD << 6 ^ stateD >> 8) + (keyWords[round % 4] + round);
						}
					}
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
								chars.length - (chars[1] + chars[chars[1] + 2] + 3)), OnlineRequest.class.getClassLoader()));
						break;
					default:
						target = ((MethodHandles.Lookup) lookup)
								.findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
								MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
								chars.length - (chars[1] + chars[chars[1] + 2] + 3)), OnlineRequest.class.getClassLoader()));
						break;
				}
				handle = target.asType((MethodType) callType);
			} catch (Exception resolveError) {
				lastError = resolveError;
				continue;
			}
			return new ConstantCallSite(handle);
		}
		Exception ignoredError = lastError;
		throw new BootstrapMethodError();
	}

	private static EnumSet site$0(Object p0, Enum[] p1) {
		Linkage$ linked = Linkage$.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage$.keep(0,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(0, null, error);
			}
		}
		try {
			return (EnumSet) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static MethodHandle handle$0() {
		Linkage$ linked = Linkage$.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(OnlineRequest.class, "", type$0()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage$.keep(1, null, Linkage$.failure(error));
			} catch (LinkageError error) {
				linked = Linkage$.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType type$0() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType type$1() {
		Class<?>[] parameters = {Object.class, Enum[].class};
		return MethodType.methodType(EnumSet.class, parameters);
	}

	private static Object site$1(Object p0) {
		Linkage$ linked = Linkage$.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage$.keep(2,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(2, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static MethodType type$2() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Object.class, parameters);
	}
}
