package gr.lorderex.it.ga.configuration;

import gr.lorderex.it.ga.IInitializer;
import gr.lorderex.it.ga.audit.IWriter;
import gr.lorderex.it.ga.eval.IEvaluator;
import gr.lorderex.it.ga.operators.IMutator;
import gr.lorderex.it.ga.operators.IRecombinator;
import gr.lorderex.it.ga.representation.IRepresentation;
import gr.lorderex.it.ga.selectors.INaturalSelector;
import gr.lorderex.it.ga.selectors.ISelector;
import gr.lorderex.it.ga.termination.ICondition;
import gr.lorderex.it.util.event.EventManager;
import gr.lorderex.it.util.random.IRandom;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * Access to every component and parameter of a genetic algorithm run.
 */
public interface IConfiguration {

	/**
	 * 
	 * @return an objective evaluator implementation
	 */
	public IEvaluator getEvaluator();

	public void setEvaluator(IEvaluator evaluator);

	/**
	 * The one random generator all components share.
	 */
	public IRandom getRandom();

	/**
	 * 
	 * @return an mutator operator implementation
	 */
	public IMutator getMutator();

	public void setMutator(IMutator mutator);

	/**
	 * 
	 * @return an recombination operator implementation
	 */
	public IRecombinator getRecombinator();

	public void setRecombinator(IRecombinator recombinator);

	/**
	 * 
	 * @return selector implementation capable of selecting parents for recombination.
	 */
	public ISelector getSelector();

	public void setSelector(ISelector selector);

	/**
	 * 
	 * @return representation of a gene that encode and decode genes
	 */
	public IRepresentation getRepresentation();

	public void setRepresentation(IRepresentation representation);

	/**
	 * Set initializer
	 * @param initializer - the implementation of iInitializer
	 */
	public void setInitializer(IInitializer initializer);
	/**
	 * @return the initiliazer implementation used to initialize the population at the beginning of
	 * a ga.
	 */
	public IInitializer getInitializer();

	/**
	 * 
	 * @return selector implementation capable of selecting survivals for generation.
	 */
	public INaturalSelector getNaturalSelector();

	public void setNaturalSelector(INaturalSelector naturalSelector);

	/**
	 * Sets the condition that defines when to terminate GA
	 */
	public void setTerminationCondition(ICondition terminationCondition);

	public String getTitle();

	public void setTitle(String title);

	/**
	 * 
	 * @return efficiency value that determines probability of mutation
	 */
	public Float getMutationProbability();

	public void setMutationProbability(Float mutationProbability);

	/**
	 * 
	 * @return efficiency value that determines probability of recombination
	 */
	public Float getRecombinationProbability();

	public void setRecombinationProbability(Float recombinationProbability);

	/**
	 * 
	 * @return number of offsprings
	 */
	public Integer getNumberOfOffsprings();

	/**
	 * Normally derived from population size and recombination probability when the configuration
	 * is configured.
	 */
	public void setNumberOfOffsprings(Integer number);

	
	/**
	 * 
	 * @return the size of the population to be used
	 */
	public Integer getPopulationSize();

	public void setPopulationSize(Integer populationSize);

	public ICondition getTerminationCondition();


	/**
	 * Writers record the run; disabled writers stay in the list but stop writing.
	 */
	public void addWriter(IWriter writer);
	public void removeWriter(IWriter writer);
	public void removeAllWriters();
	public Collection<IWriter> getWriters();
	public void disableAllWriters();
	public void disableWriter(IWriter writer);
	public void enableAllWriters();
	public void enableWriter(IWriter writer);

	/**
	 * @return true if elitism is to be used
	 */
	public Boolean getUseElitism();
	public void setUseElitism(Boolean use);

	public EventManager getEventManager();
	
	/**
	 * Number of parents needed for the offspring count, always even.
	 */
	public int getNumberOfParents();

	/**
	 * Writes the configuration as XML to the file.
	 */
	public void store(File file) throws IOException;


}
