// Stand-in for the VisAD class visad.FlatField, written for this project: it keeps values but draws nothing.
package visad;

import java.rmi.RemoteException;
import java.util.Arrays;

/** A function sampled at the points of a {@link Set}; samples are NaN until set. */
public class FlatField implements Data {
  private final FunctionType type;
  private final Set domain;
  private volatile double[][] doubles;
  private volatile float[][] floats;

  public FlatField(FunctionType type, Set domain) throws VisADException {
    if (type == null || domain == null) throw new VisADException("FlatField: type and domain may not be null");
    if (type.domainComponents().length != domain.dimension())
      throw new VisADException("FlatField: domain set dimension does not match the function's domain");
    this.type = type;
    this.domain = domain;
    double[][] nan = new double[type.rangeComponents().length][domain.length()];
    for (double[] row : nan) Arrays.fill(row, Double.NaN);
    doubles = nan;
  }

  /** Sets the samples, [range component][sample index]; copies the array. */
  public void setSamples(double[][] samples) throws VisADException, RemoteException {
    setSamples(samples, true);
  }

  /** Sets the samples; with {@code copy} false the array is kept and later changes to it show. */
  public void setSamples(double[][] samples, boolean copy) throws VisADException, RemoteException {
    check(samples);
    if (copy) samples = Arrays.stream(samples).map(double[]::clone).toArray(double[][]::new);
    floats = null;
    doubles = samples;
  }

  public void setSamples(float[][] samples) throws VisADException, RemoteException {
    setSamples(samples, true);
  }

  public void setSamples(float[][] samples, boolean copy) throws VisADException, RemoteException {
    check(samples);
    if (copy) samples = Arrays.stream(samples).map(float[]::clone).toArray(float[][]::new);
    doubles = null;
    floats = samples;
  }

  private void check(Object[] samples) throws VisADException {
    int rows = type.rangeComponents().length, n = domain.length();
    if (samples == null || samples.length != rows)
      throw new VisADException("FlatField.setSamples: expected " + rows + " range component(s)");
    for (Object row : samples)
      if (row == null || java.lang.reflect.Array.getLength(row) != n)
        throw new VisADException("FlatField.setSamples: expected " + n + " samples per component");
  }

  public Data getSample(int index) throws VisADException, RemoteException {
    if (index < 0 || index >= domain.length())
      throw new VisADException("FlatField.getSample: index " + index + " out of range");
    float[][] f = floats;
    double[][] d = doubles;
    String[] parts = new String[type.rangeComponents().length];
    for (int k = 0; k < parts.length; k++)
      parts[k] = f != null ? Float.toString(f[k][index]) : Double.toString(d[k][index]);
    String text = parts.length == 1 ? parts[0] : "(" + String.join(", ", parts) + ")";
    // This sample offers only toString, unlike VisAD, which returns a Real or RealTuple here.
    return new Data() {
      @Override public String toString() { return text; }
    };
  }

  public Data getSample(int index, boolean copy) throws VisADException, RemoteException {
    return getSample(index);
  }

  /** Widens {@code minMax} by the non-NaN values of {@code t} in this field (domain or range). */
  void extent(RealType t, double[] minMax) {
    RealType[] dom = type.domainComponents(), ran = type.rangeComponents();
    int n = domain.length();
    for (int k = 0; k < dom.length; k++)
      if (dom[k] == t) for (int i = 0; i < n; i++) widen(minMax, domain.coordinate(k, i));
    float[][] f = floats;
    double[][] d = doubles;
    for (int k = 0; k < ran.length; k++)
      if (ran[k] == t) for (int i = 0; i < n; i++) widen(minMax, f != null ? f[k][i] : d[k][i]);
  }

  private static void widen(double[] minMax, double v) {
    if (Double.isNaN(v)) return;
    if (v < minMax[0]) minMax[0] = v;
    if (v > minMax[1]) minMax[1] = v;
  }
}
