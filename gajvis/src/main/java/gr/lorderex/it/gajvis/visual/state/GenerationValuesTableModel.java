/*
 * Table model for one generation, with one row per individual, then index, objective value and one
 * column per gene. Values live in two VisAD FlatFields built once in the constructor and refilled
 * from the state by load. getValueAt reads them by flat sample index. Out-of-range rows or
 * columns, and failed reads, show as empty text.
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
import visad.Integer2DSet;
import visad.RealTupleType;
import visad.RealType;
import visad.Set;
import visad.VisADException;

final class GenerationValuesTableModel extends AbstractTableModel implements IPopulationStateTableModel {

	private final FlatField objValues;
	private final FlatField geneValues;

	private final IEHStateOfEA state;

	private final ColumnLabel[] columnNames;
	private final int populationLength;
	private final int chromosomeLength;

	GenerationValuesTableModel(IEHStateOfEA state) throws VisADException {
		this.state = state;


		// Two leading columns plus one per gene; for example, 3 genes give 5 columns: Index,
		// Objective Value, Gene 0, Gene 1, Gene 2.
		columnNames = new ColumnLabel[state.getNumberOfGenes()+2];

		columnNames[0] = new ColumnLabel( "Index", 50, SwingConstants.LEFT );
		columnNames[1] = new ColumnLabel( "Objective Value", 120, SwingConstants.RIGHT );
        for( int i = 2; i < columnNames.length; i++ ) {
            columnNames[i] = new ColumnLabel( "Gene "+(i-2), 120, SwingConstants.RIGHT );
        }

		populationLength = state.populationLength();
		chromosomeLength = state.getNumberOfGenes();

		RealType objVal = RealType.getRealType("_objVal");
		RealType geneVal = RealType.getRealType("_geneVal");
		RealType index = RealType.getRealType("_index");
		RealType indexGene = RealType.getRealType("_indexGene");

		// With indexGene first, gene index varies fastest in the Integer2DSet, which the
		// row*chromosomeLength + gene arithmetic in getValueAt relies on.
		RealTupleType tuple =  new RealTupleType(indexGene,index);

		Set indexObjSet = new Integer1DSet(index,populationLength);
		Set indexGeneSet = new Integer2DSet(tuple,state.getNumberOfGenes(),populationLength);

		FunctionType funcObjVals = new FunctionType(index,objVal);
		FunctionType funcGeneVals =new FunctionType(tuple,geneVal);

		objValues = new FlatField(funcObjVals,indexObjSet);
		geneValues = new FlatField(funcGeneVals,indexGeneSet);
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
          // Rows outside 0..populationLength-1 return empty text instead of reaching the
          // FlatFields.
          if (rowIndex < 0 || rowIndex >= populationLength) {
               return "";
          } else {
               if (columnIndex == 0) {
                    return String.valueOf(rowIndex);
               } else if (columnIndex == 1) {
                    try {
                         return objValues.getSample(rowIndex);
                    } catch (VisADException e) {
                         return "";
                    } catch (RemoteException e) {
                         return "";
                    }
               } else if (columnIndex >= 2 && columnIndex < columnNames.length) {
                      try {
                           // Column 2 is gene 0; for example, with 4 genes, row 2 and column 5
                           // give gene 3 and sample 2*4+3 = 11.
                           return geneValues.getSample(rowIndex*chromosomeLength + (columnIndex-2));
                      } catch (VisADException e) {
                           return "";
                      } catch (RemoteException e) {
                           return "";
                      }
               } else {
                    return "";
               }
          }
     }

	public int getRowCount() {
		return populationLength;
	}

	public void load( int generation ) {
          // A generation outside 0..state.length()-1 is ignored with no event, so the table keeps
          // showing the previous data.
          if (generation >= 0 && generation < state.length()) {
               try {
                    state.putGeneValuesOfAll(geneValues,generation);
                    state.putObjectiveValuesOfAll(objValues,generation);
               } catch (RemoteException e) {
                    System.err.println(e);
               } catch (VisADException e) {
                    System.err.println(e);
               }
               // This fires even after a failed put, so the view redraws with whatever the fields
               // then hold.
               fireTableDataChanged();
          }
     }

     public ColumnLabel[] getColumnLables() {
          return columnNames;
     }

     // Aditional Table Model Methods
     public boolean isCellEditable(int rowIndex, int columnIndex) {
          return false;
     }

     public String getColumnName(int column) {
          // Titles come from the ColumnLabel array, so they always match the columns the table
          // built from it.
          return columnNames[column].getTitle();
     }

     public int findColumn(String columnName) {
          for (int i = 0; i < columnNames.length; i++) {
               // Matching is exact and case-sensitive; the first matching column wins, and -1
               // means no match.
               if (columnNames[i].getTitle().compareTo(columnName) == 0) {
                    return i;
               }
          }
          return -1;
     }

}
