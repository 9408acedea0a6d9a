/*
 * Stand-in for Javolution 3.x's javolution.xml.XmlElement, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.xml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javolution.xml.sax.WriterHandler;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One element of an object's XML form: its attributes and its nested elements. An element
 * holding an object names the object's class, in the attribute "class" when the element has a
 * name of its own, else as its tag; package prefixes shorten the class names.
 */
public final class XmlElement {

	private static final String ATTR_CLASS = "class";
	private static final String ATTR_VALUE = "value";

	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<XmlElement> children = new ArrayList<XmlElement>();
	/** Prefix to package name, shared by the whole document. */
	private final Map<String, String> packages;
	private Class<?> type;
	private Object object;
	private boolean read;
	private int next;

	private XmlElement(String name, Map<String, String> packages) {
		this.name = name;
		this.packages = packages;
	}

	/** The element of obj, named name (null: named after the class), with its content formatted. */
	static XmlElement of(Object obj, String name, Map<String, String> packages) {
		String className = obj.getClass().getName();
		for (Map.Entry<String, String> p : packages.entrySet())
			if (className.startsWith(p.getValue() + "."))
				className = p.getKey() + ":" + className.substring(p.getValue().length() + 1);
		final XmlElement xml = new XmlElement(name == null ? className : name, packages);
		if (name != null)
			xml.attributes.put(ATTR_CLASS, className);
		XmlFormat.formatOf(obj.getClass()).format(obj, xml);
		return xml;
	}

	/** The element read from a document. */
	static XmlElement of(Element element, Map<String, String> packages) {
		final XmlElement xml = new XmlElement(element.getTagName(), packages);
		final NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			final Attr a = (Attr) attrs.item(i);
			xml.attributes.put(a.getName(), a.getValue());
		}
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				xml.children.add(of((Element) n, packages));
		return xml;
	}

	void setRawAttribute(String attrName, String value) {
		attributes.put(attrName, value);
	}

	/** Makes the object this element names, through its class's format. */
	@SuppressWarnings("unchecked")
	<T> T parse() {
		String className = attributes.containsKey(ATTR_CLASS) ? attributes.get(ATTR_CLASS) : name;
		final int colon = className.indexOf(':');
		if (colon >= 0 && packages.containsKey(className.substring(0, colon)))
			className = packages.get(className.substring(0, colon)) + "." + className.substring(colon + 1);
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			type = Class.forName(className, true, loader != null ? loader : XmlElement.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new XmlException("Unknown class " + className, e);
		}
		return (T) XmlFormat.formatOf(type).parse(this);
	}

	/** Writes this element and its nested elements. */
	void write(WriterHandler handler) throws IOException {
		handler.startElement(name, attributes);
		for (XmlElement child : children)
			child.write(handler);
		handler.endElement(name);
	}

	/** The object being read, made with its class's no-argument constructor on the first call. */
	@SuppressWarnings("unchecked")
	public <T> T object() {
		if (object == null) {
			try {
				final Constructor<?> c = type.getDeclaredConstructor();
				c.setAccessible(true);
				object = c.newInstance();
			} catch (Exception e) {
				throw new XmlException("Cannot make an object of " + type.getName(), e);
			}
		}
		return (T) object;
	}

	/** Adds the nested element of obj under the given name; null adds nothing. */
	public void add(Object obj, String elementName) {
		if (obj != null)
			children.add(of(obj, elementName, packages));
	}

	/** Adds a simple value (a String, a number or a Boolean) under the given name; null adds nothing. */
	public <T> void add(T value, String elementName, Class<T> cls) {
		if (value != null) {
			final XmlElement xml = new XmlElement(elementName, packages);
			xml.attributes.put(ATTR_VALUE, String.valueOf(value));
			children.add(xml);
		}
	}

	/** Reads the simple value added under the given name, or null when there is none. */
	public <T> T get(String elementName, Class<T> cls) {
		for (XmlElement child : children) {
			if (!child.read && child.name.equals(elementName)) {
				child.read = true;
				final String value = child.attributes.get(ATTR_VALUE);
				if (cls == String.class || value == null)
					return cls.cast(value);
				try {
					return cls.cast(cls.getMethod("valueOf", String.class).invoke(null, value.trim()));
				} catch (Exception e) {
					throw new XmlException("Bad " + elementName + " value: " + value, e);
				}
			}
		}
		return null;
	}

	/** Whether nested elements remain that were not read yet. */
	public boolean hasNext() {
		while (next < children.size() && children.get(next).read)
			next++;
		return next < children.size();
	}

	/** Makes the object of the next nested element not read yet, in document order. */
	public <T> T getNext() {
		if (!hasNext())
			throw new XmlException("No more elements in " + name);
		final XmlElement child = children.get(next++);
		child.read = true;
		return child.parse();
	}

	public void setAttribute(String attrName, String value) {
		attributes.put(attrName, value);
	}

	public void setAttribute(String attrName, int value) {
		attributes.put(attrName, String.valueOf(value));
	}

	public void setAttribute(String attrName, double value) {
		attributes.put(attrName, String.valueOf(value));
	}

	/** The attribute's value, or defaultValue itself when it is absent. */
	public String getAttribute(String attrName, String defaultValue) {
		final String value = attributes.get(attrName);
		return value == null ? defaultValue : value;
	}

	public int getAttribute(String attrName, int defaultValue) {
		final String value = attributes.get(attrName);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public double getAttribute(String attrName, double defaultValue) {
		final String value = attributes.get(attrName);
		return value == null ? defaultValue : Double.parseDouble(value.trim());
	}

	public Integer getAttribute(String attrName, Integer defaultValue) {
		final String value = attributes.get(attrName);
		return value == null ? defaultValue : Integer.valueOf(value.trim());
	}
}
