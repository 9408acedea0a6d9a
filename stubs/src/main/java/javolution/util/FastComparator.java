/*
 * Stand-in for Javolution 3.x's javolution.util.FastComparator, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.util;

/**
 * Tells how a FastMap hashes and matches its keys.
 */
public abstract class FastComparator<T> {

	/** Keys match by identity only. */
	public static final FastComparator<Object> DIRECT = new FastComparator<Object>() {
		@Override
		public int hashCodeOf(Object o) {
			return System.identityHashCode(o);
		}

		@Override
		public boolean areEqual(Object a, Object b) {
			return a == b;
		}
	};

	/** Keys match by their characters, whatever their class. */
	public static final FastComparator<Object> LEXICAL = new FastComparator<Object>() {
		@Override
		public int hashCodeOf(Object o) {
			return o == null ? 0 : o.toString().hashCode();
		}

		@Override
		public boolean areEqual(Object a, Object b) {
			return a == null ? b == null : b != null && a.toString().contentEquals(b.toString());
		}
	};

	/** Keys match by their own equals and hashCode. */
	static final FastComparator<Object> DEFAULT = new FastComparator<Object>() {
		@Override
		public int hashCodeOf(Object o) {
			return o == null ? 0 : o.hashCode();
		}

		@Override
		public boolean areEqual(Object a, Object b) {
			return a == null ? b == null : a.equals(b);
		}
	};

	public abstract int hashCodeOf(T o);

	public abstract boolean areEqual(T a, T b);
}
