/*
 * Draws two curves over gene index for one generation of the run held by the IEHStateOfEA: red for
 * the fittest gene values and green for the mean gene values, with a legend above a VisAD 2D
 * display. The constructor builds both fields on a shared gene-index domain, has the state fill
 * them for generation 0, and sets a common Y range. After that, the IndexNavigator calls
 * navigationIndexChanged, which refills the same two fields for the chosen generation and resets
 * the range. update() only adjusts the navigator to the state's current generation count.
 */
package gr.lorderex.it.gajvis.visual.state;

import gr.lorderex.it.ga.audit.eh.IEHStateOfEA;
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

import visad.ConstantMap;
import visad.DataReference;
import visad.DataReferenceImpl;
import visad.Display;
import visad.DisplayImpl;
import visad.DisplayRenderer;
import visad.FlatField;
import visad.FunctionType;
import visad.GraphicsModeControl;
import visad.Integer1DSet;
import visad.RealType;
import visad.ScalarMap;
import visad.Set;
import visad.VisADException;
import visad.java2d.DisplayImplJ2D;
import visad.util.GMCWidget;

public final class FittestMeanValuesDiagram implements IVisualState, IIndexNavigationEventListener {
  private RealType mean, fittest, index;
  /**
   * Domain of both fields: integer gene indices 0 to getNumberOfGenes()-1, so 8 genes give samples
   * at 0..7.
   */
  private Set indexSet;
  private FunctionType functionIndexFittest, functionIndexMean;

  /**
   * Both fields are created once and rewritten in place on navigation, so the data references and
   * the display keep pointing at the same objects.
   */
  private FlatField fittestField, meanField;
  private DataReference refMean, refFittest;

  private DisplayImplJ2D display;
  private ScalarMap meanMap, fittestMap, indexMap;

  private final IEHStateOfEA state;
  private Component[] controls = null;
  private IndexNavigator indexNavigator;

  private final JPanel visPanel = new JPanel(new BorderLayout(0, 0));

  public FittestMeanValuesDiagram(IEHStateOfEA state) throws VisADException, RemoteException {
    JPanel legentPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 2));
    legentPanel.setBackground(Color.BLACK);

    JLabel legFittest = new JLabel("red: fittest gene values");
    legFittest.setForeground(Color.RED);
    JLabel legMean = new JLabel("green: mean gene values");
    legMean.setForeground(Color.GREEN);
    legentPanel.add(legFittest);
    legentPanel.add(legMean);
    visPanel.add(legentPanel, BorderLayout.NORTH);

    this.state = state;
    mean = RealType.getRealType("meanGeneValueYAxis");
    fittest = RealType.getRealType("fittestGeneValueYAxis");
    index = RealType.getRealType("indexGeneXAxis");

    indexSet = new Integer1DSet(index, state.getNumberOfGenes());
    functionIndexFittest = new FunctionType(index, fittest);
    functionIndexMean = new FunctionType(index, mean);

    fittestField = new FlatField(functionIndexFittest, indexSet);
    meanField = new FlatField(functionIndexMean, indexSet);

    // Index 0 selects the first generation before any navigation has happened.
    state.putVariablesOfAll(meanField, fittestField, 0);

    meanMap = new ScalarMap(mean, Display.YAxis);
    meanMap.setScalarName("mean");
    // The mean axis scale is hidden. Since scale() gives both maps the same range, the single
    // visible Y scale, labelled Value on fittestMap, serves both curves.
    meanMap.setScaleEnable(false);

    fittestMap = new ScalarMap(fittest, Display.YAxis);
    fittestMap.setScalarName("Value");
    fittestMap.setScaleEnable(true);

    indexMap = new ScalarMap(index, Display.XAxis);
    indexMap.setScalarName("Gene");
    indexMap.setScaleEnable(true);

    refMean = new DataReferenceImpl("meanGeneValueYAxis_ref");
    refMean.setData(meanField);

    refFittest = new DataReferenceImpl("fittestGeneValueYAxis_ref");
    refFittest.setData(fittestField);

    display = new DisplayImplJ2D("Display_Fittest_Mean_Gene_Values");

    GraphicsModeControl dispGMC = display.getGraphicsModeControl();
    dispGMC.setScaleEnable(true);

    DisplayRenderer renderer = display.getDisplayRenderer();
    renderer.setBoxOn(false);
    display.addMap(fittestMap);
    display.addMap(meanMap);
    display.addMap(indexMap);

    // Pure green for the mean and, below, pure red for the fittest, matching the legend labels,
    // both with line width 1.
    ConstantMap[] meanCMap = {new ConstantMap(0.0, Display.Red), new ConstantMap(1.0, Display.Green),
        new ConstantMap(0.0, Display.Blue), new ConstantMap(1.0, Display.LineWidth)};

    ConstantMap[] fittestCMap = {new ConstantMap(1.0, Display.Red), new ConstantMap(0.0, Display.Green),
        new ConstantMap(0.0, Display.Blue), new ConstantMap(1.0, Display.LineWidth)};

    display.addReference(refFittest, fittestCMap);
    display.addReference(refMean, meanCMap);

    display.setAutoAspect(true);

    scale();

    // The length is the generation count known at construction; update() refreshes it later.
    indexNavigator = new IndexNavigator("Generation Navigation", state.length());
    indexNavigator.addIndexNavigationListener(this);
    visPanel.add(display.getComponent(), BorderLayout.CENTER);
  }

  public void update() {
    // Only the navigator length changes here; the plotted fields keep the last selected generation
    // until the user navigates.
    indexNavigator.setLength(state.length());
  }

  public DisplayImpl getDisplay() {
    return display;
  }

  public Component getVisual() {
    return visPanel;
  }

  public Component[] getControls() {
    // Built once on the first call and cached, so repeated calls return the same navigator and
    // GMCWidget array.
    if (controls == null) {

      controls = new Component[2];

      GMCWidget gmcWidget = new GMCWidget(display.getGraphicsModeControl());
      gmcWidget.setBorder(BorderFactory.createTitledBorder("Graphics Mode Control"));

      controls[0] = indexNavigator;
      controls[1] = gmcWidget;
    }
    return controls;
  }

  public String getTitle() {
    return "Fittest Mean Values";
  }

  /**
   * Errors while releasing the VisAD display are printed and not rethrown, so callers cannot tell
   * whether it succeeded.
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
   * The inav argument is not consulted; the generation is read from this view's own navigator. If
   * loading throws, the error goes to standard error and scale() is skipped.
   */
  public void navigationIndexChanged(IndexNavigator inav) {
    try {
      state.putVariablesOfAll(meanField, fittestField, indexNavigator.getSelectedValue());

      scale();
    } catch (RemoteException r) {
      System.err.println(r);
    } catch (VisADException v) {
      System.err.println(v);
    }
  }

  // Both value axes share the same range so the two curves are comparable.
  private final void scale() {
    // ranges[0] and ranges[1] are used as lower and upper bound for both value axes. On failure
    // only a warning is printed and the maps keep their previous range.
    double ranges[] = state.getVariablesOfAllRanges();
    try {
      fittestMap.setRange(ranges[0], ranges[1]);
      meanMap.setRange(ranges[0], ranges[1]);

    } catch (VisADException e) {
      System.out.println("WARNING can't change ranges");
    } catch (RemoteException e) {
      System.out.println("WARNING can't change ranges");
    }
  }

  /**
   * Graphics-only view: isData is false, getData returns null, and getBufferedImage returns a
   * snapshot of the rendered display.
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
