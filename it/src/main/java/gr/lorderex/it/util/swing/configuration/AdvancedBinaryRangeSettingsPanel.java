/*
 * Builds a form for defining numeric ranges and listing them in a table. The user picks a type,
 * the bounds and, for floating-point types, a precision. The button sends these to
 * fireInsertUpdate, which checks them and then either appends a Domain to the
 * BinaryRangeTableModel or replaces the selected row. Selecting a row switches the button to
 * update mode and loads that row into the form. Clearing the selection, by code or with Escape,
 * switches the button back to insert. Each model change updates the remove buttons and fires a
 * "value" property change that carries the model's own range list, which getDomains also reads.
 */
package gr.lorderex.it.util.swing.configuration;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.util.BinaryUtils;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class AdvancedBinaryRangeSettingsPanel extends JPanel {
	private static final String	BTN_INSERT	= "insert";
	private static final String	BTN_UPDATE	= "update";
	
	private static final RangeFormatType[] types = RangeFormatType.values();
	
	/**
	 * Outer grid: three preferred-width columns plus a filling fourth, then two preferred rows and
	 * a fixed 2-pixel bottom row. Row 0 holds the remove buttons and row 1 holds the form and the
	 * table.
	 */
	private static final double[][] advancedSizes = new double[][]{
		{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL}, // Columns
		{TableLayout.PREFERRED, TableLayout.PREFERRED, 2 } // Rows
	};
	
	/**
	 * Two columns (labels, editors) and five rows: type, minimum, maximum, precision and the
	 * insert/update button.
	 */
	private static final double[][] rangeSize = new double[][]{
		{TableLayout.PREFERRED, TableLayout.PREFERRED}, // Columns
		{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,TableLayout.PREFERRED,TableLayout.PREFERRED} // Rows
	};
	
	private JFormattedTextField txtfMin;
	private JFormattedTextField txtfMax;
	private JButton btnInsertUpdate;
	private JComboBox comboType;
	private JSpinner spinPrecision;
	private JPanel rangePanel;
	/**
	 * True while no table row is selected. valueChanged sets it, and fireInsertUpdate reads it to
	 * choose between appending and replacing.
	 */
	private boolean isInsertMode = true;
	
	private ListSelectionModel listSelModel;
	private JButton btnRemove;
	private JButton btnRemoveAll;
	private BinaryRangeTableModel rangeTableModel = new BinaryRangeTableModel();
	private JScrollPane tableScrollPane;
	private JTable tblRanges;
	private JScrollBar verticalScrollBar;
	
	public AdvancedBinaryRangeSettingsPanel(){
		TableLayout advancedLayout =  new TableLayout(advancedSizes);
		advancedLayout.setHGap(6);
		advancedLayout.setVGap(4);
		this.setLayout(advancedLayout);
		
		createRangePanel();
		createTablePanel();
		createListeners();
		
		this.add(btnRemove, "1,0,    r,c");
		this.add(btnRemoveAll, "2,0,    r,c");
		
		this.add(rangePanel, "0,1,    l,c");
		// This constraint spans the table from column 1 to column 2 of row 1, so it sits under
		// both remove buttons.
		this.add(tableScrollPane, "1,1,2,1,r,c");
	}

	private final void createRangePanel(){
		TableLayout rangeLayout =  new TableLayout(rangeSize);
		rangeLayout.setHGap(6);
		rangeLayout.setVGap(4);
		rangePanel = new JPanel(rangeLayout);
		
		txtfMin = new JFormattedTextField(NumberFormat.getNumberInstance());
		txtfMin.setColumns(10);
		txtfMin.setHorizontalAlignment(JTextField.RIGHT);
		txtfMax = new JFormattedTextField(NumberFormat.getNumberInstance());
		txtfMax.setColumns(10);
		txtfMax.setHorizontalAlignment(JTextField.RIGHT);
		
		btnInsertUpdate = new JButton(BTN_INSERT);
		comboType = new JComboBox(RangeFormatType.values());
		
		// Precision starts at 0 and runs from 0 to 32 in steps of 1. The combo listener enables it
		// only for floating-point types.
		spinPrecision = new JSpinner(new SpinnerNumberModel(0, 0, 32, 1));
		
		rangePanel.add(new JLabel("Type"), "0,0,r,c");
		rangePanel.add(new JLabel("Minimum"), "0,1,r,c");
		rangePanel.add(new JLabel("Maximum"), "0,2,r,c");
		rangePanel.add(new JLabel("Precision"), "0,3,r,c");
		
		rangePanel.add(comboType, "1,0,l,c");
		rangePanel.add(txtfMin, "1,1,l,c");
		rangePanel.add(txtfMax, "1,2,l,c");
		rangePanel.add(spinPrecision, "1,3,l,c");
		rangePanel.add(btnInsertUpdate, "1,4,r,c");
		rangePanel.setBorder(BorderFactory.createTitledBorder("Ranges"));
	}
	
	private final void createTablePanel(){
		tblRanges = new JTable(rangeTableModel);
		// About 260 by 100 pixels of table are shown, and the rest scrolls.
		tblRanges.setPreferredScrollableViewportSize(new Dimension(260, 100));
		// With single selection, getMinSelectionIndex is the one selected row, which the update,
		// remove and load steps all rely on.
		tblRanges.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listSelModel = tblRanges.getSelectionModel();
	
		tableScrollPane = new JScrollPane(tblRanges, 
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		verticalScrollBar = tableScrollPane.getVerticalScrollBar();
		verticalScrollBar.setAutoscrolls(true);
		
		btnRemove = new JButton("Remove");
		// Both remove buttons start disabled; the selection and table-model listeners enable them
		// once there is something to remove.
		btnRemove.setEnabled(false);
		btnRemoveAll = new JButton("Remove all");
		btnRemoveAll.setEnabled(false);
	}

	private final void createListeners(){
		final EventHandler eventHandler = new EventHandler();

		comboType.addActionListener(eventHandler);
		comboType.addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Moving the wheel steps through the items and clamps at both ends. For example,
				// rotation -1 on index 0 stays at 0. Changing the selection also fires the combo's
				// action event, so the precision spinner follows the new type.
				int sel = comboType.getSelectedIndex()+e.getWheelRotation();
				comboType.setSelectedIndex(sel<0? 0 : sel >= comboType.getItemCount()? comboType.getItemCount()-1:sel);
			}
		});
		btnInsertUpdate.addActionListener(eventHandler);
		
		rangeTableModel.addTableModelListener(eventHandler);
		// Escape in the table clears the selection, which puts the form back into insert mode
		// through valueChanged.
		tblRanges.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "de-select");
		tblRanges.getActionMap().put("de-select", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(!listSelModel.isSelectionEmpty()){
					listSelModel.clearSelection();
				}
			}
		});
		listSelModel.addListSelectionListener(eventHandler);
		
		btnRemove.addActionListener(eventHandler);
		btnRemoveAll.addActionListener(eventHandler);
	}
	
	private final void fireInsertUpdate(){
		// A NumberFormat field yields Long or Double values, or null before any valid entry, and
		// null aborts without a message.
		Number vMin = (Number) txtfMin.getValue();
		Number vMax = (Number) txtfMax.getValue();
		
		if(vMax == null || vMin == null) return;
		Domain<? extends Number> domain = null;
		
		RangeFormatType selection = (RangeFormatType) comboType.getSelectedItem();
		
		switch(selection){
		case DoubleType:
			// Each bound is converted to the selected type before the comparison. An integral
			// bound outside its type is rejected, as 300 would wrap to the byte 44.
			if(vMin.doubleValue() >= vMax.doubleValue()) return;
			domain = new Domain<Double>(vMin.doubleValue(), vMax.doubleValue(), 
					((Number) spinPrecision.getValue()).intValue());
			break;
		case FloatType:
			if(vMin.floatValue() >= vMax.floatValue()) return;
			domain = new Domain<Float>(vMin.floatValue(), vMax.floatValue(), 
					((Number) spinPrecision.getValue()).intValue());
			break;
		case LongType:
			if(vMin.longValue() >= vMax.longValue()) return;
			domain = new Domain<Long>(vMin.longValue(), vMax.longValue());
			break;
		case IntegerType:
			// The fraction is dropped before this check. Min 1.7 and max 2.2 give intValue 1 and
			// 2, which equal their longValue, so the range becomes [1, 2].
			if(vMin.intValue() != vMin.longValue() || vMax.intValue() != vMax.longValue()
					|| vMin.intValue() >= vMax.intValue()) return;
			domain = new Domain<Integer>(vMin.intValue(), vMax.intValue());
			break;
		case ShortType:
			if(vMin.shortValue() != vMin.longValue() || vMax.shortValue() != vMax.longValue()
					|| vMin.shortValue() >= vMax.shortValue()) return;
			domain = new Domain<Short>(vMin.shortValue(), vMax.shortValue());
			break;
		case ByteType:
			if(vMin.byteValue() != vMin.longValue() || vMax.byteValue() != vMax.longValue()
					|| vMin.byteValue() >= vMax.byteValue()) return;
			domain = new Domain<Byte>(vMin.byteValue(), vMax.byteValue());
			break;
		}
		
		// Only floating-point types go through this bit-count check. For integral types the &&
		// stops the condition early, so getNumberOfBits is not called for them.
		if(selection.isFloatingPoint && BinaryUtils.getNumberOfBits(domain) > selection.numberOfBits){
			JOptionPane.showMessageDialog(this, 
					"The range that you try to insert is not correct,\n"+
						" please try a lower precision or a different type.",
					"Binary Representation", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if(isInsertMode){ // ADD Range
			rangeTableModel.addRange(domain);
			// Moving the scroll bar to the table height scrolls to the end, so the row just
			// appended is visible.
			verticalScrollBar.setValue(tblRanges.getHeight());
		} else{ // UPDATE Range
			if(!listSelModel.isSelectionEmpty()){
				// In update mode the new Domain replaces the selected row in place; with nothing
				// selected it is dropped.
				rangeTableModel.updateRow(listSelModel.getMinSelectionIndex(), domain);
			}
		}
	}
	
	private final class EventHandler implements TableModelListener, ListSelectionListener, ActionListener{
		@Override
		public void tableChanged(TableModelEvent e) {
			btnRemoveAll.setEnabled(rangeTableModel.getRowCount() != 0);
			// Listeners of this panel's "value" learn that the ranges changed.
			firePropertyChange("value", null, rangeTableModel.getRanges());
		}
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Events sent while the selection is still changing, for example during a mouse drag,
			// are ignored, so the form loads only the final row.
			if(e.getValueIsAdjusting()) return;
			if(listSelModel.isSelectionEmpty()){
				btnRemove.setEnabled(false);
				isInsertMode = true;
				btnInsertUpdate.setText(BTN_INSERT);
			}
			else{
				isInsertMode = false;
				btnInsertUpdate.setText(BTN_UPDATE);
				btnRemove.setEnabled(true);
				int index = listSelModel.getMinSelectionIndex();
				@SuppressWarnings("rawtypes")
				Domain selection = rangeTableModel.getRange(index);
				// The row's bounds and precision are copied into the form, but the type combo
				// keeps its current choice.
				txtfMin.setValue(selection.getLowerBound());
				txtfMax.setValue(selection.getUpperBound());
				spinPrecision.setValue(selection.getPrecision());
			}
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if(source.equals(btnInsertUpdate)){
				fireInsertUpdate();
			}else if(source.equals(btnRemove)){
				if(!listSelModel.isSelectionEmpty())
					rangeTableModel.removeRow(listSelModel.getMinSelectionIndex());
			}else if(source.equals(btnRemoveAll)){
				rangeTableModel.removeAll();
			}else if(source.equals(comboType)){
				RangeFormatType selRangeType = (RangeFormatType) comboType.getSelectedItem();
				// The precision spinner is enabled only when the chosen type is floating-point.
				spinPrecision.setEnabled(selRangeType.isFloatingPoint);
			}
		}
	}
	
	public Domain[] getDomains(){
		// An empty table gives null, not an empty array.
		if(rangeTableModel.getRowCount() == 0) return null;
		
		Domain[] ret = new Domain[rangeTableModel.getRowCount()];
		// The array is sized to the row count, so toArray fills and returns it.
		return rangeTableModel.getRanges().toArray(ret);
	}
	
	/**
	 * @return true if this configuration panel has a valid configuration.
	 */
	public boolean isConfigurationValid(){
		// Valid means at least one range has been added.
		return rangeTableModel.getRowCount() > 0; 
	}

}
