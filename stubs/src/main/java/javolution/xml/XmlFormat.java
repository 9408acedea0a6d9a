/*
 * Stand-in for Javolution 3.x's javolution.xml.XmlFormat, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.xml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The XML form of the objects of one class. A format made with a class registers itself for that
 * class, so a class's format is known once the class is loaded (a static XML field does it).
 */
public class XmlFormat<T> {

	private static final Map<Class<?>, XmlFormat<?>> FORMATS = new ConcurrentHashMap<Class<?>, XmlFormat<?>>();

	/** The format of a class that has none of its own: no content, made with its no-argument constructor. */
	private static final XmlFormat<Object> DEFAULT = new XmlFormat<Object>();

	private XmlFormat() {
	}

	protected XmlFormat(Class<? extends T> forClass) {
		FORMATS.put(forClass, this);
	}

	/** The format registered for the class, else the default one. */
	@SuppressWarnings("unchecked")
	static <T> XmlFormat<T> formatOf(Class<?> forClass) {
		final XmlFormat<?> format = FORMATS.get(forClass);
		return (XmlFormat<T>) (format == null ? DEFAULT : format);
	}

	/** Writes the object's attributes and nested elements. */
	public void format(T obj, XmlElement xml) {
	}

	/** Makes the object of the element being read. */
	public T parse(XmlElement xml) throws XmlException {
		return xml.object();
	}
}
