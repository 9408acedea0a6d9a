/*
 * Runs the GAJVis program end to end from JUnit. Before all tests it evolves the example
 * configuration twice, writing a full and a simple evolution history and recording each
 * generation's fitness, genes and elite fitness in a Run, then starts the program while collecting
 * uncaught exceptions and a copy of the error stream. Each test opens a history or a Help item
 * through the menus and compares what the views, tables and exported files show with the recorded
 * Run. After each test the open project is closed and the test fails if anything was thrown or
 * reported.
 */
package gr.lorderex.it.gajvis;

import static gr.lorderex.it.gajvis.SwingDriver.button;
import static gr.lorderex.it.gajvis.SwingDriver.choose;
import static gr.lorderex.it.gajvis.SwingDriver.dialog;
import static gr.lorderex.it.gajvis.SwingDriver.later;
import static gr.lorderex.it.gajvis.SwingDriver.menuItem;
import static gr.lorderex.it.gajvis.SwingDriver.onEdt;
import static gr.lorderex.it.gajvis.SwingDriver.setText;
import static gr.lorderex.it.gajvis.SwingDriver.showing;
import static gr.lorderex.it.gajvis.SwingDriver.waitUntil;
import static gr.lorderex.it.gajvis.SwingDriver.window;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import gr.lorderex.it.ga.GeneticAlgorithmImpl;
import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.IGeneticAlgorithm;
import gr.lorderex.it.ga.audit.EvolutionHistory;
import gr.lorderex.it.ga.audit.eh.EHType;
import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.gajvis.components.ColourMapControl;
import gr.lorderex.it.gajvis.components.IndexNavigator;
import gr.lorderex.it.gajvis.project.ViewEHFileProject;
import gr.lorderex.it.gajvis.visual.IVisual;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.help.JHelp;
import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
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
 * Views a full and a simple evolution history in the running program, as a user would: through
 * File > Open EH File, the views of both tabs and their controls, the Window and Help menus and
 * the exports. The histories are written here by the library, as Evolve writes them.
 */
