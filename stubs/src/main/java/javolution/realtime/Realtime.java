/*
 * Stand-in for Javolution 3.x's javolution.realtime.Realtime, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.realtime;

/**
 * An object that can be moved between the memory spaces of the pooling contexts.
 */
public interface Realtime {

	/** Where an object lives: kept beyond the current context (OUTER) or recycled with it (STACK). */
	enum ObjectSpace {
		OUTER, STACK
	}
}
