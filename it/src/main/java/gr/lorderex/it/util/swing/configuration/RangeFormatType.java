/*
 * Lists the numeric types a range can use, each with a display name, a bit width and whether it is
 * floating point; toString returns the name so combo boxes show it.
 */
package gr.lorderex.it.util.swing.configuration;

public enum RangeFormatType {
	DoubleType("Double", 64, true), FloatType("Float", 32, true), LongType(
			"Long", 64, false), IntegerType("Integer", 32, false), ShortType(
			"Short", 16, false), ByteType("Byte", 8, false);
	final String name;
	final int numberOfBits;
	final boolean isFloatingPoint;

	RangeFormatType(String name, int numberOfBits, boolean isFloatingPoint) {
		this.name = name;
		this.numberOfBits = numberOfBits;
		this.isFloatingPoint = isFloatingPoint;
	}

	public String getName() {
		return name;
	}

	public int getNumberOfBits() {
		return numberOfBits;
	}

	public boolean isFloatingPoint() {
		return isFloatingPoint;
	}

	@Override
	public String toString() {
		return name;
	}
}
