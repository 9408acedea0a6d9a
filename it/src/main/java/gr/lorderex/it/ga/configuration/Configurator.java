/*
 * Holds one genetic algorithm setup: numeric settings, one of each pluggable component, an ordered
 * list of output writers, a shared random generator and an event manager, and reads and writes it
 * as XML. Loading goes through the XML format below, which reads five named values and passes
 * every further element to addElement, where the element's interface decides which slot it fills.
 * Components that need setup are collected in order, and configureAll derives the offspring count
 * and then calls configure on each of them. The parent count is derived from that offspring count,
 * so configureAll must run before the parent count is requested.
 */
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
import gr.lorderex.it.util.random.DefaultRandomGenerator;
import gr.lorderex.it.util.random.IRandom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import javolution.io.Utf8StreamWriter;
import javolution.util.FastList;
import javolution.xml.ObjectReader;
import javolution.xml.ObjectWriter;
import javolution.xml.XmlElement;
import javolution.xml.XmlException;
import javolution.xml.XmlFormat;
import javolution.xml.sax.WriterHandler;

public final class Configurator implements IConfiguration {
	/**
	 * These strings are the element names in stored files; renaming one stops files written with
	 * the old name from being read by parse.
	 */
	private static final String ELEMENT_TITLE = "Title";
	private static final String ELEMENT_POPULATION_SIZE = "PopulationSize";
	private static final String ELEMENT_RECOMBINATION_PROBABILITY = "RecombinationProbability";
	private static final String ELEMENT_MUTATION_PROBABILITY = "MutationProbability";
	private static final String ELEMENT_USE_ELITISM = "UseElitism";

	private static final String ELEMENT_RECOMBINATOR = "Recombinator";
	private static final String ELEMENT_MUTATOR = "Mutator";
	private static final String ELEMENT_NATURAL_SELECTOR = "NaturalSelector";
	private static final String ELEMENT_SELECTOR = "Selector";
	private static final String ELEMENT_EVALUATOR = "Evaluator";
	private static final String ELEMENT_REPRESENTATION = "Representation";
	private static final String ELEMENT_TERMINATION_CONDITION = "TerminationCondition";
	private static final String ELEMENT_INITIALIZER = "Initiliazer";
	

	/**
	 * The reader and writer are static, so every load and store call in the process uses the same
	 * two instances.
	 */
	private static final ObjectWriter<Configurator> confWriter = 
		new ObjectWriter<Configurator>();

	private static final ObjectReader<Configurator> confReader =
		new ObjectReader<Configurator>();

	/**
	 * Also static; store resets and reconfigures both before each write.
	 */
	private static final Utf8StreamWriter writer = new Utf8StreamWriter();
	private static final WriterHandler handler = new WriterHandler();

	/**
	 * Any failure while reading, including a null element or a rejected value, is printed and
	 * rethrown as a message-less IllegalConfigurationException. A successful read is configured at
	 * once, so components see the parsed population size and probabilities when their configure
	 * runs.
	 */
	public static Configurator load(InputStream inStream) 
	throws IllegalConfigurationException {
		Configurator ret=null;
		try {
			ret = confReader.read(inStream);
		} catch(Exception e) {
			e.printStackTrace();
			throw new IllegalConfigurationException();
		}
		// A read that yields no object is rejected as well.
		if(ret==null)
			throw new IllegalConfigurationException();
		// parse has already unboxed population size and recombination probability in its range
		// checks, so both are non-null when configureAll multiplies them.
		ret.configureAll();
		return ret;
	}

