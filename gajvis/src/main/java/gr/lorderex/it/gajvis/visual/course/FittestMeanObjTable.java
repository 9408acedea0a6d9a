package gr.lorderex.it.gajvis.visual.course;

import gr.lorderex.it.ga.audit.eh.IEHCourseOfEA;
import gr.lorderex.it.gajvis.components.ColumnLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.rmi.RemoteException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import visad.DisplayImpl;
import visad.VisADException;

/**
 * A visual component (table), in order to depict the evolution
 * (generation based) of the fittest and the mean objective values of a course of
 * an evolutionary algorithm.
 * 
 * @see IVisual
 * @see IVisualCourse
 * @see IEHCourseOfEA
 * 
 */
public final class FittestMeanObjTable extends JPanel implements IVisualCourse {

	private JTable table;
	private FittestMeanTableModel model = null;

	/**
	 * Class constructor which initializes its members.
	 * 
	 * @throws VisADException
	 *             If there is a problem on the visualization.
	 */
	public FittestMeanObjTable() throws VisADException {

		model = new FittestMeanTableModel();

		// Overrides rendering to stripe even rows with a light grey.
		table = new JTable() {

			private final Color rowcolor = new Color(245, 246, 247);

			@Override
			public Component prepareRenderer(TableCellRenderer renderer,
					int rowIndex, int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex,
						vColIndex);
				// Selected cells keep the table's selection colour; only unselected cells are
				// striped.
				if (isCellSelected(rowIndex, vColIndex) == false) {
					if (rowIndex % 2 == 0)
						c.setBackground(rowcolor);
					else
						c.setBackground(getBackground());
				}
				return c;
			}
		};

		// Columns are built by hand from the model's labels so that widths and alignment apply.
		// Columns created from the model would replace them.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		ColumnLabel[] columnLabels = model.getColumnLables();

		for (int i = 0; i < columnLabels.length; i++) {
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(columnLabels[i].getAlignment());
			TableColumn column = new TableColumn(i, columnLabels[i].getWidth(),
					renderer, null);
			table.addColumn(column);
		}

		JScrollPane scrllPane = new JScrollPane(table,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		setLayout(new BorderLayout());
		add(scrllPane, BorderLayout.CENTER);
	}

	/**
	 * Set the course of an evolutionary algorithm for exporting its objective
	 * values.
	 * 
	 * @param course
	 *            The course of an evolutionary algorithm to export the
	 *            objective values.
	 */
	@Override
	public void setCource(IEHCourseOfEA course) throws RemoteException, VisADException {
		// The model fires a data-changed event, so the table refreshes without further calls here.
		model.setCource(course);
	}

	@Override
	public Component getVisual() {
		return this;
	}

	@Override
	public Component[] getControls() {
		// A table has no controls, so callers must allow for null.
		return null;
	}

	@Override
	public String getTitle() {
		return "Fittest Mean Objective Values Table";
	}

	/**
	 * There is no display to release.
	 */
	@Override
	public void destroy() {
	}

	@Override
	public boolean isGraphics() {
		return false;
	}

	@Override
	public boolean isData() {
		return true;
	}

	@Override
	public TableModel getData() {
		return model;
	}

	@Override
	public BufferedImage getBufferedImage() {
		return null;
	}

	@Override
	public DisplayImpl getDisplay() {
		return null;
	}

}
