/*
 * Stand-in for Javolution 3.x's javolution.xml.sax.WriterHandler, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.xml.sax;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes the elements it is handed as XML text, one element a line, indented by depth.
 */
public class WriterHandler {

	private Writer writer;
	private CharSequence indent = "";
	private CharSequence prolog = "";
	private int depth;
	/** Whether the last start tag is still open, waiting for content or its end. */
	private boolean open;

	public WriterHandler setWriter(Writer writer) {
		this.writer = writer;
		return this;
	}

	public void setIndent(CharSequence indent) {
		this.indent = indent;
	}

	public void setProlog(CharSequence prolog) {
		this.prolog = prolog;
	}

	/** Forgets the writer and the settings. */
	public void reset() {
		writer = null;
		indent = "";
		prolog = "";
		depth = 0;
		open = false;
	}

	public void startDocument() throws IOException {
		depth = 0;
		open = false;
		if (prolog.length() > 0)
			writer.append(prolog).append('\n');
	}

	public void endDocument() throws IOException {
		writer.append('\n');
		writer.flush();
	}

	public void startElement(CharSequence name, Map<String, String> attributes) throws IOException {
		if (open)
			writer.append(">");
		if (depth > 0 || open)
			writer.append('\n');
		for (int i = 0; i < depth; i++)
			writer.append(indent);
		writer.append('<').append(name);
		for (Map.Entry<String, String> a : attributes.entrySet())
			writer.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
		open = true;
		depth++;
	}

	public void endElement(CharSequence name) throws IOException {
		depth--;
		if (open) {
			writer.append("/>");
		} else {
			writer.append('\n');
			for (int i = 0; i < depth; i++)
				writer.append(indent);
			writer.append("</").append(name).append('>');
		}
		open = false;
	}

	private static String escape(String value) {
		final StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\n': sb.append("&#10;"); break;
			case '\r': sb.append("&#13;"); break;
			case '\t': sb.append("&#9;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
