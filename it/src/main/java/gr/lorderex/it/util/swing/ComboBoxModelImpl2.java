/*
 * Like ComboBoxModelImpl, but getSelectedInstance builds an instance of the selected class typed
 * as T.
 */
package gr.lorderex.it.util.swing;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class  ComboBoxModelImpl2<T> implements ComboBoxModel {
	@SuppressWarnings("unchecked")
	private final java.util.List<Class> list ;
    private int selection = -1;

    @SuppressWarnings("unchecked")
	public  ComboBoxModelImpl2(java.util.List<Class> list) {
        this.list = list;
    }

	public void addListDataListener(ListDataListener l) {}

	public void removeListDataListener(ListDataListener l) {}

	@SuppressWarnings("unchecked")
	public void setSelectedItem(Object anItem) {
		// An item not in the list makes indexOf return -1, which clears the selection; a non-Class
		// item throws ClassCastException.
		this.selection = list.indexOf((Class)anItem);
	}

	public Class getSelectedItem() {
		if(selection == -1)
			return null;
		return list.get(selection);
	}

	public int getSize() {
		return list.size();
	}

	public Class getElementAt(int index) {
		return list.get(index);
	}

	@SuppressWarnings("unchecked")
	public T getSelectedInstance(){
		if(selection == -1)
			return null;
		Class clazz = list.get(selection);
		if(clazz == null)
			return null;
		T ret = null;
		try {
			// The cast to T is unchecked, so a class of the wrong type fails only where the result
			// is used.
			ret = (T)clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
