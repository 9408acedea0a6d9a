/*
 * Single application window, built once when the class loads. The constructor sets only size,
 * title and close handling, so createContents must be called afterwards to build the actions, the
 * content pane and the menu bar. Closing the window goes through doExit, which ends the JVM.
 */
package gr.lorderex.it.gajvis;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;

public final class GAJVisMainFrame extends JFrame
{
    // GAJVisMainFrame is singleton
    private static final GAJVisMainFrame INSTANCE = new GAJVisMainFrame();

    public static GAJVisMainFrame getInstance() { return INSTANCE; }
    private GAJVisActions actions;

    private GAJVisMainFrame()
    {
        super("GAJVis");
        setSize(1024, 768);
        setEnabled(true);
        setResizable(true);
        // The default close does nothing, so the window listener below decides what closing means;
        // it calls doExit, which ends the process with status 0.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                doExit();
            }
        });
    }

    public void createContents()
    {
        actions = new GAJVisActions(this);
        setContentPane(new GAJVisContentPane(actions));
        // Turning off lightweight popups before the menu bar is built makes its menus use
        // heavyweight popups, which can paint above heavyweight components placed in the content
        // pane.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        setJMenuBar(new GAJVisMainMenu(actions));
    }

    public void doExit() { System.exit(0); }
    
}
