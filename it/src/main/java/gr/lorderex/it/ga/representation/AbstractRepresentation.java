/*
 * Base for representations that build chromosomes gene by gene through subclass nextGene and
 * createGene methods, with chromosomeLength set by the subclass. configure must run before
 * nextChromosome, because that method uses the initializer taken from the configuration.
 */
package gr.lorderex.it.ga.representation;

import gr.lorderex.it.ga.Chromosome;
import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.IInitializer;
import gr.lorderex.it.ga.configuration.IConfigurable;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.representation.genes.IGene;
import gr.lorderex.it.util.annotations.Hide;

@Hide
public abstract class AbstractRepresentation<T extends Number> implements IRepresentation<T>, IConfigurable {
	protected IInitializer initializer = null;
	protected int chromosomeLength;

	/**
	 * Returns a new (unique) configured Chromosome.
	 */
	public IChromosome nextChromosome() {
		// Resets the initializer before each chromosome, so any per-chromosome state in it starts
		// fresh.
		initializer.reset();
		// Relies on Chromosome.create(length) supplying a gene array of that length, which is
		// filled and then set back.
		final IChromosome ret = Chromosome.create(chromosomeLength);
		final IGene[] genes = ret.getGenes();
		for (int i = 0; i < chromosomeLength; i++) {
			genes[i] = nextGene(i);
		}
		ret.setGenes(genes);
		return ret;
	}

	/**
	 * Builds empty genes only when the created chromosome has none. A chromosome that already
	 * carries genes is returned with them unchanged.
	 */
	public IChromosome createChromosome() {
		final IChromosome ret = Chromosome.create();
		IGene[] genes = ret.getGenes();
		if (genes == null) {
			genes = new IGene[chromosomeLength];
			for (int i = 0; i < chromosomeLength; i++) {
				genes[i] = createGene(i);
			}
			ret.setGenes(genes);
		}
		return ret;
	}

	public int length() {
		return chromosomeLength;
	}

	public void configure(final IConfiguration configuration) {
		initializer = configuration.getInitializer();
	}
}
