/*
 * A single shared modal dialog that shows a genetic-algorithm configuration read-only and asks
 * whether to evolve. The user can pick a full or a simple evolution-history type. The static
 * showDialog methods create or reuse the shared instance, fill its fields from the configuration
 * and block until a button hides the dialog. They then return CANCEL, EVOLVE_FULL_EH or
 * EVOLVE_SIMPLE_EH, which actionPerformed writes into the value field.
 */
package gr.lorderex.it.gajvis.components;

import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.gajvis.GAJVisMainFrame;
import gr.lorderex.it.gajvis.UIUtils;

import info.clearthought.layout.TableLayout;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class EvolveDialog extends JDialog implements ActionListener
{

	public static final int CANCEL = 0;
	public static final int EVOLVE_FULL_EH = 1;
	public static final int EVOLVE_SIMPLE_EH = 2;
	/**
	 * TableLayout sizes: in each array the PREFERRED entries are preferred-size columns and rows, and the
	 * 8s are fixed margins on both sides. Cell "1,1" is therefore the first preferred-size column
	 * and row.
	 */
	private static final double[][] sizes =
	{
	{
	8, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 8
	},
	{
	8, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 8
	}
	};
	/**
	 * Shared instance reused across calls, so the radio-button choice made in one showing is still
	 * selected in the next.
	 */
	private static EvolveDialog DIALOG = null;

	public static int showDialog(Frame owner, IConfiguration configuration)
	{
		// A dialog is reused only when its owner equals the requested owner; otherwise a new one
		// replaces the shared instance.
		if (DIALOG == null || !DIALOG.getOwner().equals(owner))
		{
			DIALOG = new EvolveDialog(owner);
		}
		return DIALOG.showEvolveDialog(configuration);
	}

	public static int showDialog(IConfiguration configuration)
	{
		// Reuses any existing instance, even one created for a different owner, and creates one
		// owned by the main frame only on the first call.
		if (DIALOG == null)
		{
			DIALOG = new EvolveDialog(GAJVisMainFrame.getInstance());
		}
		return DIALOG.showEvolveDialog(configuration);
	}
	private final JRadioButton rbFull = new JRadioButton("Full");
	private final JRadioButton rbSimple = new JRadioButton("Simple");
	private final ButtonGroup group;
	private final JButton btnEvolve;
	private final JButton btnCancel;
	private final JLabel lblTitle = new JLabel("Title:");
	private final JLabel lblPopulationSize = new JLabel("Population size:");
	private final JLabel lblUseElitism = new JLabel("Use elitism:");
	private final JLabel lblMutationProbability = new JLabel("Mutation Probablilty:");
	private final JLabel lblRecombinationProbability = new JLabel("Recombination Probabilty:");
	private final JLabel lblEvoHistType = new JLabel("Evolution History Type:");
	private final JTextField txtTitle;
	private final JTextField lblValRecombinationProbability;
	private final JTextField lblValPopulationSize;
	private final JTextField lblValMutationProbability;
	private final JTextField lblValUseElitism;
	/**
	 * The result of the last showing. It is reset to CANCEL on every showing, so closing the
	 * window another way returns CANCEL.
	 */
	private int value = CANCEL;

	private EvolveDialog(Frame owner)
	{
		// The dialog is modal, which is what makes setVisible(true) in showEvolveDialog block
		// until actionPerformed hides it.
		super(owner, "Evolve", true);
		group = new ButtonGroup();
		group.add(rbSimple);
		group.add(rbFull);
		rbSimple.setSelected(true);
		btnEvolve = new JButton("Evolve");
		btnEvolve.addActionListener(this);
		btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(this);
		txtTitle = new JTextField(12);
		txtTitle.setText("configuration.getTitle()");
		txtTitle.setEditable(false);
		txtTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		lblValPopulationSize = new JTextField(5);
		lblValPopulationSize.setEditable(false);
		lblValPopulationSize.setHorizontalAlignment(SwingConstants.RIGHT);
		lblValUseElitism = new JTextField(5);
		lblValUseElitism.setEditable(false);
		lblValUseElitism.setHorizontalAlignment(SwingConstants.RIGHT);
		lblValMutationProbability = new JTextField(5);
		lblValMutationProbability.setEditable(false);
		lblValMutationProbability.setHorizontalAlignment(SwingConstants.RIGHT);
		lblValRecombinationProbability = new JTextField(5);
		lblValRecombinationProbability.setEditable(false);
		lblValRecombinationProbability.setHorizontalAlignment(SwingConstants.RIGHT);

		TableLayout layout = new TableLayout(sizes);
		layout.setVGap(4);
		layout.setHGap(6);
		setLayout(layout);
		// Column 1 holds right-aligned captions and column 2 the matching values, row by row.
		// Constraints such as "3,4,4,4" span columns 3 to 4 in one row.
		add(lblTitle, "1,1,r,c");
		add(lblPopulationSize, "1,2,r,c");
		add(lblUseElitism, "1,3,r,c");
		add(lblRecombinationProbability, "1,4,r,c");
		add(lblMutationProbability, "1,5,r,c");
		add(txtTitle, "2,1,l,c");
		add(lblValPopulationSize, "2,2,l,c");
		add(lblValUseElitism, "2,3,l,c");
		add(lblValRecombinationProbability, "2,4,l,c");
		add(lblValMutationProbability, "2,5,l,c");
		add(lblEvoHistType, "3,3,4,3,l,c");
		add(rbSimple, "3,4,4,4,l,c");
		add(rbFull, "3,5,4,5,l,c");
		add(btnEvolve, "3,6,l,c");
		add(btnCancel, "4,6,l,c");
	}

	private int showEvolveDialog(IConfiguration configuration)
	{
		// The configuration must be non-null and each getter must return a non-null value, since
		// each result is dereferenced for toString.
		lblValMutationProbability.setText(configuration.getMutationProbability().toString());
		lblValPopulationSize.setText(configuration.getPopulationSize().toString());
		lblValRecombinationProbability.setText(configuration.getRecombinationProbability().toString());
		lblValUseElitism.setText(configuration.getUseElitism().toString());
		txtTitle.setText(configuration.getTitle());
		// pack runs before centering so the dialog's final size is known when it is positioned
		// over the owner.
		pack();
		Window owner = getOwner();
		if (owner != null)
		{
			UIUtils.centerDialog(owner, this);
		}
		value = CANCEL;
		// Blocks here while the dialog is open; value is read only after a button or the window
		// close hides it.
		setVisible(true);
		return value;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(btnEvolve))
		{
			// Any source other than the Evolve button, meaning Cancel, yields CANCEL.
			value = rbFull.isSelected() ? EVOLVE_FULL_EH : EVOLVE_SIMPLE_EH;
		}
		else
		{
			value = CANCEL;
		}
		setVisible(false);
	}
}
