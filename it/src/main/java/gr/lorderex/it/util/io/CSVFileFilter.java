package gr.lorderex.it.util.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files whose names end in ".csv" in any letter case.
 */
public final class CSVFileFilter extends FileFilter {

	public CSVFileFilter() {
		super();
	}

	public boolean accept(final File f) {
		// Directories are accepted so the chooser can still navigate into them.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".csv");
	}

	public String getDescription() {
		return "Comma Separated Values files (*.csv)";
	}

}
