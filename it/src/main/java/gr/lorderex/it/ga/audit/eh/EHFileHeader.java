package gr.lorderex.it.ga.audit.eh;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The header of an evolution history file, laid out as IEHReader describes it.
 */
public final class EHFileHeader {

	/** The bytes of the header in the file. */
	public static final int SIZE = 2 + 25 + 5 * 4 + 1 + 3 * 8;

	/**
	 * The two magic bytes, the 25-byte title, five ints, the type byte and three longs give SIZE 2
	 * + 25 + 20 + 1 + 24 = 72.
	 */
	private static final byte[] MAGIC = { 'E', 'H' };
	private static final int TITLE_LENGTH = 25;
	/** Version of the layout written by EvolutionHistory. */
	public static final int SERIAL_VERSION = 1;

	private final String title;
	private final int numberOfGenerations;
	private final int serialVersion;
	private final int genesByteLength;
	private final int fitnessByteLength;
	private final int numberOfObjectives;
	private final byte type;
	/** File offset of the first generation's data. */
	private final long populationOffset;
	/** Offset, inside a generation's data, of the fittest chromosome that follows the population. */
	private final long chromosomeDataOffset;
	/** File offset where the generations' data ends. */
	private final long fittestDataOffset;

	public EHFileHeader(String title, int numberOfGenerations, int serialVersion, int genesByteLength,
			int fitnessByteLength, int numberOfObjectives, byte type, long populationOffset,
			long chromosomeDataOffset, long fittestDataOffset) {
		this.title = title;
		this.numberOfGenerations = numberOfGenerations;
		this.serialVersion = serialVersion;
		this.genesByteLength = genesByteLength;
		this.fitnessByteLength = fitnessByteLength;
		this.numberOfObjectives = numberOfObjectives;
		this.type = type;
		this.populationOffset = populationOffset;
		this.chromosomeDataOffset = chromosomeDataOffset;
		this.fittestDataOffset = fittestDataOffset;
	}

	/**
	 * Reads a header from the buffer's position; a buffer that does not start with "EH" is refused.
	 */
	public static EHFileHeader read(ByteBuffer bb) throws IOException {
		final byte[] magic = new byte[MAGIC.length];
		bb.get(magic);
		if (!Arrays.equals(magic, MAGIC))
			throw new IOException("Not an evolution history file");
		final byte[] title = new byte[TITLE_LENGTH];
		bb.get(title);
		int end = 0;
		// The title ends at the first zero byte. A title that fills all 25 bytes has no zero byte
		// and is taken whole.
		while (end < TITLE_LENGTH && title[end] != 0)
			end++;
		// Java evaluates arguments left to right, so these reads follow the file order. The
		// parameter order must match the order write uses.
		return new EHFileHeader(new String(title, 0, end, StandardCharsets.UTF_8), bb.getInt(), bb.getInt(),
				bb.getInt(), bb.getInt(), bb.getInt(), bb.get(), bb.getLong(), bb.getLong(), bb.getLong());
	}

	/**
	 * Writes the header at the buffer's position; the title is cut to 25 bytes.
	 */
	public void write(ByteBuffer bb) {
		// copyOf pads a shorter title with zero bytes, which read treats as the end, and cuts a
		// longer one at 25 bytes.
		final byte[] titleBytes = Arrays.copyOf(title.getBytes(StandardCharsets.UTF_8), TITLE_LENGTH);
		// The field order here must stay the same as in read. Both use the buffer's byte order,
		// which is big-endian for a new ByteBuffer.
		bb.put(MAGIC).put(titleBytes).putInt(numberOfGenerations).putInt(serialVersion).putInt(genesByteLength)
				.putInt(fitnessByteLength).putInt(numberOfObjectives).put(type).putLong(populationOffset)
				.putLong(chromosomeDataOffset).putLong(fittestDataOffset);
	}

	public int getGenesByteLength() {
		return genesByteLength;
	}

	/**
	 * The file's type code, see EHType.
	 */
	public byte getType() {
		return type;
	}

	public long getPopulationOffset() {
		return populationOffset;
	}

	public long getChromosomeDataOffset() {
		return chromosomeDataOffset;
	}

	@Override
	public String toString() {
		return "Title: " + title + "\nGenerations: " + numberOfGenerations + "\nSerial version: " + serialVersion
				+ "\nGenes bytes: " + genesByteLength + "\nFitness bytes: " + fitnessByteLength
				+ "\nObjectives: " + numberOfObjectives + "\nType: "
				+ (type == EHType.FULL.getCode() ? EHType.FULL : EHType.SIMPLE) + "\nGeneration data offset: "
				+ populationOffset + "\nFittest chromosome offset: " + chromosomeDataOffset + "\nEnd of data: "
				+ fittestDataOffset;
	}
}
