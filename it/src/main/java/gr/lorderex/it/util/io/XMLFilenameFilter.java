/*
 * Accepts names ending in .xml, in any letter case; rejects every name when the directory is null.
 */
package gr.lorderex.it.util.io;

import java.io.File;
import java.io.FilenameFilter;

public final class XMLFilenameFilter implements FilenameFilter {

	public XMLFilenameFilter() {
		super();
	}

	public boolean accept(final File dir, final String name) {
		return (dir != null) ? (name.toLowerCase().endsWith(".xml")) : false;
	}

}
