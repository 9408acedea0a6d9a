package gr.lorderex.it.util.swing;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the Class items of a combo box by their simple names.
 */
public class ComboBoxRenderedImpl extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Values that are not a Class, including null, pass through to the default rendering
		// unchanged.
		return super.getListCellRendererComponent(list, value instanceof Class ? ((Class) value).getSimpleName() : value, index, isSelected, cellHasFocus);
	}
}
