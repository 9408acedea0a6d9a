/*
 * Swing panel that builds a LongRepresentation from either a simple view or an advanced view,
 * toggled by a button. The simple view gives every gene the same min and max. The advanced table
 * gives one range per gene. Each edit or view switch first recomputes the cached validity flag and
 * then notifies the registered listeners, so they read an up-to-date isConfigurationValid.
 */
package gr.lorderex.it.ga.representation;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.ga.configuration.IGUIConfigurator;
import gr.lorderex.it.util.swing.IGUIConfigurationChangeListener;
import gr.lorderex.it.util.swing.IGUIConfigurationEvent;
import gr.lorderex.it.util.swing.configuration.AbstractAdvancedNumberRangeSettingsPanel;
import gr.lorderex.it.util.swing.configuration.NumberRangeTableModel;
import gr.lorderex.it.util.swing.configuration.SimpleNumberRangeSettingsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;

public class LongRepresentationGUIConf extends JPanel implements IGUIConfigurator<IRepresentation>, IGUIConfigurationEvent {

    private static final String TXT_ADVANCED = "Advanced view";
    private static final String TXT_SIMPLE = "Simple view";
    private final SimpleNumberRangeSettingsPanel simplePanel;
    private final LongRangeSettingsPanel advancedPanel;
    private JButton btnSwitch;
    private boolean isAdvanced = false;
    /**
     * Starts false and changes only inside checkConfigurationValidation, so it reflects the last
     * change event.
     */
    private boolean isConfigurationValid = false;
    private Vector<IGUIConfigurationChangeListener> listeners;

    public LongRepresentationGUIConf() {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        simplePanel = new SimpleNumberRangeSettingsPanel();
        advancedPanel = new LongRangeSettingsPanel();
        advancedPanel.setVisible(false);

        btnSwitch = new JButton(TXT_ADVANCED);
        btnSwitch.setHorizontalAlignment(JButton.RIGHT);
        btnSwitch.addActionListener(new ActionHandler());

        add(simplePanel);
        add(advancedPanel);
        add(btnSwitch);
        setBorder(BorderFactory.createTitledBorder("Long Representation"));

        listeners = new Vector<IGUIConfigurationChangeListener>();
        // Only changes to the simple panel's "value" property trigger a recheck here; the advanced
        // table reports its changes through tableChanged.
        simplePanel.addPropertyChangeListener("value", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                fireConfigurationChangeEvent();
            }
        });
    }

    public JComponent getJComponent() {
        return this;
    }

    /**
     * Returns null when the active view is incomplete: no domains in the advanced view, or a
     * missing bound or fewer than one gene in the simple view.
     */
    public IRepresentation getConfiguredType() {
        if (isAdvanced) {
            Domain<Long>[] dom = advancedPanel.getDomains();
            if (dom != null) {
                return new LongRepresentation(advancedPanel.getDomains());
            }
        } else {
            final Number min = simplePanel.getMinRangeValue();
            final Number max = simplePanel.getMaxRangeValue();
            final int numOfGenes = simplePanel.getNumberOfGenes();
            if (min != null && max != null && numOfGenes > 0) {
                Domain<Long>[] domains = new Domain[numOfGenes];
                for (int i = 0; i < numOfGenes; i++) {
                    // Each gene gets its own Domain with the same bounds, so min 0, max 100 and
                    // three genes give three Domain(0, 100). Fractional inputs are truncated by
                    // longValue, so 2.7 becomes 2.
                    domains[i] = new Domain<Long>(min.longValue(), max.longValue());
                }
                return new LongRepresentation(domains);
            }
        }
        return null;
    }

    public boolean isConfigurationValid() {
        return isConfigurationValid;
    }

    public void addGUIConfigurationChangeListener(IGUIConfigurationChangeListener listener) {
        if (listener != null) {
            // Duplicates are kept, so the same listener added twice is notified twice.
            listeners.add(listener);
        }
    }

    public void removeGUIConfigurationChangeListener(IGUIConfigurationChangeListener listener) {
        // Removes only the first matching entry.
        int index = listeners.indexOf(listener);
        if (index != -1) {
            listeners.remove(index);
        }
    }

    private final void checkConfigurationValidation() {
        if (isAdvanced) {
            isConfigurationValid = advancedPanel.isConfigurationValid();
        } else {
            Number min = simplePanel.getMinRangeValue();
            Number max = simplePanel.getMaxRangeValue();
            if (min != null && max != null) {
                // The comparison uses doubles, so equal bounds such as 5 and 5 count as invalid.
                // The gene count is not checked here.
                isConfigurationValid = min.doubleValue() < max.doubleValue();
            } else {
                isConfigurationValid = false;
            }
        }
    }

    private final void fireConfigurationChangeEvent() {
        checkConfigurationValidation();

        if (listeners.size() != 0) {
            for (IGUIConfigurationChangeListener listener : listeners) {
                listener.configurationChanged(this);
            }
        }
    }

    private final class ActionHandler implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            final Object source = e.getSource();
            // The handler is registered only on the switch button, but it still checks the event
            // source.
            if (source.equals(btnSwitch)) {
                isAdvanced = !isAdvanced;
                if (isAdvanced) {
                    btnSwitch.setText(TXT_SIMPLE);
                    simplePanel.setVisible(false);
                    advancedPanel.setVisible(true);
                    // updateUI refreshes the layout after the visibility swap.
                    updateUI();
                } else {
                    btnSwitch.setText(TXT_ADVANCED);
                    simplePanel.setVisible(true);
                    advancedPanel.setVisible(false);
                    updateUI();
                }
                fireConfigurationChangeEvent();
            }
        }
    }

    private final class LongRangeSettingsPanel extends AbstractAdvancedNumberRangeSettingsPanel<Long> {

        public LongRangeSettingsPanel() {
            // The table accepts the full long range and uses the default number format for both
            // columns.
            super(new NumberRangeTableModel(), Long.MIN_VALUE, Long.MAX_VALUE, NumberFormat.getNumberInstance(), NumberFormat.getNumberInstance());
        }

        @Override
        public Domain<Long> getRange(Number min, Number max) {
            return new Domain<Long>(min.longValue(), max.longValue());
        }

        @Override
        public void tableChanged(TableModelEvent e) {
            super.tableChanged(e);
            // super.tableChanged runs first, so the panel has taken in the edit before validity is
            // rechecked.
            fireConfigurationChangeEvent();
        }
    }
}
