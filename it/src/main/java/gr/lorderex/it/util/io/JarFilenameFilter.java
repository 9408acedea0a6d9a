/*
 * Accepts names ending in .jar, in any letter case; rejects every name when the directory is null.
 */
package gr.lorderex.it.util.io;

import java.io.File;
import java.io.FilenameFilter;

public final class JarFilenameFilter implements FilenameFilter {

	public JarFilenameFilter() {
		super();
	}

	public boolean accept(final File dir, final String name) {
		return (dir != null) ? (name.toLowerCase().endsWith(".jar")) : false;
	}

}
