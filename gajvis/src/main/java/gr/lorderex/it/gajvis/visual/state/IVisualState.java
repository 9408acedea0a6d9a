/*
 * Adds to IVisual an update call that may throw VisADException.
 */
package gr.lorderex.it.gajvis.visual.state;

import gr.lorderex.it.gajvis.visual.IVisual;

import visad.VisADException;

public interface IVisualState extends IVisual {
	public void update() throws VisADException;
}
