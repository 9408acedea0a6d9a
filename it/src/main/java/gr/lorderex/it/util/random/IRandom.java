/*
 * Declares random draws of each primitive type, with and without a left and right bound.
 */
package gr.lorderex.it.util.random;

public interface IRandom {

	boolean nextBoolean();

	int nextInt();

	int nextInt(int left, int right);

	int nextInt(int seed);

	long nextLong();

	long nextLong(long left, long right);

	float nextFloat();

	float nextFloat(float left, float right);

	double nextDouble();

	double nextDouble(double left, double right);

}
