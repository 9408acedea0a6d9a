package gr.lorderex.it.ga;

import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.eval.IEvaluator;
import gr.lorderex.it.ga.operators.IMutator;
import gr.lorderex.it.ga.operators.IRecombinator;
import gr.lorderex.it.ga.selectors.INaturalSelector;
import gr.lorderex.it.ga.selectors.ISelector;
import gr.lorderex.it.ga.termination.ICondition;
import gr.lorderex.it.util.GAUtils;
import gr.lorderex.it.util.event.EventManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javolution.realtime.PoolContext;
import javolution.util.FastList;

/**
 * Implementation of the {@link IGeneticAlgorithm} interface.
 * 
 */
public class GeneticAlgorithmImpl implements IGeneticAlgorithm, Runnable {

   /**
    * The configurator to use
    */
   private final IConfiguration configurator;

   /**
    * The event manager to use
    */
   private EventManager eventManager;

   /**
    * The evaluator to use. Extracted from the configurator.
    */
   private IEvaluator evaluator;

   /**
    * The mutator to use.  Extracted from the configurator.
    */
   private IMutator mutator;

   /**
    * The recombinator to use. Extracted from the configurator.
    */
   private IRecombinator recombinator;

   /**
    * The Selector to use. Extracted from the configurator.
    */
   private ISelector selector;

   /**
    * The natural selector to use. Extracted from the configurator.
    */
   private INaturalSelector naturalSelector;

   /**
    * The population of the current generation. When evolution starts,
    * a new population is created (and initialized). This population
    * is extracted during evolution. A modified population is
    * then saved for the next generation.
    */
   private IPopulation population;

   /**
    * The termination condition to use.
    */
   private ICondition terminationCondition;

   /**
    * The current generation this genetic algorithm has visited. Initially
    * set to 0, meaning that the population this algorithm is working on
    * is the initial one.
    */
   private int generation = 0;

   /**
    * Flag indicating the usage of elitism. If true, then a fresh copy of the best
    * chromosome is added to the next population.
    */
   private final boolean useElitism;

   /**
    * The list of parents selected for breeding.
    */
   private FastList<IChromosome> listOfParents;

   /**
    * The list of individual selected for steady state population.
    */
   private FastList<IChromosome> listSelection;

   /**
    * The children produced as a result of crossover.
    */
   private FastList<IChromosome> children;

   /**
    * True if this algorithm object is initialized.
    * False otherwise.
    */
   private boolean isInitialized = false;

   /**
    * Flag indicating if this algorithm is currently paused.
    */
   private volatile boolean pause = false;

   /**
    * step and pauseResume share this lock, so a toggle waits for a running generation to finish.
    */
   private Lock geneticAlgorithmLock = new ReentrantLock();

   /**
    * Constructor. Initializes all internals using the specified configurator.
    * @param configurator the data that configure this genetic algorithm
    */
   public GeneticAlgorithmImpl(final IConfiguration configurator) {
      this.configurator = configurator;

      // Components are read once here, so later changes to the configuration are not seen.
      this.evaluator = configurator.getEvaluator();
      this.mutator = configurator.getMutator();
      this.recombinator = configurator.getRecombinator();
      this.selector = configurator.getSelector();
      this.naturalSelector = configurator.getNaturalSelector();

   /* Initialize population object for the configurator */
   this.population = Population.create(configurator);
   this.eventManager = configurator.getEventManager();

    this.useElitism = configurator.getUseElitism();
    this.terminationCondition = configurator.getTerminationCondition();
   }

   /**
    * Initializes and evaluates the first population, once.
    */
   public void initialize() {
      // The flag makes repeat calls do nothing, and evolve calls this again. If initialization
      // throws, the flag stays false and a later call starts over.
      if (!isInitialized) {

         try {
            PoolContext.enter();
            this.eventManager.fireEvent(EVENT_START_GENETIC_ALGORITHM, this);

            this.eventManager.fireEvent(EVENT_START_POPULATION_INITIALIZATION, this);

            /* Populate population object */
            this.population.init();
            this.eventManager.fireEvent(EVENT_END_POPULATION_INITIALIZATION, this);

            // Evaluated before the flag is set, so the first termination check sees fitness
            // values.
            this.evaluator.evaluate(population);

            isInitialized = true;
         } finally {
            PoolContext.exit();
         }
      }
   }

   /**
    * Executes the main loop of the algorithm.
    */
   public void evolve() {
      this.initialize();

      // While paused the loop polls every 100 ms. An interrupt while paused leaves the loop
      // without calling end(), so no end event or report is produced.
      while (true) {
         if (pause) {
            try {
               Thread.sleep(100);
            } catch (final InterruptedException e) {
               System.err.println(e);
               break;
            }
         } else {
            // Checked before every step, so a condition already met after initialization runs no
            // generation.
            if (this.terminationCondition.isSatisfied()) {
               end();
               break;
            }

            /* Do one evolution step. */
            step();
         }
      }
   }

   /**
    * The run method of this class. Starts the evolution loop.
    * @see java.lang.Runnable#run()
    */
   public void run() {
      this.evolve();
   }


   
   /**
    * Toggles between paused and running state.
    */
   public void pauseResume(){
      try {
         geneticAlgorithmLock.lock();
         // pause is volatile, so the loop sees the toggle without taking the lock.
         pause = !pause; 
      } finally {
         geneticAlgorithmLock.unlock();        
      }
   }
   

   public boolean isPaused(){
      return pause;
   }


   
   /**
    * Terminates evolution and fires appropriate event.
    */
   public void end() {
      this.eventManager.fireEvent(EVENT_END_GENETIC_ALGORITHM, this);

      /* Print a report for this gen. algorithm */
      System.out.println("\n\nTitle: " + this.configurator.getTitle());
      System.out.println("Fittest Chromosome:");
      GAUtils.printChromosomes(new IChromosome[] {this.evaluator.getElite()});
   }

   /**
    * Performs one generation of the evolution.
    */
   public void step() {
      try {
         geneticAlgorithmLock.lock();

         // Enter a new PoolContext
         PoolContext.enter();

         // announce the start of the generation
         this.eventManager.fireEvent(EVENT_START_GENERATION, this);

         // Get the selected parents
         this.listOfParents = this.naturalSelector.selectParents(this.population);

         // Get the crossover able pairs
         this.listSelection = this.selector.select(this.listOfParents);

         // recombine
         this.children = this.recombinator.recombine(this.listSelection);

         // create next generation population
         this.population = Population.create(configurator);
         this.population.addChromosomes(this.naturalSelector.survive(this.listOfParents, this.children));

         // mutate
         this.mutator.mutate(this.population.getChromosomes());
         this.evaluator.evaluate(this.population);
         // Counts completed steps, and the initial population is generation 0.
         this.generation++;

         // insert elite if necessary
         if (this.useElitism) {
            // A copy is added after evaluation, keeping the elite's fitness, so this population
            // holds one more chromosome than the survivors.
            this.population.addChromosome(this.evaluator.getElite().copy());
         }

         // final updates
         this.eventManager.fireEvent(EVENT_END_GENERATION, this);
         this.listSelection = null;

         this.children = null;
      } finally {
         // Returns current memory to previous pool context
         PoolContext.exit();
         geneticAlgorithmLock.unlock();
      }

   }

   /**
    * @see gr.lorderex.it.ga.IGeneticAlgorithm#getGeneration()
    */
   public int getGeneration() {
      return this.generation;
   }

   /**
    * @return The current population.
    */
   public IPopulation getPopulation() {
      return population;
   }

}
