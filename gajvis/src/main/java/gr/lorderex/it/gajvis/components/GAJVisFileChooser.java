package gr.lorderex.it.gajvis.components;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * A {@link JFileChooser} initialized as wanted. Singleton pattern.
 * 
 */
public final class GAJVisFileChooser extends JFileChooser
{

	/**
	 * Created eagerly in a static initializer, so the one shared chooser exists from class load.
	 */
	private final static GAJVisFileChooser fileChooserInstance;

	static
	{
		fileChooserInstance = new GAJVisFileChooser();
	}

	/**
	 * Static factory method that returns an instance to the only GAJVisFileChooser that exists (singleton).
	 * 
	 * @return An instance of GAJVisFileChooser. This is actually the same
	 * instance in every call.
	 * @see JFileChooser#JFileChooser()
	 */
	public static GAJVisFileChooser getInstance()
	{
		// Every factory clears the filters and title left by the previous caller, because all
		// callers share one instance. Without it, filters would pile up across uses.
		fileChooserInstance.removeAllChoosableFileFilters();
		// An empty title lets the dialog type supply its default title.
		fileChooserInstance.setDialogTitle("");
		return fileChooserInstance;
	}

	/**
	 * Static factory method that returns an instance to the only GAJVisFileChooser that exists (singleton).
	 * 
	 * @param filter The filter to use
	 * @return An instance of GAJVisFileChooser. This is actually the same
	 * instance in every call.
	 * @see JFileChooser#JFileChooser()
	 */
	public static GAJVisFileChooser getInstance(FileFilter filter)
	{
		fileChooserInstance.removeAllChoosableFileFilters();
		fileChooserInstance.setDialogTitle("");
		// setFileFilter also adds the filter to the choosable list, so after clearing, exactly
		// this one filter is offered.
		fileChooserInstance.setFileFilter(filter);
		return fileChooserInstance;
	}

	/**
	 * Static factory method that returns an instance to the only GAJVisFileChooser that exists (singleton).
	 * 
	 * @param filters An array of 0 or more Filters to use
	 * @return An instance of GAJVisFileChooser. This is actually the same
	 * instance in every call.
	 * @see JFileChooser#JFileChooser()
	 */
	public static GAJVisFileChooser getInstance(FileFilter... filters)
	{
		fileChooserInstance.removeAllChoosableFileFilters();
		fileChooserInstance.setDialogTitle("");
		// With zero filters and accept-all disabled, the list stays empty.
		for (FileFilter filter : filters)
		{
			fileChooserInstance.addChoosableFileFilter(filter);
		}
		return fileChooserInstance;
	}

	/**
	 * Static factory method that returns an instance to the only GAJVisFileChooser that exists (singleton).
	 * 
	 * @param title The dialog's title
	 * @return An instance of GAJVisFileChooser. This is actually the same
	 * instance in every call.
	 * @see JFileChooser#JFileChooser()
	 */
	public static GAJVisFileChooser getInstance(String title)
	{
		fileChooserInstance.removeAllChoosableFileFilters();
		fileChooserInstance.setDialogTitle(title);
		return fileChooserInstance;
	}

	/**
	 * Static factory method that returns an instance to the only GAJVisFileChooser that exists (singleton).
	 * 
	 * @param title The dialog's title
	 * @param filter The filter to use
	 * @return An instance of GAJVisFileChooser. This is actually the same
	 * instance in every call.
	 * @see JFileChooser#JFileChooser()
	 */
	public static GAJVisFileChooser getInstance(String title, FileFilter filter)
	{
		fileChooserInstance.removeAllChoosableFileFilters();
		fileChooserInstance.setDialogTitle(title);
		fileChooserInstance.setFileFilter(filter);
		return fileChooserInstance;
	}

	/**
	 * Static factory method that returns an instance to the only GAJVisFileChooser that exists (singleton).
	 * 
	 * @param title The dialog's title
	 * @param filters An array of 0 or more Filters to use
	 * @return An instance of GAJVisFileChooser. This is actually the same
	 * instance in every call.
	 * @see JFileChooser#JFileChooser()
	 */
	public static GAJVisFileChooser getInstance(String title, FileFilter... filters)
	{
		fileChooserInstance.removeAllChoosableFileFilters();
		fileChooserInstance.setDialogTitle(title);
		for (FileFilter filter : filters)
		{
			fileChooserInstance.addChoosableFileFilter(filter);
		}
		return fileChooserInstance;
	}

	public GAJVisFileChooser()
	{
		super();
		// Every constructor disables the accept-all filter, so only the filters set by callers are
		// ever offered.
		this.setAcceptAllFileFilterUsed(false);
	}

	public GAJVisFileChooser(String currentDirectoryPath)
	{
		super(currentDirectoryPath);
		this.setAcceptAllFileFilterUsed(false);
	}

	public GAJVisFileChooser(File currentDirectory)
	{
		super(currentDirectory);
		this.setAcceptAllFileFilterUsed(false);
	}

	public GAJVisFileChooser(FileSystemView fsv)
	{
		super(fsv);
		this.setAcceptAllFileFilterUsed(false);
	}

	public GAJVisFileChooser(File currentDirectory, FileSystemView fsv)
	{
		super(currentDirectory, fsv);
		this.setAcceptAllFileFilterUsed(false);
	}

	public GAJVisFileChooser(String currentDirectoryPath, FileSystemView fsv)
	{
		super(currentDirectoryPath, fsv);
		this.setAcceptAllFileFilterUsed(false);
	}

	/**
	 * Removes each filter individually from a snapshot array, so the list is not changed while it
	 * is being iterated.
	 */
	public void removeAllChoosableFileFilters()
	{
		FileFilter[] filters = getChoosableFileFilters();
		for (FileFilter filter : filters)
		{
			removeChoosableFileFilter(filter);
		}
	}
}
