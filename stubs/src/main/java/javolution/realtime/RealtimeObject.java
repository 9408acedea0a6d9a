/*
 * Stand-in for Javolution 3.x's javolution.realtime.RealtimeObject, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.realtime;

/**
 * Base of the objects made through a factory. The stand-in pools nothing: every object is a
 * plain heap object, so it stays valid after any context exits.
 */
public abstract class RealtimeObject implements Realtime {

	/** Makes the objects of one class. */
	public abstract static class Factory<T> {

		/** Makes a new object. */
		protected abstract T create();

		/** Returns an object ready to use. */
		public T object() {
			return create();
		}
	}

	/** Always succeeds: a heap object may live in any space. */
	public boolean move(ObjectSpace space) {
		return true;
	}
}
