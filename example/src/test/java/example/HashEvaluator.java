package example;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.eval.AbstractMaximizationEvaluator;

/**
 * Test helper: a fitness taken from the genes' hash, for every representation.
 */
public class HashEvaluator extends AbstractMaximizationEvaluator {

	public void evaluate(IChromosome chromosome) {
		// Fitness always lies in 0..999. For example, hash -12345 gives remainder -345 and fitness
		// 345.
		chromosome.setFitnessValue(Math.abs(chromosome.hashCode() % 1000));
	}
}
