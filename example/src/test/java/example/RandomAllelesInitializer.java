package example;

import java.util.Random;

/**
 * Test helper: alleles of every type drawn from each gene's domain, as the example's initializer
 * draws doubles.
 */
public class RandomAllelesInitializer extends UniformDoubleInitializer {

	/**
	 * Only boolean alleles use this generator. The numeric alleles all come from getDoubleAllele.
	 */
	private final Random bits = new Random();

	@Override
	public boolean getBooleanAllele(int position) {
		return bits.nextBoolean();
	}

	@Override
	public int getIntAllele(int position) {
		// These casts truncate toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
		return (int) getDoubleAllele(position);
	}

	@Override
	public long getLongAllele(int position) {
		return (long) getDoubleAllele(position);
	}

	@Override
	public float getFloatAllele(int position) {
		return (float) getDoubleAllele(position);
	}
}
