// Stand-in for the VisAD class visad.Control, written for this project: it keeps values but draws nothing.
package visad;

/** Base of the display controls. */
public abstract class Control {
  Control() {}
}
