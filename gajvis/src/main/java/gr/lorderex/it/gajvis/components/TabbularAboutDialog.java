/*
 * A modal "About" dialog whose content pane shows an optional logo across the top and a tabbed
 * pane below it. Callers add one tab per panel through addPanel. The close behaviour is whatever
 * operation the caller passes in, and a null logo simply leaves the top area empty.
 */
package gr.lorderex.it.gajvis.components;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabbularAboutDialog extends JDialog
{

	private static final String TITLE = "About";
	private final JTabbedPane tabPane = new JTabbedPane();
	private final JPanel mainPanel = new JPanel(new BorderLayout(4, 4));

	public TabbularAboutDialog(JFrame frame, ImageIcon applicationLogo, int defaultCloseOperation)
	{
		super(frame, TITLE, true);
		if (applicationLogo != null)
		{
			JLabel label = new JLabel(applicationLogo);
			mainPanel.add(label, BorderLayout.NORTH);
		}
		mainPanel.add(tabPane, BorderLayout.CENTER);
		setContentPane(mainPanel);
		setDefaultCloseOperation(defaultCloseOperation);
	}

	public void addPanel(String title, JComponent comp)
	{
		tabPane.addTab(title, comp);
	}
}
