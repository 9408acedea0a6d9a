/*
 * A panel with one "Export to CSV" button that opens a save dialog restricted to CSV files and
 * works out the target file name. The dialog is parented to the window that holds the panel. If
 * the chosen name does not already end in ".csv", the extension is appended to the file's
 * canonical path. Any I/O error while resolving that path is printed to standard error and shown
 * in an error dialog.
 */
package gr.lorderex.it.gajvis.components;

import gr.lorderex.it.gajvis.UIUtils;
import gr.lorderex.it.util.io.CSVFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A very simple exporter
 *
 */
public class CSVExporter extends JPanel
{

    public CSVExporter()
    {
        final JFileChooser csvFileChooser = new JFileChooser();
        csvFileChooser.setFileFilter(new CSVFileFilter());
        // Turning off the accept-all filter leaves the CSV filter as the only choice in the
        // dialog.
        csvFileChooser.setAcceptAllFileFilterUsed(false);
        JButton btnExport = new JButton("Export to CSV");
        btnExport.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                int ret = csvFileChooser.showSaveDialog(SwingUtilities.getRoot(CSVExporter.this));
                if (ret == JFileChooser.APPROVE_OPTION)
                {
                    File fileToSave = csvFileChooser.getSelectedFile();
                    String name = fileToSave.getName();
                    try
                    {
                        // The check ignores case, so "Data.CSV" is kept as it is, while "data"
                        // becomes the canonical path plus ".csv"; getCanonicalPath can throw the
                        // IOException caught below.
                        if (!name.toLowerCase().endsWith(".csv")) fileToSave = new File(fileToSave.getCanonicalPath() + ".csv");
                    }
                    catch (IOException err)
                    {
                        System.err.println(err);
                        UIUtils.showError("I/O Error", "Can't export data to csv: " + err);
                    }
                }
            }
        });
        add(btnExport);
    }
}
