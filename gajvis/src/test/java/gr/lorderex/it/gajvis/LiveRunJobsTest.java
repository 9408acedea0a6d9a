/*
 * Starts the program once for the class and drives its shared main window through SwingDriver from
 * the test thread, checking each job against what the run leaves behind. An AWT listener
 * registered before the start records every window opening and closing into a shared list that the
 * start test reads. Jobs that open modal windows are launched with later, and the test then waits
 * for the dialog or file chooser and answers it. Run helpers take a snapshot of the monitor
 * windows before a run so the new monitor can be told apart, then wait for the run's thread to end
 * and the views to show. The teardown closes any open project so the next test finds only the
 * empty main window; the Exit test uses a separate JVM because Exit ends the JVM.
 */
package gr.lorderex.it.gajvis;

import static gr.lorderex.it.gajvis.SwingDriver.button;
import static gr.lorderex.it.gajvis.SwingDriver.choose;
import static gr.lorderex.it.gajvis.SwingDriver.click;
import static gr.lorderex.it.gajvis.SwingDriver.dialog;
import static gr.lorderex.it.gajvis.SwingDriver.later;
import static gr.lorderex.it.gajvis.SwingDriver.menuItem;
import static gr.lorderex.it.gajvis.SwingDriver.onEdt;
import static gr.lorderex.it.gajvis.SwingDriver.setText;
import static gr.lorderex.it.gajvis.SwingDriver.showing;
import static gr.lorderex.it.gajvis.SwingDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import gr.lorderex.it.ga.audit.eh.EHFileReader;
import gr.lorderex.it.ga.audit.eh.EHType;
import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.gajvis.components.IndexNavigator;
import gr.lorderex.it.gajvis.project.IGAJVisProject;
import gr.lorderex.it.gajvis.visual.IVisual;
import gr.lorderex.it.gajvis.visual.RTEvolutionHistoryMonitor;
import gr.lorderex.it.util.io.EHFileFilter;
import gr.lorderex.it.util.io.XMLFileFilter;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.ITracePoint2D;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import visad.Display;
import visad.ScalarMap;

/**
 * The live run, as a user does it in the running program: start, New GA (the wizard, the Evolve
 * dialog, the history file, the monitor, the views), Open Configuration, Resume GA of a paused run,
 * Save Configuration, Close and Exit. The program is started once for the class, in its folder,
 * with GAJVis.main; each test leaves no project open.
 */
