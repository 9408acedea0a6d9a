package gr.lorderex.it.util.swing.configuration;

import gr.lorderex.it.ga.Domain;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * An abstract 'range' panel implementation that is able to store more than one
 * range.
 * 
 * 
 * @param <N>
 *            the type of the numeric ranges
 */
public abstract class AbstractAdvancedNumberRangeSettingsPanel<N extends Number & Comparable<N>> extends JPanel implements ActionListener, TableModelListener,
        ListSelectionListener {

    protected static final String BTN_INSERT = "insert", BTN_UPDATE = "update";

    /**
     * The sizes for the TableLayout of the advanced panel.
     */
    protected static final double[][] advancedSizes = { { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL },
            { TableLayout.PREFERRED, TableLayout.PREFERRED, 8 } };

    /**
     * The sizes for the TableLayout of the range panel.
     */
    protected static final double[][] rangeSize = { { TableLayout.PREFERRED, TableLayout.PREFERRED },
            { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } };

    protected ListSelectionModel listSelModel;
    protected JButton btnRemove;
    protected JButton btnRemoveAll;

    protected NumberRangeTableModel<N> rangeTableModel;
    protected JScrollPane tableScrollPane;
    protected JTable tblRanges;
    protected JScrollBar verticalScrollBar;

    protected JFormattedTextField txtfMin;
    protected JFormattedTextField txtfMax;
    protected JButton btnInsertUpdate;
    protected JPanel rangePanel;
    protected NumberFormat minNumFormat;

    protected NumberFormat maxNumFormat;
    protected double min;
    protected double max;

    protected boolean isInsertMode = true;

    /**
     * Constructs a new AbstractAdvancedNumberRangeSettingsPanel with the given
     * NumberRangeTableModel, the minimum and max important values and the
     * NumberFormats.
     * 
     * @param rangeTableModel
     *            the NumberRangeTableModel used
     * @param min
     *            the minimum important value
     * @param max
     *            the maximum important value
     * @param minNumFormat
     *            the NumberFormat used for the minimum text box
     * @param maxNumFormat
     *            the NumberFormat used for the maximum text box
     */
    public AbstractAdvancedNumberRangeSettingsPanel(NumberRangeTableModel<N> rangeTableModel, N min, N max, NumberFormat minNumFormat, NumberFormat maxNumFormat) {

        // The two formats are kept in fields because createRangePanel builds the text fields from
        // them, so they must be set before that call.
        this.minNumFormat = minNumFormat;
        this.maxNumFormat = maxNumFormat;
        this.rangeTableModel = rangeTableModel;

        // Bounds are stored as doubles, whatever the numeric type N is.
        this.min = min.doubleValue();
        this.max = max.doubleValue();

        final TableLayout advancedLayout = new TableLayout(advancedSizes);
        advancedLayout.setHGap(6);
        advancedLayout.setVGap(4);

        setLayout(advancedLayout);
        // The range panel and table panel must exist before the adds below and before
        // createListeners, which reference their components.
        createRangePanel();
        createTablePanel();

        add(btnRemove, "1,0,    r,c");
        add(btnRemoveAll, "2,0,    r,c");
        add(rangePanel, "0,1,    l,c");
        // The table spans columns 1 to 2 of row 1, under both remove buttons.
        add(tableScrollPane, "1,1,2,1,r,c");

        createListeners();
    }

    private final void createRangePanel() {
        final TableLayout rangeLayout = new TableLayout(rangeSize);
        rangeLayout.setHGap(6);
        rangeLayout.setVGap(4);

        rangePanel = new JPanel(rangeLayout);

        final JLabel lblMin = new JLabel("Minimum");
        final JLabel lblMax = new JLabel("Maximum");

        txtfMin = new JFormattedTextField(minNumFormat);
        txtfMin.setColumns(10);
        txtfMin.setHorizontalAlignment(SwingConstants.RIGHT);

        txtfMax = new JFormattedTextField(maxNumFormat);
        txtfMax.setColumns(10);
        txtfMax.setHorizontalAlignment(SwingConstants.RIGHT);

        btnInsertUpdate = new JButton(BTN_INSERT);

        rangePanel.add(lblMin, "0,0,l,c");
        rangePanel.add(txtfMin, "1,0,l,c");
        rangePanel.add(lblMax, "0,1,l,c");
        rangePanel.add(txtfMax, "1,1,l,c");

        rangePanel.add(btnInsertUpdate, "1,2,r,c");

        rangePanel.setBorder(BorderFactory.createTitledBorder("Ranges"));

    }

    private final void createTablePanel() {
        tblRanges = new JTable(rangeTableModel);
        tblRanges.setPreferredScrollableViewportSize(new Dimension(220, 70));
        tblRanges.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        listSelModel = tblRanges.getSelectionModel();
        listSelModel.addListSelectionListener(this);

        tableScrollPane = new JScrollPane(tblRanges, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        verticalScrollBar = tableScrollPane.getVerticalScrollBar();
        verticalScrollBar.setAutoscrolls(true);

        btnRemove = new JButton("Remove");
        btnRemove.setEnabled(false);

        btnRemoveAll = new JButton("Remove all");
        btnRemoveAll.setEnabled(false);
    }


    private final void createListeners() {

        btnInsertUpdate.addActionListener(this);

        rangeTableModel.addTableModelListener(this);

        // Escape clears the table selection, which through valueChanged switches the panel back to
        // insert mode.
        tblRanges.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "de-select");
        tblRanges.getActionMap().put("de-select", new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                if (!listSelModel.isSelectionEmpty()) {
                    listSelModel.clearSelection();
                }

            }

        });

        btnRemove.addActionListener(this);
        btnRemoveAll.addActionListener(this);
    }

    /**
     * Button actions listener.
     */
    public void actionPerformed(ActionEvent e) {
        final Object source = e.getSource();

        // Events from all three buttons arrive here and are told apart by their source.
        if (source.equals(btnInsertUpdate)) {
            // get the min/max values
            final Number vMin = (Number) txtfMin.getValue();
            final Number vMax = (Number) txtfMax.getValue();

            // both values are required and the minimum must be less than the maximum
            if ((vMax == null) || (vMin == null) || (vMin.doubleValue() >= vMax.doubleValue())) {
                return;
            }

            if (isInsertMode) {
                // insert in the table model
                rangeTableModel.addRange(getRange(vMin, vMax));
                // Scrolls towards the bottom so the newly appended row becomes visible.
                verticalScrollBar.setValue(tblRanges.getHeight());

            } else {
                // update the selected entry
                if (!listSelModel.isSelectionEmpty()) {
                    System.out.println("update");
                    // Only one row can be selected, so the minimum selection index is the selected
                    // row.
                    rangeTableModel.updateRow(listSelModel.getMinSelectionIndex(), getRange(vMin, vMax));
                }
            }

        } else if (source.equals(btnRemove)) {

            if (!listSelModel.isSelectionEmpty()) {
                rangeTableModel.removeRow(listSelModel.getMinSelectionIndex());
            }

        } else if (source.equals(btnRemoveAll)) {
            // The remove-all button is kept enabled only while the model has rows, via
            // tableChanged.
            rangeTableModel.removeAll();
        }
    }

    /**
     * NumberRangeTableModel listener for changes.
     */
    public void tableChanged(TableModelEvent e) {

        /*
         * if non-zero rows in the table, the remove-all button should be
         * enabled.
         */
        if (rangeTableModel.getRowCount() == 0) {
            // The second test in the else branch is always true once reached; it only mirrors the
            // first.
            btnRemoveAll.setEnabled(false);

        } else if (rangeTableModel.getRowCount() != 0) {
            btnRemoveAll.setEnabled(true);
        }
    }

    /**
     * Table selection listener.
     */
    public void valueChanged(ListSelectionEvent e) {

        // Intermediate events during a mouse drag are ignored; only the final selection updates
        // the panel.
        if (e.getValueIsAdjusting()) {
            return;
        }

        /*
         * check if there exists a selected row
         */
        if (listSelModel.isSelectionEmpty()) {
            // no selection
            btnRemove.setEnabled(false);
            // With no selection the insert button adds a new range instead of updating a row.
            isInsertMode = true;
            btnInsertUpdate.setText(BTN_INSERT);

        } else {
            isInsertMode = false;
            btnInsertUpdate.setText(BTN_UPDATE);
            btnRemove.setEnabled(true);

            // set the textfields with the selected range values
            final Domain<N> selection = rangeTableModel.getRange(listSelModel.getMinSelectionIndex());
            // Loading the selected range into the fields means a following press of update starts
            // from its current bounds.
            txtfMin.setValue(selection.getLowerBound());
            txtfMax.setValue(selection.getUpperBound());

        }

    }

    /**
     * Returns the domains specified in this panel.
     * 
     * @return the specified domains
     */
    public Domain<N>[] getDomains() {
        Domain<N>[] ret;
        if (rangeTableModel.getRowCount() == 0) {
            // An empty table yields null, not an empty array; callers should check
            // isConfigurationValid first.
            return null;
        } else {
            // Generic arrays cannot be created directly, so a raw Domain array is cast, with an
            // unchecked warning.
            ret = (Domain<N>[]) new Domain[rangeTableModel.getRowCount()];
            int index = 0;
            for (Domain<N> item : rangeTableModel.getRanges()) {
                ret[index] = item;
                index++;
            }
            return ret;
        }
    }

    /**
     * Valid means at least one range has been entered.
     */
    public boolean isConfigurationValid() {
        return (rangeTableModel.getRowCount() > 0);
    }

    /**
     * Returns the Domain specified by the given numbers.
     * 
     * @param a
     *            the first number
     * @param b
     *            the second number
     * 
     * @return a new Domain built from the two numbers
     */
    public abstract Domain<N> getRange(final Number a, final Number b);
}
