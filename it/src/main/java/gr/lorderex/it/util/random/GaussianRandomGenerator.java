/*
 * Implements IRandom with one java.util.Random, using standard normal draws (mean 0, deviation 1)
 * for the unbounded methods.
 */
package gr.lorderex.it.util.random;

import java.util.Random;

/**
 * Gaussian draws for the unbounded methods; bounded draws stay uniform.
 */
public final class GaussianRandomGenerator implements IRandom {

	private final Random rand = new Random();

	public GaussianRandomGenerator() {
		super();
	}

	public boolean nextBoolean() {
		// The normal draw is symmetric about zero, so true and false each come up about half the
		// time.
		return rand.nextGaussian() >= 0.0;
	}

	public int nextInt() {
		// The cast truncates toward zero, so about 68% of draws, those between -1 and 1, give 0.
		return (int) rand.nextGaussian();
	}

	public int nextInt(int left, int right) {
		return rand.nextInt(right) + left;
	}

	public int nextInt(int seed) {
		return nextInt(0, seed);
	}

	public long nextLong() {
		return (long) rand.nextGaussian();
	}

	public long nextLong(long left, long right) {
		return (long) (rand.nextDouble() * (right - left)) + left;
	}

	public float nextFloat() {
		return (float) rand.nextGaussian();
	}

	public float nextFloat(float left, float right) {
		return rand.nextFloat() * (right - left) + left;
	}

	public double nextDouble() {
		return rand.nextGaussian();
	}

	public double nextDouble(double left, double right) {
		return rand.nextDouble() * (right - left) + left;
	}

}