@Timeout(value = 5, unit = TimeUnit.MINUTES, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class LiveRunJobsTest {

	/**
	 * Relative path, resolved against the test JVM's working directory by Paths.get and
	 * FileInputStream alike, so every test using it depends on the folder the tests run in.
	 */
	private static final String EXAMPLE = "../../../example/src/main/resources/sum-of-squares.xml";
	/**
	 * Row name picked by courseTable in the first list of the Course of GA tab.
	 */
	private static final String COURSE_TABLE = "Fittest Mean Objective Values Table";

	/** The windows of the program as they open and close, from before the start on. */
	private static final List<String> windowEvents = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Main window singleton, set once after the start and shared by all tests and helpers; menu
	 * paths and content searches all begin here.
	 */
	private static JFrame frame;

	/**
	 * Static, so one folder serves the whole class; each test writes under names of its own
	 * (new.eh, example.eh, long.eh, saved.eh) to keep them apart.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void startTheProgram() {
		// On a headless machine this skips every test in the class before the program is started.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		// Registered before GAJVis.main so that the splash's own opening is recorded; it hears
		// windows of the whole JVM, named by simple class name, and appends from the Swing thread,
		// which is why the list is synchronized.
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			final String name = e.getSource().getClass().getSimpleName();
			if (e.getID() == WindowEvent.WINDOW_OPENED) {
				windowEvents.add("opened " + name);
			} else if (e.getID() == WindowEvent.WINDOW_CLOSED) {
				windowEvents.add("closed " + name);
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
		// The program is started in this JVM, so its windows, singletons and GA threads stay alive
		// across all tests.
		GAJVis.main(new String[0]);
		frame = GAJVisMainFrame.getInstance();
	}

	@AfterEach
	void closeTheProject() throws Exception {
		// Close is enabled only while a project is open, so a test that ended with no project
		// skips this; Close opens the modal Close Project dialog, hence later plus a wait for the
		// dialog.
		if (menuItem(frame, "File", "Close").isEnabled()) {
			later(menuItem(frame, "File", "Close")::doClick);
			click(dialog("Close Project").getContentPane(), "OK");
		}
	}

	@Test
	void startShowsTheSplashThenTheMainWindowWithItsMenusAndToolbar() throws Exception {
		// Tests run in no fixed order, so this one may start while the splash is still up.
		waitUntil("the splash to close", () -> windowEvents.contains("closed GAJVisSplashScreen"));
		final List<String> events = new ArrayList<String>(windowEvents);
		// retainAll drops the windows of other tests but keeps order, and only the first three
		// entries are compared, so anything recorded after them does not matter.
		events.retainAll(List.of("opened GAJVisSplashScreen", "opened GAJVisMainFrame", "closed GAJVisSplashScreen"));
		assertEquals(List.of("opened GAJVisSplashScreen", "opened GAJVisMainFrame", "closed GAJVisSplashScreen"),
				events.subList(0, 3));
		// Looks for an AWT Label among the children of the splash's first component; returning
		// null when there is none makes the equality fail.
		assertEquals("Load complete! Enjoy!", onEdt(() -> {
			for (java.awt.Component c : ((Container) GAJVisSplashScreen.getInstance().getComponent(0)).getComponents()) {
				if (c instanceof Label) {
					return ((Label) c).getText();
				}
			}
			return null;
		}));

		onEdt(() -> {
			assertTrue(frame.isShowing());
			assertEquals("GAJVis", frame.getTitle());
			final JMenuBar bar = frame.getJMenuBar();
			final List<String> menus = new ArrayList<String>();
			// getMenu gives null for a bar component that is not a JMenu, so those are skipped.
			for (int i = 0; i < bar.getMenuCount(); i++) {
				if (bar.getMenu(i) != null) {
					menus.add(bar.getMenu(i).getText());
				}
			}
			assertEquals(List.of("File", "Window", "Help"), menus);
			final List<String> items = new ArrayList<String>();
			// Only JMenuItem entries are kept, so separators do not appear in the expected list.
			for (java.awt.Component c : ((JMenu) bar.getMenu(0)).getMenuComponents()) {
				if (c instanceof javax.swing.JMenuItem) {
					items.add(((javax.swing.JMenuItem) c).getText());
				}
			}
			assertEquals(List.of("New GA", "Open Configuration", "Open EH File", "Close", "Save Configuration",
					"Export Image", "Export CSV", "Exit"), items);
			final GAJVisToolBar toolBar = showing(frame.getContentPane(), GAJVisToolBar.class).get(0);
			final List<JButton> buttons = showing(toolBar, JButton.class);
			// Buttons come in depth-first order of the toolbar, which fixes the order of the
			// enabled list and makes index 4 Resume GA.
			assertEquals(5, buttons.size());
			// open configuration, open history: enabled; save, close, resume: not until a project
			final List<Boolean> enabled = new ArrayList<Boolean>();
			for (JButton b : buttons) {
				enabled.add(b.isEnabled());
			}
			assertEquals(List.of(true, true, false, false, false), enabled);
			assertEquals("Resume GA", buttons.get(4).getText());
			return null;
		});
	}

	@Test
	void newGaRunsTheWizardsConfigurationAndShowsItsHistory() throws Exception {
		// New GA opens the modal wizard, which would block the test thread if it were clicked
		// directly.
		later(menuItem(frame, "File", "New GA")::doClick);
		final Container wizard = dialog("New GA Configuration").getContentPane();
		onEdt(() -> {
			// Title and population size, read back from the Evolve dialog below as "Live run" and
			// "30".
			showing(wizard, JTextField.class).get(0).setText("Live run");
			setText(showing(wizard, JFormattedTextField.class).get(0), "30");
			return null;
		});
		click(wizard, "Next >");
		// The representation page takes genes, minimum and maximum in its first three number
		// fields: 3 genes, each in -5..5.
		choose(wizard, "DoubleRepresentation");
		onEdt(() -> {
			final List<JFormattedTextField> fields = showing(wizard, JFormattedTextField.class);
			setText(fields.get(0), "3");
			setText(fields.get(1), "-5");
			setText(fields.get(2), "5");
			return null;
		});
		// Each pass moves one page on and picks the row on the new page: evaluator, initializer,
		// recombinator, mutator, selector, natural selector, and finally the termination page.
		for (String row : new String[] { "SumOfSquaresEvaluator", "UniformDoubleInitializer", "SinglePointRecombinator",
				"NonUniformMutator", "RankRouletteWheelSelector", "DefaultNaturalSelector", "MaxIterations" }) {
			click(wizard, "Next >");
			choose(wizard, row);
		}
		onEdt(() -> {
			// The spinner value becomes MaxIterations' iteration count once << Insert adds it, so
			// the run has 60 generations, as the history and course checks below expect.
			showing(wizard, JSpinner.class).get(0).setValue(60);
			return null;
		});
		click(wizard, "<< Insert");
		click(wizard, "Finish");

		final Container evolve = dialog("Evolve").getContentPane();
		onEdt(() -> {
			final List<JTextField> values = showing(evolve, JTextField.class);
			assertEquals("Live run", values.get(0).getText());
			assertEquals("30", values.get(1).getText());
			// History type Full, checked against EHType.FULL once the run is over.
			button(evolve, JRadioButton.class, "Full").doClick();
			return null;
		});
		click(evolve, "Evolve");
		// Snapshot taken before the history file is chosen, so that newMonitor treats any monitor
		// from an earlier test as old.
		final List<JFrame> before = monitors();
		final File eh = dir.resolve("new.eh").toFile();
		chooseFile(JFileChooser.SAVE_DIALOG, EHFileFilter.class, eh);

		// Waits for the run to end and for the main window to show its two tabs.
		final JFrame monitor = runShown(before);
		// the history is of the type chosen in the Evolve dialog
		final EHFileReader reader = EHFileReader.create(eh);
		assertEquals(EHType.FULL.getCode(), reader.getHeaderInfo().getType());
		assertEquals(60, reader.getNumberOfGenerations());
		reader.close();
		// the monitor charted the fittest and mean value of each generation, as the history has them
		final TableModel course = courseTable();
		assertEquals(60, course.getRowCount());
		onEdt(() -> {
			// The generation label shows the count as plain text.
			assertEquals("60", generationLabel(monitor).getText());
			final List<ITracePoint2D> fittest = points(monitor, "Fittest value");
			final List<ITracePoint2D> mean = points(monitor, "Mean value");
			assertEquals(60, fittest.size());
			assertEquals(60, mean.size());
			for (int g = 0; g < 60; g++) {
				// Chart x counts generations from 1 while table rows start at 0: row 0 pairs with
				// x = 1, row 59 with x = 60.
				assertEquals(g + 1, fittest.get(g).getX());
				// Column 1 holds the fittest value and column 2 the mean; each is parsed from its
				// string form, with 1e-12 allowed for fittest and 1e-9 for mean.
				assertEquals(Double.parseDouble(course.getValueAt(g, 1).toString()), fittest.get(g).getY(), 1e-12,
						"the charted fittest value of generation " + g);
				assertEquals(Double.parseDouble(course.getValueAt(g, 2).toString()), mean.get(g).getY(), 1e-9,
						"the charted mean value of generation " + g);
			}
			return null;
		});
		// a full history has the five state views; the Window menu and the exports serve the views
		assertEquals(5, stateViews());
		onEdt(() -> {
			assertTrue(menuItem(frame, "File", "Export Image").isEnabled(), "File > Export Image after the run");
			assertTrue(menuItem(frame, "Window", "Course Of GA").isEnabled(), "Window > Course Of GA after the run");
			// Course Of GA is a submenu with four items.
			assertEquals(4, ((JMenu) menuItem(frame, "Window", "Course Of GA")).getItemCount());
			assertTrue(menuItem(frame, "Window", "State Of GA").isEnabled(), "Window > State Of GA after the run");
			return null;
		});
	}

	@Test
	void openConfigurationRunsTheExample() throws Exception {
		final File eh = dir.resolve("example.eh").toFile();
		final List<JFrame> before = monitors();
		// Runs the shipped example with a Simple history.
		openAndEvolve(Paths.get(EXAMPLE).toFile(), "Simple", eh);
		runShown(before);
		final EHFileReader reader = EHFileReader.create(eh);
		assertEquals(EHType.SIMPLE.getCode(), reader.getHeaderInfo().getType());
		assertEquals("Sum of squares", reader.getConfiguration().getTitle());
		final int generations = reader.getNumberOfGenerations();
		reader.close();
		// the example stops after 200 generations, or once the fittest value falls below 1e-6
		final TableModel course = courseTable();
		assertEquals(generations, course.getRowCount());
		// Either the cap of 200 was reached or the last row's fittest value is below 1e-6; for
		// example, a run that ended at 143 generations must have row 142 below 1e-6.
		assertTrue(generations == 200
				|| Double.parseDouble(course.getValueAt(generations - 1, 1).toString()) < 1e-6);
		// a simple history has two state views
		assertEquals(2, stateViews());
	}

	@Test
	void resumeGaContinuesAPausedRunAfterVisualise() throws Exception {
		// Reads the example as UTF-8 text so it can be rewritten before it is opened.
		final String example = new String(Files.readAllBytes(Paths.get(EXAMPLE)), StandardCharsets.UTF_8);
		final Path xml = dir.resolve("long.xml");
		// Raises the iteration cap from 200 to 50000 and drops every line that mentions
		// BestFitnessCondition, so the run cannot stop early and is still going when it is paused.
		Files.write(xml, example.replace("Iterations=\"200\"", "Iterations=\"50000\"")
				.replaceAll(".*BestFitnessCondition.*\n", "").getBytes(StandardCharsets.UTF_8));
		final File eh = dir.resolve("long.eh").toFile();
		final List<JFrame> before = monitors();
		openAndEvolve(xml.toFile(), "Simple", eh);

		// newMonitor rather than runShown, because this run must be caught while it is still
		// going.
		final JFrame monitor = newMonitor(before);
		final Container buttons = monitor.getContentPane();
		// Pause is pressed only after at least one generation has shown.
		waitUntil("the first generation", () -> !generationLabel(monitor).getText().isEmpty());
		click(buttons, "Pause");
		// Gives the pause time to take hold before the count is read; the reader stays open and is
		// asked again after each step, so the checks rely on it reporting a file that grows.
		Thread.sleep(300);
		final EHFileReader reader = EHFileReader.create(eh);
		final int paused = reader.getNumberOfGenerations();
		assertTrue(paused < 50000, "paused at " + paused);
		// Step adds exactly one generation and leaves the run paused, which the second read after
		// the sleep confirms.
		click(buttons, "Step");
		assertEquals(paused + 1, reader.getNumberOfGenerations());
		Thread.sleep(300);
		assertEquals(paused + 1, reader.getNumberOfGenerations(), "the run stays paused after Step");
		assertEquals(String.valueOf(paused + 1), onEdt(() -> generationLabel(monitor).getText()));
		// Visualise hides the monitor and builds the views from the generations so far, paused + 1
		// rows.
		click(buttons, "Visualise");
		assertFalse(onEdt(monitor::isShowing));
		final TableModel course = courseTable();
		assertEquals(paused + 1, course.getRowCount());
		// the population table at the last generation so far: no Next
		stateViews();
		choose(frame.getContentPane(), "Generation Values Table");
		final IndexNavigator navigator = onEdt(() -> showing(frame.getContentPane(), IndexNavigator.class).get(0));
		// 100000 is beyond the 50000 cap, so the navigator is sent past every generation the run
		// can have.
		onEdt(() -> { setText(showing(navigator, JFormattedTextField.class).get(0), "100000"); return null; });
		final JButton next = button(navigator, "Next");
		assertFalse(onEdt(next::isEnabled));

		final JButton resume = button(frame.getContentPane(), "Resume GA");
		assertTrue(onEdt(resume::isEnabled));
		onEdt(() -> {
			// Clicked within onEdt, not with later, since Resume opens no modal dialog; the
			// monitor shows again with its button reading Pause, meaning the run is going.
			resume.doClick();
			return null;
		});
		assertTrue(onEdt(monitor::isShowing));
		assertEquals("Pause", button(buttons, "Pause").getText());
		// The run is over when its monitor is hidden and no thread named Genetic_Algorithm is
		// alive.
		waitUntil("the end of the run", () -> !monitor.isShowing() && !running());
		assertEquals(50000, reader.getNumberOfGenerations());
		reader.close();
		// the views show the whole run now: the navigator goes on, the diagram is scaled to all values
		assertEquals(50000, course.getRowCount());
		assertTrue(onEdt(next::isEnabled), "Next after the run went on");
		// The extremes are taken over both the fittest and mean columns of all rows; the diagram's
		// Y range must equal exactly [min, max].
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (int g = 0; g < 50000; g++) {
			for (int c = 1; c <= 2; c++) {
				final double v = Double.parseDouble(course.getValueAt(g, c).toString());
				min = v < min ? v : min;
				max = v > max ? v : max;
			}
		}
		onEdt(() -> { showing(frame.getContentPane(), JTabbedPane.class).get(0).setSelectedIndex(0); return null; });
		choose(frame.getContentPane(), "Fittest Mean Objective Values");
		final IVisual diagram = onEdt(() -> {
			// The project is found as a selection listener of the first showing list, and its
			// selected visual is the diagram just chosen.
			for (ListSelectionListener l : showing(frame.getContentPane(), JList.class).get(0).getListSelectionListeners()) {
				if (l instanceof IGAJVisProject) {
					return ((IGAJVisProject) l).getSelectedVisual();
				}
			}
			throw new AssertionError("no project");
		});
		for (ScalarMap map : diagram.getDisplay().getMapVector()) {
			// Only VisAD maps onto the Y axis are checked, with zero tolerance.
			if (map.getDisplayScalar() == Display.YAxis) {
				assertArrayEquals(new double[] { min, max }, map.getRange(), 0, map.toString());
			}
		}
	}

	/** Closing the Evolve dialog by its window control cancels, though Evolve was pressed on its last showing. */
	@Test
	void closingTheEvolveDialogCancels() throws Exception {
		// First showing: Evolve is pressed and the history chooser then cancelled. The second
		// showing below must not remember that press.
		later(menuItem(frame, "File", "Open Configuration")::doClick);
		chooseFile(JFileChooser.OPEN_DIALOG, XMLFileFilter.class, Paths.get(EXAMPLE).toFile());
		click(dialog("Evolve").getContentPane(), "Evolve");
		waitUntil("the history file chooser", () -> !choosers().isEmpty());
		onEdt(() -> { choosers().get(0).cancelSelection(); return null; });

		// Completes when doClick returns, meaning Open Configuration and every modal window it
		// opened have finished.
		final CompletableFuture<Void> done = new CompletableFuture<Void>();
		final JMenuItem open = menuItem(frame, "File", "Open Configuration");
		later(() -> { open.doClick(); done.complete(null); });
		chooseFile(JFileChooser.OPEN_DIALOG, XMLFileFilter.class, Paths.get(EXAMPLE).toFile());
		final JDialog evolve = dialog("Evolve");
		// Sends the same event the window's close control would.
		onEdt(() -> { evolve.dispatchEvent(new WindowEvent(evolve, WindowEvent.WINDOW_CLOSING)); return null; });
		// Either Open Configuration finished, or it went on to a history chooser, which would be a
		// wrong Evolve.
		waitUntil("Open Configuration to end", () -> done.isDone() || !choosers().isEmpty());
		final boolean asked = !done.isDone();
		// The stray chooser is cancelled before the assertion fails, so no modal window is left
		// for later tests.
		if (asked) {
			onEdt(() -> { choosers().get(0).cancelSelection(); return null; });
		}
		assertFalse(asked, "closing the Evolve dialog went on to the history file");
		// Close stays disabled, so no project was opened.
		assertFalse(onEdt(() -> menuItem(frame, "File", "Close").isEnabled()));
	}

	@Test
	void saveConfigurationWritesXmlThatLoadsBackThenExitAsksAndCloseEndsTheProject() throws Exception {
		final List<JFrame> before = monitors();
		openAndEvolve(Paths.get(EXAMPLE).toFile(), "Simple", dir.resolve("saved.eh").toFile());
		runShown(before);

		later(menuItem(frame, "File", "Save Configuration")::doClick);
		// Chosen without an extension; the file is awaited as saved.xml.
		chooseFile(JFileChooser.SAVE_DIALOG, XMLFileFilter.class, dir.resolve("saved").toFile());
		final File saved = dir.resolve("saved.xml").toFile();
		waitUntil("the saved configuration", saved::isFile);
		final Configurator back = Configurator.load(new FileInputStream(saved));
		assertTrue(back.isValid());
		// The saved file, loaded again, must dump the same contents as the example it came from.
		assertEquals(Configurator.load(new FileInputStream(EXAMPLE)).dumpContents(), back.dumpContents());

		// with a project open, New GA is disabled as the other sources are
		assertFalse(onEdt(() -> menuItem(frame, "File", "New GA").isEnabled()));
		// with a project open, Exit asks first; Cancel keeps the program
		later(menuItem(frame, "File", "Exit")::doClick);
		// Cancel leaves the main window showing.
		click(dialog("Exit Confirmation").getContentPane(), "Cancel");
		assertTrue(onEdt(frame::isShowing));

		// Closes the project here, so the teardown then finds Close disabled and does nothing.
		later(menuItem(frame, "File", "Close")::doClick);
		click(dialog("Close Project").getContentPane(), "OK");
		onEdt(() -> {
			// With no project, no tabbed pane is left in the main window, and the sources and New
			// GA are enabled again.
			assertTrue(showing(frame.getContentPane(), JTabbedPane.class).isEmpty());
			assertFalse(menuItem(frame, "File", "Close").isEnabled());
			assertFalse(menuItem(frame, "File", "Save Configuration").isEnabled());
			assertTrue(menuItem(frame, "File", "Open Configuration").isEnabled());
			assertTrue(menuItem(frame, "File", "Open EH File").isEnabled());
			assertTrue(menuItem(frame, "File", "New GA").isEnabled());
			return null;
		});
	}

	/** File > Exit ends the program; it is started in a JVM of its own, since it ends that JVM. */
	@Test
	void exitEndsTheProgram() throws Exception {
		// Child JVM with the same Java home and class path, running ExitDriver; stdout and stderr
		// both go to exit.out in the temp folder.
		final Process program = new ProcessBuilder(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), ExitDriver.class.getName())
				.redirectErrorStream(true).redirectOutput(dir.resolve("exit.out").toFile()).start();
		// Waits up to two minutes for the child to end.
		assertTrue(program.waitFor(2, TimeUnit.MINUTES), "the program did not end");
		final String out = new String(Files.readAllBytes(dir.resolve("exit.out")), StandardCharsets.UTF_8);
		// Exit value 0 means Exit ended the JVM; ExitDriver exits with 3 when it does not, and the
		// output is attached to the failure.
		assertEquals(0, program.exitValue(), out);
		assertTrue(out.contains("clicking Exit"), out);
	}

	/** Starts the program in its folder, waits for the main window and chooses File > Exit. */
	public static final class ExitDriver {
		public static void main(String[] args) throws Exception {
			GAJVis.main(new String[0]);
			final JFrame main = GAJVisMainFrame.getInstance();
			// Exit is chosen only after the main window shows.
			waitUntil("the main window", main::isShowing);
			System.out.println("clicking Exit");
			later(menuItem(main, "File", "Exit")::doClick);
			// If Exit ends the JVM, this sleep never returns; otherwise the driver reports that it
			// is still running and exits with 3.
			Thread.sleep(60_000);
			System.out.println("still running");
			System.exit(3);
		}
	}

	// --- helpers ---------------------------------------------------------------------------------

	/** File > Open Configuration of the file, then Evolve with the history type into the file. */
	private static void openAndEvolve(File xml, String type, File eh) throws Exception {
		// The chooser opened by Open Configuration is modal, hence later.
		later(menuItem(frame, "File", "Open Configuration")::doClick);
		chooseFile(JFileChooser.OPEN_DIALOG, XMLFileFilter.class, xml);
		final Container evolve = dialog("Evolve").getContentPane();
		onEdt(() -> {
			// The type is the radio button's text, such as "Simple" or "Full".
			button(evolve, JRadioButton.class, type).doClick();
			return null;
		});
		click(evolve, "Evolve");
		chooseFile(JFileChooser.SAVE_DIALOG, EHFileFilter.class, eh);
	}

	/**
	 * Chooses the file in the showing file chooser, after checking that it is of the type and
	 * offers the filter.
	 */
	private static void chooseFile(int dialogType, Class<? extends FileFilter> filter, File file) throws Exception {
		// Waits for any showing chooser and uses the first one found.
		waitUntil("a file chooser", () -> !choosers().isEmpty());
		onEdt(() -> {
			final JFileChooser chooser = choosers().get(0);
			assertEquals(dialogType, chooser.getDialogType());
			// The chooser's current filter must be an instance of the given class; its description
			// serves as the failure message.
			assertTrue(filter.isInstance(chooser.getFileFilter()), chooser.getFileFilter().getDescription());
			chooser.setSelectedFile(file);
			// Approves as the chooser's approve button would, closing it and letting the job that
			// opened it go on.
			chooser.approveSelection();
			return null;
		});
	}

	/** The file choosers shown. */
	private static List<JFileChooser> choosers() {
		final List<JFileChooser> found = new ArrayList<JFileChooser>();
		// Searches every window, since the chooser lives in a dialog of its own.
		for (Window w : Window.getWindows()) {
			found.addAll(showing(w, JFileChooser.class));
		}
		return found;
	}

	/** The monitor windows made so far, shown or not. */
	private static List<JFrame> monitors() {
		final List<JFrame> found = new ArrayList<JFrame>();
		for (Window w : Window.getWindows()) {
			// Uses componentsOf rather than showing, so hidden monitors of earlier runs are
			// counted too and end up in the before list.
			if (w instanceof JFrame && !componentsOf(w, RTEvolutionHistoryMonitor.class).isEmpty()) {
				found.add((JFrame) w);
			}
		}
		return found;
	}

	/** Waits for the monitor window of a new run. */
	private static JFrame newMonitor(List<JFrame> before) throws Exception {
		final List<JFrame> made = new ArrayList<JFrame>();
		waitUntil("the monitor", () -> {
			// All monitors minus those present before; the first new one is returned.
			made.addAll(monitors());
			made.removeAll(before);
			return !made.isEmpty();
		});
		return made.get(0);
	}

	/** Whether the thread of a genetic algorithm runs. */
	private static boolean running() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// A run is recognised only by its thread name.
			if ("Genetic_Algorithm".equals(t.getName()) && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Waits for the new run to end and the main window to show its views (the views are made on
	 * the run's thread at its end); returns the run's monitor.
	 */
	private static JFrame runShown(List<JFrame> before) throws Exception {
		final JFrame monitor = newMonitor(before);
		waitUntil("the end of the run", () -> {
			final List<JTabbedPane> tabs = showing(frame.getContentPane(), JTabbedPane.class);
			// All four must hold: the tabs show, no GA thread is alive, the monitor is hidden, and
			// the main window is enabled again.
			return !tabs.isEmpty() && !running() && !monitor.isShowing() && frame.isEnabled();
		});
		onEdt(() -> {
			final JTabbedPane tabs = showing(frame.getContentPane(), JTabbedPane.class).get(0);
			assertEquals(2, tabs.getTabCount());
			assertEquals("Course of GA", tabs.getTitleAt(0));
			assertEquals("State of GA", tabs.getTitleAt(1));
			return null;
		});
		return monitor;
	}

	/** The label under the chart, which counts the generations. */
	private static JLabel generationLabel(JFrame monitor) {
		// Takes the first JLabel that is a direct child of the monitor component; nested labels
		// are not searched.
		final RTEvolutionHistoryMonitor chart = componentsOf(monitor, RTEvolutionHistoryMonitor.class).get(0);
		for (java.awt.Component c : chart.getComponents()) {
			if (c instanceof JLabel) {
				return (JLabel) c;
			}
		}
		throw new AssertionError("no generation label");
	}

	/**
	 * Points of the named trace in the monitor's first chart.
	 */
	private static List<ITracePoint2D> points(JFrame monitor, String trace) {
		final Chart2D chart = componentsOf(monitor, Chart2D.class).get(0);
		for (ITrace2D t : chart.getTraces()) {
			if (trace.equals(t.getName())) {
				final List<ITracePoint2D> points = new ArrayList<ITracePoint2D>();
				for (Iterator<ITracePoint2D> it = t.iterator(); it.hasNext();) {
					points.add(it.next());
				}
				// Sorted by x so that index g holds generation g + 1, whatever order the trace
				// iterates in.
				points.sort((a, b) -> Double.compare(a.getX(), b.getX()));
				return points;
			}
		}
		throw new AssertionError("no trace " + trace);
	}

	/** The components of the type under the root, whether showing or not. */
	private static <T extends java.awt.Component> List<T> componentsOf(Container root, Class<T> type) {
		final List<T> found = new ArrayList<T>();
		// Recurses through every child without checking isShowing.
		for (java.awt.Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(componentsOf((Container) c, type));
			}
		}
		return found;
	}

	/** Shows the course table in the Course of GA tab and returns its rows. */
	private static TableModel courseTable() throws Exception {
		onEdt(() -> {
			// The Course tab is selected first so its list and table show, since choose and the
			// lookup see only showing components.
			showing(frame.getContentPane(), JTabbedPane.class).get(0).setSelectedIndex(0);
			return null;
		});
		choose(frame.getContentPane(), COURSE_TABLE);
		return onEdt(() -> showing(frame.getContentPane(), JTable.class).get(0).getModel());
	}

	/** The number of views the State of GA tab lists. */
	private static int stateViews() throws Exception {
		return onEdt(() -> {
			// The State tab is selected so that its list is the first showing one.
			showing(frame.getContentPane(), JTabbedPane.class).get(0).setSelectedIndex(1);
			return showing(frame.getContentPane(), JList.class).get(0).getModel().getSize();
		});
	}
}
