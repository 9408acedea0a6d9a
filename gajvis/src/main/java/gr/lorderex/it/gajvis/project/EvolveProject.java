/*
 * Runs a genetic algorithm on its own thread while an evolution history records it to a file, then
 * shows that history in two tabs of course and state visuals. The constructor builds the history,
 * the algorithm, its thread and a Monitor window. run shows the monitor, disables the main frame
 * and starts the thread. The end-of-run event, the Visualise button or closing the monitor calls
 * visualise, which re-enables the frame and calls display. Events reach registered listeners on
 * the calling thread, each after its flag is stored, so listeners read it through getEventFlag.
 */
package gr.lorderex.it.gajvis.project;

import gr.lorderex.it.ga.GeneticAlgorithmImpl;
import gr.lorderex.it.ga.IGeneticAlgorithm;
import gr.lorderex.it.ga.audit.EvolutionHistory;
import gr.lorderex.it.ga.audit.eh.IEHCourseOfEA;
import gr.lorderex.it.ga.audit.eh.IEHReader;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.gajvis.GAJVisContentPane;
import gr.lorderex.it.gajvis.GAJVisMainFrame;
import gr.lorderex.it.gajvis.GAJVisStatusBar;
import gr.lorderex.it.gajvis.UIUtils;
import gr.lorderex.it.gajvis.visual.IVisual;
import gr.lorderex.it.gajvis.visual.RTEvolutionHistoryMonitor;
import gr.lorderex.it.gajvis.visual.VisualizationFactory;
import gr.lorderex.it.gajvis.visual.course.IVisualCourse;
import gr.lorderex.it.gajvis.visual.state.IVisualState;
import gr.lorderex.it.util.event.EventManager;
import gr.lorderex.it.util.event.IEventListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import visad.VisADException;

public class EvolveProject implements IGAJVisProject, ListSelectionListener {

	private static final String LABEL_PAUSE = "Pause";
	private static final String LABEL_RESUME = "Resume";
	private static final String LABEL_STEP = "Step";
	private static final String LABEL_VIS = "Visualise";
	/**
	 * Length passed to the real-time history chart in the Monitor window.
	 */
	private static final int DEFAULT_RTMON_LENGTH = 500;

	private final GeneticAlgorithmImpl geneticAlgorithm;
	private final EvolutionHistory evolutionHistory;
	private final IConfiguration configuration;
	private final Thread geneticAlgorithmThread;
	private final Vector<IProjectActionEventListener> listeners;

	/**
	 * Flag of the most recently fired event; it starts as PROJECT_OPENED before any listener is
	 * registered.
	 */
	private IGAJVisProject.EventFlag flag;
	private JTabbedPane tabbedPane;
	private VisualizationPanel visState;
	private VisualizationPanel visCource;
	/**
	 * Both arrays stay null until the first display call builds the tabs, so the two getters
	 * return null before then.
	 */
	private IVisualCourse[] cources;
	private IVisualState[] states;
	private JPanel viewPanel;
	private Monitor monitor;

	/**
	 * Held by display while history data is pushed into the visuals.
	 */
	private final Lock lock;
	private final JFrame mainFrame;

	public EvolveProject(IConfiguration configuration, File file, byte ehType) {

		flag = EventFlag.PROJECT_OPENED;

		listeners = new Vector<IProjectActionEventListener>(4, 4);
		tabbedPane = null;
		visState = null;
		visCource = null;
		cources = null;
		states = null;
		viewPanel = null;
		monitor = null;

		lock = new ReentrantLock();

		mainFrame = GAJVisMainFrame.getInstance();

		this.configuration = configuration;
		this.evolutionHistory = new EvolutionHistory(file, ehType);

		configuration.disableAllWriters();
		evolutionHistory.configure(configuration);
		this.geneticAlgorithm = new GeneticAlgorithmImpl(configuration);
		this.geneticAlgorithmThread = new Thread(geneticAlgorithm, "Genetic_Algorithm");
		// The Monitor constructor reads the configuration field to register for the end-of-run
		// event, so it must run after that field is assigned above.
		this.monitor = new Monitor();
	}

	/**
	 * Returns false after showing an error dialog when the algorithm's initialize throws anything;
	 * otherwise true.
	 */
	public boolean initialize() {

		try {
			geneticAlgorithm.initialize();
			return true;
		} catch (Exception e) {
			UIUtils.showError("Initialization Error", "Genetic Algorithm initialization failure:\n" + e);
			return false;
		}
	}

	/**
	 * Shows the monitor again with Pause enabled and Step and Visualise disabled, then calls
	 * pauseResume, which toggles the pause state as the monitor's button handler shows, so this
	 * resumes only when the run is paused.
	 */
	public void resume() {
		monitor.resume();
		geneticAlgorithm.pauseResume();
	}

