/*
 * Command-line tool that prints the header and reader information for each named evolution history
 * file, one file at a time.
 */
package gr.lorderex.it.util.io;

import gr.lorderex.it.ga.audit.eh.EHFileReader;
import gr.lorderex.it.ga.audit.eh.IEHReader;

import java.io.File;

public final class EHInfo {

	public static void main(String[] args) {
		// With no arguments it prints usage and exits with status 1.
		if (args.length == 0) {
			EHInfo.usage();
			System.exit(1);
		}

		for (String name : args) {
			final File file = new File(name);
			if (!file.isFile()) {
				System.out.println(name + " is not a file or doesn't exist!");
				continue;
			}

			System.out.println("Information of : " + name);
			try {
				final IEHReader reader = EHFileReader.create(file);
				System.out.println(reader.getHeaderInfo().toString());
				System.out.println(reader.toString() + "\n");
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final static void usage() {
		System.out.println("GAJLib version 0.1 (2005-2006)\nJohn Example\n" + "\nEvolution History File Info" + "\n  Usage:" + "\n\tehinfo file1 [, file2 [, file3 [, ...]]]"
				+ "\n\twhere each file is an Evolution History File");
	}
}
