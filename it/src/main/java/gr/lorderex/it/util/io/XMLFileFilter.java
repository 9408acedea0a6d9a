package gr.lorderex.it.util.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files whose names end in ".xml" in any letter case (the test of {@link XMLFilenameFilter}).
 */
public final class XMLFileFilter extends FileFilter {

	private final XMLFilenameFilter nameFilter = new XMLFilenameFilter();

	public XMLFileFilter() {
		super();
	}

	public boolean accept(final File f) {
		// Directories pass so the chooser can navigate. The absolute file resolves a parent
		// directory even for a bare relative name.
		return f.isDirectory() || nameFilter.accept(f.getAbsoluteFile().getParentFile(), f.getName());
	}

	public String getDescription() {
		return "XML files (*.xml)";
	}

}
