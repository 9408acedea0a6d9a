/*
 * Stand-in for Javolution 3.x's javolution.xml.ObjectReader, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Reads back what ObjectWriter wrote (or a document written by hand the same way), with the
 * JDK's XML parser.
 */
public class ObjectReader<T> {

	private static final String JAVA_NAMESPACE = "java:";

	/** Reads the document and returns its root object, or null when it has no root element. */
	public T read(InputStream in) throws XmlException {
		final Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new XmlException("Cannot read the document: " + e.getMessage(), e);
		}
		if (root == null)
			return null;
		final Map<String, String> packages = new HashMap<String, String>();
		final NamedNodeMap attrs = root.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			final Attr a = (Attr) attrs.item(i);
			if (a.getName().startsWith("xmlns:") && a.getValue().startsWith(JAVA_NAMESPACE))
				packages.put(a.getName().substring("xmlns:".length()), a.getValue().substring(JAVA_NAMESPACE.length()));
		}
		return XmlElement.of(root, packages).parse();
	}
}
