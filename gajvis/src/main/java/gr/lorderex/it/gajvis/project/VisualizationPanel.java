/*
 * Lays out a single-selection list of visuals on the left, the selected visual's component on the
 * right and its controls below. Picking a list entry swaps the display and controls to that visual
 * through changeVisual, and outside listeners can subscribe to the same list selection events.
 * tryView lets a caller jump to a visual by object instead of by index.
 */
package gr.lorderex.it.gajvis.project;

import gr.lorderex.it.gajvis.visual.IVisual;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class VisualizationPanel extends JPanel implements ListSelectionListener {

	private final static Dimension LIST_MINIMUM_SIZE = new Dimension(160, 320);
	private final static Dimension DISPLAY_MINIMUM_SIZE = new Dimension(540, 320);

	protected final JList list;

	protected final VisualListModel<IVisual> model;

	protected final JSplitPane splitPaneVertical;

	protected final JSplitPane splitPaneHorizontal;

	protected JPanel display;

	protected JPanel controls;

	VisualizationPanel() {
		super();
		setLayout(new BorderLayout(4, 6));

		model = new VisualListModel<IVisual>();
		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);

		splitPaneVertical = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// With weight 1.0 the upper half takes all extra height, so the controls row keeps its
		// size.
		splitPaneVertical.setResizeWeight(1.0);
		splitPaneVertical.setOneTouchExpandable(true);
		splitPaneVertical.setContinuousLayout(false);

		splitPaneHorizontal = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// With weight 0.0 extra width goes to the display, not to the list.
		splitPaneHorizontal.setResizeWeight(0.0);
		splitPaneHorizontal.setOneTouchExpandable(true);
		splitPaneHorizontal.setContinuousLayout(false);
		splitPaneHorizontal.setDividerLocation(0.5);

		display = new JPanel(new BorderLayout());
		display.setMinimumSize(DISPLAY_MINIMUM_SIZE);
		display.setBackground(Color.lightGray);

		controls = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 6));

		JScrollPane listScrollPane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		listScrollPane.setMinimumSize(LIST_MINIMUM_SIZE);

		splitPaneHorizontal.add(listScrollPane, 0);
		splitPaneHorizontal.add(display, 1);

		splitPaneVertical.add(splitPaneHorizontal, 0);
		splitPaneVertical.add(controls, 1);

		add(splitPaneVertical, BorderLayout.CENTER);
	}

	/**
	 * Unlike the single-visual append, this one does not check for duplicates; selecting index 0
	 * shows the first visual whenever the selection actually changes.
	 */
	public void append(IVisual[] visuals) {

		for (IVisual vis : visuals)
			model.addVisual(vis);

		if (model.getSize() > 0)
			list.setSelectedIndex(0);
	}

	public void append(IVisual vis) {

		// A visual that is already held is not added again.
		if (!model.contains(vis))
			model.addVisual(vis);

		if (model.getSize() > 0)
			list.setSelectedIndex(0);
	}

	public void clear() {
		model.removeAll();
	}

	protected void changeVisual(IVisual vis) {
		// Both areas are emptied first; if the new visual returns no component, the display stays
		// empty and the controls keep their previous visibility.
		display.removeAll();
		controls.removeAll();
		display.updateUI();
		controls.updateUI();

		Component displ = vis.getVisual();
		if (displ != null) {
			display.add(displ, BorderLayout.CENTER);
			Component[] cont = vis.getControls();

			if (cont != null) {
				for (int i = 0; i < cont.length; i++)
					controls.add(cont[i]);
				controls.setVisible(true);
			} else
				controls.setVisible(false);
		}

		display.updateUI();
		controls.updateUI();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Waits for a settled selection and ignores -1, which arrives when the selection is
		// cleared.
		if (!e.getValueIsAdjusting()) {
			int index = list.getSelectedIndex();
			if (index >= 0)
				changeVisual(model.getVisual(index));
		}
	}

	public IVisual getSelectedIVisual() {
		// With no selection (index -1) there is no visual: null.
		int index = list.getSelectedIndex();
		return index < 0 ? null : model.getVisual(index);
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		list.addListSelectionListener(listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener) {
		list.removeListSelectionListener(listener);
	}

	public ListSelectionListener[] getListSelectionListeners() {
		return list.getListSelectionListeners();
	}

	public void tryView(IVisual visual) {
		// When the index differs from the current one, the selection change fires valueChanged,
		// which calls changeVisual again and also notifies outside listeners.
		if (model.contains(visual)) {
			changeVisual(visual);
			list.setSelectedIndex(model.indexOf(visual));
		}
	}
}
