/*
 * Supplies each double gene with a uniform random value between the bounds of that position's
 * domain. configure must run first, because getDoubleAllele reads the domains and random source it
 * stores.
 */
package example;

import gr.lorderex.it.ga.Domain;
import gr.lorderex.it.ga.InitializerAdapter;
import gr.lorderex.it.ga.configuration.IConfigurable;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.util.random.IRandom;

/**
 * Gives each gene of a DoubleRepresentation a value drawn uniformly from its domain.
 */
public class UniformDoubleInitializer extends InitializerAdapter implements IConfigurable {

	private Domain[] domains;
	private IRandom random;

	public void configure(IConfiguration configuration) {
		domains = configuration.getRepresentation().getDomains();
		random = configuration.getRandom();
	}

	@Override
	public double getDoubleAllele(int position) {
		// The position indexes the domains array directly, so it must be below the number of
		// domains.
		return random.nextDouble(domains[position].getLowerBound().doubleValue(),
				domains[position].getUpperBound().doubleValue());
	}
}
