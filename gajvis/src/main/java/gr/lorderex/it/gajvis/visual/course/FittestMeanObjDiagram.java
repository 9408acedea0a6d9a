package gr.lorderex.it.gajvis.visual.course;

import gr.lorderex.it.ga.audit.eh.IEHCourseOfEA;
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

import visad.ConstantMap;
import visad.DataReference;
import visad.DataReferenceImpl;
import visad.Display;
import visad.DisplayImpl;
import visad.FlatField;
import visad.FunctionType;
import visad.Integer1DSet;
import visad.RealType;
import visad.ScalarMap;
import visad.Set;
import visad.VisADException;
import visad.java2d.DisplayImplJ2D;
import visad.util.GMCWidget;

/**
 * A visual component (diagram), in form of 2D plot, in order to depict the
 * evolution (generation based) of the fittest and the mean objective values of a
 * course of an evolutionary algorithm. The X-Axis of the diagram represent the
 * generations in ascending order and the Y-Axis the fittest and mean objective
 * value respectively.
 * 
 * @see IVisual
 * @see IVisualCourse
 * @see IEHCourseOfEA
 * 
 */
public final class FittestMeanObjDiagram implements IVisualCourse {

	// Fittest and mean range types.
	private RealType fittest, mean;

	// The generation (index of the evolution) range type.
	private RealType generation;

	// The function type that maps the generation with the fittest values.
	private FunctionType functionGenerationFittest;

	// The function type that maps the generation with the mean values.
	private FunctionType functionGenerationMean;

	// The generation (index of the evolution) set type.
	private Set generationSet;

	/**
	 * Both flat fields share generationSet, so the fittest and mean curves line up sample by
	 * sample along the X-Axis.
	 */
	private FlatField fittestFlatField;
	private FlatField meanFlatField;

	private DataReference fittestDataRef;

	private DataReference meanDataRef;

	// The display of the visual diagram.
	private DisplayImplJ2D display = null;

	// The mappings between the Y-Axis with the fittest values, with the mean
	// values and the X-Axis with the generation.
	private ScalarMap fittestFitnessMap;
	private ScalarMap meanFitnessMap;
	private ScalarMap generationMap;

	// The mapping between the X-Axis with Select value of VisAD.
	private ScalarMap generationRangeMap = null;

	// In order to render the best control red and the mean green.
	private final ConstantMap[] meanCMap;
	private final ConstantMap[] bestCMap;

	private Component[] controls = null;

	// Range controls for changing the range of X-Axis (generations).
	private RangeControls rangeControlsXAxis;

	/**
	 * Holds the legend at the north and the VisAD display component at the center, and is what
	 * getVisual returns.
	 */
	private final JPanel visPanel = new JPanel(new BorderLayout(0, 0));

