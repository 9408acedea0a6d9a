/*
 * Stand-in for Javolution 3.x's javolution.xml.XmlException, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.xml;

/**
 * Thrown when an object cannot be read from or written to XML.
 */
public class XmlException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public XmlException(String message) {
		super(message);
	}

	XmlException(String message, Throwable cause) {
		super(message, cause);
	}
}
