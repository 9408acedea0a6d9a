/*
 * Builds a DoubleRepresentation from Swing input in one of two modes. The simple panel gives one
 * minimum, one maximum and a gene count shared by every gene, and the advanced table gives one
 * range per gene. A button swaps which panel is visible and flips isAdvanced, which decides the
 * panel that both getConfiguredType and the validity check read. Each edit in either panel and
 * each swap runs fireConfigurationChangeEvent, which recomputes the cached validity flag before
 * notifying the registered listeners.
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

public class DoubleRepresentationGUIConf extends JPanel 
							 implements IGUIConfigurator<IRepresentation>,
							 		    IGUIConfigurationEvent {

	private final static String TXT_ADVANCED = "Advanced view",
								TXT_SIMPLE = "Simple view";
	
	private final SimpleNumberRangeSettingsPanel simplePanel;
	
	private final DoubleRangeSettingsPanel advancedPanel;

	
	private JButton btnSwitch;
	
	/**
	 * isConfigurationValid is a cached value set only by checkConfigurationValidation, so it stays
	 * false until the first edit or view swap.
	 */
	private boolean isAdvanced,
					isConfigurationValid;
	
	private Vector<IGUIConfigurationChangeListener> listeners;

	
	public DoubleRepresentationGUIConf() {
		isAdvanced =  false;
		isConfigurationValid = false;
		setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
		simplePanel =  new SimpleNumberRangeSettingsPanel();
		advancedPanel = new DoubleRangeSettingsPanel();
		// Hidden at start to match isAdvanced being false, so only the simple panel shows.
		advancedPanel.setVisible(false);
		btnSwitch = new JButton(TXT_ADVANCED);
		btnSwitch.setHorizontalAlignment(JButton.RIGHT);
		btnSwitch.addActionListener(new ActionHandler());
		add(simplePanel);
		add(advancedPanel);
		add(btnSwitch);
		setBorder(BorderFactory.createTitledBorder("Double Representation"));
		listeners = new Vector<IGUIConfigurationChangeListener>();
		
		/*
		 * Revalidate and notify listeners whenever a value of the simple panel changes.
		 */
		simplePanel.addPropertyChangeListener("value",new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				fireConfigurationChangeEvent();
			}
		});
	}
	
	@Override
	public JComponent getJComponent() {
		return this;
	}

	/**
	 * Reads only the panel of the current mode. It returns null when the advanced table yields no
	 * domains, when either simple bound is missing, or when the gene count is zero or negative;
	 * the cached validity flag is not consulted here.
	 */
	@Override
	public IRepresentation getConfiguredType() {
		if(isAdvanced){
			final Domain<Double>[] domains = advancedPanel.getDomains();
			if(domains != null){
				return new DoubleRepresentation(advancedPanel.getDomains());
			}
		}else{
			Number min = simplePanel.getMinRangeValue();
			Number max = simplePanel.getMaxRangeValue();
			int numOfGenes = simplePanel.getNumberOfGenes();
			// Every gene gets its own Domain with the same bounds; for example min 0, max 1 and 3
			// genes give three Domain(0.0, 1.0) entries.
			if(min != null && max != null && numOfGenes > 0){
				@SuppressWarnings("unchecked")
				final Domain<Double>[] domains = new Domain[numOfGenes];
				for (int i = 0; i < numOfGenes; i++) {
					domains[i] = new Domain<Double>(min.doubleValue(),max.doubleValue());
				}
				return new DoubleRepresentation(domains);
			}
		}
		return null;
	}

	@Override
	public boolean isConfigurationValid() {
		return isConfigurationValid;
	}

	@Override
	public void addGUIConfigurationChangeListener(IGUIConfigurationChangeListener listener) {
		if(listener != null){
			listeners.add(listener);	
		}
	}
	
	/**
	 * add does not reject duplicates, so a listener added twice is notified twice per change and
	 * is dropped one entry per call here, the first equal entry found by indexOf.
	 */
	@Override
	public void removeGUIConfigurationChangeListener(IGUIConfigurationChangeListener listener) {
		final int index = listeners.indexOf(listener);
		if(index != -1){
			listeners.remove(index);
		}
	}

	/**
	 * Simple mode is valid only when both bounds are present and min is strictly below max, so 1
	 * and 1 is invalid; the gene count is not checked. Advanced mode defers to the table panel.
	 */
	private final void checkConfigurationValidation(){
		if(isAdvanced){
			isConfigurationValid = advancedPanel.isConfigurationValid();
		}else{
			final Number min = simplePanel.getMinRangeValue();
			final Number max = simplePanel.getMaxRangeValue();
			if(min != null && max != null){			
				isConfigurationValid = min.doubleValue() < max.doubleValue();
			}else{
				isConfigurationValid = false;
			}
		}
	}
		
	/**
	 * Validation runs first so that listeners calling isConfigurationValid from
	 * configurationChanged see the state after this change.
	 */
	private final void fireConfigurationChangeEvent(){
		checkConfigurationValidation();
		if(listeners.size() != 0){
			for (IGUIConfigurationChangeListener listener : listeners) {
				listener.configurationChanged(this);
			}
		}
	}
	
//--private classes-----------------------------------------------------------------------------------------------------
	
	private final class DoubleRangeSettingsPanel extends AbstractAdvancedNumberRangeSettingsPanel<Double>{
		public DoubleRangeSettingsPanel() {
			// -Double.MAX_VALUE is the most negative double (Double.MIN_VALUE is the smallest
			// positive one).
			super(new NumberRangeTableModel<Double>(), -Double.MAX_VALUE, Double.MAX_VALUE, NumberFormat.getNumberInstance(),NumberFormat.getNumberInstance());
		}
		@Override
		public Domain<Double> getRange(Number min, Number max) {
			return new Domain<Double>(min.doubleValue(),max.doubleValue());
		}
		/**
		 * The base table handling runs first, then every table edit revalidates the outer panel
		 * and notifies its listeners.
		 */
		@Override
		public void tableChanged(TableModelEvent e) {
			super.tableChanged(e);
			fireConfigurationChangeEvent();
		}
	}
	
	/**
	 * Each press flips the mode and shows only the panel of the new mode. It sets the button label
	 * to the other view's name, then fires a change so the validity flag is recomputed for the now
	 * active panel.
	 */
	private final class ActionHandler implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if(source.equals(btnSwitch)){
				isAdvanced = !isAdvanced;
				if(isAdvanced){
					btnSwitch.setText(TXT_SIMPLE);
					simplePanel.setVisible(false);
					advancedPanel.setVisible(true);
					updateUI();
				}else{
					btnSwitch.setText(TXT_ADVANCED);
					simplePanel.setVisible(true);
					advancedPanel.setVisible(false);
					updateUI();
				}
				fireConfigurationChangeEvent();
			}
		}	
	}

}
