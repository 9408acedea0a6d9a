/*
 * Stand-in for Javolution 3.x's javolution.util.FastMap, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A map kept in insertion order: its entries form a linked list between two sentinel entries,
 * and a hash index found through the key comparator leads to them.
 */
public class FastMap<K, V> extends AbstractMap<K, V> {

	/** An entry of the map; head and tail are sentinels that hold no key. */
	public static final class Entry<K, V> implements Map.Entry<K, V> {
		private K key;
		private V value;
		private Entry<K, V> previous;
		private Entry<K, V> next;

		public K getKey() {
			return key;
		}

		public V getValue() {
			return value;
		}

		public V setValue(V value) {
			final V old = this.value;
			this.value = value;
			return old;
		}

		public Entry<K, V> getNext() {
			return next;
		}
	}

	/** A key as the comparator sees it. */
	private final class Key {
		private final Object key;

		Key(Object key) {
			this.key = key;
		}

		@Override
		@SuppressWarnings("unchecked")
		public int hashCode() {
			return keyComparator.hashCodeOf(key);
		}

		@Override
		@SuppressWarnings("unchecked")
		public boolean equals(Object other) {
			return keyComparator.areEqual(key, ((Key) other).key);
		}
	}

	private final Entry<K, V> head = new Entry<K, V>();
	private final Entry<K, V> tail = new Entry<K, V>();
	private final HashMap<Key, Entry<K, V>> index = new HashMap<Key, Entry<K, V>>();
	@SuppressWarnings("rawtypes")
	private FastComparator keyComparator = FastComparator.DEFAULT;

	public static <K, V> FastMap<K, V> newInstance() {
		return new FastMap<K, V>();
	}

	public FastMap() {
		head.next = tail;
		tail.previous = head;
	}

	/** Sets how keys are matched; the entries already held are indexed again. */
	public FastMap<K, V> setKeyComparator(FastComparator<? super K> comparator) {
		keyComparator = comparator;
		index.clear();
		for (Entry<K, V> e = head.next; e != tail; e = e.next)
			index.put(new Key(e.key), e);
		return this;
	}

	/** Kept for the callers: the stand-in pools nothing, so the map is always preserved. */
	public FastMap<K, V> preserve() {
		return this;
	}

	public Entry<K, V> head() {
		return head;
	}

	public Entry<K, V> tail() {
		return tail;
	}

	@Override
	public int size() {
		return index.size();
	}

	@Override
	public boolean containsKey(Object key) {
		return index.containsKey(new Key(key));
	}

	@Override
	public V get(Object key) {
		final Entry<K, V> e = index.get(new Key(key));
		return e == null ? null : e.value;
	}

	@Override
	public V put(K key, V value) {
		final Key k = new Key(key);
		final Entry<K, V> found = index.get(k);
		if (found != null)
			return found.setValue(value);
		final Entry<K, V> e = new Entry<K, V>();
		e.key = key;
		e.value = value;
		e.next = tail;
		e.previous = tail.previous;
		tail.previous.next = e;
		tail.previous = e;
		index.put(k, e);
		return null;
	}

	@Override
	public V remove(Object key) {
		final Entry<K, V> e = index.remove(new Key(key));
		if (e == null)
			return null;
		e.previous.next = e.next;
		e.next.previous = e.previous;
		return e.value;
	}

	@Override
	public void clear() {
		index.clear();
		head.next = tail;
		tail.previous = head;
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return new AbstractSet<Map.Entry<K, V>>() {
			@Override
			public int size() {
				return index.size();
			}

			@Override
			public Iterator<Map.Entry<K, V>> iterator() {
				return new Iterator<Map.Entry<K, V>>() {
					private Entry<K, V> next = head.next;
					private Entry<K, V> last;

					public boolean hasNext() {
						return next != tail;
					}

					public Map.Entry<K, V> next() {
						if (next == tail)
							throw new NoSuchElementException();
						last = next;
						next = next.next;
						return last;
					}

					public void remove() {
						if (last == null)
							throw new IllegalStateException();
						FastMap.this.remove(last.key);
						last = null;
					}
				};
			}
		};
	}
}
