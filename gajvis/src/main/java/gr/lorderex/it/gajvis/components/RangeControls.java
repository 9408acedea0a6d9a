package gr.lorderex.it.gajvis.components;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import visad.ControlEvent;
import visad.ScalarMap;
import visad.VisADException;
import visad.util.RangeWidget;
import visad.util.SelectRangeWidget;

public class RangeControls extends JPanel implements ActionListener
{

	private static final double[][] sizes =
	{
	{
	TableLayout.PREFERRED, TableLayout.PREFERRED
	},
	{
	TableLayout.PREFERRED, TableLayout.PREFERRED
	}
	};
	private final RangeWidget rangeWidget;
	private final SelectRangeWidget selectRangeWidget;
	private final JCheckBox cbConnect;
	private ScalarMap scalarRange;
	private final JButton btnReset;
	private ScalarMap scalarSelectRange;
	private TableLayout layout;
	private final double maximumValue;

	public RangeControls(String title, ScalarMap scalarRange, ScalarMap scalarSelectRange, boolean useFPValues)
			throws VisADException, RemoteException
	{
		this.scalarRange = scalarRange;
		this.scalarSelectRange = scalarSelectRange;
		btnReset = new JButton("Reset");
		btnReset.addActionListener(this);
		// The upper bound at construction is kept as the target for Reset, which restores 0 to
		// this value.
		maximumValue = scalarRange.getRange()[1];
		cbConnect = new JCheckBox("Connected");
		cbConnect.addActionListener(this);
		rangeWidget = new RangeWidget(scalarRange);
		if (useFPValues)
		{
			selectRangeWidget = new FloatSelectRangeWidget(scalarSelectRange);
		}
		else
		{
			selectRangeWidget = new IntegerSelectRangeWidget(scalarSelectRange);
		}
		// Starts connected, so the select widget follows the range map.
		cbConnect.setSelected(true);
		scalarRange.addScalarMapListener(selectRangeWidget);
		layout = new TableLayout(sizes);
		layout.setHGap(4);
		layout.setVGap(6);
		setLayout(layout);
		setBorder(BorderFactory.createTitledBorder(title));
		add(rangeWidget, "0,0,l,c");
		add(cbConnect, "1,0,l,c");
		add(selectRangeWidget, "0,1,l,c");
		add(btnReset, "1,1,l,c");
		// Reset is disabled until the selection is changed, since there is nothing to undo yet.
		btnReset.setEnabled(false);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source.equals(cbConnect))
		{
			if (cbConnect.isSelected())
			{
				// Connecting makes the select widget follow changes to the range map's range.
				scalarRange.addScalarMapListener(selectRangeWidget);
			}
			else
			{
				scalarRange.removeScalarMapListener(selectRangeWidget);
			}
		}
		else if (source.equals(btnReset))
		{
			try
			{
				scalarRange.setRange(0, maximumValue);
				scalarSelectRange.setRange(0, maximumValue);
				// Reset is enabled again by the next selection change.
				btnReset.setEnabled(false);
			}
			catch (VisADException visadEx)
			{
				System.err.println(visadEx);
			}
			catch (RemoteException remoteEx)
			{
				System.err.println(remoteEx);
			}
		}
	}

	/**
	 * A {@link SelectRangeWidget} for integer values
	 * 
	 */
	private class IntegerSelectRangeWidget extends SelectRangeWidget
	{

		/**
		 * Creates a new SelectRangeWidget
		 * 
		 * @param smap ScalarMap for display
		 */
		public IntegerSelectRangeWidget(ScalarMap smap) throws VisADException, RemoteException
		{
			super(smap);
		}

		/**
		 * Set slider values. Override original class method so that values displayed are integer and not float
		 * 
		 * @param lo new low value
		 * @param hi new high value
		 */
		@Override
		public void setValues(float lo, float hi)
		{
			int w = getSize().width;
			// Rounds both ends to whole numbers, so the grips and text show integers. For example,
			// 2.6 becomes 3.
			minValue = Math.round(lo);
			int g = minGrip;
			minGrip = valueToGrip(minValue, w);
			if (g != minGrip)
			{
				// Marks a grip as moved only when its pixel position actually changed.
				lSlideMoved = true;
			}
			maxValue = Math.round(hi);
			g = maxGrip;
			maxGrip = valueToGrip(maxValue, w);
			if (g != maxGrip)
			{
				rSlideMoved = true;
			}
			textChanged = true;
			repaint();
		}

		/**
		 * this is called when the ScalarMap's selectRange is changed to see if low and high now match slider thumb
		 * locations
		 * 
		 * @param e the ControlEvent
		 */
		@Override
		public void controlChanged(ControlEvent e) throws VisADException, RemoteException
		{
			super.controlChanged(e);
			if (cbConnect.isSelected())
			{
				// While connected, the display range is narrowed to the selected interval.
				scalarRange.setRange(minValue, maxValue);
			}
			btnReset.setEnabled(true);
		}
	}

	/**
	 * A {@link SelectRangeWidget} for float values
	 * 
	 */
	private class FloatSelectRangeWidget extends SelectRangeWidget
	{

		/**
		 * Creates a new SelectRangeWidget
		 * 
		 * @param smap ScalarMap for display
		 */
		public FloatSelectRangeWidget(ScalarMap smap) throws VisADException, RemoteException
		{
			super(smap);
		}

		/**
		 * this is called when the ScalarMap's selectRange is changed to see if low and high now match slider thumb
		 * locations
		 * 
		 * @param e the ControlEvent
		 */
		@Override
		public void controlChanged(ControlEvent e) throws VisADException, RemoteException
		{
			super.controlChanged(e);
			if (cbConnect.isSelected())
			{
				scalarRange.setRange(minValue, maxValue);
			}
			btnReset.setEnabled(true);
		}
	}
}
