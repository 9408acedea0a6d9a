package gr.lorderex.it.ga;

import gr.lorderex.it.ga.configuration.IConfigurable;
import gr.lorderex.it.ga.configuration.IConfiguration;

import java.util.Comparator;
import java.util.Iterator;

import javolution.realtime.Realtime;
import javolution.util.FastList;

/**
 * This interface defines the operations of a population in the genetic algorithm.
 * This interface specifies methods for obtaining populations, iterating over
 * populations and sorting population based on their fitness values. There
 * is also a method for retrieving a copy of the populations for selection and
 * ranking purposes. The population size can also be obtained by this interface.
 * Each population is considered identified by its generation number. A generation
 * number is an integer beginning from zero denoting which population all all
 * the elements in it are referring to. Each in a population with the specific
 * generation number has to contain the same number of chromosomes (size property)
 * and this number must be fixed over all generations.
 */
public interface IPopulation extends Realtime, IConfigurable {
   
   /**
    * Configures this population with the specified parameters.
    * @param configuration the configuration to read the parameters from
    */
   public void configure(final IConfiguration configuration);

   /**
    * Init the population
    */
   public void init();

   /**
    * Add a Chromosome to the end of this generation's list.
    * @param c the Chromosome to add
    */
   public void addChromosome(final IChromosome c);

   /**
    * This method adds the list of Chromosomes to this population
    * @param cs the list of Chromosomes should be added
    */
   public void addChromosomes(final FastList<IChromosome> cs);

   /**
    * Returns a list containing the chromosomes of this population.
    * @return a list containing the chromosomesof this population.
    */
   public FastList<IChromosome> getChromosomes();

   /**
    * Makes a copy of this population.
    * @return a copy of this population.
    */
   public FastList<IChromosome> copy();

   /**
    * Returns the Chromosome specified by the index parameter
    * @param index the index of the Chromosome to return
    * @return the asked Chromosome
    */
   public IChromosome getChromosome(final int index);

   /**
    * Returns an iterator over the populations chromosomes.
    * @return an iterator over the populations chromosomes.
    */
   public Iterator<IChromosome> getIterator();

   /**
    * Returns true in this generation contains the asked Chromosome.
    * @param c the Chromosome to check
    * @return true if this population contains the specified chromosome, false
    * otherwise.
    */
   public boolean contains(final IChromosome c);

   /**
    * Sorts this generation based on the specified comparator. The comparator
    * must be able to handle objects of type IChromosome.
    * @param comparator the to sort the objects.
    */
   public void sort(final Comparator<IChromosome> comparator);

   /**
    * Sorts the population based on the fitness value of its chromosomes.
    * The evaluator (of this populations' configurator) must implement
    * {@link Comparator} and be able to handle Chromosomes
    * objects.
    */
   public void sort();

   /**
    * Returns the size of this population.
    * @return the size of this population.
    */
   public int getSize();

   /**
    * Sets the generation of this population.
    * @param value the generation number
    */
   public void setGeneration(final long value);
   
   /**
    * Returns the generation of this population.
    * @return the generation of this population.
    */
   public long getGeneration();
}
