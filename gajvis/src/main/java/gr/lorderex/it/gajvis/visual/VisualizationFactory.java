/*
 * Builds the fixed sets of visuals a project shows: four course visuals in a set order, and either
 * five or two state visuals depending on the evolution history type. Every state visual is given
 * the same state object. If any constructor throws a VisAD or remote exception, the error is
 * printed and the method returns null instead of a partly filled array.
 */
package gr.lorderex.it.gajvis.visual;

import gr.lorderex.it.ga.audit.eh.EHType;
import gr.lorderex.it.ga.audit.eh.IEHStateOfEA;
import gr.lorderex.it.gajvis.visual.course.FittestMeanObjDiagram;
import gr.lorderex.it.gajvis.visual.course.FittestMeanObjTable;
import gr.lorderex.it.gajvis.visual.course.IVisualCourse;
import gr.lorderex.it.gajvis.visual.course.VariablesOfTheFittest2D;
import gr.lorderex.it.gajvis.visual.course.VariablesOfTheFittest3D;
import gr.lorderex.it.gajvis.visual.state.FittestMeanValuesDiagram;
import gr.lorderex.it.gajvis.visual.state.GenerationObjectiveValues;
import gr.lorderex.it.gajvis.visual.state.GenerationValues2D;
import gr.lorderex.it.gajvis.visual.state.GenerationValues3D;
import gr.lorderex.it.gajvis.visual.state.GenerationValuesTable;
import gr.lorderex.it.gajvis.visual.state.IVisualState;

import java.rmi.RemoteException;

import visad.VisADException;

public class VisualizationFactory {

	public static IVisualCourse[] createCourceVisualization() {

		// This order becomes the list order in the course panel, so index 0 is the visual shown
		// first.
		IVisualCourse[] ret = new IVisualCourse[4];

		try {
			ret[0] = new FittestMeanObjDiagram();
			ret[1] = new VariablesOfTheFittest2D();
			ret[2] = new VariablesOfTheFittest3D();
			ret[3] = new FittestMeanObjTable();
			return ret;
		} catch (RemoteException e) {
			System.err.println(e);
			return null;
		} catch (VisADException e) {
			System.err.println(e);
			return null;
		}
	}

	public static IVisualState[] createStateVisualization(byte ehType, IEHStateOfEA state) {

		IVisualState[] ret = null;

		// type 1 carries the full state data, other types only the basic one
		if (ehType == EHType.FULL.getCode()) {
			// Only this branch passes true to GenerationValuesTable and adds the 2D, 3D and
			// fittest-mean views.
			ret = new IVisualState[5];
			try {
				ret[0] = new GenerationObjectiveValues(state);
				ret[1] = new GenerationValuesTable(state, true);
				ret[2] = new GenerationValues2D(state);
				ret[3] = new GenerationValues3D(state);
				ret[4] = new FittestMeanValuesDiagram(state);
			} catch (VisADException e) {
				System.err.println(e);
				return null;
			} catch (RemoteException e) {
				System.err.println(e);
				return null;
			}
		} else {
			ret = new IVisualState[2];
			try {
				ret[0] = new GenerationObjectiveValues(state);
				ret[1] = new GenerationValuesTable(state, false);
			} catch (VisADException e) {
				System.err.println(e);
				return null;
			} catch (RemoteException e) {
				System.err.println(e);
				return null;
			}
		}
		return ret;
	}
}
