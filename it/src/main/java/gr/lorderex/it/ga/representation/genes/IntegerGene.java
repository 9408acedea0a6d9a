package gr.lorderex.it.ga.representation.genes;

import gr.lorderex.it.ga.Domain;

import javolution.realtime.Realtime;
import javolution.realtime.RealtimeObject;

/**
 * Pooled single-value gene with a size of 1 and an int allele.
 */
public final class IntegerGene extends RealtimeObject implements IGene {

	private static final RealtimeObject.Factory<IntegerGene> FACTORY = new RealtimeObject.Factory<IntegerGene>() {
		@Override
		protected IntegerGene create() {
			return new IntegerGene();
		}
	};

	public static IntegerGene create( Domain<Integer> domain ) {
		IntegerGene ret = FACTORY.object();
		ret.domain = domain;
		// A new gene starts at the domain's lower bound.
		ret.value = domain.getLowerBound();
		return ret;		
	}

	public static IntegerGene create( Domain<Integer> domain, int value ) {
		IntegerGene ret = FACTORY.object();
		ret.domain = domain;
		// The value is stored unclamped; only setValue enforces the domain.
		ret.value = value;
		return ret;		
	}

	private int value;
	private Domain<Integer> domain = null;

	private IntegerGene() {}

	/**
	 * Sets the current allele on this gene. An object parameter to be generic
	 * regardless of the allele type that current gene has.
	 * 
	 * @param allele The allele
	 */
	@Override
	public void setAllele( Object allele ) { this.value = (Integer)allele; }

	/**
	 * Returns the allele value.
	 * 
	 * @return The current allele of this gene
	 */
	@Override
	public Integer getAllele( ) { return this.value; }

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
	public IntegerGene copy() {
		IntegerGene ret = FACTORY.object();
		ret.domain = this.domain;
		ret.value = this.value;
		return ret;		
	}


	/**
	 * Equals Integer.hashCode of the allele.
	 */
	public int hashCode() { return this.value; }


	@Override
	public int compareTo( IGene o) {
		if (o == null)
			throw new IllegalArgumentException( "Comparison not possible: the other IGene is null" );
		if (!o.getClass().equals( this.getClass() ))
			throw new ClassCastException( "Comparison not possible: different types, " +
					"cannot compare IntegerGene with " + o.getClass().getCanonicalName() );

		// The class check above guarantees the allele is an Integer, so the unboxing cast holds.
		int otherValue = (int)o.getAllele();
		return value < otherValue ? -1 : (value == otherValue  ? 0 : 1);
	}

	public int getValue() { return this.value; };

	/**
	 * Clamps to the domain: with [1, 5], 9 stores 5 and 0 stores 1.
	 */
	public void setValue(int value) {
		if (value > this.domain.getUpperBound() )
			this.value = this.domain.getUpperBound();
		else if (value < this.domain.getLowerBound() )
			this.value = this.domain.getLowerBound();
		else this.value = value; 
	};

	@Override
	public Domain<Integer> getDomain() { return this.domain; }

	@Override
	public synchronized void lockObj() { this.move( Realtime.ObjectSpace.OUTER ); }

	@Override
	public synchronized void unlockObj() { this.move( Realtime.ObjectSpace.STACK ); }

}
