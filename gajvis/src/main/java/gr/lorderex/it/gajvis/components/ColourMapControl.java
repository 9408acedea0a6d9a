/*
 * A "Colour" button that toggles a separate frame holding a labelled colour widget for the given
 * scalar map. The frame is built once, hidden and sized 320 by 240 up front. Closing the frame
 * only hides it, so later clicks show the same widget again.
 */
package gr.lorderex.it.gajvis.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JFrame;

import visad.ScalarMap;
import visad.VisADException;
import visad.util.LabeledColorWidget;

public class ColourMapControl extends JButton
{
    private final JFrame frame = new JFrame("Colour Control");
    
	public ColourMapControl(ScalarMap map) throws RemoteException, VisADException
	{
        super("Colour");
		frame.getContentPane().add(new LabeledColorWidget(map));
        frame.setSize(320, 240);
        frame.setVisible(false);
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                frame.setVisible(!frame.isVisible());
            }
        });
	}
}
