/*
 * Parses XML into two document models. a() makes a new namespace-aware JAXP DocumentBuilder on
 * every call and a(InputStream) parses with it into a W3C DOM, while the File and byte[] overloads
 * read dom4j documents, each through its own new SAXReader. Nothing is cached, so calls share no
 * state.
 */
package es.zensavia.transport.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * XML parsing: namespace-aware DOM documents and dom4j documents.
 */
public final class k {
    private k() {
    }

    public static DocumentBuilder a() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without this, prefixed names are not split into prefix and local name, and the namespace
        // URI of each node stays null.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder();
    }

    public static org.w3c.dom.Document a(InputStream in) throws ParserConfigurationException, SAXException, IOException {
        return a().parse(in);
    }

    public static org.dom4j.Document a(File file) throws DocumentException {
        return new SAXReader().read(file);
    }

    public static org.dom4j.Document a(byte[] xml) throws DocumentException {
        return new SAXReader().read(new ByteArrayInputStream(xml));
    }
}
