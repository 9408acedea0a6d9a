/*
 * Shows a selectable list of classes by their short names. When the chosen class carries a
 * GUIConfiguration annotation, the panel builds the configurator that annotation names and places
 * its component beside the list. Three lists share indices: listModel holds display names,
 * classNamesList the classes, and hasGUIConfList the configurator class or null. A selection
 * change goes through ListSelectionHandler into addRight or clearRight, and change listeners
 * registered here are copied onto whichever configurator is shown. getInstanceOfSelection then
 * returns either the configurator's configured object or a fresh no-argument instance of the
 * chosen class.
 */
package gr.lorderex.it.util.swing.configuration;

import gr.lorderex.it.ga.configuration.IGUIConfigurator;
import gr.lorderex.it.util.annotations.GUIConfiguration;
import gr.lorderex.it.util.annotations.Hide;
import gr.lorderex.it.util.swing.IGUIConfigurationChangeListener;
import gr.lorderex.it.util.swing.IGUIConfigurationEvent;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GenericConfigurationListPanel<T> extends JPanel implements
		IGUIConfigurationEvent {
	/**
	 * Preferred size of the list's scroll pane: 120 wide, 220 tall.
	 */
	public static final Dimension LIST_PREFEERRED_SIZE = new Dimension(120, 220);

	/**
	 * Component of the configurator now on the right, or null when none is shown; addRight and
	 * clearRight keep listener registrations in step with it.
	 */
	protected JComponent rightComponent = null;

	protected static final double BORDER_SIZE = 0;
	protected JList jlist;
	/**
	 * Index i in classNamesList, hasGUIConfList and listModel describes the same row; each append
	 * adds to all three together, so changing one alone would make selection lookups read the
	 * wrong class.
	 */
	protected List<Class<? extends T>> classNamesList = new Vector<Class<? extends T>>();
	protected List<Class<? extends IGUIConfigurator>> hasGUIConfList = new Vector<Class<? extends IGUIConfigurator>>();
	/**
	 * Kept here so each new configurator can be given the same listeners when it appears.
	 */
	protected Vector<IGUIConfigurationChangeListener> listeners;
	protected DefaultListModel listModel;
	/**
	 * Five columns and five rows with zero-width border cells at both ends: the label spans row 1
	 * across columns 1 to 4, the list sits at column 1 row 2, and the configurator at column 2
	 * spans rows 2 to 3.
	 */
	protected double[][] size = {
			{ BORDER_SIZE, TableLayout.PREFERRED, TableLayout.PREFERRED,
					TableLayout.FILL, BORDER_SIZE },
			{ BORDER_SIZE, TableLayout.PREFERRED, TableLayout.PREFERRED,
					TableLayout.FILL, BORDER_SIZE } };
	protected TableLayout layout = new TableLayout(size);

	protected JLabel lblPkgValue;

	/**
	 * Starts with no classes; rows are added later through append.
	 */
	public GenericConfigurationListPanel(int numOfVisibleRows) {
		this(null, numOfVisibleRows);
	}

	/**
	 * A numOfVisibleRows of zero or less keeps JList's default visible row count.
	 */
	public GenericConfigurationListPanel(List<Class> list, int numOfVisibleRows) {
		layout.setHGap(6);
		layout.setVGap(4);
		setLayout(layout);

		listModel = new DefaultListModel();

		lblPkgValue = new JLabel();

		jlist = new JList(listModel);
		// Single selection, so getSelectedIndex always names the one row every other method looks
		// up.
		jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jlist.addListSelectionListener(new ListSelectionHandler());
		if (classNamesList.size() > 0) {
			jlist.setSelectedIndex(0);
		}
		if (numOfVisibleRows > 0) {
			jlist.setVisibleRowCount(numOfVisibleRows);
		}

		JScrollPane listScrollPane = new JScrollPane(jlist,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		listScrollPane.setPreferredSize(LIST_PREFEERRED_SIZE);

		// Created before append runs, because append selects row 0, and the resulting addRight
		// iterates listeners.
		listeners = new Vector<IGUIConfigurationChangeListener>();
		if (list != null) {
			this.append(list);
		}
		add(lblPkgValue, "1, 1, 4, 1, l, c");
		add(listScrollPane, "1, 2,       l, c");
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		jlist.addListSelectionListener(listener);
	}

	/**
	 * The old configurator is detached and removed before the new component is added at column 2
	 * rows 2 to 3; updateUI makes the swap visible, and the new one receives every stored listener
	 * if it implements IGUIConfigurationEvent.
	 */
	protected void addRight(IGUIConfigurator component) {
		if (component != null && !component.equals(rightComponent)) {
			this.clearRight();

			rightComponent = component.getJComponent();
			add(rightComponent, "2, 2, 2, 3, l, t");
			updateUI();

			if (component instanceof IGUIConfigurationEvent) {
				IGUIConfigurationEvent ev = (IGUIConfigurationEvent) component;
				for (IGUIConfigurationChangeListener listener : listeners) {
					ev.addGUIConfigurationChangeListener(listener);
				}
			}
		}
	}

	/**
	 * Listeners come off before the component is removed so the detached configurator stops
	 * notifying them; with nothing shown this does nothing.
	 */
	protected void clearRight() {
		if (rightComponent != null) {
			if (rightComponent instanceof IGUIConfigurationEvent) {
				IGUIConfigurationEvent ev = (IGUIConfigurationEvent) rightComponent;
				for (IGUIConfigurationChangeListener listener : listeners) {
					ev.removeGUIConfigurationChangeListener(listener);
				}
			}

			remove(rightComponent);
			rightComponent = null;
			updateUI();
		}

	}

	/**
	 * Null entries are skipped; the shown name is the text after the last dot, e.g. "a.b.Foo"
	 * shows "Foo". Classes marked Hide, interfaces, or classes without GUIConfiguration get a null
	 * configurator, so selecting them clears the right side.
	 */
	public void append(List<Class> list) {
		if (list != null && list.size() > 0) {
			for (Class clazz : list) {
				if (clazz == null) {
					continue;
				}
				String className = clazz.getName();
				listModel.addElement(className
						.substring(className.lastIndexOf(".") + 1));
				classNamesList.add(clazz);
				if (!clazz.isAnnotationPresent(Hide.class)
						&& !clazz.isInterface()
						&& (clazz.isAnnotationPresent(GUIConfiguration.class))) {
					GUIConfiguration gconf = (GUIConfiguration) clazz
							.getAnnotation(GUIConfiguration.class);
					hasGUIConfList.add(gconf.value());
				} else {
					hasGUIConfList.add(null);
				}
			}
			if (listModel.size() > 0) {
				// Selecting row 0 fires the selection handler only if row 0 was not already
				// selected.
				jlist.setSelectedIndex(0);
			}
		}
	}

	/**
	 * clearRight runs first, while listeners still exist, so they are detached from the shown
	 * configurator; the listeners are then dropped too, so callers must register again after
	 * clearAll.
	 */
	public void clearAll() {
		this.clearRight();

		classNamesList.clear();
		hasGUIConfList.clear();
		listeners.clear();
		listModel.clear();

	}

	/**
	 * Same row bookkeeping as the list version, but it leaves the selection unchanged.
	 */
	public void append(Class clazz) {
		if (clazz != null) {
			String className = clazz.getName();
			listModel.addElement(className.substring(className
					.lastIndexOf(".") + 1));
			classNamesList.add(clazz);
			if (!clazz.isAnnotationPresent(Hide.class) && !clazz.isInterface()
					&& (clazz.isAnnotationPresent(GUIConfiguration.class))) {
				GUIConfiguration gconf = (GUIConfiguration) clazz
						.getAnnotation(GUIConfiguration.class);
				hasGUIConfList.add(gconf.value());
			} else {
				hasGUIConfList.add(null);
			}
		}
	}

	/**
	 * Returns null when nothing is selected, when the shown component is not an IGUIConfigurator,
	 * or when the no-argument instantiation fails; the cast to T is unchecked at runtime.
	 */
	public T getInstanceOfSelection() {
		int index = jlist.getSelectedIndex();
		System.out.println("INDEX:=" + index);
		if (index >= 0) {
			if (rightComponent != null) {
				try {
					return (T) ((IGUIConfigurator) rightComponent)
							.getConfiguredType();
				} catch (ClassCastException ex) {
					System.err.println(ex);
					return null;
				}
			} else {
				try {
					return classNamesList.get(index).newInstance();
				} catch (InstantiationException e) {
					System.err.println(e);
				} catch (IllegalAccessException e) {
					System.err.println(e);
				}

			}
		}
		return null;
	}

	/**
	 * Needs a selection: with none the index is -1 and the list lookup throws an index exception.
	 */
	public Class getSelectionClass() {
		return classNamesList.get(jlist.getSelectedIndex());
	}

	private final class ListSelectionHandler implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Adjusting events are skipped so a configurator is built once per settled selection;
			// an index of -1 leaves both the label and the right side as they were.
			if (!e.getValueIsAdjusting()
					&& e.getSource().equals(
							GenericConfigurationListPanel.this.jlist)) {
				int index = jlist.getSelectedIndex();
				if (index != -1) {
					Class<? extends IGUIConfigurator> clazz = hasGUIConfList
							.get(index);
					lblPkgValue.setText("Class: "
							+ classNamesList.get(index).getName());
					// Rows with no configurator class, or one that cannot be created, clear the
					// right side so a stale configurator is not left showing.
					if (clazz != null) {
						if (clazz != null) {
							try {

								// A fresh configurator is built on every selection of the row, so
								// reselecting a row starts its settings over.
								addRight(clazz.newInstance());

							} catch (InstantiationException err) {
								clearRight();
							} catch (IllegalAccessException err) {
								clearRight();
							} catch (ClassCastException err) {
								clearRight();
							} catch (NullPointerException err) {
								clearRight();
							}

						}
					} else {
						clearRight();
					}
				}
			}
		}
	}

	@Override
	public boolean isConfigurationValid() {
		// A selection is required; a shown configurator that reports events must also be valid,
		// while without one, or with one that does not implement IGUIConfigurationEvent, the
		// selection alone suffices.
		return jlist.getSelectedIndex() >= 0 && (!(rightComponent instanceof IGUIConfigurationEvent)
				|| ((IGUIConfigurationEvent) rightComponent).isConfigurationValid());
	}

	@Override
	public void addGUIConfigurationChangeListener(
			IGUIConfigurationChangeListener listener) {
		if (listener != null) {
			listeners.add(listener);
			// the configurator shown now reports to it too
			if (rightComponent instanceof IGUIConfigurationEvent) {
				((IGUIConfigurationEvent) rightComponent).addGUIConfigurationChangeListener(listener);
			}
		}
	}

	@Override
	public void removeGUIConfigurationChangeListener(
			IGUIConfigurationChangeListener listener) {
		// Removes only the first matching entry; a listener never added is ignored.
		int index = listeners.indexOf(listener);
		if (index != -1) {
			listeners.remove(index);
		}

	}

	public int listSize() {
		return listModel.size();
	}
}
