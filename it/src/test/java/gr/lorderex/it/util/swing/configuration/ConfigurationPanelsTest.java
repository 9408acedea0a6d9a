package gr.lorderex.it.util.swing.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.ga.representation.BinaryRepresentationGUIConf;
import gr.lorderex.it.ga.representation.DoubleRepresentation;
import gr.lorderex.it.ga.representation.IRepresentation;
import gr.lorderex.it.ga.selectors.BestChromosomesNaturalSelector;
import gr.lorderex.it.ga.selectors.CostRouletteWheelSelector;
import gr.lorderex.it.util.swing.IGUIConfigurationEvent;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * The configuration panels of the wizard, driven as a user would through their own fields, combos,
 * buttons and lists (nothing is shown).
 */
class ConfigurationPanelsTest {

	/** The visible components of the type under the root, in depth-first order. */
	private static <T extends Component> List<T> visible(Container root, Class<T> type) {
		// A hidden container's children are skipped with it, so only what a user could reach is
		// found.
		final List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (c.isVisible()) {
				if (type.isInstance(c)) {
					found.add(type.cast(c));
				}
				if (c instanceof Container) {
					found.addAll(visible((Container) c, type));
				}
			}
		}
		return found;
	}

	private static void click(Container root, String text) {
		for (AbstractButton b : visible(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				// doClick runs the button's action listeners as a real click would, with nothing
				// shown.
				b.doClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The Binary representation's validity follows the edits of its simple view, then of its advanced one. */
	@Test
	void binaryRepresentationFollowsTheEdits() {
		final BinaryRepresentationGUIConf conf = new BinaryRepresentationGUIConf();
		final List<IGUIConfigurationEvent> events = new ArrayList<IGUIConfigurationEvent>();
		conf.addGUIConfigurationChangeListener(events::add);

		// bytes 0 to 100 need 7 bits; the precision spinner, disabled for bytes, still holds 1
		visible(conf, JComboBox.class).get(0).setSelectedItem(RangeFormatType.ByteType);
		List<JFormattedTextField> fields = visible(conf, JFormattedTextField.class);
		fields.get(1).setValue(0);
		fields.get(2).setValue(100);
		assertTrue(conf.isConfigurationValid());

		// the advanced view is valid once a range is inserted
		click(conf, "Advanced view");
		// The advanced view starts with no ranges, so it is invalid until one is inserted.
		assertFalse(conf.isConfigurationValid());
		// Events from switching views are dropped, so only those of the edits below are counted.
		events.clear();
		fields = visible(conf, JFormattedTextField.class);
		fields.get(0).setValue(-5);
		fields.get(1).setValue(5);
		click(conf, "insert");
		// Setting the two fields fires no event here; only the insert fires one.
		assertEquals(1, events.size());
		assertTrue(conf.isConfigurationValid());
	}

	/** Removing the rows before the selected one leaves that row selected. */
	@Test
	void removeRowsKeepsTheRowAfterThem() {
		final BinaryRangeTableModel model = new BinaryRangeTableModel();
		final JTable table = new JTable(model);
		for (int i = 0; i < 3; i++) {
			model.addRange(new Domain<Integer>(i, i + 10));
		}
		table.setRowSelectionInterval(2, 2);
		// Two of the three rows go, as the one row left shows; the selection follows row 2 down to
		// index 0.
		model.removeRows(0, 2);
		assertEquals(1, table.getRowCount());
		assertEquals(0, table.getSelectedRow());
	}

	/** A listener registered while a configurator is shown hears that configurator's changes. */
	@Test
	void listPanelPassesLateListenersToTheShownConfigurator() {
		final GenericConfigurationListPanel<IRepresentation> panel = new GenericConfigurationListPanel<IRepresentation>(5);
		panel.append(List.<Class>of(DoubleRepresentation.class));
		final List<IGUIConfigurationEvent> events = new ArrayList<IGUIConfigurationEvent>();
		// The listener is added after the configurator is built, which is the case under test.
		panel.addGUIConfigurationChangeListener(events::add);

		final List<JFormattedTextField> fields = visible(panel, JFormattedTextField.class);
		fields.get(1).setValue(-5);
		fields.get(2).setValue(5);
		// One event for each edit, passed on by the panel to the late listener.
		assertEquals(2, events.size());
		assertTrue(panel.isConfigurationValid());
	}

	/**
	 * A configurator that cannot be built (the cost selector's, with no scaler found) leaves no
	 * other configurator shown: the selected class itself is built.
	 */
	@Test
	void listPanelDropsTheConfiguratorOfAnotherRow() {
		final GenericConfigurationListPanel<Object> panel = new GenericConfigurationListPanel<Object>(5);
		panel.append(List.<Class>of(BestChromosomesNaturalSelector.class, CostRouletteWheelSelector.class));
		// The first appended class is selected at the start.
		assertEquals(BestChromosomesNaturalSelector.class, panel.getInstanceOfSelection().getClass());

		// Selecting the cost selector's row must not leave the first row's configurator in place.
		visible(panel, JList.class).get(0).setSelectedIndex(1);
		assertTrue(panel.isConfigurationValid());
		assertEquals(CostRouletteWheelSelector.class, panel.getInstanceOfSelection().getClass());
	}
}
