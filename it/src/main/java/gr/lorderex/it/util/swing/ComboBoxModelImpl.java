/*
 * Swing combo box model over a list of classes that tracks the selection by index and can build an
 * IRandom from the selected class.
 */
package gr.lorderex.it.util.swing;

import gr.lorderex.it.util.random.IRandom;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class  ComboBoxModelImpl implements ComboBoxModel {
	/**
	 * Held by reference, not copied, so later changes to the list shift what the stored index
	 * points to.
	 */
	private final java.util.List<Class>  list ;
    private int selection = -1;

    public  ComboBoxModelImpl(java.util.List<Class>  list) {
        this.list = list;
    }

	public void addListDataListener(ListDataListener l) {
	}

	public void removeListDataListener(ListDataListener l) {
	}

	public void setSelectedItem(Object anItem) {
		this.selection = list.indexOf((Class)anItem);
	}

	public Object getSelectedItem() {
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

	public IRandom getSelectedInstance(){
		if(selection == -1)
			return null;
		Class clazz = list.get(selection);
		if(clazz == null)
			return null;
		IRandom ret = null;
		try {
			// Uses the class's no-argument constructor; on failure the trace is printed and null
			// is returned.
			ret = (IRandom)clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return ret;
	}
}
