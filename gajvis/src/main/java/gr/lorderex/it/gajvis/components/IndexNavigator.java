/*
 * A titled panel with Previous and Next buttons, an integer text field and an " of N" label, used
 * to step an index through 0 to N. The length field stores the last valid index, one less than the
 * count given. Buttons, typed input and setLength all end in checkAndUpdate. That method enables
 * or disables the buttons, writes the index back into the field and notifies the single registered
 * listener.
 */
package gr.lorderex.it.gajvis.components;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A "bounded" text field that knows its length and can be used to navigate
 * through arrays like structures
 * 
 */
public class IndexNavigator extends JPanel implements ActionListener, PropertyChangeListener
{

	private static final String PREFIX = " of ";
	private static final double[][] sizes =
	{
	{
	TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED
	},
	{
	TableLayout.PREFERRED
	}
	};
	private JButton btnPrevious;
	private JButton btnNext;
	private JLabel lblTotaLength;
	private JFormattedTextField txtfCurrentIndexValue;
	private int currentValue = 0;
	/**
	 * Highest valid index (count minus one), not the count; getLength returns this value.
	 */
	private int length;
	/**
	 * This is the listener that listens to this navigator's events
	 */
	private IIndexNavigationEventListener listener = null;

	public IndexNavigator(String title, int length)
	{
		TableLayout layout = new TableLayout(sizes);
		layout.setHGap(4);
		layout.setVGap(6);
		this.setBorder(BorderFactory.createTitledBorder(title));
		this.setLayout(layout);
		// A count of 10 stores 9 and the label reads " of 9". With a count of 1 the bound is 0, so
		// checkAndUpdate's first branch disables Next and enables Previous.
		this.length = length - 1;
		btnPrevious = new JButton("Previous");
		btnPrevious.addActionListener(this);
		btnNext = new JButton("Next");
		btnNext.addActionListener(this);
		lblTotaLength = new JLabel(PREFIX + this.length);
		txtfCurrentIndexValue = new JFormattedTextField(NumberFormat.getIntegerInstance());
		txtfCurrentIndexValue.setColumns(6);
		txtfCurrentIndexValue.setHorizontalAlignment(SwingConstants.RIGHT);
		txtfCurrentIndexValue.addPropertyChangeListener("value", this);
		this.add(btnPrevious, "0,0,l,c");
		this.add(btnNext, "1,0,l,c");
		this.add(txtfCurrentIndexValue, "2,0,l,c");
		this.add(lblTotaLength, "3,0,l,c");
		// Runs before any listener can be registered, so this first update notifies no one.
		checkAndUpdate();
	}

	public void addIndexNavigationListener(IIndexNavigationEventListener listener)
	{
		// Only one listener is held; a second call replaces the first.
		this.listener = listener;
	}

	public void removeIndexNavigationListener()
	{
		this.listener = null;
	}

	public void setLength(int length)
	{
		// Ignores counts below 1 and counts equal to the current one. The current index is not
		// clamped to the new bound; the buttons follow the new bound.
		if (length != this.length - 1 && length > 0)
		{
			// The condition compares against the stored bound minus one. With a stored bound of 9,
			// setLength(8) is skipped, while setLength(10) sets the bound to 9 again.
			this.length = length - 1;
			lblTotaLength.setText(PREFIX + this.length);
			checkAndUpdate();
		}
	}

	public int getLength()
	{
		return length;
	}

	public int getSelectedValue()
	{
		return currentValue;
	}

	/**
	 * Each click moves the index by one and stops at 0 and at the stored bound.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source.equals(btnNext))
		{
			if (currentValue < this.length)
			{
				++currentValue;
				checkAndUpdate();
			}
		}
		else if (source.equals(btnPrevious))
		{
			if (currentValue > 0)
			{
				--currentValue;
				checkAndUpdate();
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Typed values outside 0 to the bound are clamped and written back. Setting the value here
		// fires this listener again, but then the value is in range.
		int num = ((Number) txtfCurrentIndexValue.getValue()).intValue();
		if (num < 0)
		{
			num = 0;
			txtfCurrentIndexValue.setValue(0);
		}
		else if (num > this.length)
		{
			num = this.length;
			txtfCurrentIndexValue.setValue(this.length);
		}
		// checkAndUpdate writes currentValue back into the field, which fires this method again.
		// This comparison stops that loop.
		if (num != currentValue)
		{
			currentValue = num;
			checkAndUpdate();
		}
	}

	private void checkAndUpdate()
	{
		if (currentValue == this.length)
		{
			btnNext.setEnabled(false);
			btnPrevious.setEnabled(true);
		}
		else if (currentValue == 0)
		{
			btnPrevious.setEnabled(false);
			btnNext.setEnabled(true);
		}
		else
		{
			btnNext.setEnabled(true);
			btnPrevious.setEnabled(true);
		}
		txtfCurrentIndexValue.setValue(currentValue);
		// Notifies on every update, including calls where the index itself did not change, such as
		// from setLength.
		if (listener != null) listener.navigationIndexChanged(this);
	}
}
