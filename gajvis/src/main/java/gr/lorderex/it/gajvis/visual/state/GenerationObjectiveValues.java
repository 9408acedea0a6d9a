/*
 * Plots the objective value of every individual against its index for one generation, as a single
 * fixed-colour line in a VisAD 2D display below a legend. The constructor creates one FlatField
 * over individual indices 0 to populationLength-1 and has the state fill it for generation 0. When
 * the IndexNavigator reports a new selection, navigationIndexChanged rewrites that same field for
 * the chosen generation and re-autoscales the axes. update() only adjusts the navigator to the
 * state's current generation count.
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

public final class GenerationObjectiveValues implements IVisualState, IIndexNavigationEventListener {
  private RealType objValue, numOfIndividual;
  private FunctionType functionObjIndiv;
  private Set setNumOfIndividual;
  private FlatField ffValues;

  private DisplayImplJ2D display;
  private IEHStateOfEA state;

  private Component[] controls = null;
  private IndexNavigator indexNavigator;

  private final JPanel visPanel = new JPanel(new BorderLayout(0, 0));

  public GenerationObjectiveValues(IEHStateOfEA state) throws VisADException, RemoteException {

    JPanel legentPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 2));
    legentPanel.setBackground(Color.BLACK);

    JLabel legX = new JLabel("x: index");
    legX.setForeground(Color.WHITE);
    JLabel legY = new JLabel("y: objective values");
    legY.setForeground(Color.WHITE);
    legentPanel.add(legX);
    legentPanel.add(legY);
    visPanel.add(legentPanel, BorderLayout.NORTH);

    this.state = state;

    objValue = RealType.getRealType("Objective_Value");
    numOfIndividual = RealType.getRealType("Number_Of_Individual");
    // Individuals are indexed 0 to populationLength-1, so a population of 50 gives 50 samples at
    // 0..49.
    setNumOfIndividual = new Integer1DSet(numOfIndividual, state.populationLength());
    functionObjIndiv = new FunctionType(numOfIndividual, objValue);

    // Created once and rewritten in place, so dataRefObjValue and the display hold the same object
    // across generations.
    ffValues = new FlatField(functionObjIndiv, setNumOfIndividual);

    state.putObjectiveValuesOfAll(ffValues, 0);

    // No range is set on either map, so the axes follow the data through the display's
    // auto-scaling.
    ScalarMap objValueMap = new ScalarMap(objValue, Display.YAxis);
    objValueMap.setScalarName("objective value");
    ScalarMap numOfIndividualMap = new ScalarMap(numOfIndividual, Display.XAxis);
    numOfIndividualMap.setScalarName("individual");

    DataReference dataRefObjValue = new DataReferenceImpl("dataRefObjValue");

    dataRefObjValue.setData(ffValues);

    display = new DisplayImplJ2D("Objective_Values");

    visad.GraphicsModeControl dispGMC = display.getGraphicsModeControl();
    dispGMC.setScaleEnable(true);
    // With point mode off, the samples are drawn as a connected line. The point size of 2 only
    // matters if point mode is switched on, for example from the GMCWidget.
    dispGMC.setPointMode(false);
    dispGMC.setPointSize(2.0f);

    // Red 0, green 0.5 and blue 1 give the line one fixed colour; no ScalarMap colours it by
    // value.
    ConstantMap cMap[] = {new ConstantMap(0.0d, Display.Red), new ConstantMap(0.5d, Display.Green),
        new ConstantMap(1.0d, Display.Blue)};
    display.addMap(objValueMap);
    display.addMap(numOfIndividualMap);

    display.addReference(dataRefObjValue, cMap);

    display.setAutoAspect(true);

    // The length is the generation count at construction; update() refreshes it.
    indexNavigator = new IndexNavigator("Generation Navigator", state.length());
    indexNavigator.addIndexNavigationListener(this);
    visPanel.add(display.getComponent(), BorderLayout.CENTER);
  }

  public DisplayImpl getDisplay() {
    return display;
  }

  public Component getVisual() {
    return visPanel;
  }

  public Component[] getControls() {
    // Built on the first call and cached, so later calls return the same array.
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
    return "Objective Values";
  }

  public void update() {
    indexNavigator.setLength(state.length());
  }

  /**
   * Reads the generation from this view's own navigator rather than inav. reAutoScale refits the
   * axes to the new values; if loading throws, it is skipped and the error goes to standard error.
   */
  public void navigationIndexChanged(IndexNavigator inav) {
    try {
      state.putObjectiveValuesOfAll(ffValues, indexNavigator.getSelectedValue());
      display.reAutoScale();
    } catch (RemoteException r) {
      System.err.println(r);
    } catch (VisADException v) {
      System.err.println(v);
    }
  }

  /**
   * Errors while releasing the display are printed and not propagated.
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
   * Graphics-only view: isData is false, getData returns null, and getBufferedImage returns a
   * snapshot of the display.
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
