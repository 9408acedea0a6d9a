package example;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.ga.InitializerAdapter;
import gr.lorderex.it.ga.configuration.IConfigurable;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.util.random.IRandom;

/**
 * Test helper: alleles of every type drawn from each gene's domain.
 */
public class RandomAllelesInitializer extends InitializerAdapter implements IConfigurable {

	private Domain[] domains;
	private IRandom random;

	public void configure(IConfiguration configuration) {
		domains = configuration.getRepresentation().getDomains();
		random = configuration.getRandom();
	}

	private double next(int position) {
		return random.nextDouble(domains[position].getLowerBound().doubleValue(), domains[position].getUpperBound().doubleValue());
	}

	@Override
	public boolean getBooleanAllele(int position) {
		return random.nextBoolean();
	}

	@Override
	public int getIntAllele(int position) {
		return (int) next(position);
	}

	@Override
	public long getLongAllele(int position) {
		return (long) next(position);
	}

	@Override
	public float getFloatAllele(int position) {
		return (float) next(position);
	}

	@Override
	public double getDoubleAllele(int position) {
		return next(position);
	}
}
