/*
 * Renders all gene values of one generation as a coloured grid, with gene position on Y,
 * individual index on X, and each gene value mapped to colour. The constructor builds a FlatField
 * on a 2D grid covering every gene and individual and has the state fill it for generation 0.
 * navigationIndexChanged rewrites that same field for the generation chosen in the IndexNavigator
 * and re-autoscales. getControls adds a ColourMapControl bound to the value-to-colour map,
 * alongside the navigator and a GMCWidget.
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
import visad.Linear2DSet;
import visad.RealTupleType;
import visad.RealType;
import visad.ScalarMap;
import visad.Set;
import visad.VisADException;
import visad.java2d.DisplayImplJ2D;
import visad.util.GMCWidget;

public final class GenerationValues2D implements IVisualState, IIndexNavigationEventListener {
  private RealType genePosition, index, geneValue;
  private RealTupleType tuple;
  private FunctionType function;
  private Set posIndex2DSet;
  private FlatField geneValuesFlatField;

  private DisplayImplJ2D display;
  private ScalarMap indexMap, genePositionMap, geneValueRGBMap;
  private DataReference dataRef;

  private IEHStateOfEA state;

  private Component[] controls = null;
  private IndexNavigator indexNavigator;

  private final JPanel visPanel = new JPanel(new BorderLayout(0, 0));

  public GenerationValues2D(IEHStateOfEA state) throws VisADException, RemoteException {
    JPanel legentPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 2));
    legentPanel.setBackground(Color.BLACK);

    JLabel legX = new JLabel("x: index");
    legX.setForeground(Color.WHITE);
    JLabel legY = new JLabel("y: genes");
    legY.setForeground(Color.WHITE);
    legentPanel.add(legX);
    legentPanel.add(legY);
    visPanel.add(legentPanel, BorderLayout.NORTH);

    this.state = state;
    genePosition = RealType.getRealType("Gene");
    index = RealType.getRealType("Index");
    geneValue = RealType.getRealType("Gene_Value");

    // The tuple order (gene position, individual index) matches the order of the two axis ranges
    // given to Linear2DSet below.
    tuple = new RealTupleType(genePosition, index);
    function = new FunctionType(tuple, geneValue);
    int numberOfGenes = state.getNumberOfGenes();
    int populationLength = state.populationLength();
    // one sample per (gene, individual) pair
    posIndex2DSet = new Linear2DSet(tuple, 0, numberOfGenes - 1, numberOfGenes, 0, populationLength - 1, populationLength);

    geneValuesFlatField = new FlatField(function, posIndex2DSet);
    state.putGeneValuesOfAll(geneValuesFlatField, 0);

    genePositionMap = new ScalarMap(genePosition, Display.YAxis);
    // Leaves one unit of margin around the gene rows: 5 genes give a range of -1..5 for samples at
    // 0..4. The index axis below runs to populationLength, one past the last individual, e.g.
    // 0..10 for samples 0..9.
    genePositionMap.setRange(-1, numberOfGenes);
    indexMap = new ScalarMap(index, Display.XAxis);
    indexMap.setRange(0, populationLength);
    // Gene values drive the colour; the ColourMapControl built in getControls edits this same map.
    geneValueRGBMap = new ScalarMap(geneValue, Display.RGB);

    // set Data
    dataRef = new DataReferenceImpl("ChromosomesGeneValues2D_ref");
    dataRef.setData(geneValuesFlatField);

    display = new DisplayImplJ2D("Display_Chromosomes_Gene_Values_2D");

    display.getGraphicsModeControl().setScaleEnable(true);
    display.getGraphicsModeControl().setTextureEnable(false);

    display.addMap(genePositionMap);
    display.addMap(indexMap);
    display.addMap(geneValueRGBMap);

    // Added without ConstantMaps, so colour comes only from geneValueRGBMap.
    display.addReference(dataRef);

    display.setAutoAspect(true);

    indexNavigator = new IndexNavigator("Generation Navigator", state.length());
    indexNavigator.addIndexNavigationListener(this);
    visPanel.add(display.getComponent(), BorderLayout.CENTER);
  }

  public void update() {
    // Only the navigator length follows the state; the grid keeps the last loaded generation.
    indexNavigator.setLength(state.length());
  }

  public DisplayImpl getDisplay() {
    return display;
  }

  public Component getVisual() {
    return visPanel;
  }

  public Component[] getControls() {
    if (controls == null) {

      // Three slots: navigator, GMCWidget and colour-map control. If creating the ColourMapControl
      // throws, slot 2 stays null and the array is still cached, so later calls return it without
      // retrying.
      controls = new Component[3];

      controls[0] = indexNavigator;

      GMCWidget gmcWidget = new GMCWidget(display.getGraphicsModeControl());
      gmcWidget.setBorder(BorderFactory.createTitledBorder("Graphics Mode Control"));
      controls[1] = gmcWidget;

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
    return "Generation Values 2D";
  }

  /**
   * The generation comes from this view's navigator, not from inav. If loading throws, the error
   * is printed to standard error and reAutoScale is skipped.
   */
  public void navigationIndexChanged(IndexNavigator inav) {
    try {
      state.putGeneValuesOfAll(geneValuesFlatField, indexNavigator.getSelectedValue());
      display.reAutoScale();
    } catch (RemoteException r) {
      System.err.println(r);
    } catch (VisADException v) {
      System.err.println(v);
    }
  }

  /**
   * Errors while releasing the display are printed, not rethrown.
   */
  public void destroy() {
    try {
      display.destroy();
    } catch (VisADException e) {
      e.printStackTrace();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Graphics-only view: isData is false, getData returns null, and getBufferedImage returns the
   * display's rendered image.
   */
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
    return display.getImage();
  }

}
