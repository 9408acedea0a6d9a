/*
 * Shared single-line status panel with a grey rule along its top, placed at the bottom of the
 * content pane. Its message methods are synchronized on the one instance.
 */
package gr.lorderex.it.gajvis;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class GAJVisStatusBar extends JPanel
{
	// GAJVisStatusBar is singleton
	private static final GAJVisStatusBar instance = new GAJVisStatusBar();

	public static GAJVisStatusBar getInstance() { return instance; }
	private JLabel message;

	private GAJVisStatusBar()
	{
		setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
		// The label starts as a single space, and clearMessage resets it to one. This keeps it at
		// text height so the bar does not collapse.
		message = new JLabel(" ", JLabel.LEFT);
		setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, Color.GRAY));
		add(message);
	}

	/**
	 * A null message is ignored and the old text stays.
	 */
	public synchronized void setMessage(String msg) { if (msg != null) message.setText(msg); }
	public synchronized String getMessage() { return message.getText(); }
	public synchronized void clearMessage() { message.setText(" "); }
}
