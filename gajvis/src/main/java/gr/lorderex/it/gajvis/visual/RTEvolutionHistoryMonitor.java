/*
 * Plots the live fitness history of a running genetic algorithm as a chart with two traces,
 * fittest and mean, and shows the current generation number below it. It subscribes to
 * end-of-generation events in its constructor. Each event advances a counter and adds one point
 * per trace, read from the evaluator at that moment.
 */
package gr.lorderex.it.gajvis.visual;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.labelformatters.LabelFormatterNumber;
import info.monitorenter.gui.chart.traces.Trace2DLtd;

import gr.lorderex.it.ga.IGeneticAlgorithm;
import gr.lorderex.it.ga.eval.IEvaluator;
import gr.lorderex.it.util.event.EventManager;
import gr.lorderex.it.util.event.IEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class RTEvolutionHistoryMonitor extends JPanel implements IEventListener {

	private final IEvaluator evaluator;
	private ITrace2D fittestData;
	private ITrace2D meanData;
	private int generation = 0;
	private JLabel generationLabel;

	public RTEvolutionHistoryMonitor(int length, EventManager evmgr, IEvaluator evaluator) {
		super();
		this.evaluator = evaluator;

		evmgr.addListener(IGeneticAlgorithm.EVENT_END_GENERATION, this);
		
		// Input data objects
		fittestData = new Trace2DLtd(length);
		fittestData.setColor(Color.RED);
		fittestData.setName("Fittest value");
		fittestData.setPhysicalUnits("generation", "fittest");

		// Like the fittest trace, Trace2DLtd keeps at most length points and drops the oldest, so
		// the chart shows a sliding window of the last length generations.
		meanData = new Trace2DLtd(length);
		meanData.setColor(Color.BLUE);
		meanData.setName("Mean value");
		meanData.setPhysicalUnits("generation", "mean");

		Chart2D chart = new Chart2D();
		chart.addTrace(fittestData);
		chart.addTrace(meanData);

		// Set scales and grid
		chart.getAxisX().setPaintScale(false);
		chart.setGridColor(Color.LIGHT_GRAY);

		chart.getAxisY().setPaintScale(true);
		chart.getAxisX().setPaintGrid(false);
		chart.getAxisY().setPaintGrid(true);
		// X labels show whole generation numbers, and Y labels show five decimals.
		chart.getAxisX().setFormatter(new LabelFormatterNumber(new DecimalFormat("0")));
		chart.getAxisY().setFormatter(new LabelFormatterNumber(new DecimalFormat("0.00000")));

		this.setLayout(new BorderLayout());
		this.add(chart, BorderLayout.CENTER);

		generationLabel = new JLabel("", JLabel.RIGHT);
		generationLabel.setBackground(Color.white);
		this.add(generationLabel, BorderLayout.SOUTH);
	}

	@Override
	public synchronized void update(String eventName, Object source) {
		// The counter is raised first, so the first event plots at generation 1; synchronized
		// keeps the counter and both traces in step if events arrive from several threads.
		generation++;
		generationLabel.setText(String.valueOf(generation));
		fittestData.addPoint(generation, evaluator.getFittestFitnessValue());
		meanData.addPoint(generation, evaluator.getMeanFitnessValue());
	}
}
