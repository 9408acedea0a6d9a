/*
 * Shows one generation of the population as a 3D VisAD point cloud, where individual index maps to
 * X, gene position to Y, and gene value to both Z and colour. The constructor builds the sampling
 * grid and fills a FlatField from the state for generation 0. It then wires four scalar maps and
 * one data reference into a Java3D display, placed under a text legend. Picking a generation in
 * the IndexNavigator refills that same FlatField and rescales the display, while update only
 * widens the navigator's range. Controls are built lazily on first request.
 */
package gr.lorderex.it.gajvis.visual.state;

import gr.lorderex.it.ga.audit.eh.IEHStateOfEA;
import gr.lorderex.it.gajvis.components.ColourMapControl;
import gr.lorderex.it.gajvis.components.IIndexNavigationEventListener;
import gr.lorderex.it.gajvis.components.IndexNavigator;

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

public final class GenerationValues3D implements IVisualState,
		IIndexNavigationEventListener {

	private RealType genePosition;
	private RealType geneValue;
	private RealType index;

	private RealTupleType tuple;

	private FunctionType function;

	private Set posIndex2DSet;

	private FlatField geneValuesFlatField;

	private DisplayImplJ3D display;

	private ScalarMap indexMap;
	private ScalarMap genePositionMap;
	private ScalarMap geneValueRGBMap;
	private ScalarMap geneValueMap;

	private DataReference dataRef;

	private IEHStateOfEA state;

	private Component[] controls = null;
	private IndexNavigator indexNavigator;

	private final JPanel visPanel = new JPanel(new BorderLayout(0, 0));

	public GenerationValues3D(IEHStateOfEA state) throws VisADException,
			RemoteException {
		// 1. Panels for positioning labels
		JPanel legentPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 2));
		legentPanel.setBackground(Color.BLACK);

		// 2.Labels
		JLabel legX = new JLabel("x: index");
		legX.setForeground(Color.WHITE);
		JLabel legY = new JLabel("y: genes");
		legY.setForeground(Color.WHITE);
		JLabel legZ = new JLabel("z: gene values");
		legZ.setForeground(Color.WHITE);

		// 3. Add labels to panels
		legentPanel.add(legX);
		legentPanel.add(legY);
		legentPanel.add(legZ);

		// 4. Add panels to main panel in north
		visPanel.add(legentPanel, BorderLayout.NORTH);

		// The state of the EH EA
		this.state = state;

		// the data
		// Numeric constants. Value to assign the genes of the individuals
		genePosition = RealType.getRealType("Gene");
		index = RealType.getRealType("Index");
		geneValue = RealType.getRealType("Gene_Value");

		tuple = new RealTupleType(genePosition, index);

		function = new FunctionType(tuple, geneValue);
		int numberOfGenes = state.getNumberOfGenes();
		int populationLength = state.populationLength();
		// One sample sits at each integer gene position for each individual, so 5 genes and 20
		// individuals give 5 × 20 = 100 points covering 0..4 by 0..19.
		posIndex2DSet = new Linear2DSet(tuple, 0, numberOfGenes - 1,
				numberOfGenes, 0, populationLength - 1, populationLength);

		geneValuesFlatField = new FlatField(function, posIndex2DSet);

		// The state gets this field for generation 0, and navigationIndexChanged hands it the same
		// field again later, so the display keeps one data object throughout.
		state.putGeneValuesOfAll(geneValuesFlatField, 0);

		// the genePositionMap
		genePositionMap = new ScalarMap(genePosition, Display.YAxis);
		// The range is padded by one on each side, so genes 0..n-1 sit inside the axis rather than
		// on its ends.
		genePositionMap.setRange(-1, numberOfGenes);

		// the indexMap
			indexMap = new ScalarMap(index, Display.XAxis);
		// Unlike the gene axis, the lower end is not padded, so only the last individual gets a
		// margin.
		indexMap.setRange(0, populationLength);

		// the geneValueMap
		geneValueMap = new ScalarMap(geneValue, Display.ZAxis);

		// the geneValueRGBMap
		geneValueRGBMap = new ScalarMap(geneValue, Display.RGB);

		// the data reference
		dataRef = new DataReferenceImpl("ChromosomesGeneValues3D_ref");
		dataRef.setData(geneValuesFlatField);

		// the Java3D Display
		display = new DisplayImplJ3D("Display_Chromosomes_Gene_Values_3D");
		// get Graphics mode control
		GraphicsModeControl dispGMC = display.getGraphicsModeControl();
		// show the axis scales
		dispGMC.setScaleEnable(true);

		// set appearance in the data cube
		dispGMC.setPointMode(true);
		// Samples are drawn as 2-pixel points rather than a surface, which suits the scattered,
		// discrete gene values.
		dispGMC.setPointSize(2f);
		dispGMC.setTextureEnable(false);

		// add the maps to the display
		display.addMap(genePositionMap);
		display.addMap(indexMap);
		display.addMap(geneValueMap);
		// Gene value feeds both Z and RGB, so height and colour show the same number; the RGB map
		// is the one given to ColourMapControl in getControls.
		display.addMap(geneValueRGBMap);

		// add the reference to the display
		display.addReference(dataRef);

		// The navigator's range comes from state.length(), and this object registers as its
		// listener so each new selection refills the field.
		indexNavigator = new IndexNavigator("Generation Navigator", state
				.length());
		indexNavigator.addIndexNavigationListener(this);

		// 5. Add display to main panel
		visPanel.add(display.getComponent(), BorderLayout.CENTER);
	}

	public void update() {
		// Only the navigator's range changes here; the plotted field stays as it is until a new
		// index is selected.
		indexNavigator.setLength(state.length());
	}

	public DisplayImpl getDisplay() {
		return display;
	}

	public Component getVisual() {
		return visPanel;
	}

	public Component[] getControls() {
		// The array is built once, and later calls return the same components.
		if (controls == null) {
			controls = new Component[3];

			controls[0] = indexNavigator;

			// graphics mode control
			GMCWidget gmcWidget = new GMCWidget(display
					.getGraphicsModeControl());
			gmcWidget.setBorder(BorderFactory
					.createTitledBorder("Graphics Mode Control"));
			controls[1] = gmcWidget;

			// If the colour control cannot be built, the error is printed and controls[2] stays
			// null, so callers get an array with a null third slot.
			try {
				controls[2] = new ColourMapControl(geneValueRGBMap);
			} catch (VisADException e) {
				System.err.println(e);
			} catch (RemoteException e) {
				System.err.println(e);
			}

		}
		return controls;
	}

	public String getTitle() {
		return "Generation Values 3D";
	}

	// Event Listening
	public void navigationIndexChanged(IndexNavigator inav) {
		try {
			state.putGeneValuesOfAll(geneValuesFlatField, indexNavigator
					.getSelectedValue());
			// Rescaling after the refill lets the automatically scaled map follow the new
			// generation's gene values.
			display.reAutoScale();
		} catch (RemoteException r) {
			System.err.println(r);
		} catch (VisADException v) {
			System.err.println(v);
		}
	}

	public void destroy() {
		try {
			display.destroy();
		} catch (VisADException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean isGraphics() {
		return true;
	}

	public boolean isData() {
		return false;
	}

	public TableModel getData() {
		return null;
	}

	public BufferedImage getBufferedImage() {
		// Returns the display renderer's image of the current 3D scene.
		return display.getDisplayRenderer().getImage();
	}

}
