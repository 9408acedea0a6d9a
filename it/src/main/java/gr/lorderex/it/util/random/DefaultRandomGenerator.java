/*
 * Implements IRandom by passing each call to one java.util.Random; bounded long, float and double
 * draws scale a uniform value in [0, 1) by the width and add left.
 */
package gr.lorderex.it.util.random;

import java.util.Random;

public final class DefaultRandomGenerator implements IRandom {

	private final Random rand = new Random();

	public DefaultRandomGenerator() {
		super();
	}

	public boolean nextBoolean() {
		return rand.nextBoolean();
	}

	public int nextInt() {
		return rand.nextInt();
	}

	public int nextInt(int left, int right) {
		return rand.nextInt(right) + left;
	}

	public int nextInt(int seed) {
		return rand.nextInt(seed);
	}

	public long nextLong() {
		return rand.nextLong();
	}

	public long nextLong(long left, long right) {
		// Example: left 10, right 20 and a draw of 0.37 give 3.7, which truncates to 3, so the
		// result is 13.
		return (long) (rand.nextDouble() * (right - left)) + left;
	}

	public float nextFloat() {
		return rand.nextFloat();
	}

	public float nextFloat(float left, float right) {
		return rand.nextFloat() * (right - left) + left;
	}

	public double nextDouble() {
		return rand.nextDouble();
	}

	public double nextDouble(double left, double right) {
		return rand.nextDouble() * (right - left) + left;
	}

}
