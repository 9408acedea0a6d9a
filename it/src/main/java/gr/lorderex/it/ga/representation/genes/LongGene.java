package gr.lorderex.it.ga.representation.genes;

import gr.lorderex.it.ga.Domain;

import javolution.realtime.Realtime;
import javolution.realtime.RealtimeObject;

/**
 * Pooled single-value gene with a size of 1 and a long allele.
 */
public final class LongGene extends RealtimeObject implements IGene {

	private static final RealtimeObject.Factory<LongGene> FACTORY = new RealtimeObject.Factory<LongGene>() {
		@Override
		protected LongGene create() {
			return new LongGene();
		}
	};

	public static LongGene create( Domain<Long> domain ) {
		LongGene ret = FACTORY.object();
		ret.domain = domain;
		// A new gene starts at the domain's lower bound.
		ret.value = domain.getLowerBound();
		return ret;		
	}

	public static LongGene create( Domain<Long> domain, long value ) {
		LongGene ret = FACTORY.object();
		ret.domain = domain;
		// The value is stored unclamped; only setValue enforces the domain.
		ret.value = value;
		return ret;		
	}

	private long value;
	private Domain<Long> domain = null;

	private LongGene() {}

	/**
	 * Sets the current allele on this gene. An object parameter to be generic
	 * regardless of the allele type that current gene has.
	 * 
	 * @param allele The allele
	 */
	@Override
	public void setAllele( Object allele ) { this.value = (Long)allele; }

	/**
	 * Returns the allele value.
	 * 
	 * @return The current allele of this gene
	 */
	@Override
	public Long getAllele( ) { return this.value; }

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
		LongGene ret = FACTORY.object();
		ret.domain = this.domain;
		ret.value = this.value;
		return ret;		
	}


	/**
	 * Same fold as Long.hashCode: the high 32 bits are XORed into the low 32.
	 */
	public int hashCode() { return (int)(this.value ^ (this.value >>> 32)); }

	@Override
	public int compareTo( IGene o) {
		if (o == null)
			throw new IllegalArgumentException( "Comparison not possible: the other IGene is null" );
		if (!o.getClass().equals( this.getClass() ))
			throw new ClassCastException( "Comparison not possible: different types, " +
					"cannot compare LongGene with " + o.getClass().getCanonicalName() );
		
		// The allele is known to be a Long after the class check, so unboxing holds.
		long otherValue = (long)o.getAllele();
		return value < otherValue ? -1 : (value == otherValue  ? 0 : 1);
	}

	public long getValue() { return this.value; };

	/**
	 * Clamps to the domain: with [0, 100], 250 stores 100 and -1 stores 0.
	 */
	public void setValue(long value) {
		if (value > this.domain.getUpperBound() )
			this.value = this.domain.getUpperBound();
		else if (value < this.domain.getLowerBound() )
			this.value = this.domain.getLowerBound();
		else this.value = value; 
	};

	@Override
	public Domain<Long> getDomain() { return this.domain; }
	
	@Override
	public synchronized void lockObj() { this.move( Realtime.ObjectSpace.OUTER ); }

	@Override
	public synchronized void unlockObj() { this.move( Realtime.ObjectSpace.STACK ); }
	
}
