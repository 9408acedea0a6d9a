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
import visad.java2d.DisplayImplJ2D;
import visad.util.GMCWidget;

/**
 * A visual component (diagram), in form of 2D plot, in order to depict the value
 * of the variables of the fittest individual retrieve in each generation of a
 * course of an evolutionary algorithm. 
 * 
 * The X-Axis of the diagram represent the generations in ascending order and the Y-Axis 
 * the genes of the chromosome of an individual respectively. 
 * 
 * The color (RGB) of the points of the diagram is the value of the gene to which it corresponds.
 * 
 * 
 * @see IVisual
 * @see IVisualCourse
 * @see IEHCourseOfEA
 * 
 */
public final class VariablesOfTheFittest2D implements IVisualCourse {

	private RealType genePositions, generation, geneValues;
	private RealTupleType genePosGenerationTuple;

	private FunctionType function;

	private Set genePosGeneration2DSet;

	private FlatField flatField;

	private DisplayImplJ2D display;

	private ScalarMap generationMap, genePositionsMap, geneValuesMap, generationRangeMap;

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
	public VariablesOfTheFittest2D() throws VisADException, RemoteException {

		visPanel = new JPanel(new BorderLayout(0, 0));

		// Create a panel with the legent for the golor codes of the diagram.
		JPanel legentPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 2));
		legentPanel.setBackground(Color.BLACK);
		JLabel legX = new JLabel("x: generations");
		legX.setForeground(Color.white);
		JLabel legY = new JLabel("y: genes");
		legY.setForeground(Color.white);
		legentPanel.add(legX);
		legentPanel.add(legY);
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

		dataRef = new DataReferenceImpl("fittest_gene_values_data_ref");

		display = new DisplayImplJ2D("Display_Variables_Of_The_Fittest_3D");

		GraphicsModeControl dispGMC = display.getGraphicsModeControl();
		dispGMC.setScaleEnable(true);
		// Texture mapping is disabled, so the RGB-coloured gene values are rendered as plain
		// geometry.
		dispGMC.setTextureEnable(false);

		display.setAutoAspect(true);

		display.addMap(genePositionsMap);
		display.addMap(generationMap);
		display.addMap(geneValuesMap);
		display.addMap(generationRangeMap);
		// The reference is added once, here. setCource only replaces its data, so the display
		// needs no new references later.
		display.addReference(dataRef);

		visPanel.add(display.getComponent(), BorderLayout.CENTER);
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

		// The domain order (gene, generation) matches genePosGenerationTuple. Both axes sit on
		// integer steps: 10 genes and 50 generations give 10 x 50 = 500 samples, genes 0..9 and
		// generations 0..49. A course of length 1 gives equal bounds for that axis.
		genePosGeneration2DSet = new Linear2DSet(0, numberOfGenes - 1, numberOfGenes, 0, length - 1, length);

		flatField = new FlatField(function, genePosGeneration2DSet);

		// The course fills the field, which must already be sized numberOfGenes by length.
		course.putFittestGeneValues(flatField);

		dataRef.setData(flatField);

		// Set ranges.
		generationMap.setRange(0, length);
		// Both generation ranges run to length, one past the last index length-1, so the last
		// generation is not at the edge.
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
			// Three slots are used: range, graphics mode and colour map. They are built lazily,
			// and slots stay null if construction throws.
			controls = new Component[3];

			try {
				rangeControls = new RangeControls("Range Control", generationMap, generationRangeMap, false);

				GMCWidget gmcWidget = new GMCWidget(display.getGraphicsModeControl());

				gmcWidget.setBorder(BorderFactory.createTitledBorder("Graphics Mode Control"));
				gmcWidget.setPreferredSize(rangeControls.getPreferredSize());

				controls[0] = rangeControls;
				controls[1] = gmcWidget;
				// The colour map control edits the RGB mapping of the gene values.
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
		return "Variables of the Fittest 2D";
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
		return display.getImage();
	}

}
