/*
 * Shows one evolution history source in two tabs: a panel of course-of-evolution visuals and a
 * panel of per-generation state visuals, both built by VisualizationFactory from the reader's
 * header type and state. display, which run calls, pushes the reader's course data into every
 * course visual and asks every state visual to update, all under one lock. Tab switches, settled
 * list selections, opening and closing are reported to registered listeners, which learn the kind
 * of event by reading getEventFlag. closeProject tears down the visuals, closes the reader and
 * drops all listeners.
 */
package gr.lorderex.it.gajvis.project;

import gr.lorderex.it.ga.audit.eh.IEHCourseOfEA;
import gr.lorderex.it.ga.audit.eh.IEHReader;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.gajvis.GAJVisStatusBar;
import gr.lorderex.it.gajvis.UIUtils;
import gr.lorderex.it.gajvis.visual.IVisual;
import gr.lorderex.it.gajvis.visual.VisualizationFactory;
import gr.lorderex.it.gajvis.visual.course.IVisualCourse;
import gr.lorderex.it.gajvis.visual.state.IVisualState;

import java.awt.BorderLayout;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import visad.VisADException;

/**
 * 
 * A class that represents a visualized project from a file. Monitors and presents the course of evolution and the state of each generation.
 * 
 */
public final class ViewEHFileProject extends JPanel implements IGAJVisProject, ListSelectionListener {

	/** The tabbedPane that every other component is nested into */
	private final JTabbedPane tabbedPane;

	/** Four visualizations of the Course of Evolution */
	private final IVisualCourse[] cources;

	/** Two simple or five detailed visualizations of the State of each generation */
	private final IVisualState[] states;

	/** The reader of evolution history data */
	private final IEHReader reader;

	/** The lock of the running thread */
	private final Lock lock = new ReentrantLock();

	/**
	 * Listeners are notified in insertion order by fireProjectEvent; a listener added twice is
	 * notified twice.
	 */
	private final Vector<IProjectActionEventListener> listeners = new Vector<IProjectActionEventListener>(4, 4);

	/**
	 * Kind of the most recent event; it is set before listeners are notified so they can read it
	 * through getEventFlag.
	 */
	private IGAJVisProject.EventFlag flag = IGAJVisProject.EventFlag.PROJECT_OPENED;

	/**
	 * visCourse is added to the tabbed pane first, so it is tab 0, which getSelectedVisual relies
	 * on.
	 */
	private final VisualizationPanel visState;
	private final VisualizationPanel visCourse;

