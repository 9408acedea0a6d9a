package gr.lorderex.it.ga;

import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.eval.IEvaluator;
import gr.lorderex.it.ga.representation.IRepresentation;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javolution.realtime.RealtimeObject;
import javolution.util.FastList;

/**
 * Implementation of the {@link IPopulation} interface.
 * 
 */
public class Population extends RealtimeObject implements IPopulation {
   
   /**
    * RealtimeObject factory for this class.
    */
   private static final RealtimeObject.Factory<Population> FACTORY = new Factory<Population>() {
      protected Population create() {
         return new Population();
      }
   };
   
   /**
    * Factory method.
    * @return a new population configured according to configurator
    */
   public static IPopulation create(final IConfiguration configuration) {
      // A pooled instance may hold an earlier list. configure replaces it with an empty one.
      final IPopulation ret = FACTORY.object();
      ret.configure(configuration);
      return ret;
   }
   
   /**
    * The representation for all chromosomes of this population
    */
   private IRepresentation representation;
   
   /**
    * The list of the chromosomes of this population
    */
   private FastList<IChromosome> population;

   /**
    * The evaluator to use (used for sorting)
    */
   private IEvaluator evaluator;
   
   /**
    * The size of this population
    */
   private int size = 0;
   
   /**
    * The generation number characterizing this population
    */
   private long generation = 0L;
   
   /**
    * Constructor (nothing is initialized - use configure mehod)
    */
   private Population() {
   }

   /**
    * Configures this population with the specified parameters. Be aware
    * this method erases all existing chromosomes.
    * @see IPopulation#configure(IConfiguration)
    */
   public void configure(final IConfiguration configuration) {
      // size is the target count used only by init. getSize reports the actual count, which can
      // differ, for example after an elite is added.
      this.size = configuration.getPopulationSize();
      this.representation = configuration.getRepresentation();
      this.evaluator = configuration.getEvaluator();
      population = new FastList<IChromosome>(size);
   }

   /**
    * Populates this population. The size property values must have
    * been set before calling this method.
    * @see IPopulation#init()
    */
   public void init() {
      // Appends without clearing, so calling init twice gives twice size chromosomes.
      for (int i = 0; i < size; i++) {
         population.addLast(representation.nextChromosome());
      }
   }

   /**
    * @see gr.lorderex.it.ga.IPopulation#addChromosome
    */
   public void addChromosome(final IChromosome c) {
      if (c != null) {
         population.addLast(c);
      } else {
         throw new NullPointerException("can't insert null Chromosome");
      }
   }

   /**
    * @see gr.lorderex.it.ga.IPopulation#addChromosomes(FastList)
    */
   public void addChromosomes(final FastList<IChromosome> list) {
      // head and tail are sentinel nodes, so iteration starts after head and stops at tail, and an
      // empty list adds nothing. Null entries are not checked here.
      FastList.Node<IChromosome> n = list.head();
      final FastList.Node<IChromosome> end = list.tail();
      while ((n = n.getNext()) != end) {
         this.population.addLast(n.getValue());
      }
   }


   /**
    * @see gr.lorderex.it.ga.IPopulation#getChromosomes()
    */
   public FastList<IChromosome> getChromosomes() {
      // A new list holding the same chromosome objects, not copies.
      final FastList<IChromosome> ret = FastList.newInstance();
      ret.addAll(this.population);
      return ret;
   }

   /**
    * @see gr.lorderex.it.ga.IPopulation#copy()
    */
   public FastList<IChromosome> copy() {
      // Deep copy through each chromosome's copy().
      final FastList<IChromosome> ret = FastList.newInstance();
      FastList.Node<IChromosome> n = population.head();
      final FastList.Node<IChromosome> end = population.tail();
      while ((n = n.getNext()) != end) {
         ret.addLast(n.getValue().copy());
      }
      return ret;
   }
   
   /**
    * @see gr.lorderex.it.ga.IPopulation#getChromosome(int)
    */
   public IChromosome getChromosome(final int index) {
      return population.get(index);
   }
   
   /**
    * @see gr.lorderex.it.ga.IPopulation#getIterator()
    */
   public Iterator<IChromosome> getIterator() {
      return this.population.iterator();
   }
   
   /**
    * @see gr.lorderex.it.ga.IPopulation#contains(gr.lorderex.it.ga.IChromosome)
    */
   public boolean contains(final IChromosome c) {
      FastList.Node<IChromosome> n = population.head();
      final FastList.Node<IChromosome> end = population.tail();
      while ((n = n.getNext()) != end) {
         // Compared with equals, and a null argument throws when the population is non-empty.
         if (c.equals(n.getValue())) return true;
      }
      return false;
   }
   
   /**
    * @see gr.lorderex.it.ga.IPopulation#sort(java.util.Comparator)
    */
   public void sort(final Comparator<IChromosome> comparator) {
      Collections.sort(this.population, comparator);
   }
   
   /**
    * @see gr.lorderex.it.ga.IPopulation#sort()
    */
   public void sort() {
      // Order is defined by the evaluator's comparison.
      Collections.sort(this.population, evaluator);
   }

   /**
    * @see gr.lorderex.it.ga.IPopulation#getSize()
    */
   public int getSize() {
      return this.population.size();
   }
   
   /**
    * @see gr.lorderex.it.ga.IPopulation#setGeneration(long)
    */
   public void setGeneration(final long value) {
      // Stored independently of the generation counter in the genetic algorithm.
      this.generation = value;
   }
   
   /**
    * @see gr.lorderex.it.ga.IPopulation#getGeneration()
    */
   public long getGeneration() {
      return this.generation;
   }
}