	/**
	 * The main frame stays disabled until visualise or the end-of-run event re-enables it.
	 */
	public void run() {
		monitor.setVisible(true);
		mainFrame.setEnabled(false);
		geneticAlgorithmThread.start();
	}

	public JPanel getContent() {
		return viewPanel;
	}

	public IConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * Ends a paused run, disposes the monitor, destroys every visual, closes the history, notifies
	 * listeners, then detaches them. An exception stops destruction of the rest of that array and
	 * is logged.
	 */
	public void closeProject() {

		// A paused run sleeps until it is interrupted; the monitor and its end-of-run listener go
		// with the project.
		geneticAlgorithmThread.interrupt();
		configuration.getEventManager().removeListener(IGeneticAlgorithm.EVENT_END_GENETIC_ALGORITHM, monitor);
		monitor.dispose();

		try {

			for (int i = 0; i < cources.length; i++) {
				cources[i].destroy();
			}
		} catch (Exception e) {
			System.err.println(e);
		}

		try {

			for (int i = 0; i < states.length; i++) {
				states[i].destroy();
			}
		} catch (Exception e) {
			System.err.println(e);
		}

		// close evolution history
		try {

			evolutionHistory.close();
		} catch (IOException e) {

			System.err.println(e);
			UIUtils.showError("I/O Error", "I/O stream didn't close successfully.");
		}

		// PROJECT_CLOSED goes out while listeners are still attached; they are removed right
		// after.
		fireProjectEvent(EventFlag.PROJECT_CLOSED);

		// detach listeners
		removeAllIGAJVisProjectListener();
		visCource.removeListSelectionListener(this);
		visState.removeListSelectionListener(this);
	}

	/**
	 * The flag is stored first so that each listener's getEventFlag sees this event; listeners run
	 * in registration order.
	 */
	private final void fireProjectEvent(EventFlag flag) {

		this.flag = flag;

		if (listeners != null) {

			// update listeners
			for (IProjectActionEventListener l : listeners) {
				l.projectActionEventOccured(this);
			}
		}
	}

	/**
	 * Null is ignored; a listener added twice is kept twice and notified twice per event.
	 */
	public void addIGAJVisProjectListener(IProjectActionEventListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * Vector.remove drops only the first occurrence of a listener that was added more than once.
	 */
	public void removeIGAJVisProjectListener(IProjectActionEventListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	public void removeAllIGAJVisProjectListener() {
		listeners.removeAllElements();
	}

	public EventFlag getEventFlag() {
		return flag;
	}

	/**
	 * The first call builds the panel, creates the visuals, installs the panel in the main frame
	 * and fires PROJECT_OPENED then VISUAL_CHANGED; every call then reloads history data into all
	 * visuals.
	 */
	public void display() {

		IEHReader reader = evolutionHistory.getReader();

		if (viewPanel == null) {

			// build content panel
			viewPanel = new JPanel(new BorderLayout());
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);

			// Each change of the selected tab fires TAB_CHANGED to the project's listeners.
			tabbedPane.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {

					fireProjectEvent(EventFlag.TAB_CHANGED);
				}
			});

			// State visuals are built from the history header's type and recorded state; course
			// visuals take no input here and receive their data through setCource below.
			states = VisualizationFactory.createStateVisualization(reader.getHeaderInfo().getType(), reader.getState());

			cources = VisualizationFactory.createCourceVisualization();

			visCource = new VisualizationPanel();
			visCource.append(cources);
			visState = new VisualizationPanel();
			visState.append(states);

			tabbedPane.add(visCource, "Course of GA");
			tabbedPane.add(visState, "State of GA");
			viewPanel.add(tabbedPane, BorderLayout.CENTER);

			((GAJVisContentPane) mainFrame.getContentPane()).setContent(viewPanel);

			visCource.addListSelectionListener(this);
			visState.addListSelectionListener(this);

			// PROJECT_OPENED lets the Window menu load the visual lists; VISUAL_CHANGED then lets
			// the File menu reflect the initial selection.
			fireProjectEvent(EventFlag.PROJECT_OPENED);
			fireProjectEvent(EventFlag.VISUAL_CHANGED);
		}

