/*
 * Stand-in for Javolution 3.x's javolution.lang.Text, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.lang;

/**
 * An immutable run of characters, equal to another by content.
 */
public final class Text {

	private final String chars;

	private Text(String chars) {
		this.chars = chars;
	}

	/** The text of the object's string form ("null" for null). */
	public static Text valueOf(Object o) {
		return new Text(String.valueOf(o));
	}

	public String stringValue() {
		return chars;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Text && ((Text) other).chars.equals(chars);
	}

	@Override
	public int hashCode() {
		return chars.hashCode();
	}

	@Override
	public String toString() {
		return chars;
	}
}
