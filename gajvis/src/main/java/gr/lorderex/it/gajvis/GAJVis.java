package gr.lorderex.it.gajvis;

import gr.lorderex.it.util.IManager;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * This is the main class of the GAJVis application. This class is initialized
 * when the application launched. First, loads all the GAJLib implementations
 * through the <code>IManager</code>. Sets the look and feel and instantiates
 * the <code>GAJVisMainFrame</code>. This class is defined as final and its
 * constructor is private because it is never instantiated.<br />
 * <p>
 * <b>GAJVis Project: Genetic Algorithms Java Visualization</b>
 * 
 * @version 0.1
 */
public final class GAJVis {

	/**
	 * Application entry point<br />
	 * Initializes the application.
	 * 
	 * @param args
	 *            the arguments passed in command line
	 */
	public static void main(String[] args) {
		// The default locale is set before anything else loads, and it is replaced again below
		// with the English locale.
		Locale.setDefault(new Locale("en", "US"));
		
		File gajlibFile = new File("lib"+File.separator+"gajlib.jar");
		// The application cannot run without the library jar. The path is relative, so it is
		// resolved against the working directory and not against the install location.
		if(!gajlibFile.isFile()) {
		    System.err.println("Error - GAJLib file not found!");
		    JOptionPane.showMessageDialog(null, "GAJLib file not found!");
		    // The exit happens before the splash screen exists, so only the error dialog is shown.
		    System.exit(-1);
		}
		System.out.println("GAJLib jar file location: " + gajlibFile.getAbsolutePath());
		
		// Use the English locale
		Locale.setDefault(Locale.ENGLISH);
		
		// Display output to splash screen
		GAJVisSplashScreen splash = GAJVisSplashScreen.getInstance();
		splash.setVisible(true);

		// Load Implementations
		splash.updateStatus("Loading implementations...");
		try {
			// The library jar is loaded before the "ext" directory, so its implementations are
			// registered first. A failure in either call skips the rest of this block.
			IManager.getInstance().loadJar("lib"+File.separator+"gajlib.jar");
			IManager.getInstance().loadDir(
					"ext");
		} catch (Exception e) {
			System.err.println(e);
			int option = JOptionPane
					.showConfirmDialog(
							splash,
							"An error occured when trying to\nparse implemetation classes.\nDo you want to exit?",
							"Load Error", JOptionPane.YES_NO_OPTION);

			// Answering No continues start-up with whatever implementations were loaded before the
			// failure.
			if (option == JOptionPane.YES_OPTION) {
				System.exit(-1);
			}
		}

		// Load Look and Feel
		splash.updateStatus("Loading LnF...");
		Properties props = new Properties();
		try {
			// A missing or unreadable properties file lands in the catch below, so the Metal
			// default is only used when the file loads but has no "lnf" key.
			try (FileInputStream in = new FileInputStream("application.properties")) {
				props.load(in);
			}
			UIManager.setLookAndFeel(props.getProperty("lnf",
					"javax.swing.plaf.metal.MetalLookAndFeel"));
		} catch (Exception e) {
			System.err.println(e);
			int option = JOptionPane
					.showConfirmDialog(
							splash,
							"An error occured when trying\n to load the look and feel classes.\nDo you want to exit?",
							"Load Error", JOptionPane.YES_NO_OPTION);

			// Answering No keeps whatever look and feel was active before, and start-up continues.
			if (option == JOptionPane.YES_OPTION) {
				System.exit(-1);
			}
		}

		// Relayout components continuously while resizing
		Toolkit.getDefaultToolkit().setDynamicLayout(true);
		
		// MainFrame - Application
		splash.updateStatus("Loading GAJVis Application...");
		GAJVisMainFrame frame = GAJVisMainFrame.getInstance();
		splash.updateStatus("Creating conponents...");
		// The frame's contents are built while the splash screen is still visible, so the status
		// messages can show progress.
		frame.createContents();
		splash.updateStatus("Load complete! Enjoy!");
		// Sleep for 1 sec to show load status
		try {
			// The pause gives the user time to read the final status message. An interrupt only
			// shortens it.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}

		// Initialization Complete
		frame.setVisible(true);
		// The splash is hidden after the frame is shown, so at least one window is always visible.
		splash.setVisible(false);
		splash.dispose();
	}

	/**
	 * Hiding the constructor for this is the final class.
	 */
	private GAJVis() {
	}
}
