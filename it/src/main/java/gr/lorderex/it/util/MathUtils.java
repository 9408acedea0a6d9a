package gr.lorderex.it.util;

/**
 * The class <code>MathUtils</code> is a convenience class, which has static
 * mathematical helper methods.
 *
 *
 */
public final class MathUtils {
	private MathUtils() {

	}

	/**
	 * Returns {@code x} raised to the power of {@code n}.
	 *
	 * @param x
	 *            base
	 * @param n
	 *            power
	 * @return x^n
	 */
	public static double pow(double x, int n) {

		// Square-and-multiply: for x^13, with 13 = 1101 in binary, it starts from x, skips x^2,
		// then multiplies in x^4 and x^8. n = 0 returns 1. The unsigned shift ends the loop within
		// 31 steps for any n, negative included.
		int r = n;

		// r holds the remaining bits of n, term holds x^(2^k)
		double term = x;
		double result;
		if ((r & 0x1) != 0) {
			result = x;
		} else {
			result = 1;
		}

		r >>>= 1;

		while (r != 0) {
			// update current term - from x^(2^k) to x^(2^(k+1))
			term = term * term;

			// if current bit set multiply to total result
			if ((r & 0x1) != 0) {
				result = result * term;
			}

			// go to next bit
			r >>>= 1;
		}
		return result;
	}

	/**
	 * Returns {@code x} raised to the power of {@code n}.
	 *
	 * @param x
	 *            base
	 * @param n
	 *            power
	 * @return x^n
	 */
	public static float pow(float x, int n) {
		// Same algorithm as the double overload, in float precision.
		int r = n;

		// r holds the remaining bits of n, term holds x^(2^k)
		float term = x;
		float result;
		if ((r & 0x1) != 0) {
			result = x;
		} else {
			result = 1;
		}

		r >>>= 1;

		while (r != 0) {
			// update current term - from x^(2^k) to x^(2^(k+1))
			term = term * term;

			// if current bit set multiply to total result
			if ((r & 0x1) != 0) {
				result = result * term;
			}

			// go to next bit
			r >>>= 1;
		}
		return result;
	}

	/**
	 * Calculate the log2 of the specified integer. This log2 has precision of
	 * 0.125
	 *
	 * @param n integer to use for log2
	 * @return <code>log2(n)*8</code>
	 */
	public static int log2(int n) {

		// Zero and negative n also take this branch and return 2 * n.
		if (n <= 8) {
			return 2 * n;
		}
		int b = 31;

		// Shifts n left until its top bit reaches bit 31 or b falls to 2; b drops by one per
		// shift.
		while ((b > 2 && n > 0)) {
			b--;
			n = n << 1;
		}

		n = n & 0x70000000;
		n = n >> 28;

		return (n + 8 * (b - 1));
	}

}
