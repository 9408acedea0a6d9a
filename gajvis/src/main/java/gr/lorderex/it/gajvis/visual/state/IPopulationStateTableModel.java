/*
 * Table model that can be reloaded for an index and supplies its own column labels.
 */
package gr.lorderex.it.gajvis.visual.state;

import gr.lorderex.it.gajvis.components.ColumnLabel;

import java.io.Serializable;

import javax.swing.table.TableModel;

interface IPopulationStateTableModel extends TableModel, Serializable {
	public void load( int index );
	public ColumnLabel[] getColumnLables();
}
