package gr.lorderex.it.gajvis.confwiz;

import gr.lorderex.it.ga.IInitializer;
import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.ga.eval.IEvaluator;
import gr.lorderex.it.ga.operators.IMutator;
import gr.lorderex.it.ga.operators.IRecombinator;
import gr.lorderex.it.ga.representation.IRepresentation;
import gr.lorderex.it.ga.selectors.INaturalSelector;
import gr.lorderex.it.ga.selectors.ISelector;
import gr.lorderex.it.util.IManager;
import gr.lorderex.it.util.swing.IGUIConfigurationChangeListener;
import gr.lorderex.it.util.swing.IGUIConfigurationEvent;
import gr.lorderex.it.util.swing.configuration.GAGeneralSettingsPanel;
import gr.lorderex.it.util.swing.configuration.GenericConfigurationListPanel;
import gr.lorderex.it.util.swing.configuration.TerminationConditionPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal wizard that builds a new configuration page by page: general settings, representation,
 * evaluator, initializer, recombinator, mutator, selector, natural selector and termination
 * condition. The recombinator and mutator pages list only the implementations that fit the
 * chosen representation.
 */
public class ConfigurationWizard {

	/**
	 * Values returned by showWizard(); getConfiguration() builds a configuration only when the
	 * result is FINISH.
	 */
	public static final int FINISH = 0, CANCEL = 1;
	/** Indexes of the pages the wizard treats apart. */
	private static final int GENERAL = 0, REPRESENTATION = 1, RECOMBINATOR = 4, MUTATOR = 5,
			TERMINATION = 8;
	/**
	 * The order of these titles must match the page indexes above and the initial page array in
	 * the constructor. The array length sets the page count and the "of N" in the step label.
	 */
	private static final String[] TITLES = { "General settings", "Representation", "Evaluator",
			"Initializer", "Recombinator", "Mutator", "Selector", "Natural selector",
			"Termination condition" };
	/**
	 * Passed to every list page that createListPage() builds.
	 */
	private static final int LIST_ROWS = 12;

	private final JDialog dialog;
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(cards);
	/** One holder per page, so a page can be replaced in place. */
	private final JPanel[] holders = new JPanel[TITLES.length];
	/**
	 * The component shown in each holder. The recombinator and mutator entries stay null until
	 * Next is pressed on the representation page.
	 */
	private final JComponent[] pages = new JComponent[TITLES.length];
	private final JLabel lblStep = new JLabel();
	private final JButton btnBack = new JButton("< Back");
	private final JButton btnNext = new JButton("Next >");
	private final JButton btnFinish = new JButton("Finish");
	private final JButton btnCancel = new JButton("Cancel");

	private final GAGeneralSettingsPanel generalPanel;
	private final GenericConfigurationListPanel<IRepresentation> representationPanel;
	private final GenericConfigurationListPanel<IEvaluator> evaluatorPanel;
	private final GenericConfigurationListPanel<IInitializer> initializerPanel;
	private GenericConfigurationListPanel<IRecombinator> recombinatorPanel;
	private GenericConfigurationListPanel<IMutator> mutatorPanel;
	private final GenericConfigurationListPanel<ISelector> selectorPanel;
	private final GenericConfigurationListPanel<INaturalSelector> naturalSelectorPanel;
	private final TerminationConditionPanel terminationPanel;

	/** The representation the recombinator and mutator pages were built for. */
	private Class representationClass = null;
	/**
	 * Index of the shown page, from GENERAL to TERMINATION; it is also the card name.
	 */
	private int current = GENERAL;
	/**
	 * Reset by showWizard() and set to FINISH only by the Finish button.
	 */
	private int result = CANCEL;

	/** Any change reported by a page re-checks the buttons. */
	private final IGUIConfigurationChangeListener changeListener = new IGUIConfigurationChangeListener() {
		public void configurationChanged(IGUIConfigurationEvent event) {
			updateButtons();
		}
	};

