// Stand-in for the VisAD class visad.Display, written for this project: it keeps values but draws nothing.
package visad;

/** The display quantities. */
public final class Display {
  private Display() {}

  public static final DisplayRealType XAxis = new DisplayRealType("XAxis");
  public static final DisplayRealType YAxis = new DisplayRealType("YAxis");
  public static final DisplayRealType ZAxis = new DisplayRealType("ZAxis");
  public static final DisplayRealType RGB = new DisplayRealType("RGB");
  public static final DisplayRealType Red = new DisplayRealType("Red");
  public static final DisplayRealType Green = new DisplayRealType("Green");
  public static final DisplayRealType Blue = new DisplayRealType("Blue");
  public static final DisplayRealType LineWidth = new DisplayRealType("LineWidth");
  public static final DisplayRealType SelectRange = new DisplayRealType("SelectRange");
}
