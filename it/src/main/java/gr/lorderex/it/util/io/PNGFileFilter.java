package gr.lorderex.it.util.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files whose names end in ".png" in any letter case.
 */
public final class PNGFileFilter extends FileFilter {

	public PNGFileFilter() {
		super();
	}

	public boolean accept(final File f) {
		// Directories are accepted so the chooser can still navigate into them.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".png");
	}

	public String getDescription() {
		return "PNG images (*.png)";
	}

}
