package gr.lorderex.it.util.random;

import java.util.Random;

/**
 * Maps a uniform draw through an arctangent, so nextCauchy returns values in 0 to 1.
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
		// True when the transformed draw is at or above the midpoint 0.5.
		return nextCauchy() >= 0.5;
	}

	public int nextInt() {
		// Scales the 0 to 1 value up to the int range and caps it below Integer.MAX_VALUE.
		return Math.min(Integer.MAX_VALUE - 1, (int) Math.round(nextCauchy() * Integer.MAX_VALUE));
	}

	public int nextInt(int left, int right) {
		// Draws from left up to left+right-1; right is a span, not an upper bound.
		return rand.nextInt(right) + left;
	}

	public int nextInt(int seed) {
		return Math.min(seed - 1, (int) Math.round(nextCauchy() * seed));
	}

	public long nextLong() {
		return Math.min(Long.MAX_VALUE - 1, Math.round(nextCauchy() * Long.MAX_VALUE));
	}

	public long nextLong(long left, long right) {
		return rand.nextLong() * (right - left) + left;
	}

	public float nextFloat() {
		return Math.min(Float.MAX_VALUE, (float) (nextCauchy() * Float.MAX_VALUE));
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
		// With location 0 and scale 1 a uniform draw of 1 gives 0.5 + (pi/4)/pi = 0.75.
		return 0.5 + Math.atan((rand.nextDouble() - location) / scale) / Math.PI;
	}

}
