/*
 * Stand-in for Javolution 3.x's javolution.util.FastCollection, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.util;

import java.util.AbstractCollection;

/**
 * A collection whose records can be walked from a head sentinel to a tail sentinel.
 */
public abstract class FastCollection<E> extends AbstractCollection<E> {

	/** A position in the collection. */
	public interface Record {
		Record getNext();
	}

	/** The sentinel before the first record. */
	public abstract Record head();

	/** The sentinel after the last record. */
	public abstract Record tail();

	/** The value held at the given record. */
	public abstract E valueOf(Record record);
}
