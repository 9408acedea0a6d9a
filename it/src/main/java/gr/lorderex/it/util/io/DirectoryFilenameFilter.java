/*
 * Accepts a name only if joining it to the directory's path gives an existing directory; a null
 * directory rejects.
 */
package gr.lorderex.it.util.io;

import java.io.File;
import java.io.FilenameFilter;

public final class DirectoryFilenameFilter implements FilenameFilter {

	public DirectoryFilenameFilter() {
		super();
	}

	public boolean accept(final File dir, final String name) {
		return (dir != null) ? (new File(dir.getPath() + File.separator + name).isDirectory()) : false;
	}

}
