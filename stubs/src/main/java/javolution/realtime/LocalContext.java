/*
 * Stand-in for Javolution 3.x's javolution.realtime.LocalContext, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.realtime;

/**
 * Marks a block with settings of its own. The stand-in has none, and recycles nothing.
 */
public final class LocalContext {

	private LocalContext() {
	}

	public static void enter() {
	}

	public static void exit() {
	}
}
