// Stand-in for the VisAD class visad.VisADException, written for this project: it keeps values but draws nothing.
package visad;

/** Checked exception of the VisAD stand-in. */
public class VisADException extends Exception {
  public VisADException(String message) { super(message); }
}
