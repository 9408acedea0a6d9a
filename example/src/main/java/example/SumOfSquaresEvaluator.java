package example;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.eval.AbstractMinimizationEvaluator;
import gr.lorderex.it.ga.representation.genes.DoubleGene;
import gr.lorderex.it.ga.representation.genes.IGene;

/**
 * Fitness is the sum of the squares of the genes, to be minimised: the best chromosome is all zeros.
 */
public class SumOfSquaresEvaluator extends AbstractMinimizationEvaluator {

	/**
	 * Every gene must be a DoubleGene, or the cast below throws ClassCastException.
	 */
	public void evaluate(IChromosome chromosome) {
		double sum = 0;
		for (IGene gene : chromosome.getGenes()) {
			final double value = ((DoubleGene) gene).getValue();
			sum += value * value;
		}
		// Genes 1, -2 and 0.5 give 1 + 4 + 0.25 = 5.25.
		chromosome.setFitnessValue(sum);
	}
}
