/*
 * Builds a plain numeric range editor: the gene count label and field on the first row, then a
 * titled "Set Ranges" box with the minimum and maximum fields, all taken from
 * AbstractSimpleRangeSettingsPanel.
 */
package gr.lorderex.it.util.swing.configuration;

import info.clearthought.layout.TableLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SimpleNumberRangeSettingsPanel extends AbstractSimpleRangeSettingsPanel {

	private static final double[][] simpleSizes = {
			{ BORDER_SIZE, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, BORDER_SIZE },
			{ BORDER_SIZE, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, BORDER_SIZE } };
	/**
	 * Two by two grid: labels in column 0 and fields in column 1, minimum on row 0 and maximum on
	 * row 1.
	 */
	private static final double[][] simpleRangeSize = {
			{ TableLayout.PREFERRED, TableLayout.PREFERRED },
			{ TableLayout.PREFERRED, TableLayout.PREFERRED } };

	/**
	 * Uses the same outer grid and gaps as the binary panel, so the count sits in columns 1 and 2
	 * above the range box that spans them.
	 */
	void addComponents() {
		TableLayout simpleLayout = new TableLayout(simpleSizes);
		TableLayout simpleRangeLayout = new TableLayout(simpleRangeSize);
		simpleLayout.setHGap(6);
		simpleLayout.setVGap(4);

		simpleRangeLayout.setHGap(6);
		simpleRangeLayout.setVGap(4);

		setLayout(simpleLayout);

		simpleRange = new JPanel(simpleRangeLayout);
		simpleRange.setBorder(BorderFactory.createTitledBorder("Set Ranges"));

		simpleRange.add(lblMin, "0, 0, l, c");
		simpleRange.add(txtfMin, "1, 0, l, c");
		simpleRange.add(lblMax, "0, 1, l, c");
		simpleRange.add(txtfMax, "1, 1, l, c");

		this.add(lblNumOfGenes, "1, 1,       l, c");
		this.add(txtfNumOfGenes, "2, 1,       l, c");
		this.add(simpleRange, "1, 2,  2, 2 l, c");
	}

}
