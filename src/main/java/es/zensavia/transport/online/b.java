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
import java.nio.charset.StandardCharsets;
import java.nio.file.OpenOption;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class b {

	private static EnumSet<k> b_3 = site$0(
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

	private byte[] c;
	private InputStream d_2;
	private String e;
	private String f;
	private String g;

	public static boolean a(String code) {
		boolean supported = site$5(b_3, site$6(site$7(code)));
			return supported;
	}

	public b (byte[] bytes, String code, String alias, String key) {
		this.c = bytes;
		this.d_2 = new ByteArrayInputStream(bytes);
		this.e = code;
		this.f = alias;
		this.g = key;
	}

	public b (File file, String code, String alias, String key) throws IOException {
		this.c = (byte[]) site$1(site$2(file));
		this.d_2 = site$3(site$4(file), new OpenOption[0]);
		this.e = code;
		this.f = alias;
		this.g = key;
	}

	public final a a () {
		if (! a(this.e)) {
			throw new IllegalStateException(site$8(site$9(new StringBuilder(b$b.d("")), this.e)));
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
		switch (b$1.a[site$10(site$11(site$12(this.e)))]) {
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
			default:
				throw new IllegalStateException(site$13(b$b.d(""), new Object[] {this.e}));
		}
		try {
			a_3.debug(b$b.d(""), this.e, f);
			a_3.debug(b$b.d(""));
			Document source;
			Node valueNode = (source = site$14(es.zensavia.transport.util.k.a(), d_2)).getElementsByTagNameNS(valueNs, valueTag).item(0);
			Cos cosifier = new Cos();
			site$15(cosifier, g);
			site$16(cosifier, valueNode.getTextContent());
			site$17(cosifier, this.e);
			site$18(cosifier, f);
			site$19(cosifier, b$b.d(""));
			List<Pos> villes = new ArrayList<>();
			NodeList posList = source.getElementsByTagNameNS(posNs, posTag);
			site$24(0, posList.getLength()).forEach(i -> {
				Pos ville = new Pos();
				Element posElement = (Element) posList.item(i);
				NodeList subtitleList = subtitleTag == null ? null : posElement.getElementsByTagNameNS(subtitleNs, subtitleTag);
				site$20(ville, subtitleList != null && subtitleList.getLength() != 0 ? subtitleList.item(0).getTextContent() : null);
				NodeList stopList = ((Element) posList.item(i)).getElementsByTagNameNS(labelNs, labelTag);
				site$21(ville, (List) site$23(0, stopList.getLength()).mapToObj(p -> stopList.item(p).getTextContent()).collect(site$22()));
				villes.add(ville);
			} );
			site$25(cosifier, villes);
			JAXBContext context;
			Marshaller marshaller;
			(marshaller = site$27(context = site$28(new Class[] {
				Cos.class,
				Pos.class
			} ))).setProperty(b$b.d(""), site$26(true));
			marshaller.setProperty(b$b.d(""), site$29(true));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			marshaller.marshal(cosifier, out);
			es.zensavia.transport.b.a transport;
			String baseUrl = (transport = es.zensavia.transport.b.a.b()).a(b$b.d(""), b$b.d(""));
			String url = site$30(site$31(site$32(new StringBuilder(), baseUrl), site$33(baseUrl, b$b.d("")) ? site$34(this.e) : site$35(site$36(new StringBuilder(b$b.d("")), site$37(this.e)))));
			int connectTimeout = transport.a(b$b.d(""), 2 * 60 * 1000);
			int readTimeout = transport.a(b$b.d(""), 2 * 60 * 1000);
			a_3.debug(b$b.d(""), new Object[] { url, site$38(connectTimeout), site$39(readTimeout) } );
			String response = d.a(url, b$b.d(""), (byte[]) site$40(out), connectTimeout, readTimeout, site$41(b$b.d(""), g));
			a_3.debug(b$b.d(""), new Object[] { this.e, f, response } );
			org.dom4j.Document document;
			org.dom4j.Node errorNode = (document = es.zensavia.transport.util.k.a((byte[]) site$42(response, StandardCharsets.UTF_8))).selectSingleNode(b$b.d(""));
			org.dom4j.Node msgNode = document.selectSingleNode(b$b.d(""));
			if (errorNode == null)  {
				throw new IllegalArgumentException(site$43(b$b.d(""), new Object[] {errorNode }));
			}
			a result = new a(errorNode.getText(), msgNode != null ? msgNode.getText() : null);
			a_3.info(b$b.d(""), new Object[] { this.e, f, site$44(result) } );
			return result;
		} catch (Throwable cause) {
			a_3.error(b$b.d(""), cause);
			return new a(0, b$b.d(""));
		} finally {
			if (d_2 != null) {
				try {
					if (false) {
						throw (IOException) null;
					}
					site$45(d_2);
				} catch (IOException cause) {
					a_3.warn(b$b.d(""), cause);
				}
			}
		}
	}

	private static final Logger a_3 = LoggerFactory.getLogger(b.class);

}