@Timeout(value = 3, unit = TimeUnit.MINUTES, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class HistoryViewJobsTest {

	/**
	 * The views the Course tab is expected to list, in list order; both history types are expected
	 * to list the same four.
	 */
	private static final String[] COURSE_VIEWS = { "Fittest Mean Objective Values", "Variables of the Fittest 2D",
			"Variables of the Fittest 3D", "Fittest Mean Objective Values Table" };
	/**
	 * The full history's State tab is expected to list these five views.
	 */
	private static final String[] FULL_STATE_VIEWS = { "Objective Values", "Generation Values Table",
			"Generation Values 2D", "Generation Values 3D", "Fittest Mean Values" };
	/**
	 * The simple history's State tab is expected to list only these two.
	 */
	private static final String[] SIMPLE_STATE_VIEWS = { "Objective Values", "Generation Values Table" };

	@TempDir
	static File dir;

	private static Run full, simple;
	private static JFrame frame;
	/**
	 * A copy-on-write list because the handler may add from any thread while the test thread
	 * copies and clears it.
	 */
	private static final List<Throwable> uncaught = new CopyOnWriteArrayList<Throwable>();
	/** What the program prints on its error stream: it reports the errors it catches there. */
	private static final ByteArrayOutputStream errors = new ByteArrayOutputStream();

	/** What a run held at the end of each generation, and the history it wrote. */
	private record Run(File file, double[][] fitness, double[][][] genes, double[] elite) {
		/**
		 * The listener adds one entry to each array per end of generation, so the elite array's
		 * length is the number of generations recorded.
		 */
		int generations() {
			return elite.length;
		}
	}

	@BeforeAll
	@Timeout(value = 2, unit = TimeUnit.MINUTES)
	static void startProgram() throws Exception {
		// An assumption, not an assertion: without a display the tests of this class are skipped
		// rather than failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		full = run("full.eh", EHType.FULL);
		simple = run("simple.eh", EHType.SIMPLE);
		// Installed before main starts the program, so exceptions on threads without their own
		// handler, the Swing thread among them, are collected instead of lost.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		final PrintStream err = System.err;
		// Each byte goes both to the original error stream and to the buffer; the synchronized
		// write keeps the two copies in step when several threads print.
		System.setErr(new PrintStream(new OutputStream() {
			@Override
			public synchronized void write(int b) {
				err.write(b);
				errors.write(b);
			}
		}, true));
		// The frame is polled until it shows, so no test starts before the main window is up.
		GAJVis.main(new String[0]);
		frame = GAJVisMainFrame.getInstance();
		waitUntil("the main window", () -> frame.isShowing());
	}

	/** Evolves the example's configuration as Evolve does, writing its history of that type. */
	private static Run run(String name, EHType type) throws Exception {
		// The path is resolved from the working directory, so the test relies on being run from
		// its module's directory.
		final Configurator conf = Configurator.load(new FileInputStream("../../../example/src/main/resources/sum-of-squares.xml"));
		final GeneticAlgorithmImpl ga = new GeneticAlgorithmImpl(conf);
		ga.initialize();
		final File file = new File(dir, name);
		// The history file is configured with the same Configurator before evolve and closed after
		// it, so the file holds the very run the listener records.
		final EvolutionHistory history = new EvolutionHistory(file, type.getCode());
		history.configure(conf);
		final int size = conf.getPopulationSize();
		final List<double[]> fitness = new ArrayList<double[]>();
		final List<double[][]> genes = new ArrayList<double[][]>();
		final List<Double> elite = new ArrayList<Double>();
		// At each end of generation, copies every chromosome's fitness and alleles; the cast to
		// Double relies on the example's genes holding doubles, and the loop reads size
		// chromosomes, the configured population size.
		conf.getEventManager().addListener(IGeneticAlgorithm.EVENT_END_GENERATION, (event, source) -> {
			final List<IChromosome> population = ((IGeneticAlgorithm) source).getPopulation().getChromosomes();
			final double[] f = new double[size];
			final double[][] g = new double[size][];
			for (int i = 0; i < size; i++) {
				f[i] = population.get(i).getFitnessValue();
				g[i] = new double[population.get(i).length()];
				for (int k = 0; k < g[i].length; k++)
					g[i][k] = (Double) population.get(i).getGene(k).getAllele();
			}
			fitness.add(f);
			genes.add(g);
			// Read at the same moment as the population, so it matches the Fittest column of that
			// generation in the exports.
			elite.add(conf.getEvaluator().getElite().getFitnessValue());
		});
		ga.evolve();
		history.close();
		// With, for instance, 50 generations and a population of 20, fitness becomes a 50 by 20
		// array and elite holds 50 values.
		return new Run(file, fitness.toArray(new double[0][]), genes.toArray(new double[0][][]),
				elite.stream().mapToDouble(Double::doubleValue).toArray());
	}

	@AfterEach
	void closeProjectAndCheckNothingFailed() throws Exception {
		// Close is enabled only while a project is open, so tests that open none, such as the Help
		// ones, skip this step.
		final JMenuItem close = menuItem(frame, "File", "Close");
		if (onEdt(() -> close.isEnabled())) {
			// Close asks for confirmation in a dialog, so it is clicked without waiting, OK is
			// pressed, and only then is the click awaited.
			final CompletableFuture<Void> done = select("File", "Close");
			final Window confirm = dialog("Close Project");
			SwingDriver.click(confirm, "OK");
			done.get(20, TimeUnit.SECONDS);
		}
		// Both are copied and cleared before asserting, so a failure in one test is not reported
		// again by the next.
		final List<Throwable> thrown = List.copyOf(uncaught);
		final String reported = errors.toString();
		uncaught.clear();
		errors.reset();
		assertEquals(List.of(), thrown, "exceptions on the Swing thread");
		// The program reports the errors it catches on the error stream, so any text there
		// containing "Exception" fails the test.
		assertFalse(reported.contains("Exception"), "errors reported: " + reported);
	}

	// --- job 1: the views of a history -------------------------------------------------------------

	@Test
	void fullHistoryShowsEveryViewOfBothTabs() throws Exception {
		final ViewEHFileProject project = open(full);
		// The first showing tabbed pane is taken as the project's pair of tabs.
		final JTabbedPane tabs = onEdt(() -> showing(project, JTabbedPane.class).get(0));
		assertEquals(List.of("Course of GA", "State of GA"), onEdt(() -> List.of(tabs.getTitleAt(0), tabs.getTitleAt(1))));
		assertEquals(List.of(COURSE_VIEWS), listed(project));
		for (String view : COURSE_VIEWS)
			shows(project, view);
		// The loop ends on the Course table, whose rows are expected to be one per generation.
		assertEquals(full.generations(), onEdt(() -> project.getSelectedVisual().getData().getRowCount()));
		onEdt(() -> { tabs.setSelectedIndex(1); return null; });
		assertEquals(List.of(FULL_STATE_VIEWS), listed(project));
		for (String view : FULL_STATE_VIEWS)
			shows(project, view);
	}

	@Test
	void controlsOfTheViewsChangeWhatTheyShow() throws Exception {
		final ViewEHFileProject project = open(full);

		// range controls: a new minimum of the generations shown
		final IVisual diagram = onEdt(() -> project.getSelectedVisual());
		// The X axis first spans every generation: with 50 generations, from 0 to 49, compared
		// exactly.
		assertArrayEquals(new double[] { 0, full.generations() - 1 }, xRange(diagram), 0);
		// The first control is taken as the range control; posting an action event on its first
		// text field applies the typed 10 as Enter would, giving 10 to 49 for 50 generations.
		final Container range = (Container) controlsOf(diagram)[0];
		onEdt(() -> {
			final JTextField min = showing(range, JTextField.class).get(0);
			min.setText("10");
			min.postActionEvent();
			return null;
		});
		assertArrayEquals(new double[] { 10, full.generations() - 1 }, xRange(diagram), 0);

		// colour map button: shows and hides the colour control
		choose(project, "Variables of the Fittest 2D");
		// The third control of this view is the colour map button: one click opens the window
		// titled "Colour Control", the next hides it.
		final ColourMapControl colour = (ColourMapControl) controlsOf(onEdt(() -> project.getSelectedVisual()))[2];
		onEdt(() -> { colour.doClick(); return null; });
		final Window colourFrame = window("the colour control", w -> w instanceof JFrame && "Colour Control".equals(((JFrame) w).getTitle()));
		onEdt(() -> { colour.doClick(); return null; });
		assertFalse(onEdt(() -> colourFrame.isShowing()));

		// generation navigator: Next, a typed generation past the end, Previous
		onEdt(() -> { showing(project, JTabbedPane.class).get(0).setSelectedIndex(1); return null; });
		choose(project, "Generation Values Table");
		final IVisual table = onEdt(() -> project.getSelectedVisual());
		final IndexNavigator navigator = (IndexNavigator) controlsOf(table)[0];
		// The navigator starts at generation 0, so Next shows generation 1; a typed 100000 lies
		// past the end and is expected to land on the last generation, and Previous then shows the
		// one before it.
		SwingDriver.click(navigator, "Next");
		assertGeneration(full, 1, table.getData(), true);
		onEdt(() -> { setText(showing(navigator, JFormattedTextField.class).get(0), "100000"); return null; });
		assertGeneration(full, full.generations() - 1, table.getData(), true);
		SwingDriver.click(navigator, "Previous");
		assertGeneration(full, full.generations() - 2, table.getData(), true);
	}

	@Test
	void simpleHistoryShowsOnlyTheViewsItHolds() throws Exception {
		final ViewEHFileProject project = open(simple);
		assertEquals(List.of(COURSE_VIEWS), listed(project));
		for (String view : COURSE_VIEWS)
			shows(project, view);
		assertEquals(simple.generations(), onEdt(() -> project.getSelectedVisual().getData().getRowCount()));

		onEdt(() -> { showing(project, JTabbedPane.class).get(0).setSelectedIndex(1); return null; });
		assertEquals(List.of(SIMPLE_STATE_VIEWS), listed(project));
		for (String view : SIMPLE_STATE_VIEWS)
			shows(project, view);
		final IVisual table = onEdt(() -> project.getSelectedVisual());
		SwingDriver.click((IndexNavigator) controlsOf(table)[0], "Next");
		// False because the simple history's table is expected to hold no gene columns.
		assertGeneration(simple, 1, table.getData(), false);
	}

	@Test
	void windowMenuShowsAViewAndTogglesTheTheme() throws Exception {
		final ViewEHFileProject project = open(full);
		// One Window menu item selects both the tab and the view, which the tab index and the view
		// shown confirm.
		clickNow("Window", "State Of GA", "Generation Values 3D");
		assertEquals(1, onEdt(() -> project.getSelectedTabIndex()));
		assertShown(project, "Generation Values 3D");
		clickNow("Window", "Course Of GA", "Variables of the Fittest 3D");
		assertEquals(0, onEdt(() -> project.getSelectedTabIndex()));
		assertShown(project, "Variables of the Fittest 3D");

		// The theme items toggle: after switching to white and back to dark, the white item is
		// expected to be enabled again.
		clickNow("Window", "Use white theme");
		clickNow("Window", "Use dark theme");
		final JMenuItem theme = menuItem(frame, "Window", "Use white theme");
		assertTrue(onEdt(() -> theme.isEnabled()));
	}

	// --- job 2: the exports ------------------------------------------------------------------------

	@Test
	void exportCsvWritesTheRowsOfTheTable() throws Exception {
		final ViewEHFileProject project = open(full);
		choose(project, "Fittest Mean Objective Values Table");
		// The file is named without an extension and expected as course.csv: a header, then one
		// line per generation, so 50 generations give 51 lines.
		final CompletableFuture<Void> done = select("File", "Export CSV");
		approve("Export to CSV file", new File(dir, "course"), null);
		done.get(20, TimeUnit.SECONDS);

		final List<String> lines = Files.readAllLines(new File(dir, "course.csv").toPath());
		assertEquals("Index,Fittest,Mean", lines.get(0));
		assertEquals(full.generations() + 1, lines.size());
		for (int g = 0; g < full.generations(); g++) {
			final String[] cells = lines.get(g + 1).split(",");
			assertEquals(String.valueOf(g), cells[0]);
			assertEquals(full.elite()[g], Double.parseDouble(cells[1]), 0);
			// The mean is compared within 1e-9 since the program may sum the values in another
			// order; the elite column must match exactly.
			assertEquals(Arrays.stream(full.fitness()[g]).average().getAsDouble(), Double.parseDouble(cells[2]), 1e-9);
		}
	}

	@Test
	void exportImageWritesTheDisplayInTheChosenFormat() throws Exception {
		final ViewEHFileProject project = open(full);
		final IVisual diagram = onEdt(() -> project.getSelectedVisual());
		// Every exported image is expected to have the size of the display's component, for each
		// of the three formats.
		final Dimension size = onEdt(() -> diagram.getDisplay().getComponent().getSize());
		for (String format : new String[] { "PNG", "JPEG", "BMP" }) {
			final CompletableFuture<Void> done = select("File", "Export Image");
			approve("Save image", new File(dir, "plot"), format);
			done.get(20, TimeUnit.SECONDS);
			final File image = new File(dir, "plot." + format.toLowerCase());
			// The file is polled until it reads as an image, since it may appear only after the
			// menu click has returned.
			waitUntil(image.getName(), () -> read(image) != null);
			assertEquals(size, new Dimension(read(image).getWidth(), read(image).getHeight()));
		}
	}

	/** Switching tabs (by the tab or by the Window menu) changes the view the exports act on. */
	@Test
	void exportItemsFollowTheViewOfTheTabShown() throws Exception {
		final ViewEHFileProject project = open(full);
		choose(project, "Fittest Mean Objective Values Table");
		// The Course table view allows only the CSV export and the State tab's view only the image
		// export; switching back by the Window menu restores the first state.
		assertExports(false, true);
		onEdt(() -> { showing(project, JTabbedPane.class).get(0).setSelectedIndex(1); return null; });
		assertExports(true, false);
		clickNow("Window", "Course Of GA", "Fittest Mean Objective Values Table");
		assertExports(false, true);
	}

	// --- job 3: help -------------------------------------------------------------------------------

	@Test
	void helpContentsOpensTheHelpSet() throws Exception {
		// Clicked and awaited directly: the help viewer is a frame, found afterwards by its title.
		clickNow("Help", "Help Contents");
		final Window viewer = window("the help viewer", w -> w instanceof JFrame && "GAJVis Help".equals(((JFrame) w).getTitle()));
		final JHelp help = onEdt(() -> showing((JFrame) viewer, JHelp.class).get(0));
		assertEquals("top", onEdt(() -> help.getModel().getCurrentID().id));
		assertTrue(onEdt(() -> help.getModel().getCurrentURL().toString().endsWith("index.html")));
		onEdt(() -> { viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING)); return null; });
	}

	@Test
	void aboutShowsItsThreeTabs() throws Exception {
		// About is clicked without waiting since its dialog holds the click until closed; the
		// WINDOW_CLOSING event closes it and lets the future complete.
		final CompletableFuture<Void> done = select("Help", "About");
		final JDialog about = dialog("About");
		final JTabbedPane tabs = onEdt(() -> showing(about.getContentPane(), JTabbedPane.class).get(0));
		assertEquals(List.of("GAJVis", "GAJLib", "Powered by"),
				onEdt(() -> List.of(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2))));
		onEdt(() -> { tabs.setSelectedIndex(2); return null; });
		assertTrue(onEdt(() -> showing(tabs, JEditorPane.class).get(0).getText().contains("JavaHelp")));
		onEdt(() -> { about.dispatchEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSING)); return null; });
		done.get(20, TimeUnit.SECONDS);
	}

	// --- helpers -----------------------------------------------------------------------------------

	/** Clicks the menu item from the Swing thread without waiting: it may open a modal dialog. */
	private static CompletableFuture<Void> select(String... path) throws Exception {
		final JMenuItem item = menuItem(frame, path);
		// Checked first because a disabled item ignores doClick, which would otherwise surface
		// only as a wait for a dialog that never opens.
		assertTrue(onEdt(() -> item.isEnabled()), String.join(" > ", path) + " is disabled");
		final CompletableFuture<Void> done = new CompletableFuture<Void>();
		// When the item opens a modal dialog, doClick returns only once that dialog is closed;
		// completing in finally lets the future complete even when the click throws.
		later(() -> {
			try {
				item.doClick();
			} finally {
				done.complete(null);
			}
		});
		return done;
	}

	/** Clicks the menu item and waits for what it does. */
	private static void clickNow(String... path) throws Exception {
		final JMenuItem item = menuItem(frame, path);
		// Waits for doClick to return, so it suits only items that open no modal dialog.
		onEdt(() -> {
			item.doClick();
			return null;
		});
	}

	/** In the file chooser of that title, picks the file type (by its name's start) and the file. */
	private static void approve(String title, File file, String type) throws Exception {
		// The filter is matched by the start of its description, such as "PNG"; when several match
		// the last one is kept, and when none match the current filter stays.
		final JDialog dialog = dialog(title);
		final JFileChooser chooser = onEdt(() -> showing(dialog.getContentPane(), JFileChooser.class).get(0));
		onEdt(() -> {
			if (type != null) {
				for (FileFilter filter : chooser.getChoosableFileFilters())
					if (filter.getDescription().startsWith(type))
						chooser.setFileFilter(filter);
			}
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	/** Opens the history through File > Open EH File and waits until it is shown. */
	private static ViewEHFileProject open(Run run) throws Exception {
		final CompletableFuture<Void> done = select("File", "Open EH File");
		approve("Open Evolution History File", run.file(), null);
		done.get(20, TimeUnit.SECONDS);
		// The frame's content pane shows the open project, which must be a ViewEHFileProject for
		// the history to count as opened.
		final Component content = onEdt(() -> ((GAJVisContentPane) frame.getContentPane()).getContent());
		assertTrue(content instanceof ViewEHFileProject);
		waitUntil("the history shown", () -> content.isShowing());
		return (ViewEHFileProject) content;
	}

	/** The views of the list of the tab shown. */
	private static List<String> listed(ViewEHFileProject project) throws Exception {
		return onEdt(() -> {
			// Only the selected tab's components show, so the first showing list belongs to the
			// tab shown; its entries are read as strings.
			final ListModel<?> model = showing(project, JList.class).get(0).getModel();
			final List<String> ret = new ArrayList<String>();
			for (int i = 0; i < model.getSize(); i++)
				ret.add((String) model.getElementAt(i));
			return ret;
		});
	}

	/** Chooses the view from the list of the tab shown and checks that it shows, with its controls. */
	private static void shows(ViewEHFileProject project, String view) throws Exception {
		choose(project, view);
		assertShown(project, view);
	}

	private static void assertShown(ViewEHFileProject project, String view) throws Exception {
		final IVisual visual = onEdt(() -> project.getSelectedVisual());
		assertEquals(view, visual.getTitle());
		// The view and every one of its controls must be showing, not merely created.
		assertTrue(onEdt(() -> visual.getVisual().isShowing()), view + " is not shown");
		for (Component control : controlsOf(visual))
			assertTrue(onEdt(() -> control.isShowing()), view + ": a control is not shown");
	}

	private static Component[] controlsOf(IVisual visual) throws Exception {
		final Component[] controls = onEdt(() -> visual.getControls());
		// A view that returns null controls is treated as having none, so callers can loop without
		// a check.
		return controls == null ? new Component[0] : controls;
	}

	private static double number(TableModel model, int row, int column) throws Exception {
		// Read through toString and parsed, so a cell works whether it holds a number or its text.
		return Double.parseDouble(onEdt(() -> model.getValueAt(row, column).toString()));
	}

	/** The population table shows the generation: its objective values and, in a full history, genes. */
	private static void assertGeneration(Run run, int g, TableModel table, boolean genes) throws Exception {
		// The table is expected to have two columns, plus one per gene in a full history: with 3
		// genes, 5 columns; column 1 holds each chromosome's fitness and genes start at column 2.
		assertEquals(genes ? 2 + run.genes()[g][0].length : 2, onEdt(() -> table.getColumnCount()));
		for (int i = 0; i < run.fitness()[g].length; i++) {
			assertEquals(run.fitness()[g][i], number(table, i, 1), 0, "generation " + g + ", row " + i);
			for (int k = 0; genes && k < run.genes()[g][i].length; k++)
				assertEquals(run.genes()[g][i][k], number(table, i, 2 + k), 0);
		}
	}

	/** The range of the generations on the X axis of the diagram. */
	private static double[] xRange(IVisual diagram) throws Exception {
		return onEdt(() -> {
			// Finds the map to the display's X axis and returns its range as minimum and maximum.
			for (ScalarMap map : diagram.getDisplay().getMapVector())
				if (map.getDisplayScalar() == Display.XAxis)
					return map.getRange();
			throw new AssertionError("no X axis");
		});
	}

	private void assertExports(boolean image, boolean csv) throws Exception {
		final JMenuItem exportImage = menuItem(frame, "File", "Export Image");
		final JMenuItem exportCsv = menuItem(frame, "File", "Export CSV");
		assertEquals(List.of(image, csv), onEdt(() -> List.of(exportImage.isEnabled(), exportCsv.isEnabled())));
	}

	/**
	 * Gives null for a missing file and for one that cannot be read yet, such as one still being
	 * written, so waitUntil can poll on it.
	 */
	private static BufferedImage read(File file) {
		try {
			return file.isFile() ? ImageIO.read(file) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
