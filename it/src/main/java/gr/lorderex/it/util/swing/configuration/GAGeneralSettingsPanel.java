/*
 * Lays out the general genetic-algorithm settings: project title, population size, recombination
 * and mutation probabilities, and an elitism switch. Each control starts with a default value. The
 * panel listens to changes of the population field's "value" and corrects numbers that are too
 * small. The public getters read the controls as they stand, so callers get the current entries
 * and not a saved copy.
 */
package gr.lorderex.it.util.swing.configuration;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class GAGeneralSettingsPanel extends JPanel implements PropertyChangeListener {
	
	private static final String LABEL_PROJECT_TITLE = "Project Title";
	private static final String LABEL_POPULATION_SIZE = "Population Size";
	private static final String LABEL_RECOMBINATION_PROBABILITY = "Recombination Probality";
	private static final String LABEL_MUTATION_PROBABILITY = "Mutation Probability";
	private static final String LABEL_USE_ELITISM = "Use Elitism";
	private static final double BORDER_SIZE = 8.0;
	private static final double ROW_HEIGHT = 22.0;
	/**
	 * Columns are an 8-pixel border, the labels, a 6-pixel gap, the editors, a filling column and
	 * another 8-pixel border. Rows are an 8-pixel border, five 22-pixel rows, a filling row and a
	 * bottom border.
	 */
	private static final double[][] size = new double[][] {
			{ BORDER_SIZE, TableLayout.PREFERRED, 6, TableLayout.PREFERRED, TableLayout.FILL, BORDER_SIZE },
			{ BORDER_SIZE, ROW_HEIGHT, ROW_HEIGHT, ROW_HEIGHT, ROW_HEIGHT, ROW_HEIGHT, TableLayout.FILL, BORDER_SIZE }
	};
	
	private final JLabel lblProjectTitle;
	private final JLabel lblPopulationSize;
	private final JLabel lblRecombinationProbability;
	private final JLabel lblMutationProbability;
	private final JLabel lblUseElitism;
	
	private final JTextField txtfProjectTitle;
	private final JFormattedTextField txtfPopulationSize;
	private final JSpinner spinRecombinationProbability;
	private final JSpinner spinMutationProbability;
	private final JCheckBox cbUseElitism;
	
	public GAGeneralSettingsPanel() {
		this.setLayout(new TableLayout(size));
		
		lblProjectTitle = new JLabel(LABEL_PROJECT_TITLE);
		lblPopulationSize = new JLabel(LABEL_POPULATION_SIZE);
		lblRecombinationProbability = new JLabel(LABEL_RECOMBINATION_PROBABILITY);
		lblMutationProbability = new JLabel(LABEL_MUTATION_PROBABILITY);
		lblUseElitism = new JLabel(LABEL_USE_ELITISM);
		
		txtfProjectTitle = new JTextField("Untilted", 10);
		txtfPopulationSize = new JFormattedTextField(NumberFormat.getIntegerInstance());
		// The value is set before the listener is added, so the default of 100 does not trigger a
		// correction.
		txtfPopulationSize.setValue(100);
		txtfPopulationSize.setColumns(6);
		txtfPopulationSize.addPropertyChangeListener("value", this);
		
		Dimension ds = txtfPopulationSize.getPreferredSize();
		
		// Recombination starts at 0.9 and mutation at 0.10. Both are limited to [0, 1] and step by
		// 0.05.
		spinRecombinationProbability = new JSpinner(new SpinnerNumberModel(0.9, 0.00, 1.00, 0.05));
		// The spinners take the population field's preferred size, so the editors line up in
		// width.
		spinRecombinationProbability.setPreferredSize(ds);
		
		spinMutationProbability = new JSpinner(new SpinnerNumberModel(0.10, 0.00, 1.00, 0.05));
		spinMutationProbability.setPreferredSize(ds);
		
		cbUseElitism = new JCheckBox();
		cbUseElitism.setSelected(true);
		
		this.add(lblProjectTitle,					"1, 1 , r, c");
		this.add(lblPopulationSize, 				"1, 2, r, c");
		this.add(lblRecombinationProbability, 		"1, 3, r, c");
		this.add(lblMutationProbability, 			"1, 4, r, c");
		this.add(lblUseElitism, 					"1, 5, r ,c ");
		
		this.add(txtfProjectTitle,					"3, 1, l, c");
		this.add(txtfPopulationSize, 				"3, 2, l, c");
		this.add(spinRecombinationProbability, 		"3, 3, l, c");
		this.add(spinMutationProbability, 			"3, 4, l, c");
		this.add(cbUseElitism, 						"3, 5, l, c");
		
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object source = evt.getSource();
		if(source.equals(txtfPopulationSize)){
			// keep the population size positive and at least 4
			int currValue = ((Number)txtfPopulationSize.getValue()).intValue();
			// A negative value is negated. The setValue call fires "value" again and the handler
			// runs once more: -10 becomes 10 and stays, while -2 becomes 2 and is then raised to
			// 4.
			if(currValue < 0)
				txtfPopulationSize.setValue(-currValue);
			else if(currValue < 4){
				txtfPopulationSize.setValue(4);
			}		
		}	
	}
	
	//////// Useful public methods
	public boolean useElitism(){
		return cbUseElitism.isSelected();
	}
	
	public float getRecombinationProbability(){
		// The spinner holds a Double, which is narrowed to float.
		return ((Number)spinRecombinationProbability.getValue()).floatValue();
	}
	
	public float getMutationProbability(){
		return ((Number)spinMutationProbability.getValue()).floatValue();
	}
	
	/**
	 * Returns the same as useElitism.
	 */
	public boolean getUseElitism(){
		return cbUseElitism.isSelected();
	}
	
	public int getPopulationSize(){
		return ((Number)txtfPopulationSize.getValue()).intValue();
	}
	
	public String getProjectTitle(){
		String ret = txtfProjectTitle.getText();
		// Surrounding spaces are removed, so "  GA " gives "GA", and a blank or all-space title
		// falls back to the default "Untilted".
		if(ret == null) ret = "Untilted"; else ret = ret.trim();
		return ret.compareTo("")==0? "Untilted": ret;
	}
	
}
