/*
 * Stand-in for Javolution 3.x's javolution.lang.Reusable, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.lang;

/**
 * An object that can be reset and used again.
 */
public interface Reusable {

	void reset();
}
