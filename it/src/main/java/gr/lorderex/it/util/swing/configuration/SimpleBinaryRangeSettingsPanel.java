/*
 * Builds a range editor with a gene count, a type chooser, minimum, maximum and a precision
 * spinner, using fields from AbstractSimpleRangeSettingsPanel. Choosing a type enables precision
 * only for floating point types. isConfigurationValid asks BinaryUtils how many bits the span
 * needs and compares that with the chosen type's width.
 */
package gr.lorderex.it.util.swing.configuration;

import gr.lorderex.it.util.BinaryUtils;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SimpleBinaryRangeSettingsPanel extends AbstractSimpleRangeSettingsPanel {

	private static final double[][] simpleSizes = {
			{ BORDER_SIZE, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, BORDER_SIZE },
			{ BORDER_SIZE, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, BORDER_SIZE } };
	/**
	 * Two columns, labels right-aligned and inputs left-aligned, over four rows: type, minimum,
	 * maximum and precision.
	 */
	private static final double[][] simpleRangeSize = {
			{ TableLayout.PREFERRED, TableLayout.PREFERRED },
			{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } };

	private JSpinner spinPrecision;
	private JComboBox comboType;

	@Override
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

		// Built from the enum array, the combo starts on DoubleType, so the precision spinner
		// begins enabled to match.
		comboType = new JComboBox<RangeFormatType>(RangeFormatType.values());
		// Precision starts at 1 and runs from 0 to 32 in steps of 1.
		spinPrecision = new JSpinner(new SpinnerNumberModel(1, 0, 32, 1));

		simpleRange.add(new JLabel("Type"), "0,0,r,c");
		simpleRange.add(lblMin, "0,1,r,c");
		simpleRange.add(lblMax, "0,2,r,c");
		simpleRange.add(new JLabel("Precision"), "0,3,r,c");

		simpleRange.add(comboType, "1,0,l,c");
		simpleRange.add(txtfMin, "1,1,l,c");
		simpleRange.add(txtfMax, "1,2,l,c");
		simpleRange.add(spinPrecision, "1,3,l,c");

		this.add(lblNumOfGenes, "1, 1,       l, c");
		this.add(txtfNumOfGenes, "2, 1,       l, c");
		this.add(simpleRange, "1, 2,  2, 2 l, c");

		comboType.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				// The wheel rotation moves the selection and is clamped to the ends: Double at
				// index 0 turned by -1 stays at 0, and Byte at index 5 turned by +1 stays at 5.
				int sel = comboType.getSelectedIndex() + e.getWheelRotation();
				comboType.setSelectedIndex(sel < 0 ? 0
						: sel >= comboType.getItemCount() ? comboType
								.getItemCount() - 1 : sel);
			}
		});

		comboType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RangeFormatType selRangeType = (RangeFormatType) comboType.getSelectedItem();
				// Disabling keeps the spinner's value; validation then passes precision 0 for
				// integral types.
				spinPrecision.setEnabled(selRangeType.isFloatingPoint);
			}
		});
	}

	public RangeFormatType getRangeFormatType() {
		return (RangeFormatType) comboType.getSelectedItem();
	}

	public int getPrecision() {
		// The spinner model holds an Integer, read here through Number.
		return ((Number) spinPrecision.getValue()).intValue();
	}

	/**
	 * Valid only when both bounds exist, min is strictly below max, and the bits needed to cover
	 * max minus min at the chosen precision (none for integral types) fit within the selected
	 * type's width.
	 */
	public boolean isConfigurationValid() {
		Number min = (Number) txtfMin.getValue();
		Number max = (Number) txtfMax.getValue();
		// Bounds are compared as doubles, and equal bounds such as 5 and 5 are rejected.
		if (min == null || max == null || min.doubleValue() >= max.doubleValue()) {
			return false;
		} else {
			return BinaryUtils.getNumberOfBits(max.doubleValue() - min.doubleValue(),
					getRangeFormatType().isFloatingPoint ? getPrecision() : 0) <= getRangeFormatType().numberOfBits;
		}
	}
}
