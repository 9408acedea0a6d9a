package gr.lorderex.it.gajvis.visual.course;

import gr.lorderex.it.ga.audit.eh.IEHCourseOfEA;
import gr.lorderex.it.gajvis.components.ColourMapControl;
import gr.lorderex.it.gajvis.components.RangeControls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import visad.DataReference;
import visad.DataReferenceImpl;
import visad.Display;
import visad.DisplayImpl;
import visad.FlatField;
import visad.FunctionType;
import visad.GraphicsModeControl;
import visad.Linear2DSet;
import visad.RealTupleType;
import visad.RealType;
import visad.ScalarMap;
import visad.Set;
import visad.VisADException;
import visad.java3d.DisplayImplJ3D;
import visad.util.GMCWidget;

/**
 * A visual component (diagram), in form of a 3D plot, in order to depict the
 * value of the variables of the fittest individual retrieve in each generation
 * of a course of an evolutionary algorithm.
 * 
 * The X-Axis of the diagram represent the generations in ascending order and
 * the Y-Axis the genes of the chromosome of an individual respectively. The
 * Z-Axis is mapped to the values of the genes of the chromosome. The color
 * (RGB) of the points of the diagram is the value of the gene to which it
 * corresponds.
 * 
 * 
 * @see IVisual
 * @see IVisualCourse
 * @see IEHCourseOfEA
 * 
 */
public final class VariablesOfTheFittest3D implements IVisualCourse {

	private RealType genePositions, generation, geneValues;
	private RealTupleType genePosGenerationTuple;

	private FunctionType function;

	private Set genePosGeneration2DSet;

	private FlatField flatField;

	private DisplayImpl display;

	private ScalarMap generationMap, genePositionsMap, geneValuesMap, generationRangeMap, geneValueMap3D;

	private DataReference dataRef;

	private Component[] controls = null;

	private RangeControls rangeControls;

	private final JPanel visPanel;

	/**
	 * Class constructor which initializes its members.
	 * 
	 * @throws VisADException
	 *             If there is a problem on the visualization.
	 * @throws RemoteException
	 *             If there is a problem on the visualization.
	 */
	public VariablesOfTheFittest3D() throws VisADException, RemoteException {

		visPanel = new JPanel(new BorderLayout(0, 0));

		// Create a panel with the legent for the golor codes of the diagram.
		JPanel legentPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 2));
		legentPanel.setBackground(Color.BLACK);
		JLabel legX = new JLabel("x: generations");
		legX.setForeground(Color.white);
		JLabel legY = new JLabel("y: genes");
		legY.setForeground(Color.white);
		JLabel legZ = new JLabel("z: gene value");
		legZ.setForeground(Color.white);
		legentPanel.add(legX);
		legentPanel.add(legY);
		legentPanel.add(legZ);
		visPanel.add(legentPanel, BorderLayout.NORTH);

		genePositions = RealType.getRealType("Gene");
		generation = RealType.getRealType("Generation");
		geneValues = RealType.getRealType("Gene_Values");

		genePosGenerationTuple = new RealTupleType(genePositions, generation);

		function = new FunctionType(genePosGenerationTuple, geneValues);

		genePositionsMap = new ScalarMap(genePositions, Display.YAxis);
		generationMap = new ScalarMap(generation, Display.XAxis);
		geneValuesMap = new ScalarMap(geneValues, Display.RGB);
		generationRangeMap = new ScalarMap(generation, Display.SelectRange);
		// Gene values are mapped twice, to colour and to height, so each point's Z and its colour
		// show the same value.
		geneValueMap3D = new ScalarMap(geneValues, Display.ZAxis);

		dataRef = new DataReferenceImpl("fittest_gene_values_data_ref");

		display = new DisplayImplJ3D("Display_Variables_Of_The_Fittest_3D");

		GraphicsModeControl dispGMC = display.getGraphicsModeControl();
		dispGMC.setScaleEnable(true);
		// Point mode with size 2 draws each sample as a dot instead of a connected surface.
		dispGMC.setPointMode(true);
		dispGMC.setPointSize(2);
		dispGMC.setTextureEnable(false);
		display.getDisplayRenderer().setBoxOn(false);

		display.addMap(genePositionsMap);
		display.addMap(generationMap);
		display.addMap(geneValuesMap);
		display.addMap(generationRangeMap);
		display.addMap(geneValueMap3D);
		// The reference is added once, here; setCource only swaps the flat field in it.
		display.addReference(dataRef);

		visPanel.add(display.getComponent());
	}

	/**
	 * Set the course of an evolutionary algorithm for exporting its objective
	 * values. This in order to create the flat field which will holding the
	 * datas. Also this method set the range of the generation map.
	 * 
	 * @param course
	 *            The course of an evolutionary algorithm to export the values of
	 *            the variables of the fittest individual of each generation.
	 * 
	 * @throws VisADException
	 *             If there is a problem with the visualization.
	 * @throws RemoteException
	 *             If there is a problem with the visualization.
	 */
	@Override
	public void setCource(IEHCourseOfEA course) throws VisADException, RemoteException {

		int numberOfGenes = course.getConfiguration().getRepresentation().length();
		int length = course.length();

		// The grid is the same as in the 2D view: numberOfGenes by length integer samples in
		// (gene, generation) order.
		genePosGeneration2DSet = new Linear2DSet(0, numberOfGenes - 1, numberOfGenes, 0, length - 1, length);

		flatField = new FlatField(function, genePosGeneration2DSet);

		course.putFittestGeneValues(flatField);

		dataRef.setData(flatField);

		// Set ranges.
		generationMap.setRange(0, length);
		// The range reaches length, one beyond the last generation index.
		generationRangeMap.setRange(0, length);
	}

	@Override
	public DisplayImpl getDisplay() {
		return display;
	}

	@Override
	public Component getVisual() {
		return visPanel;
	}

	@Override
	public Component[] getControls() {

		if (controls == null) {
			controls = new Component[3];

			try {
				rangeControls = new RangeControls("Range Control", generationMap, generationRangeMap, false);

				GMCWidget gmcWidget = new GMCWidget(display.getGraphicsModeControl());

				gmcWidget.setBorder(BorderFactory.createTitledBorder("Graphics Mode Control"));
				gmcWidget.setPreferredSize(rangeControls.getPreferredSize());

				controls[0] = rangeControls;
				controls[1] = gmcWidget;
				// The colour map control acts only on the RGB map; the Z-Axis mapping is not
				// affected.
				controls[2] = new ColourMapControl(geneValuesMap);
			} catch (VisADException ex) {
				System.err.println(ex);
			} catch (RemoteException ex) {
				System.err.println(ex);
			}
		}

		return controls;
	}

	@Override
	public String getTitle() {
		return "Variables of the Fittest 3D";
	}

	@Override
	public void destroy() {
		try {
			display.destroy();
		} catch (VisADException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isGraphics() {
		return true;
	}

	@Override
	public boolean isData() {
		return false;
	}

	@Override
	public TableModel getData() {
		return null;
	}

	@Override
	public BufferedImage getBufferedImage() {
		// The display field is declared as DisplayImpl, so the image is taken from its renderer.
		return display.getDisplayRenderer().getImage();
	}

}