		try {

			lock.lock();

			GAJVisStatusBar.getInstance().setMessage("Display Evolution History Data");

			// Every course visual receives the same course object; an exception from one is
			// printed and the loop moves on to the next.
			IEHCourseOfEA courseOfEA = reader.getCource();

			for (int i = 0; i < cources.length; i++) {

				try {
					cources[i].setCource(courseOfEA);
				} catch (VisADException e) {
					System.err.println(e);
				} catch (RemoteException e) {
					System.err.println(e);
				}
			}

			// State visuals are asked to update on their own; a VisADException from one is printed
			// and skipped.
			for (int i = 0; i < states.length; i++) {

				try {
					states[i].update();
				} catch (VisADException e) {
					System.err.println(e);
				}
			}
		} finally {
			lock.unlock();
		}

	}

	public int getSelectedTabIndex() {
		return tabbedPane.getSelectedIndex();
	}

	/**
	 * Returns null before the first display. Index 0 is the course tab, as added in display, and
	 * any other index selects the state panel.
	 */
	public IVisual getSelectedVisual() {

		if (tabbedPane == null) {
			return null;
		}

		if (tabbedPane.getSelectedIndex() == 0) {
			return visCource.getSelectedIVisual();
		}

		return visState.getSelectedIVisual();
	}

	public synchronized IVisual[] getAllVisualCource() {
		return cources;
	}

	public synchronized IVisual[] getAllVisualState() {
		return states;
	}

	/**
	 * Selection events are skipped while the selection is still adjusting, so one drag fires only
	 * a single VISUAL_CHANGED.
	 */
	public void valueChanged(ListSelectionEvent e) {

		if (!e.getValueIsAdjusting()) {
			fireProjectEvent(EventFlag.VISUAL_CHANGED);
		}
	}

	/**
	 * Anything that is not an IVisualCourse is treated as a state visual; the matching tab is
	 * selected first, which fires TAB_CHANGED when the tab actually changes.
	 */
	public void tryView(IVisual visual) {

		if (visual instanceof IVisualCourse) {
			tabbedPane.setSelectedComponent(visCource);
			visCource.tryView(visual);
		} else {
			tabbedPane.setSelectedComponent(visState);
			visState.tryView(visual);
		}
	}

	/**
	 * Window with a real-time chart of the run and Pause/Resume, Step and Visualise buttons; it is
	 * also the end-of-run listener that closeProject later removes.
	 */
	private class Monitor extends JFrame implements ActionListener, IEventListener {
		private final JButton btnPauseResume;
		private final JButton btnStep;
		private final JButton btnVisualise;

		Monitor() {
			super();
			setLayout(new BorderLayout());
			btnPauseResume = new JButton(LABEL_PAUSE);
			btnPauseResume.addActionListener(this);
			btnStep = new JButton(LABEL_STEP);
			// Step and Visualise start disabled and are enabled only while the algorithm reports
			// it is paused.
			btnStep.setEnabled(false);
			btnStep.addActionListener(this);
			btnVisualise = new JButton(LABEL_VIS);
			btnVisualise.setEnabled(false);
			btnVisualise.addActionListener(this);

			final EventManager evMgr = configuration.getEventManager();
			final RTEvolutionHistoryMonitor monitor = new RTEvolutionHistoryMonitor(DEFAULT_RTMON_LENGTH, evMgr,
					configuration.getEvaluator());
			monitor.setPreferredSize(new Dimension(500, 300));

			evMgr.addListener(IGeneticAlgorithm.EVENT_END_GENETIC_ALGORITHM, this);

			final JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 4));
			panel.add(btnPauseResume);
			panel.add(btnStep);
			panel.add(btnVisualise);

			getContentPane().add(monitor, BorderLayout.CENTER);
			getContentPane().add(panel, BorderLayout.SOUTH);
			pack();
			// Closing the window does not dispose it; it calls visualise instead, which hides the
			// monitor and shows the history so far.
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					visualise();
				}
			});
		}

		/**
		 * After toggling, the controls follow isPaused: paused shows Resume with Step and
		 * Visualise enabled, running shows Pause with both disabled. Any source other than these
		 * two buttons is treated as Visualise.
		 */
		public void actionPerformed(ActionEvent e) {
			final Object source = e.getSource();
			if (source.equals(btnPauseResume)) {
				geneticAlgorithm.pauseResume();
				if (geneticAlgorithm.isPaused()) {
					btnPauseResume.setText(LABEL_RESUME);
					btnStep.setEnabled(true);
					btnVisualise.setEnabled(true);
				} else {
					btnPauseResume.setText(LABEL_PAUSE);
					btnStep.setEnabled(false);
					btnVisualise.setEnabled(false);
				}
			} else if (source.equals(btnStep)) {
				geneticAlgorithm.step();
			} else {
				visualise();
			}
		}

		public void resume() {
			btnPauseResume.setEnabled(true);
			btnPauseResume.setText(LABEL_PAUSE);
			btnStep.setEnabled(false);
			btnVisualise.setEnabled(false);
			setVisible(true);
		}

		/**
		 * Hides rather than disposes the window, so resume can show the same window again.
		 */
		public void visualise() {
			setVisible(false);
			mainFrame.setEnabled(true);
			display();
			// Listeners receive EVOLVE last, after any events that display() fired.
			fireProjectEvent(EventFlag.EVOLVE);
		}

		/**
		 * Only the end-of-run event is acted on; other event names are ignored.
		 */
		public void update(String eventName, Object source) {
			if (eventName.compareTo(IGeneticAlgorithm.EVENT_END_GENETIC_ALGORITHM) == 0) {
				mainFrame.setEnabled(true);
				visualise();
			}
		}
	}
}
