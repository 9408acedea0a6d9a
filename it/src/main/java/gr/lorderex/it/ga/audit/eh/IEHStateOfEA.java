package gr.lorderex.it.ga.audit.eh;

import gr.lorderex.it.ga.configuration.IConfiguration;

import java.rmi.RemoteException;

import visad.FlatField;
import visad.VisADException;

/**
 * This interface defines methods for loading a state of Genetic Algorithm and display it in graphs
 */
public interface IEHStateOfEA {

	/**
	 * Create and put reference for the objective values of all chromosomes in the given generation.
	 */
	void putObjectiveValuesOfAll(FlatField ff, int generation) throws RemoteException, VisADException;
	
	/**
	 * Create and put reference for the variables of all chromosomes
	 * @throws EHNotSupportedDataExtraction 
	 * @throws RemoteException 
	 * @throws VisADException 
	 */
	void putVariablesOfAll(final FlatField ffMean, final FlatField ffFittest, final int generation) throws EHNotSupportedDataExtraction, RemoteException, VisADException;

	/**
	 * Ranges of the variables filled by putVariablesOfAll, used to scale graph axes.
	 */
	double[] getVariablesOfAllRanges();

	/**
	 * Create and put reference for the gene values of every chromosome in the given generation.
	 */
	void putGeneValuesOfAll(FlatField ff, int generation) throws EHNotSupportedDataExtraction, RemoteException, VisADException;
	

	/**
	 * Number of generations available.
	 */
	int length();
	
	/**
	 * Number of chromosomes per generation.
	 */
	int populationLength();
	
	int getNumberOfGenes();

	IConfiguration getConfiguration();


	
	

	
	
	
	
}
