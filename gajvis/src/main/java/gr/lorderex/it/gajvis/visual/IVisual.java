/*
 * Contract for one visualization: a display component with optional controls, a list title, a
 * teardown call, and boolean queries paired with accessors for a table model, an image and a VisAD
 * display.
 */
package gr.lorderex.it.gajvis.visual;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.table.TableModel;

import visad.DisplayImpl;

public interface IVisual {

	public Component getVisual();

	public Component[] getControls();

	public String getTitle();

	public void destroy();

	public boolean isGraphics();

	public boolean isData();

	public TableModel getData();

	public BufferedImage getBufferedImage();
	
	public DisplayImpl getDisplay();
}
