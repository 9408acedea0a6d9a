package gr.lorderex.it.util.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files whose names end in ".bmp" in any letter case.
 */
public final class BMPFileFilter extends FileFilter {

	public BMPFileFilter() {
		super();
	}

	public boolean accept(final File f) {
		// Directories are accepted so the chooser can still navigate into them.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".bmp");
	}

	public String getDescription() {
		return "BMP images (*.bmp)";
	}

}
