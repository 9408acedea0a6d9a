/*
 * Keeps visuals in order for a JList, handing the list each visual's title as its element and
 * firing add and remove events with the exact indexes changed, so the list updates only those
 * rows.
 */
package gr.lorderex.it.gajvis.project;

import gr.lorderex.it.gajvis.visual.IVisual;

import java.util.Vector;

import javax.swing.AbstractListModel;

final class VisualListModel<M extends IVisual> extends AbstractListModel {

	private Vector<M> visuals;

	public VisualListModel() {
		super();
		visuals = new Vector<M>(10, 5);
	}

	@Override
	public int getSize() {
		return visuals.size();
	}

	@Override
	public String getElementAt(int index) {
		return visuals.get(index).getTitle();
	}

	public boolean contains(M visual) {
		return visuals.contains(visual);
	}

	public M getVisual(int index) {
		return visuals.get(index);
	}

	public void addVisual(M visual) {
		// The new item's index is the size before adding; for example, with 3 items it gets index
		// 3.
		int index = visuals.size();
		visuals.add(visual);
		fireIntervalAdded(this, index, index);
	}

	public boolean removeVisual(M visual) {
		// Vector.remove drops the first equal entry, which is the one at index, so the event
		// matches the removal.
		int index = visuals.indexOf(visual);
		if (index >= 0) {
			visuals.remove(visual);
			fireIntervalRemoved(this, index, index);
			return true;
		} else
			return false;
	}

	public void removeAll() {
		// An empty model fires nothing; with 3 items the event covers 0 to 2.
		int index = visuals.size() - 1;
		if (index >= 0) {
			visuals.removeAllElements();
			fireIntervalRemoved(this, 0, index);
		}
	}

	public int indexOf(M visual) {
		return visuals.indexOf(visual);
	}

	@Override
	public String toString() {
		return visuals.toString();
	}
}
