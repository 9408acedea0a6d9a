package gr.lorderex.it.util.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files whose names end in ".jpeg" or ".jpg" in any letter case.
 */
public final class JPEGFileFilter extends FileFilter {

	public JPEGFileFilter() {
		super();
	}

	public boolean accept(final File f) {
		// Lower-cased once so both extension checks ignore case. Directories pass so the chooser
		// can navigate.
		final String name = f.getName().toLowerCase();
		return f.isDirectory() || name.endsWith(".jpeg") || name.endsWith(".jpg");
	}

	public String getDescription() {
		return "JPEG images (*.jpeg, *.jpg)";
	}

}
