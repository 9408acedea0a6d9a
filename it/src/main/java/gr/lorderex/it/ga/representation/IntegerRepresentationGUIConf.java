/*
 * Swing panel that builds an IntegerRepresentation from user input in one of two modes: a simple
 * view giving one min/max range and a gene count for all genes, or an advanced table of per-gene
 * ranges. The switch button flips isAdvanced and which panel is shown. Edits in either panel and
 * mode switches all pass through fireConfigurationChangeEvent, which first recomputes the cached
 * validity flag and then notifies the registered listeners, so isConfigurationValid reflects the
 * current mode and input.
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
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;

public class IntegerRepresentationGUIConf extends JPanel implements IGUIConfigurator<IRepresentation>, IGUIConfigurationEvent {

	private static final String TXT_ADVANCED = "Advanced view";
	private static final String TXT_SIMPLE = "Simple view";
	private final SimpleNumberRangeSettingsPanel simplePanel;
	private final IntegerRangeSettingsPanel advancedPanel;
	private JButton btnSwitch;
	private boolean isAdvanced = false;
	/**
	 * Cached result of checkConfigurationValidation; false until the first change event.
	 */
	private boolean isConfigurationValid = false;

	private Vector<IGUIConfigurationChangeListener> listeners;

	public IntegerRepresentationGUIConf() {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		simplePanel = new SimpleNumberRangeSettingsPanel();
		advancedPanel = new IntegerRangeSettingsPanel();
		advancedPanel.setVisible(false);
		btnSwitch = new JButton(TXT_ADVANCED);
		btnSwitch.setHorizontalAlignment(SwingConstants.RIGHT);
		btnSwitch.addActionListener(new ActionHandler());
		add(simplePanel);
		add(advancedPanel);
		add(btnSwitch);
		setBorder(BorderFactory.createTitledBorder("Integer Representation"));

		listeners = new Vector<IGUIConfigurationChangeListener>();
		// Only changes to the simple panel's "value" property trigger the event; advanced edits
		// arrive through tableChanged below.
		simplePanel.addPropertyChangeListener("value",
		        new PropertyChangeListener() {
			        public void propertyChange(PropertyChangeEvent evt) {
				        fireConfigurationChangeEvent();
			        }
		        });
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * gr.lorderex.it.ga.configuration.IGUIConfigurator#getJComponent()
	 */
	public JComponent getJComponent() {
		return this;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * gr.lorderex.it.ga.configuration.IGUIConfigurator#getConfiguredType()
	 */
	public IRepresentation getConfiguredType() {
		// Returns null when the active mode lacks input: no domains from the table, or a missing
		// bound or a gene count below one; it does not itself check that min is below max.
		if (isAdvanced) {
			Domain<Integer>[] domains = advancedPanel.getDomains();
			if (domains != null) {
				return new IntegerRepresentation(advancedPanel.getDomains());
			}
		} else {
			Number min = simplePanel.getMinRangeValue();
			Number max = simplePanel.getMaxRangeValue();
			int numOfGenes = simplePanel.getNumberOfGenes();
			// Each gene gets its own Domain object with the same bounds, truncated by intValue, so
			// a minimum of 2.7 becomes 2.
			if (min != null && max != null && numOfGenes > 0) {
				@SuppressWarnings("unchecked")
				Domain<Integer>[] domains = new Domain[numOfGenes];
				for (int i = 0; i < numOfGenes; i++) {
					domains[i] = new Domain<Integer>(min.intValue(), max.intValue());
				}
				return new IntegerRepresentation(domains);
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * gr.lorderex.it.util.swing.IGUIConfigurationEvent#isConfigurationValid()
	 */
	public boolean isConfigurationValid() {
		return isConfigurationValid;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * gr.lorderex.it.util.swing.IGUIConfigurationEvent#addGUIConfigurationChangeListener
	 * (gr.lorderex.it.util.swing.IGUIConfigurationChangeListener)
	 */
	public void addGUIConfigurationChangeListener(
	        IGUIConfigurationChangeListener listener) {
		// Null is ignored but duplicates are kept, so a listener added twice is notified twice per
		// event.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * gr.lorderex.it.util.swing.IGUIConfigurationEvent#removeGUIConfigurationChangeListener
	 * (gr.lorderex.it.util.swing.IGUIConfigurationChangeListener)
	 */
	public void removeGUIConfigurationChangeListener(
	        IGUIConfigurationChangeListener listener) {
		// indexOf matches by equals, and only the first occurrence is removed.
		final int oldIndex = listeners.indexOf(listener);
		if (oldIndex != -1) {
			listeners.remove(oldIndex);
		}
	}

	private final void checkConfigurationValidation() {
		if (isAdvanced) {
			isConfigurationValid = advancedPanel.isConfigurationValid();
		} else {
			final Number min = simplePanel.getMinRangeValue();
			final Number max = simplePanel.getMaxRangeValue();
			if (min != null && max != null) {
				// Strictly less, so equal bounds count as invalid.
				isConfigurationValid = min.doubleValue() < max.doubleValue();
			} else {
				isConfigurationValid = false;
			}
		}
	}

	private final void fireConfigurationChangeEvent() {
		// Validity is recomputed before listeners run, so any that query isConfigurationValid see
		// the new state.
		checkConfigurationValidation();
		if (listeners.size() == 0) {
			return;
		}
		for (IGUIConfigurationChangeListener listener : listeners) {
			listener.configurationChanged(this);
		}
	}

	private final class ActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			final Object source = e.getSource();
			// Only events from the switch button are acted on.
			if (source.equals(btnSwitch)) {
				isAdvanced = !isAdvanced;
				if (isAdvanced) {
					btnSwitch.setText(TXT_SIMPLE);
					simplePanel.setVisible(false);
					advancedPanel.setVisible(true);
					updateUI();
				} else {
					btnSwitch.setText(TXT_ADVANCED);
					simplePanel.setVisible(true);
					advancedPanel.setVisible(false);
					updateUI();
				}
				// Fired after the swap because validity is decided by a different check in each
				// mode.
				fireConfigurationChangeEvent();
			}
		}
	}

	private final class IntegerRangeSettingsPanel extends
	        AbstractAdvancedNumberRangeSettingsPanel<Integer> {

		public IntegerRangeSettingsPanel() {
			// Allows the full int range and integer formats for both bounds.
			super(new NumberRangeTableModel<Integer>(),
			        Integer.MIN_VALUE, Integer.MAX_VALUE,
			        NumberFormat.getIntegerInstance(),
			        NumberFormat.getIntegerInstance());
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * gr.lorderex.it.util.swing.configuration.AbstractAdvancedNumberRangeSettingsPanel
		 * #getRange(java.lang.Number, java.lang.Number)
		 */
		public Domain<Integer> getRange(Number min, Number max) {
			// Truncates both bounds to int, e.g. 5.9 becomes 5.
			return new Domain<Integer>(Integer.valueOf(min.intValue()), Integer.valueOf(max.intValue()));
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * gr.lorderex.it.util.swing.configuration.AbstractAdvancedNumberRangeSettingsPanel
		 * #tableChanged(javax.swing.event.TableModelEvent)
		 */
		public void tableChanged(TableModelEvent e) {
			// The parent's handling runs first so its table state is current when validity is
			// rechecked.
			super.tableChanged(e);
			IntegerRepresentationGUIConf.this.fireConfigurationChangeEvent();
		}

	}
}