	/**
	 * Class constructor which initializes its members.
	 * 
	 * @throws RemoteException
	 *             If there is a problem on the visadization.
	 * @throws VisADException
	 *             If there is a problem on the visadization.
	 */
	public FittestMeanObjDiagram() throws RemoteException, VisADException {

		// Create a panel with the legent for the golor codes of the diagram.
		JPanel legentPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 2));
		legentPanel.setBackground(Color.BLACK);
		JLabel legFittest = new JLabel("red: fittest values");
		legFittest.setForeground(Color.RED);
		JLabel legMean = new JLabel("green: mean values");
		legMean.setForeground(Color.GREEN);
		legentPanel.add(legFittest);
		legentPanel.add(legMean);
		visPanel.add(legentPanel, BorderLayout.NORTH);

		fittest = RealType.getRealType("Fittest_Objective_Value");
		mean = RealType.getRealType("Mean_Objective_Value");
		generation = RealType.getRealType("Generation");
		functionGenerationMean = new FunctionType(generation, mean);
		functionGenerationFittest = new FunctionType(generation, fittest);

		fittestFitnessMap = new ScalarMap(fittest, Display.YAxis);
		// Both Y-Axis maps get the same scalar name so the axis shows one label. setCource later
		// gives them one common range so both curves share a scale.
		fittestFitnessMap.setScalarName("Objective_Value");
		meanFitnessMap = new ScalarMap(mean, Display.YAxis);
		meanFitnessMap.setScalarName("Objective_Value");
		generationMap = new ScalarMap(generation, Display.XAxis);
		// Mapping the generation to SelectRange lets the range controls hide generations outside a
		// chosen interval without touching the data.
		generationRangeMap = new ScalarMap(generation, Display.SelectRange);

		// Colour components are in 0..1; these keep the mean curve pure green and the fittest
		// curve pure red, matching the legend labels.
		meanCMap = new ConstantMap[] { new ConstantMap(0., Display.Red), new ConstantMap(1., Display.Green),
				new ConstantMap(0., Display.Blue) };

		bestCMap = new ConstantMap[] { new ConstantMap(1., Display.Red), new ConstantMap(0., Display.Green),
				new ConstantMap(0., Display.Blue) };

		fittestDataRef = new DataReferenceImpl("fittest_fitness_ref");

		meanDataRef = new DataReferenceImpl("mean_fitness_ref");

		display = new DisplayImplJ2D("Display_Fittest_Mean_Diagram");
		// Scales are turned on so the axes show values. Autoscaling is what fills the map ranges
		// read in setCource.
		display.getGraphicsModeControl().setScaleEnable(true);
		display.getDisplayRenderer().setBoxOn(false);
		display.setAutoAspect(true);

		display.addMap(fittestFitnessMap);
		display.addMap(meanFitnessMap);
		display.addMap(generationMap);
		display.addMap(generationRangeMap);

		visPanel.add(display.getComponent(), BorderLayout.CENTER);
	}

	/**
	 * Set the course of an evolutionary algorithm for exporting its objective
	 * values. This in order to create the flat fields which will holding the
	 * datas. Also this method set the range of the fitness map.
	 * 
	 * @param course
	 *            The course of an evolutionary algorithm to export the objective
	 *            values.
	 * @throws VisADException
	 *             If there is a problem on the visualization.
	 * @throws RemoteException
	 *             If there is a problem on the visualization.
	 */
	public void setCource(IEHCourseOfEA course) throws VisADException, RemoteException {

		// On a later call the previous references are dropped before new ones are added, and the
		// Y maps, whose ranges the previous call set, autoscale again to the new data. On the
		// first call generationSet is still null and there is nothing to remove.
		if (generationSet != null) {
			display.removeAllReferences();
			fittestFitnessMap.resetAutoScale();
			meanFitnessMap.resetAutoScale();
		}

		// An Integer1DSet of length n holds samples 0..n-1, so 50 generations give X values 0..49.
		generationSet = new Integer1DSet(generation, course.length());
		fittestFlatField = new FlatField(functionGenerationFittest, generationSet);
		meanFlatField = new FlatField(functionGenerationMean, generationSet);
		// The course writes into fields that must already be sized to course.length(), so the set
		// is built first.
		course.putFittestObjectiveValues(fittestFlatField);
		course.putMeanObjectiveValues(meanFlatField);
		fittestDataRef.setData(fittestFlatField);
		meanDataRef.setData(meanFlatField);

		// Adding the references starts autoscaling, which sets the Y map ranges some time after
		// this call returns.
		display.addReference(fittestDataRef, bestCMap);
		display.addReference(meanDataRef, meanCMap);

		// Ensure the the fittest and mean data are set.
		double[] bRange = fittestFitnessMap.getRange();
		double[] mRange = meanFitnessMap.getRange();

		// Double.compare treats NaN as equal to NaN, so this holds while any range end is still
		// NaN, that is, not yet autoscaled. An interrupt is ignored and polling goes on.
		while (Double.compare(bRange[0], Double.NaN) == 0 || Double.compare(bRange[1], Double.NaN) == 0
				|| Double.compare(mRange[0], Double.NaN) == 0 || Double.compare(mRange[1], Double.NaN) == 0) {

			try {
				Thread.sleep(0, 100);
			} catch (InterruptedException ex) {
			}
			

			bRange = fittestFitnessMap.getRange();
			mRange = meanFitnessMap.getRange();
			
		}
		
		// Takes the union of both ranges. For example, fittest [2, 10] and mean [5, 14] give [2,
		// 14] for both maps.
		double min = (bRange[0] <= mRange[0]) ? bRange[0] : mRange[0];
		double max = (bRange[1] >= mRange[1]) ? bRange[1] : mRange[1];

		fittestFitnessMap.setRange(min, max);
		meanFitnessMap.setRange(min, max);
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
		// The controls are built once and cached. If construction throws, null is returned and the
		// next call tries again.
		if (controls == null) {
			controls = new Component[2];

			try {
				rangeControlsXAxis = new RangeControls("Range Control", generationMap, generationRangeMap, false);

				GMCWidget gmcWidget = new GMCWidget(display.getGraphicsModeControl());

				gmcWidget.setBorder(BorderFactory.createTitledBorder("Graphics Mode Control"));
				// The graphics widget takes the size of the range controls so both panels line up.
				gmcWidget.setPreferredSize(rangeControlsXAxis.getPreferredSize());

				controls[0] = rangeControlsXAxis;
				controls[1] = gmcWidget;
			} catch (VisADException ex) {
				System.err.println(ex);
				controls = null;
			} catch (RemoteException ex) {
				System.err.println(ex);
				controls = null;
			}
		}

		return controls;
	}

	@Override
	public String getTitle() {
		return "Fittest Mean Objective Values";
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
