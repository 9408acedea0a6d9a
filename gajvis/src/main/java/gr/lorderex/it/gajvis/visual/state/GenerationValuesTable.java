/*
 * Shows one generation as a scrollable table, picking the gene-value model or the objective-value
 * model at construction time. Columns are added by hand from the model's column labels, which
 * supply titles, widths and alignments. An IndexNavigator is the only control, and selecting an
 * index reloads the model. update only resizes the navigator to the state's current length.
 */
package gr.lorderex.it.gajvis.visual.state;

import gr.lorderex.it.ga.audit.eh.IEHStateOfEA;
import gr.lorderex.it.gajvis.components.ColumnLabel;
import gr.lorderex.it.gajvis.components.IIndexNavigationEventListener;
import gr.lorderex.it.gajvis.components.IndexNavigator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import visad.DisplayImpl;
import visad.VisADException;

public final class GenerationValuesTable extends JPanel implements IVisualState,
		IIndexNavigationEventListener {

	private final JTable table;

	private final Component[] controls;

	private final IPopulationStateTableModel model;

	private final IEHStateOfEA state;

	private final IndexNavigator inav;

	public GenerationValuesTable(IEHStateOfEA state, boolean showGenes) throws VisADException {
		this.state = state;

		if (showGenes) {
			model = new GenerationValuesTableModel(state);
		} else {
			model = new GenerationObjValuesTableModel(state);
		}
		// Generation 0 is loaded before the table is attached, so the first view is already
		// filled.
		model.load(0);

		table = new JTable() {

			private final Color rowcolor = new Color(245, 246, 247);

			// Paints alternating row backgrounds
			public Component prepareRenderer(TableCellRenderer renderer,
					int rowIndex, int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex,
						vColIndex);
				// Selected cells keep the selection colour; even rows (0, 2, 4…) get a light grey
				// and odd rows use the table background.
				if (!isCellSelected(rowIndex, vColIndex)) {
					if (rowIndex % 2 == 0) {
						c.setBackground(rowcolor);
					} else {
						c.setBackground(getBackground());
					}
				}
				return c;
			}
		};
		// Auto-creation is off so setModel does not add default columns, which would duplicate the
		// ones added below.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel( model );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );

		ColumnLabel columnLabels[] = model.getColumnLables();
		for (int i = 0; i < columnLabels.length; i++) {
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(columnLabels[i].getAlignment());
			// The model index i ties view column i to model column i; its width and alignment come
			// from that column's label.
			TableColumn column = new TableColumn(i, columnLabels[i].getWidth(),
					renderer, null);
			table.addColumn(column);
		}

		JScrollPane scrllPane = new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

		controls = new Component[1];
		inav = new IndexNavigator("Generation Navigator", state.length());
		inav.addIndexNavigationListener(this);
		controls[0] = inav;

		setLayout(new BorderLayout());
		add( scrllPane, BorderLayout.CENTER );

	}

	public void update() {
		inav.setLength(state.length());
	}

	public void navigationIndexChanged(IndexNavigator inav) {
		// The model fires its own data-changed event on load, so the table repaints without
		// further calls here.
		model.load(inav.getSelectedValue());
	}

	public Component getVisual() {
		return this;
	}

	public Component[] getControls() {
		return controls;
	}

	public String getTitle() {
		return "Generation Values Table";
	}

	/**
	 * Nothing to release, since this panel holds no display.
	 */
	public void destroy() {
	}

	public boolean isGraphics() {
		return false;
	}

	public boolean isData() {
		return true;
	}

	public TableModel getData() {
		// The same model backs the visible table, so exported data always matches the generation
		// on screen.
		return model;
	}

	public BufferedImage getBufferedImage() {
		return null;
	}

    public DisplayImpl getDisplay() {
        return null;
    }

	
}
