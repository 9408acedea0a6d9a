/*
 * Stand-in for Javolution 3.x's javolution.util.FastList, written for this project from its
 * callers (Javolution 3.x is not served by any registry).
 */
package javolution.util;

import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list between two sentinel nodes. A removed node keeps its link to the next one,
 * so a walk or an iterator standing on it goes on after the removal.
 */
public class FastList<E> extends FastCollection<E> implements List<E> {

	/** A node of the list; head and tail are sentinels that hold no value. */
	public static final class Node<E> implements FastCollection.Record {
		private E value;
		private Node<E> previous;
		private Node<E> next;

		public E getValue() {
			return value;
		}

		public Node<E> getNext() {
			return next;
		}
	}

	private final Node<E> head = new Node<E>();
	private final Node<E> tail = new Node<E>();
	private int size;

	/** Index operations, worked out by the JDK from this list's iterator. */
	private final List<E> indexed = new AbstractSequentialList<E>() {
		@Override
		public ListIterator<E> listIterator(int index) {
			return FastList.this.listIterator(index);
		}

		@Override
		public int size() {
			return size;
		}
	};

	public static <E> FastList<E> newInstance() {
		return new FastList<E>();
	}

	public FastList() {
		head.next = tail;
		tail.previous = head;
	}

	/** The capacity is a hint the linked stand-in does not need. */
	public FastList(int capacity) {
		this();
	}

	@Override
	public Node<E> head() {
		return head;
	}

	@Override
	public Node<E> tail() {
		return tail;
	}

	@Override
	@SuppressWarnings("unchecked")
	public E valueOf(FastCollection.Record record) {
		return ((Node<E>) record).value;
	}

	/** The first value, or null when the list is empty. */
	public E getFirst() {
		return head.next.value;
	}

	public void addLast(E value) {
		insertBefore(tail, value);
	}

	@Override
	public boolean add(E value) {
		insertBefore(tail, value);
		return true;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public boolean remove(Object value) {
		for (Node<E> n = head.next; n != tail; n = n.next) {
			if (value == null ? n.value == null : value.equals(n.value)) {
				unlink(n);
				return true;
			}
		}
		return false;
	}

	@Override
	public void clear() {
		head.next = tail;
		tail.previous = head;
		size = 0;
	}

	@Override
	public Iterator<E> iterator() {
		return listIterator(0);
	}

	public ListIterator<E> listIterator() {
		return listIterator(0);
	}

	public ListIterator<E> listIterator(final int index) {
		if (index < 0 || index > size)
			throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
		Node<E> start = head.next;
		for (int i = 0; i < index; i++)
			start = start.next;
		final Node<E> first = start;
		return new ListIterator<E>() {
			private Node<E> nextNode = first;
			private Node<E> last;
			private int nextIndex = index;

			public boolean hasNext() {
				return nextNode != tail;
			}

			public E next() {
				if (nextNode == tail)
					throw new NoSuchElementException();
				last = nextNode;
				nextNode = nextNode.next;
				nextIndex++;
				return last.value;
			}

			public boolean hasPrevious() {
				return nextNode.previous != head;
			}

			public E previous() {
				if (nextNode.previous == head)
					throw new NoSuchElementException();
				nextNode = nextNode.previous;
				last = nextNode;
				nextIndex--;
				return last.value;
			}

			public int nextIndex() {
				return nextIndex;
			}

			public int previousIndex() {
				return nextIndex - 1;
			}

			public void remove() {
				if (last == null)
					throw new IllegalStateException();
				if (last == nextNode)
					nextNode = nextNode.next;
				else
					nextIndex--;
				unlink(last);
				last = null;
			}

			public void set(E value) {
				if (last == null)
					throw new IllegalStateException();
				last.value = value;
			}

			public void add(E value) {
				insertBefore(nextNode, value);
				nextIndex++;
				last = null;
			}
		};
	}

	public E get(int index) {
		return indexed.get(index);
	}

	public E set(int index, E value) {
		return indexed.set(index, value);
	}

	public void add(int index, E value) {
		indexed.add(index, value);
	}

	public boolean addAll(int index, Collection<? extends E> values) {
		return indexed.addAll(index, values);
	}

	public E remove(int index) {
		return indexed.remove(index);
	}

	public int indexOf(Object value) {
		return indexed.indexOf(value);
	}

	public int lastIndexOf(Object value) {
		return indexed.lastIndexOf(value);
	}

	public List<E> subList(int fromIndex, int toIndex) {
		return indexed.subList(fromIndex, toIndex);
	}

	@Override
	public boolean equals(Object other) {
		return indexed.equals(other);
	}

	@Override
	public int hashCode() {
		return indexed.hashCode();
	}

	private void insertBefore(Node<E> next, E value) {
		final Node<E> n = new Node<E>();
		n.value = value;
		n.next = next;
		n.previous = next.previous;
		next.previous.next = n;
		next.previous = n;
		size++;
	}

	private void unlink(Node<E> n) {
		n.previous.next = n.next;
		n.next.previous = n.previous;
		size--;
	}
}
