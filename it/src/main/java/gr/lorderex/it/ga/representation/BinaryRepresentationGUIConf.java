/*
 * Builds a Swing panel for setting up a binary representation in one of two modes. The simple
 * panel shares one range, type and precision across a number of genes. The advanced panel supplies
 * its own array of domains. A button toggles which panel is shown and used. Edits to either
 * panel's "value" property, and each toggle, re-check validity for the active mode and notify
 * registered listeners. Those listeners can then call getConfiguredType to build a
 * BinaryRepresentation. The isAdvanced flag is the shared state read by validation, construction
 * and the toggle handler.
 */
package gr.lorderex.it.ga.representation;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.ga.configuration.IGUIConfigurator;
import gr.lorderex.it.util.BinaryUtils;
import gr.lorderex.it.util.swing.IGUIConfigurationChangeListener;
import gr.lorderex.it.util.swing.IGUIConfigurationEvent;
import gr.lorderex.it.util.swing.configuration.AdvancedBinaryRangeSettingsPanel;
import gr.lorderex.it.util.swing.configuration.RangeFormatType;
import gr.lorderex.it.util.swing.configuration.SimpleBinaryRangeSettingsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class produces a {@link JPanel} which enables the GUI user to select the
 * type of the domain, the precision of the {@link IBinaryRepresentation binary
 * representation}.
 * 
 */
