/*
 * Writes a Swing table model to a file as comma-separated text: a header row of column names, then
 * one line per table row, each ending in CR LF.
 */
package gr.lorderex.it.util.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.table.TableModel;

public final class CSVFileExporter {

	public synchronized static void exportTable(final TableModel tableModel, final File file) throws IOException {
		try (final FileWriter fileOut = new FileWriter(file)) {
			int cIndex;
			for (cIndex = 0; cIndex < tableModel.getColumnCount() - 1; cIndex++) {
				fileOut.write(tableModel.getColumnName(cIndex) + ",");
			}
			// The loop stops before the last column, so that column is written with the line
			// ending instead of a comma.
			fileOut.write(tableModel.getColumnName(cIndex++) + "\r\n");
			for (int rIndex = 0; rIndex < tableModel.getRowCount(); rIndex++) {
				for (cIndex = 0; cIndex < tableModel.getColumnCount() - 1; cIndex++) {
					// A null cell value throws here; the file is closed all the same.
					fileOut.write(tableModel.getValueAt(rIndex, cIndex).toString() + ",");
				}
				fileOut.write(tableModel.getValueAt(rIndex, cIndex++).toString() + "\r\n");
			}
		}
	}
}
