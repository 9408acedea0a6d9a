package gr.lorderex.it.ga.audit;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.IGeneticAlgorithm;
import gr.lorderex.it.ga.audit.eh.EHFileHeader;
import gr.lorderex.it.ga.audit.eh.EHFileReader;
import gr.lorderex.it.ga.audit.eh.EHType;
import gr.lorderex.it.ga.audit.eh.IEHGenesIO;
import gr.lorderex.it.ga.audit.eh.IEHReader;
import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.util.event.IEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.Iterator;

/**
 * Writes the evolution history file of a run: the header and the configuration first, then, at
 * the end of each generation, the fitness of every chromosome (and in a full history its genes)
 * followed by the fittest chromosome so far. The header is brought up to date after each
 * generation, so the file can be read while the run goes on.
 */
public final class EvolutionHistory implements IEventListener {

	/**
	 * Fitness is stored as a double via putDouble.
	 */
	private static final int FITNESS_BYTES = 8;

	private final File file;
	private final byte type;
	private IConfiguration configuration;
	private FileChannel channel;
	private IEHGenesIO genesIO;
	private int populationSize;
	private int genesBytes;
	private long startEHData;
	private int generations;
	private EHFileReader reader;

	/**
	 * @param type the code of an EHType
	 */
	public EvolutionHistory(File file, byte type) {
		this.file = file;
		this.type = type;
	}

	/**
	 * Opens the file, writes the header and the configuration, and starts listening for the end of
	 * each generation and of the run.
	 */
	public void configure(IConfiguration configuration) {
		this.configuration = configuration;
		genesIO = configuration.getRepresentation().getGenesIO();
		populationSize = configuration.getPopulationSize();
		genesBytes = configuration.getRepresentation().byteLength();
		try {
			final ByteArrayOutputStream xml = new ByteArrayOutputStream();
			// The configuration is serialized first so its size is known before the layout is
			// fixed. It must be a Configurator.
			Configurator.store(xml, (Configurator) configuration);
			// TRUNCATE_EXISTING drops any older, longer history at this path.
			channel = FileChannel.open(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE,
					StandardOpenOption.TRUNCATE_EXISTING);
			// The layout is the header at offset 0, a 4-byte XML length, the XML, then the
			// generations. With a 1000-byte XML, generations start 1004 bytes after the header.
			startEHData = EHFileHeader.SIZE + 4 + xml.size();
			final ByteBuffer bb = ByteBuffer.allocate(4 + xml.size());
			// ByteBuffer is big-endian by default, so the length prefix is big-endian.
			bb.putInt(xml.size()).put(xml.toByteArray()).flip();
			channel.write(bb, EHFileHeader.SIZE);
			// Written last, so the header's generation count (0) and offsets describe data already
			// in the file.
			writeHeader();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Listeners are added only after the file is ready, so no generation arrives before the
		// header exists.
		configuration.getEventManager().addListener(IGeneticAlgorithm.EVENT_END_GENERATION, this);
		configuration.getEventManager().addListener(IGeneticAlgorithm.EVENT_END_GENETIC_ALGORITHM, this);
	}

	public void update(String eventName, Object source) {
		try {
			if (IGeneticAlgorithm.EVENT_END_GENERATION.equals(eventName))
				writeGeneration(((IGeneticAlgorithm) source).getPopulation().getChromosomes().iterator());
			else
				channel.force(true);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The first populationSize chromosomes (a missing one is written with a NaN fitness), then the
	 * elite.
	 */
	private void writeGeneration(Iterator<IChromosome> population) throws IOException {
		// The buffer must hold exactly what is written below, because its limit is used as the
		// stride in the file offset.
		final ByteBuffer bb = ByteBuffer.allocate(EHFileReader.generationSize(type, populationSize, genesBytes));
		for (int i = 0; i < populationSize; i++) {
			// Chromosomes beyond populationSize are not written.
			final IChromosome c = population.hasNext() ? population.next() : null;
			bb.putDouble(c == null ? Double.NaN : c.getFitnessValue());
			if (type == EHType.FULL.getCode()) {
				if (c == null)
					bb.position(bb.position() + genesBytes);
				else
					genesIO.write(c.getGenes(), bb);
			}
		}
		// The elite is written with its genes in both simple and full histories.
		final IChromosome elite = configuration.getEvaluator().getElite();
		bb.putDouble(elite.getFitnessValue());
		genesIO.write(elite.getGenes(), bb);
		bb.flip();
		// Generation n starts at startEHData + n * size. For a 1000-byte generation, the fourth (n
		// = 3) starts 3000 bytes after startEHData. The long cast keeps the product from
		// overflowing int.
		channel.write(bb, startEHData + (long) generations * bb.limit());
		// The count rises only after the data is written. Because the header is rewritten next, a
		// reader never sees a generation counted before its bytes exist.
		generations++;
		writeHeader();
	}

	private void writeHeader() throws IOException {
		final int generationSize = EHFileReader.generationSize(type, populationSize, genesBytes);
		final ByteBuffer bb = ByteBuffer.allocate(EHFileHeader.SIZE);
		// The population part of a generation is its size less one elite record (fitness plus
		// genes). The last value is the end of the data written so far.
		new EHFileHeader(configuration.getTitle(), generations, EHFileHeader.SERIAL_VERSION, genesBytes,
				FITNESS_BYTES, 1, type, startEHData, generationSize - FITNESS_BYTES - genesBytes,
				startEHData + (long) generations * generationSize).write(bb);
		bb.flip();
		channel.write(bb, 0);
	}

	/**
	 * A reader of the history written so far; it sees the generations that follow as they are
	 * written.
	 */
	public IEHReader getReader() {
		try {
			// Created once and kept, so every call returns the same reader.
			if (reader == null)
				reader = EHFileReader.create(file);
			return reader;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (IllegalConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Stops listening and closes the file and the reader given out.
	 */
	public void close() throws IOException {
		// configuration is null when configure was never called, and then nothing was registered.
		if (configuration != null) {
			configuration.getEventManager().removeListener(IGeneticAlgorithm.EVENT_END_GENERATION, this);
			configuration.getEventManager().removeListener(IGeneticAlgorithm.EVENT_END_GENETIC_ALGORITHM, this);
		}
		if (reader != null)
			reader.close();
		if (channel != null)
			channel.close();
	}
}
