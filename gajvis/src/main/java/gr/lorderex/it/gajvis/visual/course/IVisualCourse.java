package gr.lorderex.it.gajvis.visual.course;

import gr.lorderex.it.ga.audit.eh.IEHCourseOfEA;
import gr.lorderex.it.gajvis.visual.IVisual;

import java.rmi.RemoteException;

import visad.VisADException;

/**
 * The components that will be displayed to the related course tabbed panes.
 * These components must be able to export and visualize the data that is
 * retrieved by an evolutionary algorithm course.
 * 
 * @see IVisual
 * @see IEHCourseOfEA
 * 
 */
public interface IVisualCourse extends IVisual {

	/**
	 * Set the course to the visual component, in order to export the data to be
	 * displayed to it.
	 * 
	 * @param course
	 *            The course of an evolutionary algorithm.
	 * @throws VisADException
	 *             If there is a problem with the visualization.
	 * @throws RemoteException
	 *             If there is a problem with the visualization.
	 */
	public void setCource(IEHCourseOfEA course) throws VisADException,
			RemoteException;

}
