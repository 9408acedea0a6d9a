/*
 * Toolbar whose buttons are built from the shared action objects, so each button follows its
 * action's enabled state. Four file buttons sit on the left, and glue pushes the resume button to
 * the right end.
 */
package gr.lorderex.it.gajvis;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToolBar;

public final class GAJVisToolBar extends JToolBar
{
	private JButton btnSave;
	private JButton btnOpenConf;
	private JButton btnOpenEH;
    private JButton btnClose;
	private JButton btnResume;

	public GAJVisToolBar(GAJVisActions actions)
	{
		super("GAJVis ToolBar");
        setBackground(Color.white);
        btnSave = new JButton(actions.getActionSaveConfiguration());
        // Clearing the text after building from the action removes the label the action supplied.
        // The resume button is not cleared, so it keeps its text.
        btnSave.setText("");
        btnClose = new JButton(actions.getActionClose());
        btnClose.setText("");
        btnOpenConf = new JButton(actions.getActionOpenConfiguration());
        btnOpenConf.setText("");
        btnOpenEH = new JButton(actions.getActionOpenEHFile());
        btnOpenEH.setText("");
        btnResume = new JButton(actions.getActionResumeEvolution());
		add(btnOpenConf);
		add(btnOpenEH);
		add(btnSave);
        add(btnClose);
        add(Box.createHorizontalGlue());
        add(btnResume);
	}
}
