/*
 * A frame that, when constructed, reads a Configurator from the given file and keeps both the file
 * and the loaded configurator. The input stream is closed by try-with-resources even when loading
 * throws. I/O and configuration errors pass to the caller.
 */
package gr.lorderex.it.gajvis.components;

import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFrame;

public class ConfigurationInfo extends JFrame
{
    private Configurator configuration; 

    private File file;
    
    public ConfigurationInfo(File file) throws IOException, IllegalConfigurationException
    {
        this.file = file;
        try (FileInputStream in = new FileInputStream(file))
        {
            this.configuration = Configurator.load(in);
        }
    }
    
    public IConfiguration getConfiguration()
    {
        return null;
    }
}
