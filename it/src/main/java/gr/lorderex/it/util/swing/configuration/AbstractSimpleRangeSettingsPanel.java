/*
 * Builds a form with one integer field for a count and two number fields for a minimum and
 * maximum, and leaves placing them to subclasses through addComponents. The count field corrects
 * itself to stay positive, while the range fields are read back as raw Numbers. Property listeners
 * added to the panel are passed on to both range fields, so callers hear edits to either bound.
 */
package gr.lorderex.it.util.swing.configuration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class AbstractSimpleRangeSettingsPanel extends JPanel {

    protected static final int BORDER_SIZE = 8;

    protected final JLabel lblNumOfGenes = new JLabel("Number of genes");
    protected final JLabel lblMin = new JLabel("Minimum");
    protected final JLabel lblMax = new JLabel("Maximum");

    protected JPanel simpleRange;

    protected final JFormattedTextField txtfNumOfGenes = new JFormattedTextField(NumberFormat.getIntegerInstance());
    protected final JFormattedTextField txtfMin;
    protected final JFormattedTextField txtfMax;

    public AbstractSimpleRangeSettingsPanel() {
        txtfNumOfGenes.setValue(1);
        txtfNumOfGenes.setColumns(5);
        // a property change listener: must always be a natural number (> 0)
        txtfNumOfGenes.addPropertyChangeListener("value", new java.beans.PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getSource().equals(txtfNumOfGenes)) {
                    final int value = ((Number) txtfNumOfGenes.getValue()).intValue();

                    if (value <= 0) {
                        // Negative values are flipped and zero becomes 1, e.g. -3 becomes 3; the
                        // new positive value fires this listener again but passes the check.
                        txtfNumOfGenes.setValue(value == 0 ? 1 : -value);
                    }

                }
            }
        });
        txtfNumOfGenes.setHorizontalAlignment(SwingConstants.RIGHT);

        txtfMin = new JFormattedTextField(NumberFormat.getNumberInstance());
        txtfMin.setColumns(10);
        txtfMin.setHorizontalAlignment(SwingConstants.RIGHT);

        txtfMax = new JFormattedTextField(NumberFormat.getNumberInstance());
        txtfMax.setColumns(10);
        txtfMax.setHorizontalAlignment(SwingConstants.RIGHT);

        // Runs last, so all three fields exist; subclass field initializers have not run yet at
        // this point.
        addComponents();
    }

    abstract void addComponents();

    /**
     * @return the current number of genes specified in the corresponding panel
     */
    public int getNumberOfGenes() {
        final Number val = (Number) txtfNumOfGenes.getValue();

        if (val == null) {
            // A null value is reported as 0 genes.
            return 0;

        } else {
            return val.intValue();
        }
    }

    /**
     * @return the current minimum range value in the corresponding panel
     */
    public Number getMinRangeValue() {
        // Can be null when no value has been committed; getNumberInstance usually parses to Long
        // for whole numbers and Double otherwise.
        return (Number) txtfMin.getValue();
    }

    /**
     * @return the current maximum range value in the corresponding panel
     */
    public Number getMaxRangeValue() {
        return (Number) txtfMax.getValue();
    }
    
    /**
     * The listener goes only to the two range fields, not to the count field or the panel itself.
     */
    @Override
    public void addPropertyChangeListener(String name, PropertyChangeListener listener) {
        txtfMax.addPropertyChangeListener(name, listener);
        txtfMin.addPropertyChangeListener(name, listener);
    }

    @Override
    public synchronized void removePropertyChangeListener(String name, PropertyChangeListener listener) {
        txtfMax.removePropertyChangeListener(name, listener);
        txtfMin.removePropertyChangeListener(name, listener);
    }
}
