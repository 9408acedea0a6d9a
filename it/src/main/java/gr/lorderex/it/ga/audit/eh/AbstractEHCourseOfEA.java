package gr.lorderex.it.ga.audit.eh;

import gr.lorderex.it.ga.configuration.IConfiguration;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;

import visad.FlatField;
import visad.VisADException;

/**
 * The part of the course of the evolution that does not depend on the representation: the
 * fittest and the mean objective value of each generation. The generations are those written
 * when the course is made.
 */
public abstract class AbstractEHCourseOfEA implements IEHCourseOfEA {

	private final IEHReader reader;
	private final int length;
	private final double[] fittestObjectiveValues;
	private final double[] meanObjectiveValues;
	protected boolean isCalculated = false;

	public AbstractEHCourseOfEA(IEHReader reader) {
		this.reader = reader;
		// Fixed here. Generations written after the course is made are not counted, and the arrays
		// keep this size.
		this.length = reader.getNumberOfGenerations();
		this.fittestObjectiveValues = new double[length];
		this.meanObjectiveValues = new double[length];
	}

	/**
	 * Takes the genes of the fittest chromosome of a generation; the buffer stands at its first gene.
	 */
	protected abstract void currentFittestValues(ByteBuffer best, int generation);

	/**
	 * Reads every generation once: the mean of its fitness values, and its fittest chromosome.
	 */
	protected void calculateValues() throws IOException {
		// One iterator serves every generation, because setGeneration reloads its buffer and
		// restarts at the first chromosome.
		final IChromosomeFitnessIterator fitness = reader.getChromosomeFitnessIterator();
		for (int generation = 0; generation < length; generation++) {
			fitness.setGeneration(generation);
			double sum = 0;
			int count = 0;
			while (fitness.hasNext()) {
				sum += fitness.getNext();
				count++;
			}
			// This is double division, so a generation with no fitness values gives NaN instead of
			// throwing.
			meanObjectiveValues[generation] = sum / count;
			// Unlike the other load methods, this one also works on a simple history file.
			final ByteBuffer best = reader.loadFittestChromosomeData(generation);
			// The first double is the fitness. Reading it leaves the buffer at the first gene, as
			// currentFittestValues expects.
			fittestObjectiveValues[generation] = best.getDouble();
			currentFittestValues(best, generation);
		}
		// Set only after every generation is read, so a failed read leaves it false and the next
		// call reads everything again.
		isCalculated = true;
	}

	public void putFittestObjectiveValues(FlatField ff) throws RemoteException, VisADException {
		calculateOnce();
		ff.setSamples(new double[][] { fittestObjectiveValues });
	}

	public void putMeanObjectiveValues(FlatField ff) throws RemoteException, VisADException {
		calculateOnce();
		ff.setSamples(new double[][] { meanObjectiveValues });
	}

	/**
	 * Wraps IOException in RemoteException so the put methods can keep the exceptions they already
	 * declare.
	 */
	private void calculateOnce() throws RemoteException {
		if (!isCalculated) {
			try {
				calculateValues();
			} catch (IOException e) {
				throw new RemoteException("Can't read the evolution history file", e);
			}
		}
	}

	public int length() {
		return length;
	}

	public IConfiguration getConfiguration() {
		return reader.getConfiguration();
	}
}