	/**
	 * Constructor
	 * 
	 * @param reader
	 *            - The reader of evolution history data
	 */
	public ViewEHFileProject(IEHReader reader) {
		super();
		this.reader = reader;
		setLayout(new BorderLayout());

		// Create tabbed pane
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				fireProjectEvent(IGAJVisProject.EventFlag.TAB_CHANGED);
			}
		});

		// Create state visualizations
		states = VisualizationFactory.createStateVisualization(reader.getHeaderInfo().getType(), reader.getState());

		// Create course visualizations
		cources = VisualizationFactory.createCourceVisualization();

		// Appending selects the first entry of each panel, which shows it; this project becomes a
		// selection listener only afterwards, so that first selection raises no event here.
		visCourse = new VisualizationPanel();
		visCourse.append(cources);
		visState = new VisualizationPanel();
		visState.append(states);

		tabbedPane.add(visCourse, "Course of GA");
		tabbedPane.add(visState, "State of GA");
		add(tabbedPane, BorderLayout.CENTER);

		visCourse.addListSelectionListener(this);
		visState.addListSelectionListener(this);

		// No listener can be registered before the constructor returns, so these calls only leave
		// flag at VISUAL_CHANGED; the same holds for any TAB_CHANGED raised while the tabs were
		// added.
		fireProjectEvent(IGAJVisProject.EventFlag.PROJECT_OPENED);
		fireProjectEvent(IGAJVisProject.EventFlag.VISUAL_CHANGED);
	}

	/**
	 * Displays the evolution history data read by the reader
	 */
	public void display() {
		try {
			// Serialises whole display passes, so two runs never feed the visuals at once; the
			// finally block releases the lock even when a visual throws an unchecked exception.
			lock.lock();
			GAJVisStatusBar.getInstance().setMessage("Display Evolution History Data");

			// Course of Evolution
			IEHCourseOfEA courseOfEA = reader.getCource();
			// A failure in one course visual is printed and the loop goes on with the next, so one
			// bad visual does not blank the others.
			for (int i = 0; i < cources.length; i++) {
				try {
					cources[i].setCource(courseOfEA);
				} catch (VisADException e) {
					System.err.println(e);
				} catch (RemoteException e) {
					System.err.println(e);
				}
			}

			// State of Evolution
			for (int i = 0; i < states.length; i++) {
				try {
					// The factory handed each state visual the reader's state object at
					// construction, so update works from that object.
					states[i].update();
				} catch (VisADException e) {
					System.err.println(e);
				}
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public JPanel getContent() {
		return this;
	}

	@Override
	public IConfiguration getConfiguration() {
		return reader.getConfiguration();
	}

	@Override
	public void run() {
		// Delegates to display, so a thread running this project takes the same lock.
		display();
	}

	@Override
	public void closeProject() {
		// destroy Course visualizations
		try {
			// One exception ends this loop and skips the remaining course visuals, but the state
			// visuals and the reader are still handled.
			for (int i = 0; i < cources.length; i++)
				cources[i].destroy();
		} catch (Exception e) {
			System.err.println(e);
		}
		// destroy State visualizations
		try {
			for (int i = 0; i < states.length; i++)
				states[i].destroy();
		} catch (Exception e) {
			System.err.println(e);
		}
		// close stream
		try {
			reader.close();
		} catch (IOException e) {
			System.err.println(e);
			UIUtils.showError("I/O Error", "Input stream didn't close successfully.");
		}

		// Listeners receive PROJECT_CLOSED before they are all removed; the panels then stop
		// reporting selections to this project.
		fireProjectEvent(IGAJVisProject.EventFlag.PROJECT_CLOSED);
		removeAllIGAJVisProjectListener();
		visCourse.removeListSelectionListener(this);
		visState.removeListSelectionListener(this);
	}

	private final void fireProjectEvent(IGAJVisProject.EventFlag flag) {
		this.flag = flag;
		if (listeners != null)
			for (IProjectActionEventListener l : listeners)
				l.projectActionEventOccured(this);
	}

	@Override
	public void addIGAJVisProjectListener(IProjectActionEventListener listener) {
		if (listener != null)
			listeners.add(listener);
	}

	@Override
	public void removeIGAJVisProjectListener(IProjectActionEventListener listener) {
		if (listener != null)
			listeners.remove(listener);
	}

	@Override
	public void removeAllIGAJVisProjectListener() {
		listeners.removeAllElements();
	}

	@Override
	public IGAJVisProject.EventFlag getEventFlag() {
		return flag;
	}

	@Override
	public int getSelectedTabIndex() {
		return tabbedPane.getSelectedIndex();
	}

	@Override
	public IVisual getSelectedVisual() {
		// Index 0 is the course tab; any other index, including -1 with no tab selected, reads the
		// state panel, whose answer is null if nothing is selected.
		if (tabbedPane.getSelectedIndex() == 0)
			return visCourse.getSelectedIVisual();
		else
			return visState.getSelectedIVisual();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Only settled selections count, so a drag across the list raises one VISUAL_CHANGED
		// instead of one per step.
		if (!e.getValueIsAdjusting())
			fireProjectEvent(IGAJVisProject.EventFlag.VISUAL_CHANGED);
	}

	@Override
	public IVisual[] getAllVisualCource() {
		// Returns the held array itself, so a caller writing into it changes this project's
		// visuals.
		return cources;
	}

	@Override
	public IVisual[] getAllVisualState() {
		return states;
	}

	@Override
	public void tryView(IVisual visual) {
		// Anything that is not an IVisualCourse goes to the state tab; if the chosen panel does
		// not hold the visual, only the tab changes.
		if (visual instanceof IVisualCourse) {
			tabbedPane.setSelectedComponent(visCourse);
			visCourse.tryView(visual);
		} else {
			tabbedPane.setSelectedComponent(visState);
			visState.tryView(visual);
		}
	}
}
