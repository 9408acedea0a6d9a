package gr.lorderex.it.ga.audit.eh;

import gr.lorderex.it.ga.configuration.IConfiguration;

import java.rmi.RemoteException;

import visad.FlatField;
import visad.VisADException;

/**
 * The part of a state of the evolution that does not depend on the representation: the fitness
 * of the chromosomes of a generation, and the sizes of the history read so far.
 */
public abstract class AbstractEHStateOfEA implements IEHStateOfEA {

	protected final IEHReader reader;

	public AbstractEHStateOfEA(IEHReader reader) {
		this.reader = reader;
	}

	/**
	 * Rejects a generation that the history does not hold (yet).
	 */
	protected void checkGeneration(int generation) {
		// length() asks the file each time, so a generation written after an earlier call becomes
		// valid.
		if (generation < 0 || generation >= length())
			throw new IllegalArgumentException("generation " + generation + " is not within 0.." + (length() - 1));
	}

	public void putObjectiveValuesOfAll(FlatField ff, int generation) throws RemoteException, VisADException {
		checkGeneration(generation);
		// The iterator yields exactly populationLength values, one for each slot of this array.
		final double[] values = new double[reader.getPopulationLength()];
		final IChromosomeFitnessIterator it = reader.getChromosomeFitnessIterator();
		it.setGeneration(generation);
		for (int i = 0; it.hasNext(); i++)
			values[i] = it.getNext();
		ff.setSamples(new double[][] { values });
	}

	/**
	 * The generations written so far: it grows while a run goes on.
	 */
	public int length() {
		// Counts only complete generation blocks, read from the file size on each call.
		return reader.getNumberOfGenerations();
	}

	public int populationLength() {
		return reader.getPopulationLength();
	}

	public int getNumberOfGenes() {
		return reader.getConfiguration().getRepresentation().length();
	}

	public IConfiguration getConfiguration() {
		return reader.getConfiguration();
	}
}
