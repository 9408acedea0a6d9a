package gr.lorderex.it.util.random;

import java.util.Random;

/**
 * Cauchy draws of the given location and scale for the unbounded methods; bounded draws stay uniform.
 */
public final class CauchyRandomGenerator implements IRandom {
	private final double scale;
	private final double location;
	private final Random rand;

	public CauchyRandomGenerator() {
		this(0.0, 1.0);
	}

	public CauchyRandomGenerator(double location, double scale) {
		this.location = location;
		this.scale = scale;
		rand = new Random();
	}

	public boolean nextBoolean() {
		// True when the draw is at or above the median, the location.
		return nextCauchy() >= location;
	}

	public int nextInt() {
		// Truncates toward zero; draws beyond the int range saturate.
		return (int) nextCauchy();
	}

	public int nextInt(int left, int right) {
		// Draws from left up to left+right-1; right is a span, not an upper bound.
		return rand.nextInt(right) + left;
	}

	public int nextInt(int seed) {
		// Delegates to the uniform range, giving 0 to seed-1.
		return nextInt(0, seed);
	}

	public long nextLong() {
		return (long) nextCauchy();
	}

	public long nextLong(long left, long right) {
		return (long) (rand.nextDouble() * (right - left)) + left;
	}

	public float nextFloat() {
		return (float) nextCauchy();
	}

	public float nextFloat(float left, float right) {
		return rand.nextFloat() * (right - left) + left;
	}

	public double nextDouble() {
		return nextCauchy();
	}

	public double nextDouble(double left, double right) {
		return rand.nextDouble() * (right - left) + left;
	}

	private final double nextCauchy() {
		// Inverts the distribution function 0.5 + atan((x - location) / scale) / pi at a uniform draw.
		return location + scale * Math.tan(Math.PI * (rand.nextDouble() - 0.5));
	}

}
