/*
 * Borderless AWT window that shows the splash image with a grey status line under it. It is sized
 * to its contents and centered on the screen. updateStatus changes the text of that status line.
 */
package gr.lorderex.it.gajvis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public final class GAJVisSplashScreen extends Frame
{
	/**
	 * The instance is built when the class is first used, but the constructor never makes it
	 * visible.
	 */
	private static final GAJVisSplashScreen instamce = new GAJVisSplashScreen();
	private final Label statusLabel;

	public static GAJVisSplashScreen getInstance() { return instamce; }

	GAJVisSplashScreen()
	{
		setUndecorated(true);
		setBackground(Color.BLACK);
		Panel panel = new Panel(new BorderLayout(2, 2));

		statusLabel = new Label("Loading GAJVis");
		statusLabel.setBackground(Color.GRAY);
		statusLabel.setForeground(Color.white);

		// The path is relative, so Toolkit.getImage resolves it against the working directory, not
		// the classpath.
		ImageIcon splash = UIUtils.getImageIcon("resources" + UIUtils.FILE_SEPARATOR + "images"
                + UIUtils.FILE_SEPARATOR + "GAJVis.png"); 
		JLabel imgLabel = new JLabel(splash);
		panel.add(imgLabel, BorderLayout.CENTER);
		panel.add(statusLabel, BorderLayout.SOUTH);

		add(panel);
		pack();
		setResizable(false);

		// Centers the packed window. For example, a 1920x1080 screen and a 400x300 window give x =
		// (1920-400)/2 = 760 and y = (1080-300)/2 = 390.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension windowSize = getSize();
		setBounds((screenSize.width - windowSize.width) / 2,
			(screenSize.height - windowSize.height) / 2, windowSize.width, windowSize.height);
	}

	public synchronized void updateStatus(String statusMsg)
	{
		// A null message leaves the previous text showing.
		if (statusMsg != null)
			statusLabel.setText(statusMsg);
	}
}
