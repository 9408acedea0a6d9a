/*
 * Keeps, for each event name, an ordered list of listeners and calls each of them when that event
 * fires. addListener creates a name's list on first use, removeListener drops the list once it is
 * empty, and fireEvent walks the list in insertion order, passing the name and a source object.
 */
package gr.lorderex.it.util.event;

import javolution.util.FastComparator;
import javolution.util.FastList;
import javolution.util.FastMap;

public final class EventManager {
	private FastMap<String, FastList<IEventListener>> eventmap = FastMap.newInstance();

	public EventManager() {
		// Keys are compared by their characters through the lexical comparator, so equal names
		// held in different string objects share one list.
		eventmap.setKeyComparator(FastComparator.LEXICAL);
	}

	@SuppressWarnings("synthetic-access")
	public void addListener(String eventName, IEventListener eventListener) {
		if (eventName == null)
			throw new IllegalArgumentException("Can't insert eventListener with null event name");
		if (eventListener == null)
			throw new IllegalArgumentException("Can't insert null eventListener");

		FastList<IEventListener> list = eventmap.get(eventName);
		if (list == null) {
			list = FastList.newInstance();
			list.addLast(eventListener);
			this.eventmap.put(eventName, list);
		} else {
			// Duplicates are not checked, so a listener added twice is called twice per fire.
			list.addLast(eventListener);
		}
	}

	@SuppressWarnings("synthetic-access")
	public void removeListener(String eventName, IEventListener eventListener) {
		if (eventName == null || eventListener == null)
			return;

		final FastList<IEventListener> list = this.eventmap.get(eventName);
		if (list == null)
			return;

		FastList.Node<IEventListener> n = list.head();
		final FastList.Node<IEventListener> end = list.tail();
		while ((n = n.getNext()) != end) {
			IEventListener e = n.getValue();
			if (e == eventListener) {
				list.remove(e);
				break;
			}
		}
		// Dropping empty lists keeps the map holding only names that still have listeners.
		if (list.size() == 0)
			eventmap.remove(eventName);
	}

	@SuppressWarnings("synthetic-access")
	public void fireEvent(String eventName, Object source) {
		final FastList<IEventListener> list = eventmap.get(eventName);
		if (list == null)
			return;

		FastList.Node<IEventListener> n = list.head();
		final FastList.Node<IEventListener> end = list.tail();
		while ((n = n.getNext()) != end) {
			IEventListener listener = n.getValue();
			listener.update(eventName, source);
		}

	}

}
