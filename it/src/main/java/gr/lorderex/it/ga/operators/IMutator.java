package gr.lorderex.it.ga.operators;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfigurable;

import javolution.util.FastList;

/**
 * Mutators change the characteristics of the genes perturbing mainly the cost's
 * surface smoothness that is they help the algorithm to escape local minima.
 * The mutation types and their characteristics, usually, are totally related
 * the problem representation. Because of that, these operators are user-defined
 * and they have to be provided by the user or other developers.
 * 
 */
public interface IMutator extends IConfigurable
{
    /**
     * Mutates the given chromosomes list based on the mutation probability
     * specific characteristics of the genes used to represent the chromosome
     * 
     * @param listOfChildrens -
     */
    public void mutate(FastList<IChromosome> listOfChildrens);
}
