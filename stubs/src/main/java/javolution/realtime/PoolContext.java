/*
 * Stand-in for Javolution 3.x's javolution.realtime.PoolContext, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.realtime;

/**
 * Marks a block whose objects could be recycled on exit. The stand-in recycles nothing.
 */
public final class PoolContext {

	private PoolContext() {
	}

	public static void enter() {
	}

	public static void exit() {
	}
}
