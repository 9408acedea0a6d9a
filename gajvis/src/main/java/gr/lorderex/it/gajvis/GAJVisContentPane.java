/*
 * Panel that keeps a toolbar fixed at the top and the shared status bar at the bottom, with at
 * most one swappable component in the center. setContent swaps the center component and
 * clearContent removes it, and both redraw. The methods are synchronized on the panel, so the
 * content field and the panel's children change together for callers of these methods.
 */
package gr.lorderex.it.gajvis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

public final class GAJVisContentPane extends JPanel
{
	private Component content;

	public GAJVisContentPane(GAJVisActions actions)
	{
		content = null;
		setLayout(new BorderLayout(0, 0));
		setBackground(new Color(220, 220, 220));
		add(new GAJVisToolBar(actions), BorderLayout.PAGE_START);
		add(GAJVisStatusBar.getInstance(), BorderLayout.PAGE_END);
	}

	public synchronized void setContent(Component comp)
	{
		// A null component is ignored, so the current content stays in place.
		if (comp == null)
			return;

        if (content != null)
            remove(content);

        content = comp;
		add(content, BorderLayout.CENTER);
		updateUI(); // this for redraw
	}

	public synchronized Component getContent()
	{
		return content;
	}

    public synchronized void clearContent()
    {
        // The field is cleared too, so getContent returns null once the component is removed.
        if (content != null)
        {
            remove(content);
            content = null;
            updateUI(); // this for redraw
        }
    }
}
