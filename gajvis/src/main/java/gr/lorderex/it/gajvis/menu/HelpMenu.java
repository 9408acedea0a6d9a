/*
 * Builds the Help menu with an About item driven by a shared action and a Help Contents item
 * backed by a help set read from a jar under the resources directory. getHelpSet turns the jar
 * file into a jar URL that points at the help set entry inside it. It prints the error and returns
 * null when either URL or the help set cannot be built. Without a help set, Help Contents stays in
 * the menu but has no listener, so choosing it does nothing.
 */
package gr.lorderex.it.gajvis.menu;

import gr.lorderex.it.gajvis.GAJVisActions;
import gr.lorderex.it.gajvis.UIUtils;

import java.awt.event.KeyEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public final class HelpMenu extends JMenu {

	public HelpMenu(GAJVisActions actions) {

		super();

		setText("Help");
		setMnemonic(KeyEvent.VK_H);

		JMenuItem itemAbout = new JMenuItem(actions.getActionAbout());

		JMenuItem itemHelpContents = new JMenuItem("Help Contents");

		add(itemHelpContents);
		add(itemAbout);

		/* Read the help jar file and locate help set */
		HelpSet hs = getHelpSet(new File("resources" + UIUtils.FILE_SEPARATOR + "gajvis_help.jar"),
				"/help/GAJVis.hs");

		/* Help set may be missing when the help jar could not be read */
		if (hs != null) {

			/* Create HelpBroker object */
			HelpBroker hb = hs.createHelpBroker();

			/* Associate a MenuItem to Help */

			CSH.setHelpIDString(itemHelpContents, "top");

			// The listener shows, through the broker, the help ID stored on the chosen item, here
			// the top entry set just above.
			itemHelpContents.addActionListener(new CSH.DisplayHelpFromSource(hb));
		}
	}

	public HelpSet getHelpSet(File hjar, String helpsetfile) {
		URL url = null;

		HelpSet hs = null;
		try {
			url = hjar.toURL();
		} catch (MalformedURLException e) {
			System.err.println(e);
		}

		if (url != null) {
			// The jar URL is formed from the file's URL and the entry path, so the help set file
			// is read from inside the jar.
			String spec = "jar:" + url.toString() + "/!" + helpsetfile;

			try {
				hs = new HelpSet(null, new URL(spec));
			} catch (HelpSetException e) {
				System.err.println(e);
			} catch (MalformedURLException e) {
				System.err.println(e);
			}
		}
		// Null whenever a URL step or help set loading failed, which is why the constructor checks
		// it before creating a broker.
		return hs;
	}

}
