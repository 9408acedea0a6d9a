/*
 * Static helpers for placing dialogs, loading images, showing message boxes and recolouring VisAD
 * displays. The getImage and getImageIcon overloads go through one shared AWT toolkit, by file
 * path or classpath resource. getBufferedImage instead decodes a file at once with an ImageIO
 * reader picked by its extension and reports failures as ImageLoadingException. Message boxes are
 * parented to the main frame singleton. changeVisualColors checks every input before touching the
 * display, then sets the renderer colours and the scale colour of each spatial axis map.
 */
package gr.lorderex.it.gajvis;

import gr.lorderex.it.gajvis.visual.IVisual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import visad.Display;
import visad.DisplayImpl;
import visad.DisplayRealType;
import visad.DisplayRenderer;
import visad.ScalarMap;
import visad.VisADException;

public final class UIUtils
{
	/**
	 * One toolkit instance shared by all the image helpers below.
	 */
	private static final Toolkit toolkit = Toolkit.getDefaultToolkit();

	private UIUtils() { /* do not instantiate */
	}

	/**
	 * Platform separator, used to build relative file paths such as the splash image path.
	 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * Puts the dialog's center on the owner's center. For example, an owner at (100,50) sized
     * 800x600 has its center at (500,350), so a 200x100 dialog goes to (400,300). The dialog must
     * already have its size, for example after pack; a zero size puts its top-left corner on the
     * center.
     */
    public static void centerDialog(Component owner, Dialog dialog)
    {
		Point ownerLocation = owner.getLocation();
		Dimension ownerSize = owner.getSize();
		Dimension dialogSize = dialog.getSize();

		// center of the owner component
		int centerX = ownerLocation.x + (ownerSize.width >> 1);
		int centerY = ownerLocation.y + (ownerSize.height >> 1);

		dialog.setLocation(centerX - (dialogSize.width >> 1), centerY - (dialogSize.height >> 1));
    } // end of centerDialog

	/**
	 * Toolkit images load in the background, so a bad path raises no exception here. The ImageIcon
	 * constructor waits for loading to end.
	 */
	public static ImageIcon getImageIcon(String imagePath) { return new ImageIcon(toolkit.getImage(imagePath)); }
	public static ImageIcon getImageIcon(File imagePath) { return new ImageIcon(toolkit.getImage(imagePath.getPath())); }
	/**
	 * The path is resolved by the class's loader, so it is relative to the classpath root. A
	 * missing resource gives a null URL, which is passed on as is.
	 */
	public static ImageIcon getImageIcon(Class clazz, String path) { return new ImageIcon(clazz.getClassLoader().getResource(path)); }
	public static Image getImage(File imagePath) { return toolkit.getImage(imagePath.getPath()); }
	public static Image getImage(String imagePath) { return toolkit.getImage(imagePath); }
	public static Image getImage(Class clazz, String path) { return toolkit.getImage(clazz.getClassLoader().getResource(path)); }

    public static BufferedImage getBufferedImage(String imagePath) throws ImageLoadingException { return getBufferedImage(new File(imagePath)); }
    public static BufferedImage getBufferedImage(File imageFile) throws ImageLoadingException
    {
        String name = imageFile.getName();

		// Missing paths and directories are rejected before the extension is looked at.
		if (!imageFile.isFile())
        	throw new ImageLoadingException("Invalid image filename: " + name);

        // the image format is taken from the file extension
        int dot = name.lastIndexOf('.');
        // A name without a dot has no format to look up. For example, chart.png gives the format
        // png.
        if (dot == -1)
        	throw new ImageLoadingException("Invalid image filename: " + name);

        ImageInputStream iis = null;
        BufferedImage image = null;
        try
        {
            // If no reader is registered for the extension, next() throws NoSuchElementException.
            // That exception is unchecked and is not turned into an ImageLoadingException.
            ImageReader reader = ImageIO.getImageReadersByFormatName(name.substring(dot + 1)).next();
            iis = ImageIO.createImageInputStream(imageFile);
            reader.setInput(iis);
            // Only the first image in the file, at index 0, is read.
            image = reader.read(0);
        }
		catch (IOException e) { throw new ImageLoadingException("Unable to load image: " + name + ". Reason: " + e.getMessage()); }
		finally
        {
            // The stream is closed whether or not reading worked. An exception thrown here
            // replaces any exception already leaving the try block.
            try
            {
                if (iis != null)
                    iis.close();
            }
            catch (IOException e)
            {
                throw new ImageLoadingException("Unable to close image input stream.");
            }
        }

        return image;
    }

    /**
     * The bounds start at the origin and use the full screen resolution, so taskbars and other
     * screen insets are covered too.
     */
    public static void maximizeDialogBounds(Dialog dialog)
    {
        Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
        dialog.setBounds(0, 0, res.width, res.height);
    }

    /**
     * Returns true only for OK; Cancel or closing the dialog gives false.
     */
    public static boolean showConfirm(String title, String msg)
    {
        return JOptionPane.showConfirmDialog(GAJVisMainFrame.getInstance(), msg, title,
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }

    /**
     * Both message helpers are modal, so they block until the user dismisses the dialog.
     */
    public static void showWarning(String title, String msg)
    {
        JOptionPane.showMessageDialog(GAJVisMainFrame.getInstance(), msg, title, JOptionPane.WARNING_MESSAGE);
    }

    public static void showError(String title, String msg)
    {
        JOptionPane.showMessageDialog(GAJVisMainFrame.getInstance(), msg, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void changeVisualColors(IVisual visual, Color background, Color foreground, Color scalarMapColor)
    {
        // All arguments are checked first, so nothing on the display changes when one is missing
        // or the visual has no graphics.
        if (visual == null)
            throw new IllegalArgumentException("The specified IVisual implentation is null");
        if (background == null)
            throw new IllegalArgumentException("The specified background color is null");
        if (foreground == null)
            throw new IllegalArgumentException("The specified foreground color is null");
        if (scalarMapColor == null)
            throw new IllegalArgumentException("The specified scalar map color is null");
        if (!visual.isGraphics())
            throw new IllegalArgumentException("The specified IVisual implentation must contain graphics");

        DisplayImpl display = visual.getDisplay();
        DisplayRenderer renderer = display.getDisplayRenderer();
        Vector maps = display.getMapVector();
        // AWT colour components are floats from 0 to 1; for example, Color.RED gives {1, 0, 0}.
        float[] mapColor = scalarMapColor.getColorComponents(null);

        // A RemoteException from the renderer is only printed, and the scale colours are still
        // applied. A VisADException is printed too, but it ends the loop at the map that raised
        // it.
        try
        {
            try
            {
                renderer.setBackgroundColor(background);
                renderer.setBoxColor(foreground);
                renderer.setCursorColor(foreground);
                renderer.setForegroundColor(foreground);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }

            for (Iterator it = maps.iterator(); it.hasNext(); )
            {
                ScalarMap sm = (ScalarMap) it.next();
                DisplayRealType axis = sm.getDisplayScalar();
                // Only maps on the X, Y or Z display axes get the colour, and maps on any other
                // display scalar are left as they are. The identity test works because these axes
                // are shared Display constants.
                if (axis == Display.XAxis || axis == Display.YAxis || axis == Display.ZAxis)
                    sm.setScaleColor(mapColor);
            }
        }
        catch (VisADException e)
        {
            e.printStackTrace();
        }
    }
}
