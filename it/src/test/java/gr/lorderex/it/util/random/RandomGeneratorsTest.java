package gr.lorderex.it.util.random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The generators' draws: bounded ones stay in and cover their range, unbounded ones follow their distribution.
 */
class RandomGeneratorsTest {

	/**
	 * With ten thousand draws, one standard error of a proportion near one half is 0.005, so the
	 * 0.05 tolerances below are ten of them.
	 */
	private static final int DRAWS = 10000;

	// Bounded long and double draws stay in [left, right); nextInt(seed) gives every value of 0..seed-1.
	@ParameterizedTest
	@ValueSource(classes = { DefaultRandomGenerator.class, GaussianRandomGenerator.class, CauchyRandomGenerator.class })
	void boundedDrawsStayInAndCoverTheirRange(Class<? extends IRandom> type) throws Exception {
		// Each generator needs a public no-argument constructor.
		final IRandom random = type.getConstructor().newInstance();
		final Set<Integer> seen = new HashSet<>();
		for (int i = 0; i < DRAWS; i++) {
			final long l = random.nextLong(10, 20);
			final double d = random.nextDouble(10, 20);
			assertTrue(l >= 10 && l < 20 && d >= 10 && d < 20, l + " " + d);
			seen.add(random.nextInt(4));
		}
		// Missing any of the four values in ten thousand draws would take extreme chance, so
		// equality is a fair test of coverage.
		assertEquals(Set.of(0, 1, 2, 3), seen);
	}

	// Unbounded draws centre on the median 0: half the booleans are true, half the doubles lie within the quartiles.
	@ParameterizedTest
	@CsvSource({ "gr.lorderex.it.util.random.GaussianRandomGenerator, 0.6745",
			"gr.lorderex.it.util.random.CauchyRandomGenerator, 1" })
	void unboundedDrawsFollowTheirDistribution(Class<? extends IRandom> type, double quartile) throws Exception {
		final IRandom random = type.getConstructor().newInstance();
		int trues = 0;
		int inside = 0;
		for (int i = 0; i < DRAWS; i++) {
			trues += random.nextBoolean() ? 1 : 0;
			// A standard normal has its quartiles at ±0.6745 and a standard Cauchy at ±1, so half
			// of either's draws fall between them.
			inside += Math.abs(random.nextDouble()) < quartile ? 1 : 0;
		}
		assertEquals(0.5, trues / (double) DRAWS, 0.05);
		assertEquals(0.5, inside / (double) DRAWS, 0.05);
	}
}