	/**
	 * Sets the namespace and package prefixes on the shared writer on every call and resets it
	 * after writing, so the next call starts from a clean writer.
	 */
	public static void store(OutputStream outStream, Configurator conf)
	throws IOException {
		writer.reset();
		handler.reset();
		writer.setOutputStream(outStream);
		handler.setWriter(writer);
		handler.setIndent("\t");
		handler.setProlog("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		confWriter.setNamespace("t", "http://www.it.lorderex.gr");
		confWriter.setPackagePrefix("g", "gr.lorderex.it.ga");
		confWriter.write(conf, outStream);
		confWriter.reset();

	}

	/**
	 * Places one parsed component by the first interface it matches, in the order checked below;
	 * an object implementing both INaturalSelector and ISelector fills only the natural selector
	 * slot. Each single slot takes one value, and a second one is an error. Writers are the only
	 * repeated kind: a writer already in the list is skipped with a warning instead of failing. A
	 * null element throws NullPointerException, which parse does not catch, so load reports it as
	 * a read failure.
	 */
	private static final void addElement(Configurator conf, Object element)
	throws IllegalConfigurationException {
		if(element==null)
			throw new NullPointerException("Configuration element can't be null");
		if(element instanceof IRecombinator) {
			if (conf.recombinator != null)
				throw new IllegalConfigurationException(
				"Recombinator allready defined");
			conf.recombinator = (IRecombinator) element;

		} else if(element instanceof IMutator) {
			if(conf.mutator != null)
				throw new IllegalConfigurationException(
				"Mutator allready defined");
			conf.mutator = (IMutator) element;

		} else if(element instanceof INaturalSelector) {
			if(conf.naturalSelector!=null)
				throw new IllegalConfigurationException("NaturalSelector allready defined");
			conf.naturalSelector = (INaturalSelector) element;

		} else if(element instanceof ISelector) {
			if(conf.selector!=null)
				throw new IllegalConfigurationException("Selector allready defined");
			conf.selector = (ISelector) element;

		} else if(element instanceof IEvaluator) {
			if(conf.evaluator!=null)
				throw new IllegalConfigurationException("Evaluator allready defined");
			conf.evaluator = (IEvaluator) element;

		} else if(element instanceof IInitializer) {
			if(conf.initializer!=null)
				throw new IllegalConfigurationException("Initializer allready defined");
			conf.initializer = (IInitializer) element;

		} else if(element instanceof IRepresentation) {
			if(conf.representation!=null)
				throw new IllegalConfigurationException("Representation allready defined");
			conf.representation = (IRepresentation) element;
			
		} else if(element instanceof ICondition) {
			if(conf.terminationCondition!=null)
				throw new IllegalConfigurationException("TerminationCondition allready defined");
			conf.terminationCondition = (ICondition) element;
		
		} else if(element instanceof IWriter) {
			IWriter writerToAdd = (IWriter) element;
			if(conf.writers.contains(writerToAdd)) {
				System.out.println("WARNING cannot insert "+writerToAdd.getName()+" again, allready exist");
				// Clearing element keeps a skipped writer out of the configurables list below.
				element = null;
			}
			else
				conf.addWriter(writerToAdd);
		}
		else
			throw new IllegalConfigurationException(
			"Unsupported configuration element: "+element.toString());
		
		// Components added here are configured later by configureAll in the order their XML
		// elements appeared.
		if(element!=null && element instanceof IConfigurable)
			conf.configurables.addLast((IConfigurable) element);
	}

	/**
	 * Component slots stay null until parsed or set; isValid reports whether every required one is
	 * present.
	 */
	private IEvaluator evaluator = null;

	/**
	 * All components (selector, mutator etc) in the configuration
	 * must use this generator....
	 */
	private final IRandom random = new DefaultRandomGenerator();
	
	private IMutator mutator = null;
	private IRecombinator recombinator = null;
	private ISelector selector = null;
	private IRepresentation representation = null;
	private INaturalSelector naturalSelector = null;
	private IInitializer initializer = null;
	/**Components of the configuration that must be configured before running*/
	private FastList<IConfigurable> configurables  = FastList.newInstance();
	/**
	 * Final, so getEventManager returns the same instance for the whole life of the configuration.
	 */
	private final EventManager eventManager = new EventManager();
	/**
	 * getWriters hands out this list itself, so changes made through it affect this configuration.
	 */
	private FastList<IWriter> writers = FastList.newInstance();
	private ICondition terminationCondition = null;
	
	/**
	 * Numeric settings are boxed and null until parsed or set; configureAll, format and
	 * calculateNumberOfParents unbox them and throw NullPointerException while one they use is
	 * still null.
	 */
	private String title = "Untitled";
	private Float mutationProbability;
	private Float recombinationProbability;
	private Integer numberOfOffsprings;
	private Integer populationSize;
	private Boolean useElitism;

	/**
	 * getClass is called on every component except the termination condition, so each of them must
	 * be set; writers are not listed.
	 */
	public String dumpContents() {
		return new StringBuilder()
		.append("Configuration:\n\n")
		.append(ELEMENT_TITLE).append(":\t\t\t  ").append(title).append("\n\n")
		.append(ELEMENT_POPULATION_SIZE).append(":\t\t  ").append(populationSize).append("\n")
		.append(ELEMENT_RECOMBINATION_PROBABILITY).append(": ").append(recombinationProbability).append("\n")
		.append(ELEMENT_MUTATION_PROBABILITY).append(":\t  ").append(mutationProbability).append("\n")
		.append(ELEMENT_USE_ELITISM).append(":\t\t  ").append(useElitism).append("\n")
		.append(ELEMENT_EVALUATOR).append(":\t\t  ").append(evaluator.getClass()).append("\n")
		.append(ELEMENT_MUTATOR).append(":\t\t  ").append(mutator.getClass()).append("\n")
		.append(ELEMENT_RECOMBINATOR).append(":\t\t  ").append(recombinator.getClass()).append("\n")
		.append(ELEMENT_SELECTOR).append(":\t\t  ").append(selector.getClass()).append("\n")
		.append(ELEMENT_REPRESENTATION).append(":\t\t  ").append(representation.getClass()).append("\n")
		.append(ELEMENT_INITIALIZER).append(":\t\t  ").append(initializer.getClass()).append("\n")
		.append(ELEMENT_NATURAL_SELECTOR).append(":\t  ").append(naturalSelector.getClass()).append("\n")
		.toString();
	}

	/**
	 * Checks only the eight component slots; numeric settings and writers are not examined.
	 */
	public boolean isValid() {
		if (evaluator==null || mutator==null || 
				recombinator==null || selector==null || 
				representation==null || naturalSelector==null || 
				initializer==null || 
				terminationCondition==null)
			return false;

		return true;
	}

	public IEvaluator getEvaluator() {
		return evaluator;
	}

	/**
	 * Unlike addElement, these setters replace any earlier value without complaint and, when the
	 * value is IConfigurable, append it for configureAll.
	 */
	public void setEvaluator(IEvaluator evaluator) {
		this.evaluator = evaluator;
		if(evaluator instanceof IConfigurable)
			configurables.addLast((IConfigurable) evaluator);
	}

	public IRandom getRandom() {
		return random;
	}

	public IMutator getMutator() {
		return mutator;
	}

	public void setMutator(IMutator mutator) {
		this.mutator = mutator;
		if(mutator instanceof IConfigurable)
			configurables.addLast((IConfigurable) mutator);
	}

	public IRecombinator getRecombinator() {
		return recombinator;
	}

	public void setRecombinator(IRecombinator recombinator) {
		this.recombinator = recombinator;
		if(recombinator instanceof IConfigurable)
			configurables.addLast((IConfigurable) recombinator);
	}

	public ISelector getSelector() {
		return selector;
	}

	public void setSelector(ISelector selector) {
		this.selector = selector;
		if(selector instanceof IConfigurable)
			configurables.addLast((IConfigurable) selector);
	}

	public void setInitializer(IInitializer initializer) {
		this.initializer = initializer;
		if(initializer instanceof IConfigurable)
			configurables.addLast((IConfigurable) initializer);
	}

	public IInitializer getInitializer() {
		return initializer;
	}

	public IRepresentation getRepresentation() {
		return representation;
	}

	public void setRepresentation(IRepresentation representation) {
		this.representation = representation;
		if(representation instanceof IConfigurable)
			configurables.addLast((IConfigurable) representation);
	}

	public INaturalSelector getNaturalSelector() {
		return naturalSelector;
	}

	public void setNaturalSelector(INaturalSelector naturalSelector) {
		this.naturalSelector = naturalSelector;
		if(naturalSelector instanceof IConfigurable)
			configurables.addLast((IConfigurable) naturalSelector);
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Float getMutationProbability() {
		return mutationProbability;
	}

	public void setMutationProbability(Float mutationProbability) {
		this.mutationProbability = mutationProbability;
	}

	public Float getRecombinationProbability() {
		return recombinationProbability;
	}

	public void setRecombinationProbability(Float recombinationProbability) {
		this.recombinationProbability = recombinationProbability;
	}

	public Integer getNumberOfOffsprings() {
		return numberOfOffsprings;
	}

	public void setNumberOfOffsprings(Integer numberOfOffsprings) {
		this.numberOfOffsprings = numberOfOffsprings;
	}

	public Integer getPopulationSize() {
		return populationSize;
	}

	public void setPopulationSize(Integer populationSize) {
		this.populationSize = populationSize;
	}

	/**
	 * Disables the writer before dropping it; a writer not in the list is left untouched.
	 */
	public void removeWriter(IWriter writer) {
		if(writers.contains(writer)) {
			writer.disableWriter();
			writers.remove(writer);
		}
	}
	public void removeAllWriters() {
		// Disables each writer, then empties the list, which is not changed while it is iterated.
		for(IWriter writer: writers) {
			writer.disableWriter();
		}
		writers.clear();
	}

	/**
	 * Unlike addElement, no duplicate check is made here.
	 */
	public void addWriter(IWriter writer) {
		writers.addLast(writer);
	}

	public Collection<IWriter> getWriters() {
		return writers;
	}

	/**
	 * Disabling leaves writers in the list, so enableAllWriters can switch them back on.
	 */
	public void disableAllWriters() {
		for(IWriter writer: writers)
			writer.disableWriter();
	}

	/**
	 * Only writers held by this configuration are switched.
	 */
	public void disableWriter(IWriter writer) {
		if(writers.contains(writer))
			writer.disableWriter();
	}

	public void enableAllWriters() {
		for(IWriter writer: writers)
			writer.enableWriter();
	}

	public void enableWriter(IWriter writer) {
		if(writers.contains(writer))
			writer.enableWriter();
	}

	public Boolean getUseElitism() {
		return useElitism;
	}

	public void setUseElitism(Boolean useElitism) {
		this.useElitism = useElitism;
	}

	public EventManager getEventManager() {
		return eventManager;
	}

	/**
	 * Needs numberOfOffsprings, set by configureAll or setNumberOfOffsprings, and a recombinator.
	 */
	public int getNumberOfParents() {
		return calculateNumberOfParents();
	}

	/**
	 * The stream opened here is closed when the configuration is written.
	 */
	public void store(File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Configurator.store(out, this);
		}
	}


	public void setTerminationCondition(ICondition terminationCondition) {
		this.terminationCondition = terminationCondition;
		if(terminationCondition instanceof IConfigurable)
			configurables.addLast((IConfigurable) terminationCondition);
	}

	public ICondition getTerminationCondition() {
		return terminationCondition;
	}

	public final void configureAll() throws IllegalConfigurationException {
		// Example: population 50 with recombination probability 0.8 gives 40 offspring; with 0.75
		// the product 37.5 is rounded to 38.
		numberOfOffsprings = Math.round(populationSize * recombinationProbability);
		
		// FastList head and tail are sentinel nodes, so the loop starts after head and stops
		// before tail, visiting components in the order they were added.
		FastList.Node<IConfigurable> n = configurables.head();
		final FastList.Node<IConfigurable> end = configurables.tail();
		while ((n = n.getNext()) != end) {
			IConfigurable c = n.getValue();
			System.out.println("configuring: " + c);
			// A component that throws stops the loop, leaving the components after it
			// unconfigured.
			c.configure(this);
		}
	}

	/**
	 * The division is done in floating point before rounding. Example: 40 offspring, 2 per mating
	 * gives 40, which is even and kept; 3 per mating gives 26.67, rounded to 27 and made even, 28.
	 */
	private final int calculateNumberOfParents() {
		// The float cast keeps the fraction of the division; integer division would drop it before
		// rounding.
		final int ret = Math.round((float) numberOfOffsprings / 
				recombinator.offspringsProducedPerMating()*2);
		// Forces an even result, so parents always come in pairs.
		if(ret%2!=0)
			return ret+1;
		else
			return ret;
	}

	/**
	 * Javolution format used by the shared reader and writer; format and parse must keep the five
	 * named values first and in the same order, because parse reads them by name and then treats
	 * every remaining element as a component.
	 */
	public static XmlFormat<Configurator> XML =
		new XmlFormat<Configurator>(Configurator.class) {

		@Override
		public void format(Configurator obj, XmlElement xml) {
			xml.add(obj.title, ELEMENT_TITLE, String.class);
			xml.add(obj.populationSize, ELEMENT_POPULATION_SIZE,
					Integer.class);
			// floatValue unboxes, so both probabilities must be set before storing.
			xml.add(obj.recombinationProbability.floatValue(),
					ELEMENT_RECOMBINATION_PROBABILITY, Float.class);
			xml.add(obj.mutationProbability.floatValue(),
					ELEMENT_MUTATION_PROBABILITY, Float.class);
			xml.add(obj.useElitism, 
					ELEMENT_USE_ELITISM, Boolean.class);
			xml.add(obj.recombinator, ELEMENT_RECOMBINATOR);
			xml.add(obj.mutator, ELEMENT_MUTATOR);
			xml.add(obj.naturalSelector, ELEMENT_NATURAL_SELECTOR);
			xml.add(obj.selector, ELEMENT_SELECTOR);
			xml.add(obj.evaluator, ELEMENT_EVALUATOR);
			xml.add(obj.representation, ELEMENT_REPRESENTATION);
			xml.add(obj.initializer, ELEMENT_INITIALIZER);
			xml.add(obj.terminationCondition, ELEMENT_TERMINATION_CONDITION);
			// Each writer becomes its own Writer element; on reading it comes back through
			// addElement.
			if(obj.writers.size()>0)
				for(final IWriter iWriter : obj.getWriters())
					xml.add(iWriter, "Writer");
		}

		@Override
		public Configurator parse(XmlElement xml) throws XmlException {
			// The instance comes from the XML element, and the fields read below overwrite its
			// defaults.
			Configurator ret = xml.object();
			ret.title = xml.get(ELEMENT_TITLE, String.class);
			ret.populationSize = xml.get(ELEMENT_POPULATION_SIZE, Integer.class);
			// Sizes below 10 are rejected; a missing size fails here when null is unboxed.
			if(ret.populationSize<10)
				throw new XmlException(
						"Population size value must be at least 10");
			ret.recombinationProbability = xml.get(
					ELEMENT_RECOMBINATION_PROBABILITY, Float.class);
			ret.mutationProbability = xml.get(
					ELEMENT_MUTATION_PROBABILITY, Float.class);
			// Both bounds are inclusive, so 0.0 and 1.0 are accepted.
			if(ret.recombinationProbability > 1.0 || 
					ret.recombinationProbability < 0.0)
				throw new XmlException(
						"Recombination probability value must be between"+
				" 0.0, 1.0");
			if(ret.mutationProbability > 1.0 || ret.mutationProbability < 0.0)
				throw new XmlException(
						"Mutation probability value must be between"+
				" 0.0, 1.0");

			// Elitism has no range check.
			ret.useElitism = xml.get(ELEMENT_USE_ELITISM, Boolean.class);

			// Read seting for components
			try {
				// The remaining elements are components; a duplicate or unsupported one fails the
				// whole read, which load reports as IllegalConfigurationException.
				while(xml.hasNext()) {
					Configurator.addElement(ret, xml.getNext());
				}
			} catch(IllegalConfigurationException e) {
				// The wrapped message keeps the exception's fixed prefix, but load replaces the
				// whole failure with a message-less exception.
				throw new XmlException(e.getMessage());
			}
			return ret;
		}

	};



}
