/*
 * Read-only table model with one Domain per row: the row index is the gene number, and the
 * domain's lower and upper bounds are the minimum and maximum. Each mutator changes the list and
 * then fires the matching table event so attached tables repaint.
 */
package gr.lorderex.it.util.swing.configuration;

import gr.lorderex.it.ga.Domain;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class NumberRangeTableModel<N extends Number> extends
		AbstractTableModel {
	private static final String[] columnNames = new String[] { "Gene",
			"Minimum", "Maximum" };

	List<Domain<N>> ranges = new Vector<Domain<N>>();

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public int getRowCount() {
		return ranges.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex >= 0 && rowIndex < ranges.size()) {
			Domain<N> row = ranges.get(rowIndex);
			switch (columnIndex) {
			case 0:
				// Position, not a stored value, so after removeRow the later genes renumber.
				return rowIndex;
			case 1:
				return row.getLowerBound();
			case 2:
				return row.getUpperBound();
			}
		}
		// Rows or columns out of range give an empty string instead of throwing.
		return "";
	}

	public int findColumn(String columnName) {
		// Any name other than "Gene" or "Minimum" maps to column 2.
		if (columnName.compareTo(columnNames[0]) == 0) {
			return 0;
		} else if (columnName.compareTo(columnNames[1]) == 0) {
			return 1;
		}
		return 2;
	}

	public Class<?> getColumnClass(int columnIndex) {
		// columnNames holds Strings, so every column reports String.class.
		return columnNames[columnIndex].getClass();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void addRange(Domain<N> domain) {
		ranges.add(domain);
		int index = ranges.size() - 1;
		fireTableRowsInserted(index, index);
	}

	public void removeRow(int index) {
		if (index >= 0 && index < ranges.size()) {
			ranges.remove(index);
			fireTableRowsDeleted(index, index);
		}
	}

	/**
	 * Removes rows start to end-1 and requires end to be a valid row.
	 */
	public void removeRows(int start, int end) {
		if (start < end && start >= 0 && end < ranges.size()) {
			for (int i = start; i < end; i++) {
				// following rows shift down after each removal
				ranges.remove(start);
			}
			fireTableRowsDeleted(start, end - 1);
		}
	}

	public void updateRow(int rowIndex, Domain<N> domain) {
		if (rowIndex >= 0 && rowIndex < ranges.size() && domain != null) {
			ranges.set(rowIndex, domain);
			fireTableRowsUpdated(rowIndex, rowIndex);
		}
	}

	public void removeAll() {
		if (ranges.size() != 0) {
			ranges.clear();
			fireTableDataChanged();
		}
	}

	public List<Domain<N>> getRanges() {
		// The backing list itself; changes made through it fire no table events.
		return ranges;
	}

	public Domain<N> getRange(int index) {
		// Throws on an index out of range, unlike getValueAt.
		return ranges.get(index);
	}
}
