package gr.lorderex.it.gajvis.visual.course;

import gr.lorderex.it.ga.audit.eh.IEHCourseOfEA;
import gr.lorderex.it.gajvis.components.ColumnLabel;

import java.rmi.RemoteException;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import visad.FlatField;
import visad.FunctionType;
import visad.Integer1DSet;
import visad.RealType;
import visad.Set;
import visad.VisADException;

/**
 * The underlying data model implementation for {@link FittestMeanObjTable}.
 * 
 * @see AbstractTableModel
 * 
 */
final class FittestMeanTableModel extends AbstractTableModel {

	// The column names.
	private static final ColumnLabel[] columnNames = {
			new ColumnLabel("Index", 50, SwingConstants.LEFT),
			new ColumnLabel("Fittest", 120, SwingConstants.RIGHT),
			new ColumnLabel("Mean", 120, SwingConstants.RIGHT) };

	/**
	 * RealType.getRealType returns the same type for the same name. The underscored names keep
	 * these types apart from the diagram's.
	 */
	private final RealType fittest, mean, index;
	private Set indexObjSet;
	private FlatField fittestFF, meanFF;
	private FunctionType funcMean, funcFittest;

	// The number of the generations.
	private int length = 0;

	/**
	 * Class constructor which initializes its members.
	 * 
	 * @throws VisADException
	 *             If there is a problem with the visualization.
	 */
	FittestMeanTableModel() throws VisADException {
		fittest = RealType.getRealType("_fittest");
		mean = RealType.getRealType("_mean");
		index = RealType.getRealType("_index");
		funcMean = new FunctionType(index, mean);
		funcFittest = new FunctionType(index, fittest);
	}

	/**
	 * Set the course of an evolutionary algorithm for exporting its objective
	 * values.
	 * 
	 * @param course
	 *            The course of an evolutionary algorithm.
	 * @throws VisADException
	 *             If there is a problem with the visualization.
	 * @throws RemoteException
	 *             If there is a problem with the visualization.
	 */
	public void setCource(IEHCourseOfEA course) throws VisADException,
			RemoteException {
		// length is set before the event fires, so getRowCount already matches the new course when
		// the table asks.
		length =course.length();
		indexObjSet = new Integer1DSet(index, length);
		fittestFF = new FlatField(funcFittest, indexObjSet);
		meanFF = new FlatField(funcMean, indexObjSet);
		course.putFittestObjectiveValues(fittestFF);
		course.putMeanObjectiveValues(meanFF);

		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return length;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// Out-of-range rows, including every row before a course is set (length 0), show an empty
		// cell.
		if (rowIndex < 0 || rowIndex >= length)
			return "";

		if (columnIndex == 0) {
			return String.valueOf(rowIndex);
		} else if (columnIndex == 1) {
			try {
				// VisAD errors while reading a sample show up as an empty cell, not an exception.
				return fittestFF.getSample(rowIndex, true);
			} catch (VisADException e) {
				return "";
			} catch (RemoteException e) {
				return "";
			}
		} else if (columnIndex == 2) {
			try {
				return meanFF.getSample(rowIndex, true);
			} catch (VisADException e) {
				return "";
			} catch (RemoteException e) {
				return "";
			}
		}

		return "";
	}

	/**
	 * Get the column labels.
	 * 
	 * @return The column labels.
	 */
	public ColumnLabel[] getColumnLables() {
		return columnNames;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column].getTitle();
	}

	@Override
	public int findColumn(String columnName) {

		// Matching is exact and case-sensitive; an unknown name gives -1.
		if (columnNames[0].getTitle().compareTo(columnName) == 0)
			return 0;
		if (columnNames[1].getTitle().compareTo(columnName) == 0)
			return 1;
		if (columnNames[2].getTitle().compareTo(columnName) == 0)
			return 2;

		return -1;
	}

}
