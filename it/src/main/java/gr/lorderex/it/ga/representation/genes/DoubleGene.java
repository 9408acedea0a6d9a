package gr.lorderex.it.ga.representation.genes;

import gr.lorderex.it.ga.Domain;

import javolution.realtime.Realtime;
import javolution.realtime.RealtimeObject;

public final class DoubleGene extends RealtimeObject implements IGene {

	/**
	 * Instances come from the pool through create or copy only; the constructor is private.
	 */
	private static final RealtimeObject.Factory<DoubleGene> FACTORY = new RealtimeObject.Factory<DoubleGene>() {
		@Override
		protected DoubleGene create() {
			return new DoubleGene();
		}
	};

	public static DoubleGene create( Domain<Double> domain ) {
		DoubleGene ret = FACTORY.object();
		ret.domain = domain;
		// A new gene starts at the domain's lower bound.
		ret.value = domain.getLowerBound();
		return ret;		
	}

	public static DoubleGene create( Domain<Double> domain, double value ) {
		DoubleGene ret = FACTORY.object();
		ret.domain = domain;
		// This path stores value as given, without clamping to the domain.
		ret.value = value;
		return ret;		
	}

	private double value;
	private Domain<Double> domain = null;

	private DoubleGene() {}

	/**
	 * Sets the current allele on this gene. An object parameter to be generic
	 * regardless of the allele type that current gene has.
	 * 
	 * @param allele The allele
	 */
	@Override
	public void setAllele( Object allele ) { this.value = (Double)allele; }

	/**
	 * Returns the allele value.
	 * 
	 * @return The current allele of this gene
	 */
	@Override
	public Double getAllele( ) { return new Double( this.value ); }

	/**
	 * Returns the size of the allele. Every Allele has a size, parameter
	 * that is taken into account in some crossover operators. For some
	 * implementations of the IGene interface (e.g. Integer, Long, etc), 
	 * the size should be 1.
	 * 
	 * @return The size of this allele
	 */
	@Override
	public int size() { return 1; }

	@Override
	public String toStringRepresentation() {
		return String.valueOf( this.value );
	}

	/**
	 * Creates a clone of the current gene.
	 * @return The cloned gene
	 */
	@Override
	public IGene copy() {
		DoubleGene ret = FACTORY.object();
		ret.domain = this.domain;
		ret.value = this.value;
		return ret;		
	}


	public int hashCode() { 
		long bits = Double.doubleToLongBits( value );
		// Same folding of the raw bits as Double.hashCode, so the gene hashes like its allele.
		return (int)(bits ^ (bits >>> 32)); 
	};

	@Override
	public int compareTo( IGene o) {
		if (o == null)
			throw new IllegalArgumentException( "Comparison not possible: the other IGene is null" );
		if (!o.getClass().equals( this.getClass() ))
			throw new ClassCastException( "Comparison not possible: different types, " +
					"cannot compare DoubleGene with " + o.getClass().getCanonicalName() );

		// Double.compare puts NaN above every other value and -0.0 below 0.0.
		return Double.compare( value, ((DoubleGene)o).getValue() );
	}

	public double getValue() { return this.value; };

	/**
	 * Clamps to [lower, upper]: with a domain of [0, 10], 12 stores 10 and -3 stores 0. A NaN
	 * fails both tests and is stored as is.
	 */
	public void setValue(double value) { 
		if (value > this.domain.getUpperBound() )
			this.value = this.domain.getUpperBound();
		else if (value < this.domain.getLowerBound() )
			this.value = this.domain.getLowerBound();
		else this.value = value; 
	};

	@Override
	public Domain<Double> getDomain() { return this.domain; }

	@Override
	public synchronized void lockObj() { this.move( Realtime.ObjectSpace.OUTER ); }

	@Override
	public synchronized void unlockObj() { this.move( Realtime.ObjectSpace.STACK ); }

}
