package gr.lorderex.it.ga.audit.eh;

import gr.lorderex.it.ga.configuration.IConfiguration;

import java.rmi.RemoteException;

import visad.FlatField;
import visad.VisADException;

/**
 * This interface defines methods for loading portions of
 * the execution history of a Genetic Algorithm and display it in graphs
 */
public interface IEHCourseOfEA {
	
	/**
	 * Create and put reference for the fittest objective values
	 * @param ff objective values of the fittest chromosomes
	 * @throws RemoteException
	 * @throws VisADException
	 */
	void putFittestObjectiveValues(FlatField ff) throws RemoteException, VisADException;

	/**
	 * 
	 * @param ff objective values of mean fitness
	 * @throws RemoteException
	 * @throws VisADException
	 */
	void putMeanObjectiveValues(FlatField ff) throws RemoteException, VisADException;
	

	/**
	 * Create and put reference for the gene values of the fittest chromosomes.
	 */
	void putFittestGeneValues(FlatField ff) throws RemoteException, VisADException;

	/**
	 * 
	 * @return the length of the Range
	 */
	int length();

	/**
	 * Configuration of the run whose history is shown.
	 */
	IConfiguration getConfiguration();

}
