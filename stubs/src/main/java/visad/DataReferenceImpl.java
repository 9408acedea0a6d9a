// Stand-in for the VisAD class visad.DataReferenceImpl, written for this project: it keeps values but draws nothing.
package visad;

import java.rmi.RemoteException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds one Data value; the displays holding this reference autoscale when it is set. */
public class DataReferenceImpl implements DataReference {
  private final String name;
  private volatile Data data;
  private final List<DisplayImpl> displays = new CopyOnWriteArrayList<>();

  public DataReferenceImpl(String name) throws VisADException {
    if (name == null) throw new VisADException("DataReferenceImpl: name may not be null");
    this.name = name;
  }

  @Override public void setData(Data data) throws VisADException, RemoteException {
    if (data == null) throw new VisADException("DataReferenceImpl.setData: data may not be null");
    this.data = data;
    for (DisplayImpl d : displays) d.autoscale();
  }

  @Override public Data getData() { return data; }

  void addDisplay(DisplayImpl d) { displays.add(d); }

  void removeDisplay(DisplayImpl d) { displays.remove(d); }

  @Override public String toString() { return name; }
}