public class BinaryRepresentationGUIConf extends JPanel implements
                IGUIConfigurator<IRepresentation>, IGUIConfigurationEvent {

    private static final String TXT_ADVANCED = "Advanced view";
    private static final String TXT_SIMPLE = "Simple view";

    private SimpleBinaryRangeSettingsPanel simplePanel;
    private AdvancedBinaryRangeSettingsPanel advancedPanel;

    private JButton btnSwitch;

    /**
     * Selects which panel is shown, validated and read by getConfiguredType; it starts false, so
     * the simple panel is active first.
     */
    private boolean isAdvanced = false;

    /**
     * Cached result of the last validation; it only changes when an event fires, so it stays false
     * until the user first edits a panel or toggles the view.
     */
    private boolean isConfigurationValid = false;
    /**
     * Listeners are notified in the order they were added.
     */
    private Vector<IGUIConfigurationChangeListener> listeners;

    /**
     * Default constructor.
     */
    @SuppressWarnings("serial")
    public BinaryRepresentationGUIConf() {
	this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	this.simplePanel = new SimpleBinaryRangeSettingsPanel();
	this.advancedPanel = new AdvancedBinaryRangeSettingsPanel();
	// Only one panel is visible at a time; the advanced one starts hidden to match isAdvanced
	// being false.
	this.advancedPanel.setVisible(false);
	this.btnSwitch = new JButton(TXT_ADVANCED);
	this.btnSwitch.setHorizontalAlignment(SwingConstants.RIGHT);

	this.btnSwitch.addActionListener(new ActionHandler());

	this.setBorder(BorderFactory.createTitledBorder("Binary Representation"));
	this.add(simplePanel);
	this.add(this.advancedPanel);
	this.add(this.btnSwitch);

	this.listeners = new Vector<IGUIConfigurationChangeListener>();

	// Edits in either panel re-check validity and notify listeners.
	simplePanel.addPropertyChangeListener("value", new PropertyChangeListener() {

	    @Override
	    public void propertyChange(final PropertyChangeEvent evt) {
		fireConfigurationChangeEvent();
	    }
	});
	this.advancedPanel.addPropertyChangeListener("value", new PropertyChangeListener() {

	    @Override
	    public void propertyChange(final PropertyChangeEvent evt) {
		fireConfigurationChangeEvent();
	    }
	});
    }

    /*
     * (non-Javadoc)
     * @see gr.lorderex.it.ga.configuration.IGUIConfigurator#getJComponent()
     */
    @Override
    public JComponent getJComponent() {
	return this;
    }

    /*
     * (non-Javadoc)
     * @see gr.lorderex.it.ga.configuration.IGUIConfigurator#getConfiguredType()
     */
    @Override
    public IRepresentation getConfiguredType() {
	// In advanced mode, a null domain array from the panel does not return null here; it falls
	// through to build from the simple panel's values instead.
	if (this.isAdvanced) {
	    final Domain[] domains = this.advancedPanel.getDomains();
	    if (domains != null) {
		return new BinaryRepresentation(domains);
	    }
	}
	final Number vMin = this.simplePanel.getMinRangeValue();
	final Number vMax = this.simplePanel.getMaxRangeValue();

	// A missing bound means the simple form is incomplete, so no representation is built.
	if (vMax == null || vMin == null) {
	    return null;
	}
	Domain<? extends Number> domain = null;

	final RangeFormatType selection = this.simplePanel.getRangeFormatType();
	switch (selection) {
	case DoubleType:
	    // Bounds are compared after narrowing to the chosen type, so equal or reversed ranges give
	    // null. An integral bound outside its type gives null too, as a max of 300 would wrap to
	    // the byte 44.
	    if (vMin.doubleValue() >= vMax.doubleValue()) {
		return null;
	    }
	    // Only the floating-point domains take the panel's precision; the integral cases use the
	    // two-argument Domain constructor.
	    domain = new Domain<Double>(vMin.doubleValue(), vMax.doubleValue(),
		    this.simplePanel.getPrecision());
	    break;
	case FloatType:
	    if (vMin.floatValue() >= vMax.floatValue()) {
		return null;
	    }
	    domain = new Domain<Float>(vMin.floatValue(), vMax.floatValue(),
		    this.simplePanel.getPrecision());
	    break;
	case LongType:
	    // Long needs no range check because longValue is the reference the narrower types compare
	    // against; a fractional bound is truncated, so 2.7 becomes 2.
	    if (vMin.longValue() >= vMax.longValue()) {
		return null;
	    }
	    domain = new Domain<Long>(vMin.longValue(), vMax.longValue());
	    break;
	case IntegerType:
	    // Comparing each narrowed bound with its longValue rejects bounds outside the int range;
	    // after that, the min must be strictly below the max.
	    if (vMin.intValue() != vMin.longValue() || vMax.intValue() != vMax.longValue()
		    || vMin.intValue() >= vMax.intValue()) {
		return null;
	    }
	    domain = new Domain<Integer>(vMin.intValue(), vMax.intValue());
	    break;
	case ShortType:
	    // For example, a max of 70000 narrows to the short 4464, which differs from 70000, so the
	    // method returns null.
	    if (vMin.shortValue() != vMin.longValue() || vMax.shortValue() != vMax.longValue()
		    || vMin.shortValue() >= vMax.shortValue()) {
		return null;
	    }
	    domain = new Domain<Short>(vMin.shortValue(), vMax.shortValue());
	    break;
	case ByteType:
	    if (vMin.byteValue() != vMin.longValue() || vMax.byteValue() != vMax.longValue()
		    || vMin.byteValue() >= vMax.byteValue()) {
		return null;
	    }
	    domain = new Domain<Byte>(vMin.byteValue(), vMax.byteValue());
	    break;
	}
	// Floating-point domains are additionally rejected with an error dialog when BinaryUtils
	// reports more bits for the domain than the chosen type holds; integral types skip this test.
	if (selection.isFloatingPoint()
	    && BinaryUtils.getNumberOfBits(domain) > selection
		    .getNumberOfBits()) {
	    JOptionPane
		    .showMessageDialog(
			    this,
			    "The range that you try to insert is not correct,\n"
				    + " please try a lower precision or a different type.",
			    "Binary Representation", JOptionPane.ERROR_MESSAGE);
	    return null;
	}
	// The panel's gene count sets the array length, and each slot gets the same Domain object
	// built above.
	final Domain[] domains = new Domain[this.simplePanel.getNumberOfGenes()];
	// All genes have the same value range.
	for (int i = 0; i < domains.length; i++) {
	    domains[i] = domain;
	}
	return new BinaryRepresentation(domains);
    }

    /*
     * (non-Javadoc)
     * @see
     * gr.lorderex.it.ga.configuration.IGUIConfigurator#isConfigurationValid()
     */
    @Override
    public boolean isConfigurationValid() {
	return this.isConfigurationValid;
    }

    /*
     * (non-Javadoc)
     * @see gr.lorderex.it.util.swing.IGUIConfigurationEvent#
     * addGUIConfigurationChangeListener
     * (gr.lorderex.it.util.swing.IGUIConfigurationChangeListener)
     */
    @Override
    public void addGUIConfigurationChangeListener(
	    final IGUIConfigurationChangeListener listener) {
	// Null listeners are ignored; the same listener can be added twice and is then notified twice.
	if (listener != null) {
	    this.listeners.add(listener);
	}
    }

    /*
     * (non-Javadoc)
     * @see gr.lorderex.it.util.swing.IGUIConfigurationEvent#
     * removeGUIConfigurationChangeListener
     * (gr.lorderex.it.util.swing.IGUIConfigurationChangeListener)
     */
    @Override
    public void removeGUIConfigurationChangeListener(
	    final IGUIConfigurationChangeListener listener) {
	// Only the first occurrence is removed, so a listener added twice remains registered once.
	final int index = this.listeners.indexOf(listener);
	if (index != -1) {
	    this.listeners.remove(index);
	}
    }

    /**
     * Check if the configuration is valid and mark the flag isConfigurationValid
     * properly.
     */
    private final void checkConfigurationValidation() {
	System.out.println("Checking");
	// Validity comes from whichever panel is active, so toggling can change the result without any
	// edit.
	this.isConfigurationValid = this.isAdvanced ? this.advancedPanel
		.isConfigurationValid() : this.simplePanel
		.isConfigurationValid();
    }

    private final void fireConfigurationChangeEvent() {
	// Validation runs before notification, so listeners that call isConfigurationValid see the new
	// value.
	this.checkConfigurationValidation();
	if (this.listeners.size() != 0) {
	    for (final IGUIConfigurationChangeListener listener : this.listeners) {
		listener.configurationChanged(this);
	    }
	}
    }

    private final class ActionHandler implements ActionListener {

	@Override
	public void actionPerformed(final ActionEvent e) {
	    final Object source = e.getSource();
	    if (source.equals(btnSwitch)) {
		isAdvanced = !isAdvanced;
		if (isAdvanced) {
		    btnSwitch.setText(TXT_SIMPLE);
		    simplePanel.setVisible(false);
		    advancedPanel.setVisible(true);
		    BinaryRepresentationGUIConf.this.updateUI();
		} else {
		    btnSwitch.setText(TXT_ADVANCED);
		    simplePanel.setVisible(true);
		    advancedPanel.setVisible(false);
		    BinaryRepresentationGUIConf.this.updateUI();
		}
		// The toggle also fires an event, because validity and the configured type both depend on
		// the active panel.
		fireConfigurationChangeEvent();
	    }
	}
    }

}
