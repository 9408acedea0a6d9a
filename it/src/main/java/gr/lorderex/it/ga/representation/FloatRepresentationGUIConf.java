/*
 * Builds a FloatRepresentation from Swing input. It either gives every gene the same range from a
 * simple panel (minimum, maximum, gene count) or takes one range per gene from an advanced table.
 * A toggle button shows one panel at a time and flips isAdvanced, which selects the panel read by
 * getConfiguredType and by the validity check. Each panel edit and each toggle goes through
 * fireConfigurationChangeEvent, which refreshes the cached validity before calling each listener.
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

public class FloatRepresentationGUIConf extends JPanel 
							 implements IGUIConfigurator<IRepresentation>,
							 		    IGUIConfigurationEvent {

	private final static String TXT_ADVANCED = "Advanced view",
								TXT_SIMPLE = "Simple view";
	
	private final SimpleNumberRangeSettingsPanel simplePanel;
	
	private final FloatRangeSettingsPanel advancedPanel;

	
	private JButton btnSwitch;
	
	/**
	 * The validity flag is only refreshed on a change event, so a fresh panel reports invalid
	 * until something is edited or toggled.
	 */
	private boolean isAdvanced,
					isConfigurationValid;
	
	private Vector<IGUIConfigurationChangeListener> listeners;

	
	public FloatRepresentationGUIConf() {
		isAdvanced =  false;
		isConfigurationValid = false;
		setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
		simplePanel =  new SimpleNumberRangeSettingsPanel();
		advancedPanel = new FloatRangeSettingsPanel();
		// Starts hidden because the panel opens in simple mode.
		advancedPanel.setVisible(false);
		btnSwitch = new JButton(TXT_ADVANCED);
		btnSwitch.setHorizontalAlignment(JButton.RIGHT);
		btnSwitch.addActionListener(new ActionHandler());
		add(simplePanel);
		add(advancedPanel);
		add(btnSwitch);
		setBorder(BorderFactory.createTitledBorder("Float Representation"));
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
	 * Only the active mode's panel is read. Null comes back for missing advanced domains, a
	 * missing simple bound or a gene count below 1, and min not below max still builds a
	 * representation here.
	 */
	@Override
	public IRepresentation getConfiguredType() {
		if(isAdvanced){
			final Domain<Float>[] domains = advancedPanel.getDomains();
			if(domains != null){
				return new FloatRepresentation(advancedPanel.getDomains());
			}
		}else{
			Number min = simplePanel.getMinRangeValue();
			Number max = simplePanel.getMaxRangeValue();
			int numOfGenes = simplePanel.getNumberOfGenes();
			// Numbers from the panel are narrowed with floatValue, so a value beyond the float
			// range becomes infinite.
			if(min != null && max != null && numOfGenes > 0){
				@SuppressWarnings("unchecked")
				final Domain<Float>[] domains = new Domain[numOfGenes];
				for (int i = 0; i < numOfGenes; i++) {
					// Each gene gets a separate Domain with equal bounds; min -1, max 1 and 2
					// genes give two Domain(-1.0f, 1.0f).
					domains[i] = new Domain<Float>(min.floatValue(),max.floatValue());
				}
				return new FloatRepresentation(domains);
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
	 * Adding does not skip duplicates, so a listener registered twice gets two calls per change
	 * and needs two removals, each taking the first equal entry.
	 */
	@Override
	public void removeGUIConfigurationChangeListener(IGUIConfigurationChangeListener listener) {
		final int index = listeners.indexOf(listener);
		if(index != -1){
			listeners.remove(index);
		}
	}

	/**
	 * In simple mode the bounds are compared as doubles and must satisfy min < max strictly, with
	 * both present; the gene count plays no part. In advanced mode the table panel decides.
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
	 * Recomputing validity before the loop lets listeners query isConfigurationValid and get the
	 * state after this change.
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
	
	private final class FloatRangeSettingsPanel extends AbstractAdvancedNumberRangeSettingsPanel<Float>{
		public FloatRangeSettingsPanel() {
			// -Float.MAX_VALUE is the most negative float (Float.MIN_VALUE is the smallest
			// positive one).
			super(new NumberRangeTableModel<Float>(), -Float.MAX_VALUE, Float.MAX_VALUE, NumberFormat.getNumberInstance(),NumberFormat.getNumberInstance());
		}
		
		@Override
		public Domain<Float> getRange(Number min, Number max) {
			return new Domain<Float>(min.floatValue(),max.floatValue());
		}
		
		/**
		 * Every table edit, after the base handling, revalidates the outer panel and notifies its
		 * listeners.
		 */
		@Override
		public void tableChanged(TableModelEvent e) {
			super.tableChanged(e);
			fireConfigurationChangeEvent();
		}
	}
	
	/**
	 * A press toggles the mode, shows just that mode's panel and labels the button with the other
	 * view. It then fires a change so validity reflects the panel now in use.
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