	/**
	 * The list panel swaps its configurator in its own selection listener, which runs after this
	 * one, so the check waits for it.
	 */
	private final ListSelectionListener selectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateButtons();
				}
			});
		}
	};

	/**
	 * Creates the wizard and its pages.
	 * 
	 * @param owner
	 *            the frame that owns the modal dialog
	 */
	public ConfigurationWizard(JFrame owner) {
		// A modal dialog, so setVisible(true) in showWizard() blocks until Finish, Cancel or the
		// close box disposes it.
		dialog = new JDialog(owner, "New GA Configuration", true);
		// closing the window is Cancel: the result stays CANCEL
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		final IManager manager = IManager.getInstance();
		generalPanel = new GAGeneralSettingsPanel();
		// The pages that do not depend on the representation are filled once, here.
		representationPanel = createListPage(manager.getImpls(IRepresentation.class));
		evaluatorPanel = createListPage(manager.getImpls(IEvaluator.class));
		initializerPanel = createListPage(manager.getImpls(IInitializer.class));
		selectorPanel = createListPage(manager.getImpls(ISelector.class));
		naturalSelectorPanel = createListPage(manager.getImpls(INaturalSelector.class));
		terminationPanel = new TerminationConditionPanel();
		// The termination page is not a list, so it only reports changes and has no selection
		// listener.
		terminationPanel.addGUIConfigurationChangeListener(changeListener);

		// the recombinator and mutator pages are added once the representation is chosen
		final JComponent[] initial = { generalPanel, representationPanel, evaluatorPanel,
				initializerPanel, null, null, selectorPanel, naturalSelectorPanel, terminationPanel };
		// Every index gets a holder and a card, including the two empty operator pages, so
		// showPage() can show any index.
		for (int i = 0; i < holders.length; i++) {
			holders[i] = new JPanel(new BorderLayout());
			holders[i].setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			cardPanel.add(holders[i], String.valueOf(i));
			if (initial[i] != null) {
				setPage(i, initial[i]);
			}
		}
		// An explicit preferred size, so pack() does not take its size from the pages present now.
		// The operator pages added later do not change it.
		cardPanel.setPreferredSize(new Dimension(720, 380));

		final ButtonHandler handler = new ButtonHandler();
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton button : new JButton[] { btnBack, btnNext, btnFinish, btnCancel }) {
			button.addActionListener(handler);
			buttons.add(button);
		}

		lblStep.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
		dialog.getContentPane().add(lblStep, BorderLayout.NORTH);
		dialog.getContentPane().add(cardPanel, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Packed before centring, so setLocationRelativeTo() uses the final size.
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		// Shown last, so the buttons are checked against the first page once everything exists.
		showPage(GENERAL);
	}

	/**
	 * Shows the wizard and waits until it is closed.
	 * 
	 * @return 0 when the user pressed Finish, 1 otherwise
	 */
	public int showWizard() {
		// Reset on every call, so a wizard finished earlier returns FINISH again only if Finish is
		// pressed again.
		result = CANCEL;
		dialog.setVisible(true);
		return result;
	}

	/**
	 * Builds the configuration chosen in the wizard and configures all its components.
	 * 
	 * @return a configured {@link Configurator}
	 * @throws IllegalConfigurationException
	 *             when the wizard was not finished, a component is missing, or a component rejects
	 *             the configuration
	 */
	public IConfiguration getConfiguration() throws IllegalConfigurationException {
		if (result != FINISH) {
			throw new IllegalConfigurationException("The configuration wizard was not finished");
		}
		final Configurator conf = new Configurator();
		conf.setTitle(generalPanel.getProjectTitle());
		conf.setPopulationSize(generalPanel.getPopulationSize());
		conf.setRecombinationProbability(generalPanel.getRecombinationProbability());
		conf.setMutationProbability(generalPanel.getMutationProbability());
		conf.setUseElitism(generalPanel.getUseElitism());
		conf.setRepresentation(representationPanel.getInstanceOfSelection());
		conf.setEvaluator(evaluatorPanel.getInstanceOfSelection());
		conf.setInitializer(initializerPanel.getInstanceOfSelection());
		// These two panels are created in updateOperatorPages(). Finish is only reachable after
		// leaving the representation page with Next.
		conf.setRecombinator(recombinatorPanel.getInstanceOfSelection());
		conf.setMutator(mutatorPanel.getInstanceOfSelection());
		conf.setSelector(selectorPanel.getInstanceOfSelection());
		conf.setNaturalSelector(naturalSelectorPanel.getInstanceOfSelection());
		conf.setTerminationCondition(terminationPanel.getCondition());
		// a class that cannot be instantiated gives a null component
		if (!conf.isValid()) {
			throw new IllegalConfigurationException("A component of the configuration could not be created");
		}
		// Components are configured only after the null check above has passed.
		conf.configureAll();
		return conf;
	}

	/**
	 * The panel is built empty and filled after the listeners are added, so they also reach the
	 * configurator shown for the first row.
	 */
	private <T> GenericConfigurationListPanel<T> createListPage(List<Class> impls) {
		final GenericConfigurationListPanel<T> page = new GenericConfigurationListPanel<T>(LIST_ROWS);
		page.addGUIConfigurationChangeListener(changeListener);
		page.addListSelectionListener(selectionListener);
		page.append(impls);
		return page;
	}

	private void setPage(int index, JComponent page) {
		pages[index] = page;
		holders[index].removeAll();
		holders[index].add(page, BorderLayout.CENTER);
		// Revalidates so the holder lays out the new child even while its card is shown.
		holders[index].revalidate();
	}

	/** (Re)builds the recombinator and mutator pages when the representation has changed. */
	private void updateOperatorPages() {
		final Class selected = representationPanel.getSelectionClass();
		// Compares the class by reference. Picking the same representation again keeps the
		// operator pages and their selections. A different one replaces both pages and drops any
		// earlier operator choices.
		if (selected != representationClass) {
			representationClass = selected;
			final IManager manager = IManager.getInstance();
			recombinatorPanel = createListPage(manager.getFilteredImpls(IRecombinator.class, selected));
			mutatorPanel = createListPage(manager.getFilteredImpls(IMutator.class, selected));
			setPage(RECOMBINATOR, recombinatorPanel);
			setPage(MUTATOR, mutatorPanel);
		}
	}

	private void showPage(int index) {
		current = index;
		cards.show(cardPanel, String.valueOf(index));
		// For example, index 4 gives "Step 5 of 9: Recombinator".
		lblStep.setText("Step " + (index + 1) + " of " + TITLES.length + ": " + TITLES[index]);
		updateButtons();
	}

	/** Next and Finish need a valid page; a page that reports no validity is always valid. */
	private void updateButtons() {
		final JComponent page = pages[current];
		// An operator page that is still null is not an instance, so it counts as valid.
		final boolean valid = !(page instanceof IGUIConfigurationEvent)
				|| ((IGUIConfigurationEvent) page).isConfigurationValid();
		// Back needs no valid page; it is only disabled on the first page.
		btnBack.setEnabled(current > GENERAL);
		btnNext.setEnabled(current < TERMINATION && valid);
		btnFinish.setEnabled(current == TERMINATION && valid);
	}

	private final class ButtonHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			final Object source = e.getSource();
			if (source == btnBack) {
				showPage(current - 1);
			} else if (source == btnNext) {
				// The operator pages are rebuilt before leaving the representation page, so the
				// recombinator page lists what fits the chosen representation.
				if (current == REPRESENTATION) {
					updateOperatorPages();
				}
				showPage(current + 1);
			} else if (source == btnFinish) {
				// The result is set before dispose(), so showWizard() returns FINISH once
				// setVisible() returns.
				result = FINISH;
				dialog.dispose();
			} else if (source == btnCancel) {
				// Cancel leaves the result at CANCEL, the same as closing the window.
				dialog.dispose();
			}
		}
	}
}
