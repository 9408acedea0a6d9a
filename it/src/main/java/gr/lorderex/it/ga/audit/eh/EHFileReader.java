package gr.lorderex.it.ga.audit.eh;

import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.ga.representation.IRepresentation;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;

/**
 * Reads an evolution history file as EvolutionHistory writes it: the header, the configuration
 * (the XML that Configurator stores), then one block a generation. The block holds, for each of
 * the configured number of chromosomes, its fitness (a double) followed in a full history by its
 * genes; then the fittest chromosome, its fitness and genes. The number of generations is that of
 * the blocks in the file now, so a history still being written can be read.
 */
public final class EHFileReader implements IEHReader {

	/**
	 * Each fitness is stored as one double.
	 */
	private static final int FITNESS_BYTES = 8;

	private final File file;
	private final FileChannel fcin;
	private final EHFileHeader header;
	private final Configurator configuration;
	private final IRepresentation representation;
	private final int populationLength;
	private final int chromosomeDataSize;
	private final int generationSize;

	/**
	 * Opens the file and reads its header and configuration; a configuration that is not valid is
	 * refused with IllegalConfigurationException.
	 */
	public static EHFileReader create(File file) throws IOException, IllegalConfigurationException {
		// On any failure below, the channel is closed here. On success the reader owns it until
		// close().
		final FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.READ);
		try {
			final EHFileHeader header = EHFileHeader.read(read(channel, 0, EHFileHeader.SIZE));
			// After the header comes a 4-byte length, then that many bytes of configuration XML.
			final int length = read(channel, EHFileHeader.SIZE, 4).getInt();
			final ByteBuffer xml = read(channel, EHFileHeader.SIZE + 4, length);
			// The buffer was allocated to exactly the XML's length, so its backing array holds the
			// whole XML and nothing else.
			final Configurator configuration = Configurator.load(new ByteArrayInputStream(xml.array()));
			if (!configuration.isValid())
				throw new IllegalConfigurationException("The stored configuration is not complete");
			return new EHFileReader(file, channel, header, configuration);
		} catch (IOException | IllegalConfigurationException | RuntimeException e) {
			channel.close();
			throw e;
		}
	}

	/**
	 * The bytes of one generation's block.
	 */
	public static int generationSize(byte type, int populationLength, int genesBytes) {
		// Example: 16 gene bytes give a chromosome of 24 bytes. With population 50, a FULL block
		// is 50 * 24 + 24 = 1224 bytes and a SIMPLE block is 50 * 8 + 24 = 424 bytes.
		final int chromosome = FITNESS_BYTES + genesBytes;
		return (type == EHType.FULL.getCode() ? populationLength * chromosome : populationLength * FITNESS_BYTES) + chromosome;
	}

	private EHFileReader(File file, FileChannel fcin, EHFileHeader header, Configurator configuration) {
		this.file = file;
		this.fcin = fcin;
		this.header = header;
		this.configuration = configuration;
		this.representation = configuration.getRepresentation();
		this.populationLength = configuration.getPopulationSize();
		this.chromosomeDataSize = FITNESS_BYTES + header.getGenesByteLength();
		this.generationSize = generationSize(header.getType(), populationLength, header.getGenesByteLength());
	}

	private static ByteBuffer read(FileChannel channel, long position, int length) throws IOException {
		final ByteBuffer bb = ByteBuffer.allocate(length);
		// A read may fill only part of the buffer, so it loops. End of file before the buffer is
		// full is an error.
		while (bb.hasRemaining())
			if (channel.read(bb, position + bb.position()) < 0)
				throw new EOFException("The evolution history file ends too early");
		bb.flip();
		return bb;
	}

	private ByteBuffer read(int generation, long offset, int length) throws IOException {
		if (generation < 0 || generation >= getNumberOfGenerations())
			throw new IllegalArgumentException("generation " + generation + " is not in the file");
		// The multiplication is done in long so that large files do not overflow int.
		return read(fcin, header.getPopulationOffset() + (long) generation * generationSize + offset, length);
	}

	private void requireFull() {
		if (header.getType() != EHType.FULL.getCode())
			throw new EHNotSupportedDataExtraction("This method requires EH_TYPE_FULL Evolution History File");
	}

	/**
	 * The population, chromosome after chromosome [fitness, genes], then the fittest chromosome.
	 */
	public ByteBuffer loadGenerationData(int generation) throws IOException {
		requireFull();
		return read(generation, 0, generationSize);
	}

	/**
	 * The population alone, chromosome after chromosome [fitness, genes].
	 */
	public ByteBuffer loadPopulationData(int generation) throws IOException {
		requireFull();
		// The fittest chromosome's offset inside a block is also the length of the population
		// part.
		return read(generation, 0, (int) header.getChromosomeDataOffset());
	}

	public ByteBuffer loadChromosomeData(int id, int generation) throws EHNotSupportedDataExtraction, IOException {
		requireFull();
		if (id < 0 || id >= populationLength)
			throw new IllegalArgumentException("chromosome " + id + " is not in the population");
		// In a FULL block each chromosome takes chromosomeDataSize bytes, so chromosome id starts
		// at id times that size.
		return read(generation, (long) id * chromosomeDataSize, chromosomeDataSize);
	}

	/**
	 * The fittest chromosome of the generation, [fitness, genes].
	 */
	public ByteBuffer loadFittestChromosomeData(int generationId) throws IOException {
		return read(generationId, header.getChromosomeDataOffset(), chromosomeDataSize);
	}

	public FileChannel getFcin() {
		return fcin;
	}

	public EHFileHeader getHeaderInfo() {
		return header;
	}

	public IEHGenesIO getGenesReader() {
		return representation.getGenesIO();
	}

	public IConfiguration getConfiguration() {
		return configuration;
	}

	public long getStartEHData() {
		return header.getPopulationOffset();
	}

	public long getEndEHData() {
		return getStartEHData() + (long) getNumberOfGenerations() * generationSize;
	}

	public int getChromosomeDataSize() {
		return chromosomeDataSize;
	}

	/**
	 * The generations whose block is complete in the file now.
	 */
	public int getNumberOfGenerations() {
		try {
			// Integer division drops a block that is only partly written. max keeps a file shorter
			// than the data start at 0.
			return (int) Math.max(0, (fcin.size() - getStartEHData()) / generationSize);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPopulationLength() {
		return populationLength;
	}

	public void close() throws IOException {
		fcin.close();
	}

	/**
	 * Iterates over the fitness of the chromosomes of the generation set last (0 at first).
	 */
	public IChromosomeFitnessIterator getChromosomeFitnessIterator() {
		return new IChromosomeFitnessIterator() {
			// In a FULL block each fitness is followed by genes. In a SIMPLE block the fitness
			// values are packed one after another.
			private final int stride = header.getType() == EHType.FULL.getCode() ? chromosomeDataSize : FITNESS_BYTES;
			private ByteBuffer fitness;
			private int index;

			public void setGeneration(int currentGeneration) {
				try {
					// Reads only the population part of the block, never the fittest chromosome.
					fitness = read(currentGeneration, 0, populationLength * stride);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				index = 0;
			}

			public boolean hasNext() {
				// Before any setGeneration, or after reset, the first hasNext loads generation 0.
				if (fitness == null)
					setGeneration(0);
				return index < populationLength;
			}

			public double getNext() {
				// An absolute read, so the buffer position never moves. An index past the
				// population throws IndexOutOfBoundsException.
				return fitness.getDouble(stride * index++);
			}

			public void reset() {
				// Drops the buffer, so the next hasNext starts again at generation 0.
				fitness = null;
			}
		};
	}

	/**
	 * Iterates over the fittest chromosome of each generation, [fitness, genes].
	 */
	public IFittestChromosomeIterator getBestChromosomeIterator() {
		return new IFittestChromosomeIterator() {
			private int generation;

			public boolean hasNext() {
				// Checked against the file on every call, so generations appended during iteration
				// are visited as well.
				return generation < getNumberOfGenerations();
			}

			public ByteBuffer getNext() {
				try {
					return loadFittestChromosomeData(generation++);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}

			public void reset() {
				generation = 0;
			}
		};
	}

	public long currentPosition() {
		try {
			// The positional reads in this class do not move this position.
			return fcin.position();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public IEHStateOfEA getState() {
		return representation.getStateOfEA(this);
	}

	public IEHCourseOfEA getCource() {
		return representation.getCourceOfEA(this);
	}

	@Override
	public String toString() {
		return "Evolution history file: " + file + "\nConfiguration: " + configuration.getTitle() + ", "
				+ representation.getName() + ", population " + populationLength + "\nGenerations in the file: "
				+ getNumberOfGenerations() + "\nChromosome data: " + chromosomeDataSize + " bytes, generation data: "
				+ generationSize + " bytes";
	}
}
