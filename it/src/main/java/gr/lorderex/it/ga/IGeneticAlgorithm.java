package gr.lorderex.it.ga;

/**
 * This interface defines the operations of a genetic algorithm.
 */
public interface IGeneticAlgorithm {

   /** This event is fired when evolution starts. */
   public static final String EVENT_START_GENETIC_ALGORITHM = "EVENT_START_GENETIC_ALGORITHM";

   /** This event is fired when evolution ends. */
   public static final String EVENT_END_GENETIC_ALGORITHM = "EVENT_END_GENETIC_ALGORITHM";

   /** This event is fired before population initialization. */
   public static final String EVENT_START_POPULATION_INITIALIZATION = "EVENT_START_POPULATION_INITIALIZATION";

   /** This event is fired after population initialization. */
   public static final String EVENT_END_POPULATION_INITIALIZATION = "EVENT_END_POPULATION_INITILAIZATION";

   /** This event is fired at the start of each generation. */
   public static final String EVENT_START_GENERATION = "EVENT_START_GENERATION";

   /** This event is fired at the end of each generation. */
   public static final String EVENT_END_GENERATION = "EVENT_END_GENERATION";

   /**
    * Executes the main loop of the algorithm.
    */
   public void evolve();

   /**
    * Returns the current generation to which the algorithm is referred.
    * @return the current generation to which the algorithm is referred.
    */
   public int getGeneration();

   /**
    * Returns the current population for this algorithm.
    * @return the current population for this algorithm.
    */
   public IPopulation getPopulation();
}
