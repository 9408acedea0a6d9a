/*
 * Table model listing each individual's index and objective value for one generation. A single
 * FlatField over indices 0 to populationLength-1 is created once. load(generation) has the state
 * rewrite that field and then notifies table listeners, and getValueAt reads samples back from it.
 * Until load is called with a valid generation, no values have been put into the field.
 */
package gr.lorderex.it.gajvis.visual.state;

import gr.lorderex.it.ga.audit.eh.IEHStateOfEA;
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

final class GenerationObjValuesTableModel extends AbstractTableModel implements IPopulationStateTableModel {
  private final FlatField objValues;
  private final IEHStateOfEA state;
  private final ColumnLabel columnNames[] = {new ColumnLabel("Index", 50, SwingConstants.LEFT),
      new ColumnLabel("Objective Value", 120, SwingConstants.RIGHT)};

  /**
   * Row count, fixed at construction from the state's population length, e.g. 50 rows for indices
   * 0..49.
   */
  private final int populationLength;

  GenerationObjValuesTableModel(IEHStateOfEA state) throws VisADException {
    this.state = state;
    populationLength = state.populationLength();

    RealType objVal = RealType.getRealType("_objVal");
    RealType index = RealType.getRealType("_index");

    Set indexObjSet = new Integer1DSet(index, populationLength);
    FunctionType funcObjVals = new FunctionType(index, objVal);

    objValues = new FlatField(funcObjVals, indexObjSet);

  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // Out-of-range rows and unknown columns yield an empty string instead of throwing.
    if (rowIndex < 0 || rowIndex >= populationLength) {
      return "";
    }
    if (columnIndex == 0) {
      return String.valueOf(rowIndex);
    } else if (columnIndex == 1) {
      try {
        // Returns the VisAD sample object for that row; a read error shows as an empty cell.
        return objValues.getSample(rowIndex);
      } catch (VisADException e) {
        return "";
      } catch (RemoteException e) {
        return "";
      }
    }
    return "";
  }

  public int getRowCount() {
    return populationLength;
  }

  public void load(int generation) {
    // Only generations 0..state.length()-1 are passed on to the state.
    if (generation >= 0 && generation < state.length()) {
      try {
        state.putObjectiveValuesOfAll(objValues, generation);
      } catch (RemoteException e) {
        System.err.println(e);
      } catch (VisADException e) {
        System.err.println(e);
      }
      // Fired even when putObjectiveValuesOfAll failed, because its exceptions are caught above;
      // an out-of-range generation fires nothing.
      fireTableDataChanged();
    }
  }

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
    for (int i = 0; i < columnNames.length; i++) {
      // Exact, case-sensitive title match; -1 when no column has that title.
      if (columnNames[i].getTitle().compareTo(columnName) == 0) {
        return i;
      }
    }
    return -1;
  }

}
