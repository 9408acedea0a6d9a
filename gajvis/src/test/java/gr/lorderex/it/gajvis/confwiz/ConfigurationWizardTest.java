/*
 * Opens the configuration wizard as a modal dialog, walks its pages by the texts on its buttons
 * and lists, and checks the Configurator it builds, and that Next waits for a valid page. Each
 * test makes its own wizard, opens it from the Swing thread through open, and keeps a
 * CompletableFuture that completes with showWizard's return value once the dialog closes. The
 * dialog found by open is stored in an instance field that scopes every helper's search to the
 * wizard's content pane. Class implementations are loaded once for the class, before any test
 * runs.
 */
package gr.lorderex.it.gajvis.confwiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static gr.lorderex.it.gajvis.SwingDriver.onEdt;
import static gr.lorderex.it.gajvis.SwingDriver.setText;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.ga.operators.NPointRecombinator;
import gr.lorderex.it.ga.operators.real64.NonUniformMutator;
import gr.lorderex.it.ga.representation.DoubleRepresentation;
import gr.lorderex.it.ga.selectors.BestChromosomesNaturalSelector;
import gr.lorderex.it.ga.selectors.RankRouletteWheelSelector;
import gr.lorderex.it.ga.termination.MaxIterations;
import gr.lorderex.it.gajvis.SwingDriver;
import gr.lorderex.it.util.IManager;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import example.SumOfSquaresEvaluator;
import example.UniformDoubleInitializer;

/**
 * Drives the wizard through its pages as a user would, on the Swing thread. Needs a display.
 */
class ConfigurationWizardTest {

	/**
	 * Set by open; JUnit makes a new instance for each test, so it starts out null each time.
	 */
	private JDialog dialog;

	@BeforeAll
	static void loadImplementations() {
		// Skips every test when there is no display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		// Paths relative to the working directory; this loads the implementations that the
		// wizard's lists offer.
		IManager.getInstance().loadJar("lib/gajlib.jar");
		IManager.getInstance().loadDir("ext");
	}

	@Test
	void finishBuildsTheChosenConfiguration() throws Exception {
		// Built on the Swing thread with no owner window.
		final ConfigurationWizard wizard = onEdt(() -> new ConfigurationWizard(null));
		final CompletableFuture<Integer> result = open(wizard);

		onEdt(() -> {
			// Title, population size, then recombination and mutation probabilities in the first
			// and second spinners, all asserted on the configuration below.
			showing(JTextField.class).get(0).setText("Test run");
			setText(showing(JFormattedTextField.class).get(0), "30");
			showing(JSpinner.class).get(0).setValue(0.8);
			showing(JSpinner.class).get(1).setValue(0.2);
			return null;
		});
		click("Next >");
		choose("DoubleRepresentation");
		// Four genes, each with domain -5..5, as the domain checks below expect.
		enterRanges("4", "-5", "5");
		click("Next >");
		choose("SumOfSquaresEvaluator");
		click("Next >");
		choose("UniformDoubleInitializer");
		click("Next >");
		choose("NPointRecombinator");
		click("Next >");
		choose("NonUniformMutator");
		click("Next >");
		choose("RankRouletteWheelSelector");
		click("Next >");
		choose("BestChromosomesNaturalSelector");
		click("Next >");
		// termination: insert MaxIterations with 40 iterations
		choose("MaxIterations");
		onEdt(() -> {
			showing(JSpinner.class).get(0).setValue(40);
			return null;
		});
		// Finish stays disabled until a termination condition is inserted.
		assertFalse(button("Finish").isEnabled());
		click("<< Insert");
		click("Finish");

		// showWizard returns 0 after Finish; the Cancel test expects a nonzero value.
		assertEquals(0, result.get(10, TimeUnit.SECONDS));
		final Configurator conf = (Configurator) wizard.getConfiguration();
		assertTrue(conf.isValid());
		assertEquals("Test run", conf.getTitle());
		assertEquals(30, conf.getPopulationSize());
		assertEquals(0.8f, conf.getRecombinationProbability(), 1e-6);
		assertEquals(0.2f, conf.getMutationProbability(), 1e-6);
		assertTrue(conf.getUseElitism());
		assertEquals(DoubleRepresentation.class, conf.getRepresentation().getClass());
		final Domain<Double>[] domains = ((DoubleRepresentation) conf.getRepresentation()).getDomains();
		assertEquals(4, domains.length);
		assertEquals(-5.0, domains[0].getLowerBound(), 1e-9);
		assertEquals(5.0, domains[0].getUpperBound(), 1e-9);
		assertEquals(SumOfSquaresEvaluator.class, conf.getEvaluator().getClass());
		assertEquals(UniformDoubleInitializer.class, conf.getInitializer().getClass());
		assertEquals(NPointRecombinator.class, conf.getRecombinator().getClass());
		assertEquals(NonUniformMutator.class, conf.getMutator().getClass());
		assertEquals(RankRouletteWheelSelector.class, conf.getSelector().getClass());
		assertEquals(BestChromosomesNaturalSelector.class, conf.getNaturalSelector().getClass());
		assertEquals(40, ((MaxIterations) conf.getTerminationCondition()).getMaxIterations());
	}

	@Test
	void nextStaysDisabledUntilThePageIsValid() throws Exception {
		final ConfigurationWizard wizard = onEdt(() -> new ConfigurationWizard(null));
		final CompletableFuture<Integer> result = open(wizard);

		click("Next >");
		choose("DoubleRepresentation");
		// no range entered yet
		assertFalse(button("Next >").isEnabled());
		enterRanges("2", "0", "1");
		assertTrue(button("Next >").isEnabled());
		click("Cancel");
		assertNotEquals(0, result.get(10, TimeUnit.SECONDS));
	}

	// --- helpers ---------------------------------------------------------------------------------

	/** Shows the modal wizard from the Swing thread and waits for its dialog. */
	private CompletableFuture<Integer> open(ConfigurationWizard wizard) throws Exception {
		final CompletableFuture<Integer> result = new CompletableFuture<Integer>();
		// showWizard blocks until the modal dialog closes, so it is called from a later Swing task
		// and its result goes into the future.
		SwingUtilities.invokeLater(() -> result.complete(wizard.showWizard()));
		// Polls up to 100 times, 100 ms apart, for about ten seconds; if no dialog appears, the
		// field stays null.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()
						&& "New GA Configuration".equals(((JDialog) window).getTitle())) {
					dialog = (JDialog) window;
				}
			}
		}
		return result;
	}

	private <T extends Component> List<T> showing(Class<T> type) {
		return SwingDriver.showing(dialog.getContentPane(), type);
	}

	private JButton button(String text) throws Exception {
		return SwingDriver.button(dialog.getContentPane(), text);
	}

	private void click(String text) throws Exception {
		SwingDriver.click(dialog.getContentPane(), text);
	}

	/** Selects the named row of the first list on the page. */
	private void choose(String name) throws Exception {
		SwingDriver.choose(dialog.getContentPane(), name);
	}

	/** Fills the simple view of a number representation: genes, minimum, maximum. */
	private void enterRanges(String genes, String min, String max) throws Exception {
		// The first three number fields on the page, in depth-first order: genes, minimum,
		// maximum.
		onEdt(() -> {
			final List<JFormattedTextField> fields = showing(JFormattedTextField.class);
			setText(fields.get(0), genes);
			setText(fields.get(1), min);
			setText(fields.get(2), max);
			return null;
		});
	}
}
