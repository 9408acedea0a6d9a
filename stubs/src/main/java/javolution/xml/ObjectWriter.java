/*
 * Stand-in for Javolution 3.x's javolution.xml.ObjectWriter, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javolution.io.Utf8StreamWriter;
import javolution.xml.sax.WriterHandler;

/**
 * Writes an object and its nested objects as an XML document, through their formats.
 */
public class ObjectWriter<T> {

	private final Map<String, String> namespaces = new LinkedHashMap<String, String>();
	/** Prefix to package name. */
	private final Map<String, String> packages = new LinkedHashMap<String, String>();
	private final Utf8StreamWriter writer = new Utf8StreamWriter();
	private final WriterHandler handler = new WriterHandler();

	/** Declares a namespace on the root element. */
	public void setNamespace(String prefix, String uri) {
		namespaces.put(prefix, uri);
	}

	/** Writes the classes of the package under the prefix, e.g. "g:operators.SwapMutator". */
	public void setPackagePrefix(String prefix, String packageName) {
		packages.put(prefix, packageName);
	}

	/** Forgets the namespaces and prefixes. */
	public void reset() {
		namespaces.clear();
		packages.clear();
	}

	/** Writes obj as a UTF-8 document; the stream is flushed, not closed. */
	public void write(T obj, OutputStream out) throws IOException {
		final XmlElement root = XmlElement.of(obj, null, packages);
		for (Map.Entry<String, String> p : packages.entrySet())
			root.setRawAttribute("xmlns:" + p.getKey(), "java:" + p.getValue());
		for (Map.Entry<String, String> n : namespaces.entrySet())
			root.setRawAttribute("xmlns:" + n.getKey(), n.getValue());
		handler.reset();
		handler.setWriter(writer.setOutputStream(out));
		handler.setIndent("\t");
		handler.setProlog("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		handler.startDocument();
		root.write(handler);
		handler.endDocument();
		writer.reset();
	}
}
