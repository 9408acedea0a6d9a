/*
 * Gives SizeOf a label, an object count and an object factory.
 */
package gr.lorderex.it.util.measure;

public interface IObjectMeasure {

	String getName();

	int numOfObjects();

	Object makeObject();

}
