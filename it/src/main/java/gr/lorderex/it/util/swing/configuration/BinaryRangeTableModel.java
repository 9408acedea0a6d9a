/*
 * Keeps an ordered list of Domain ranges and shows each as a read-only table row: the row index as
 * "Gene", the two bounds, the simple class name of the lower bound as its type, and the precision.
 * The add, update and remove methods change the list and then fire the matching table event, which
 * refreshes any JTable and notifies listeners. getRanges hands out the list itself rather than a
 * copy.
 */
package gr.lorderex.it.util.swing.configuration;

import gr.lorderex.it.ga.Domain;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class BinaryRangeTableModel extends AbstractTableModel {
	private static final String[]	columnNames	= {"Gene", "Minimum", "Maximum", "Type", "Precision"};
	
	List<Domain<? extends Number>> ranges = new Vector<Domain<? extends Number>>();
	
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
		// An out-of-range row shows as an empty string instead of throwing.
		if(rowIndex < 0 || rowIndex >= ranges.size()) return "";
		@SuppressWarnings("rawtypes")	Domain row = ranges.get(rowIndex);
		switch(columnIndex){
			case 0:
				return rowIndex;
			case 1:
				return row.getLowerBound();
			case 2:
				return row.getUpperBound();
			case 3:
				// The type name comes from the lower bound's runtime class; a Domain<Double> shows
				// as "Double".
				return row.getLowerBound().getClass().getSimpleName();
			case 4:
				return row.getPrecision();
		}
		return "";
	}

	@Override
	public int findColumn(String columnName) {
		// Each comparison needs an exact match; any other name returns -1.
		if(columnName.compareTo(columnNames[0]) == 0) return 0;
		if(columnName.compareTo(columnNames[1]) == 0) return 1;
		if(columnName.compareTo(columnNames[2]) == 0) return 2;
		if(columnName.compareTo(columnNames[3]) == 0) return 3;
		if(columnName.compareTo(columnNames[4]) == 0) return 4;
		return -1;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// columnNames holds Strings, so this returns String.class for every column.
		return columnNames[columnIndex].getClass();
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	public void addRange(Domain<? extends Number> domain){
		
		ranges.add(domain);
		int index = ranges.size()-1;
		// The new row is always last, so the insert event covers only index size-1.
		fireTableRowsInserted(index, index);
	}
	
	public void removeRow(int index){
		if(index < 0 || index >= ranges.size()) return;
		ranges.remove(index);
		fireTableRowsDeleted(index, index);
	}
	
	/**
	 * Removes rows start up to end-1, so end itself is kept. start must be less than end, and end
	 * must be a valid index.
	 */
	public void removeRows(int start, int end){
		if(start<end && start >= 0 && end < ranges.size()){
			for(int i = start;i<end;i++){
				// later rows shift down after each removal
				ranges.remove(start);
			}
		} else
			return;
		fireTableRowsDeleted(start, end - 1);
	}

	public void updateRow(int rowIndex, Domain<? extends Number> domain) {
		if(rowIndex < 0 || rowIndex >= ranges.size()) return;
		if(domain == null) return;
		
		ranges.set(rowIndex, domain);
		fireTableRowsUpdated(rowIndex, rowIndex);
	}

	public void removeAll() {
		// An empty list returns here without firing an event, so listeners are not told about a
		// change that did not happen.
		if(ranges.size() == 0) return;
		ranges.clear();
		fireTableDataChanged();
	}
	
	public List<Domain<? extends Number>> getRanges(){
		return ranges;
	}
	
	public Domain<? extends Number> getRange(int index){
		// The index is not checked, so a bad index throws an index-out-of-bounds exception.
		return ranges.get(index);
	}
}
