/*
 * Holds every Swing action of the main frame, together with the one project that is currently
 * open, and switches the actions' enabled flags as projects are opened and closed. New GA builds a
 * configuration in a wizard and Open Configuration loads one from XML. Both then show the evolve
 * dialog and a save chooser for the evolution history file, and start an EvolveProject on its own
 * thread. Open EH File reads such a file into a ViewEHFileProject that runs later on the event
 * thread. While a project is current the open actions stay disabled, and Close turns them back on.
 * Registered listeners hear about each project that is opened or created.
 */
package gr.lorderex.it.gajvis;

import gr.lorderex.it.ga.audit.eh.EHFileReader;
import gr.lorderex.it.ga.audit.eh.EHType;
import gr.lorderex.it.ga.configuration.Configurator;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IllegalConfigurationException;
import gr.lorderex.it.gajvis.components.EvolveDialog;
import gr.lorderex.it.gajvis.components.GAJVisFileChooser;
import gr.lorderex.it.gajvis.components.TabbularAboutDialog;
import gr.lorderex.it.gajvis.confwiz.ConfigurationWizard;
import gr.lorderex.it.gajvis.project.EvolveProject;
import gr.lorderex.it.gajvis.project.IGAJVisProject;
import gr.lorderex.it.gajvis.project.ViewEHFileProject;
import gr.lorderex.it.gajvis.visual.IVisual;
import gr.lorderex.it.util.io.BMPFileFilter;
import gr.lorderex.it.util.io.CSVFileExporter;
import gr.lorderex.it.util.io.CSVFileFilter;
import gr.lorderex.it.util.io.EHFileFilter;
import gr.lorderex.it.util.io.JPEGFileFilter;
import gr.lorderex.it.util.io.PNGFileFilter;
import gr.lorderex.it.util.io.XMLFileFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * The <code>GAJVisActions</code> class is a holder for all the
 * actions. The GAJVisActions is an initialized class and all the
 * components that may be used to add a listener to the actions 
 * retrieve the Action from the returned getter instance of this class.<p>
 *  
 * <b>GAJVis Project: Genetic Algorithms Java Visualization</b> 
 * 
 * @version 0.1
 */
public final class GAJVisActions {

    /**
     * Both paths are relative to the working directory and are built with UIUtils.FILE_SEPARATOR,
     * so they end in a separator ready for a file name to be appended.
     */
    private static final String ICONS_PATH = "resources" + UIUtils.FILE_SEPARATOR+"icons" + UIUtils.FILE_SEPARATOR;
    private static final String IMAGES_PATH = "resources" + UIUtils.FILE_SEPARATOR+"images" + UIUtils.FILE_SEPARATOR;
    
    /**
     * One filter instance of each kind is shared by every chooser this class asks
     * GAJVisFileChooser for.
     */
    private final EHFileFilter ehFileFilter = new EHFileFilter();
    private final XMLFileFilter xmlFileFilter = new XMLFileFilter();
    
    private final GAJVisMainFrame frame;
    
    /**
     * These actions are built in field initializers, which run before the constructor body sets
     * frame; their constructors only set names and icons, and their handlers read frame and
     * currentProject later through the enclosing instance.
     */
    private final Action actionNewGA = new ActionNewGA();
    private final Action actionOpenConfiguration = new ActionOpenConfiguration();
    private final Action actionOpenEHFile = new ActionOpenEHFile();
    private final Action actionExit = new ActionExit();
    
    private final Action actionClose = new ActionCloseProject();
    private final Action actionSaveConfiguration = new ActionSaveConfiguration();
    private final Action actionResumeEvolution = new ActionResumeEvolution();
    private final Action actionExportToCSV = new ActionExportToCSV();
    private final Action actionExportImage = new ActionExportImage();
    /**
     * Left unset until the constructor runs, because the about action needs the frame and the
     * about image at construction time.
     */
    private final Action actionAbout;
    
    /**
     * A null value means no project is open. The create and open actions set it, Close resets it,
     * and Exit and Close consult it.
     */
    private IGAJVisProject currentProject = null;
    /**
     * The Vector starts with capacity 4 and grows 4 at a time; the same listener may be added more
     * than once.
     */
    private Vector<IProjectEventListener> listeners = new Vector<IProjectEventListener>(4, 4);

    /**
     * Creates a new instance of the <code>GAJVisActions</code>
     * class with the specified <code>GAJVisMainFrame</code>.
     * 
     * @param frame the <code>GAJVisMainFrame</code> object
     */
    public GAJVisActions(GAJVisMainFrame frame) {
        this.frame = frame;
        
        // Nothing is open at start-up, so the project-only actions begin disabled, while New GA,
        // Open Configuration and Open EH File keep the enabled default of AbstractAction.
        this.actionClose.setEnabled(false);
        this.actionSaveConfiguration.setEnabled(false);
        this.actionResumeEvolution.setEnabled(false);
        
        // The icon is loaded from resources/images/GAJVis_about.png, relative to the working
        // directory.
        actionAbout = new ActionAbout(frame, UIUtils.getImageIcon(IMAGES_PATH + "GAJVis_about.png"));
    }
    
    /**
     * Returns the <code>ActionNewGA</code> instance 
     * that contains in this class.
     * 
     * @return the <code>Action</code> instance
     */
    public Action getActionNewGA() {
        return actionNewGA;
    }

    /**
     * Returns the <code>ActionOpenConfiguration</code> instance 
     * that contains in this class. 
     * 
     * @return the <code>Action</code> instance
     */
    public Action getActionOpenConfiguration() {
        return actionOpenConfiguration;
    }

    /**
     * Returns the <code>ActionOpenEHFile</code> instance 
     * that contains in this class.
     * 
     * @return the <code>Action</code> instance
     */
    public Action getActionOpenEHFile() {
        return actionOpenEHFile;
    }
    
    /**
     * Returns the <code>ActionExit</code> instance 
     * that contains in this class.
     * 
     * @return the <code>Action</code> instance
     */
    public Action getActionExit() {
        return actionExit;
    }
    
    /**
     * Returns the <code>ActionCloseProject</code> instance 
     * that contains in this class.
     * 
     * @return the <code>Action</code> instance
     */
    public Action getActionClose() {
        return actionClose;
    }
    
    /**
     * Returns the <code>ActionSaveConfiguration</code> instance 
     * that contains in this class.
     * 
     * @return the <code>Action</code> instance
     */
    public Action getActionSaveConfiguration() {
        return actionSaveConfiguration;
    }
    
    /**
     * Returns the <code>ActionResumeEvolution</code> 
     * instance that contains in this class.
     * 
     * @return the <code>Action</code> instance
     */
    public Action getActionResumeEvolution() {
		return actionResumeEvolution;
	}
    
    /**
     * Returns the <code>ActionExportToCSV</code> instance 
     * that contains in this class.
     * 
     * @return the <code>Action</code> instance
     */
    public Action getActionExportToCSV() {
		return actionExportToCSV;
	}
    
    /**
     * Returns the <code>ActionExportImage</code> instance 
     * that contains in this class.
     * 
     * @return the <code>Action</code> instance
     */
    public Action getActionExportImage() {
        return actionExportImage;
    }
    
    /**
     * Returns the <code>ActionAbout</code> instance 
     * that contains in this class.
     * 
     * @return the <code>Action</code> instance
     */
    public Action getActionAbout() {
    	return actionAbout;
    }
    
    /**
     * Returns the active <code>GAJVisMainFrame</code> 
     * instance that contains in this class.
     * 
     * @return the <code>GAJVisMainFrame</code> instance
     */
    public GAJVisMainFrame getMainApplicationFrame() {
        return this.frame;
    }

    /**
     * Returns the current <code>IGAJVisProject</code> that represents
     * the project that is opened in the <code>GAJVisMainFrame</code>
     * 
     * @return the <code>IGAJVisProject</code> instance
     */
    public IGAJVisProject getCurrentProject() {
        return currentProject;
    }

    /**
     * Adds an <code>IProjectEventListener</code> to the internal
     * vector to receive any events fired from this class.<p> 
     * 
     * Note: The specified listener will not receive any event if
     * is not in the listeners vector.
     * 
     * @param listener the <code>IProjectEventListener</code> listener
     * @see #removeProjectEventListener(IProjectEventListener)
     */
    public void addProjectEventListener(IProjectEventListener listener) {
        // Vector.add appends with no duplicate check, so a listener added twice is notified twice
        // per event.
        this.listeners.add(listener);
    }

    /**
     * Removes the specified <code>IProjectEventListener</code>
     * from the internal vector. 
     * 
     * @param listener the <code>IProjectEventListener</code> listener
     * @see #addProjectEventListener(IProjectEventListener)
     */
    public void removeProjectEventListener(IProjectEventListener listener) {
        // Vector.remove takes out only the first match, so a listener that was added twice stays
        // registered once after one call.
        if(this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }
    
    /**
     * Notifies each listener with the project just stored in currentProject, so callers must
     * assign currentProject before calling this; it runs on whatever thread invoked the action.
     */
    private void fireProjectEvent() {
        if(this.listeners.size()>0) {
            for(IProjectEventListener l: this.listeners) {
                l.projectOpenedCreated(this.currentProject);
            }
        }
    }
    
    /**
     * Repeats the evolve sequence of the open actions for a configuration that is given in: evolve
     * dialog, then save chooser, then the project thread. It enables the project actions only when
     * EvolveProject.initialize returns true.
     */
    private final void evolve(IConfiguration conf) {
        // The chooser is obtained before the evolve dialog, so it exists even if the user cancels
        // that dialog.
        GAJVisFileChooser ehFileChooser = GAJVisFileChooser.getInstance(
				"Save Evolution History File", this.ehFileFilter);
        int sel = EvolveDialog.showDialog(conf);
        // Cancelling the evolve dialog leaves the current project and every enabled flag
        // untouched.
        if(sel==EvolveDialog.CANCEL) {
            return;
        }
        int val = ehFileChooser.showSaveDialog(frame);
        if (val == JFileChooser.APPROVE_OPTION) {
			File file = ehFileChooser.getSelectedFile();

			// Any existing file is deleted first so the project starts a new history file; if
			// deletion fails, the user sees an error and nothing is started.
			if (file.exists() && !file.delete()) {
				UIUtils.showError("I/O Error", "Can't overwrite file:"
						+ "\n" + file.getName());
				return;
			}

			// The history type comes from the dialog result. EVOLVE_FULL_EH maps to the FULL code,
			// and any other non-cancel result, such as a plain evolve choice, maps to the SIMPLE
			// code.
			EvolveProject project = new EvolveProject(conf, file,
					sel == EvolveDialog.EVOLVE_FULL_EH ? EHType.FULL.getCode() : EHType.SIMPLE.getCode());
			// If initialize returns false, the project is dropped and currentProject keeps its
			// previous value.
			if (project.initialize()) {
				currentProject = project;
				//// Start the evolution thread
				Thread evoThread = new Thread(project);
				// The project is a Runnable; running it on its own thread keeps the Swing event
				// thread free while the GA evolves.
				evoThread.start();
                // With an evolution running, only save, resume and close are enabled, so a second
                // project cannot be opened until this one is closed.
                actionSaveConfiguration.setEnabled(true);
                actionNewGA.setEnabled(false);
                actionOpenConfiguration.setEnabled(false);
                actionOpenEHFile.setEnabled(false);
                actionResumeEvolution.setEnabled(true);
                actionClose.setEnabled(true);
			}
        }
    }
    
	/**
	 * Creates a project from the configuration wizard. It runs the wizard, validates the
	 * configuration, shows the evolve dialog, asks for the history file and then starts the
	 * evolution.
	 */
	private final class ActionNewGA extends AbstractAction {

        public ActionNewGA() {
            super("New GA");
            putValue(SHORT_DESCRIPTION, "Create New GAJLib Project");                        
        }
        
        public void actionPerformed(ActionEvent e) {
            //// Create a new instance of the wizard
            ConfigurationWizard wizard = new ConfigurationWizard(frame);
            
            //// Shows it and wait for any action
            int val = wizard.showWizard();
            
            // Any wizard result other than FINISH ends the handler with no change of state.
            if (val == ConfigurationWizard.FINISH) {
                IConfiguration conf = null;
                try {
                    //// create a new configuration from the selected data
                    conf = wizard.getConfiguration();
                    // Casts the configuration to Configurator to print its contents to standard
                    // output before the null check that follows.
                    System.out.println(((Configurator)conf).dumpContents());
                    // A null configuration is turned into an IllegalConfigurationException so that
                    // one catch block reports both cases.
                    if (conf == null) {
                        throw new IllegalConfigurationException("Configuration is not valid");
                    }
                } catch (IllegalConfigurationException ice) {
                    //// show any exception
                    System.err.println(ice);
                    UIUtils.showError("Configuration error",
                            ice.getMessage());
                    return;
                }
                //// show the Evolution Parameters Dialog
                int sel = EvolveDialog.showDialog(conf);
                if (sel == EvolveDialog.CANCEL) {
                    return;
                }
                //// Show a file chooser so as the user the choose the Evolution History File
                GAJVisFileChooser ehFileChooser = GAJVisFileChooser.getInstance(
                        "Open Evolution History File", ehFileFilter);
                // A save dialog is used because the chosen history file is about to be written.
                int dval = ehFileChooser.showSaveDialog(frame);
                if (dval == JFileChooser.APPROVE_OPTION) {
                    File file = ehFileChooser.getSelectedFile();
                    // An existing file must be deletable; otherwise the handler stops after an
                    // error message and no project is created.
                    if(file.exists() && !file.delete()) {
                        UIUtils.showError("I/O Error", "Can't overwrite file:"+
                    "\n"+file.getName());
                        return;
                    }
                    ///// create a new Evolution Project
                    EvolveProject project = new EvolveProject(conf, file, 
                            (sel==EvolveDialog.EVOLVE_FULL_EH)?EHType.FULL.getCode():EHType.SIMPLE.getCode());
                    // currentProject is assigned before the thread starts and before listeners are
                    // notified, so both see the new project.
                    currentProject = project;
                    //// Start the evolution thread
                    Thread evoThread = new Thread(project);
                    evoThread.start();
                    // Flags move to the running-project state: save, resume and close on; new,
                    // open configuration and open EH file off.
                    actionSaveConfiguration.setEnabled(true);
                    actionNewGA.setEnabled(false);
                    actionOpenConfiguration.setEnabled(false);
                    actionOpenEHFile.setEnabled(false);
                    actionResumeEvolution.setEnabled(true);
                    actionClose.setEnabled(true);
                    // Listeners are notified on the event thread right after the evolution thread
                    // starts, so the evolution may already be running.
                    fireProjectEvent();
                }
            }
        }
    }
    
	/**
	 * Loads a GAJLib XML configuration chosen by the user and then follows the same evolve-dialog,
	 * history-file and thread sequence as New GA.
	 */
	private final class ActionOpenConfiguration extends AbstractAction {

        public ActionOpenConfiguration() {
            super("Open Configuration");
            putValue(AbstractAction.SHORT_DESCRIPTION, "Open GAJLib XML Configuration File");                        
            putValue(AbstractAction.SMALL_ICON, UIUtils.getImageIcon(ICONS_PATH + "fileopen.png"));
        }
        
        public void actionPerformed(ActionEvent e) {
            GAJVisFileChooser xmlFileChooser = GAJVisFileChooser.getInstance("Open GAJLib XML Configuration File",
                    xmlFileFilter);
            int value = xmlFileChooser.showOpenDialog(frame);
            if(value==JFileChooser.APPROVE_OPTION) {
                //// get the configuration object
                IConfiguration conf = null;
                try {
                    
                    // Configurator.load parses the stream. A file that cannot be opened raises
                    // FileNotFoundException, and invalid XML content raises
                    // IllegalConfigurationException; each leads to its own error dialog and an
                    // early return.
                    conf = Configurator.load(new FileInputStream(xmlFileChooser.getSelectedFile()));
                } catch (FileNotFoundException ex) {
                    System.err.println(ex);
                    UIUtils.showError("I/O Error", "Can't open file");
                    return;
                } catch (IllegalConfigurationException ex) {
                    System.err.println(ex);
                    UIUtils.showError("XML Configuration Error", 
                            "XML Configuration is not valid");
                    return;
                }
                
                //// show the Evolution Parameters Dialog
                GAJVisFileChooser ehFileChooser = GAJVisFileChooser.getInstance(
                        "Save Evolution History File", ehFileFilter);
                // A null result from load ends the handler silently, with no dialog.
                if(conf!=null) {
                    int sel = EvolveDialog.showDialog(conf);
                    if(sel==EvolveDialog.CANCEL) {
                        return;
                    }
                    int val = ehFileChooser.showSaveDialog(frame);
                    if(val == JFileChooser.APPROVE_OPTION) {
                        File file = ehFileChooser.getSelectedFile();
                        
                        // As in New GA, an existing history file is deleted before reuse, and a
                        // failed delete aborts with an error.
                        if(file.exists() && !file.delete()) {
                            UIUtils.showError("I/O Error", "Can't overwrite file:"+
                        "\n"+file.getName());
                            return;
                        }
                        ///// create a new Evolution Project
                        EvolveProject project = new EvolveProject(conf, file, 
                                (sel==EvolveDialog.EVOLVE_FULL_EH)?EHType.FULL.getCode():EHType.SIMPLE.getCode());
                        currentProject = project;
                        //// Start the evolution thread
                        Thread evoThread = new Thread(project);
                        evoThread.start();
                        actionSaveConfiguration.setEnabled(true);
                        actionNewGA.setEnabled(false);
                        actionOpenConfiguration.setEnabled(false);
                        actionOpenEHFile.setEnabled(false);
                        actionResumeEvolution.setEnabled(true);
                        actionClose.setEnabled(true);
                        fireProjectEvent();
                    }
                }
            }
            
        }
    }

    /**
     * Opens a saved evolution history file for viewing. The file is read on the calling thread,
     * wrapped in a ViewEHFileProject and installed in the main content pane.
     */
    private final class ActionOpenEHFile extends AbstractAction {

        public ActionOpenEHFile() {
            super("Open EH File");
            putValue(AbstractAction.SHORT_DESCRIPTION, "Open Evolution History File");
            putValue(AbstractAction.SMALL_ICON, UIUtils.getImageIcon(ICONS_PATH + "fileimport.png"));
        }
        
        public void actionPerformed(ActionEvent e) {
            GAJVisFileChooser ehFileChooser = GAJVisFileChooser.getInstance(
                    "Open Evolution History File", ehFileFilter);
            int ret = ehFileChooser.showOpenDialog(frame);
            if(ret == JFileChooser.APPROVE_OPTION) {
                EHFileReader reader = null;
                try {
                    // The status message is set before the read, which then runs on the event
                    // thread and blocks it until EHFileReader.create returns.
                    GAJVisStatusBar.getInstance().setMessage("Loading Evolution History Data...");
                    // IOException covers unreadable or corrupt files, and
                    // IllegalConfigurationException covers a bad configuration stored inside the
                    // file; both end the handler.
                    reader = EHFileReader.create(ehFileChooser.getSelectedFile());
                
                } catch (IOException ex) {
                    UIUtils.showError("I/O Error", "Can't read data or the Evolution History file is corrupt");
                    return;
                } catch (IllegalConfigurationException ex) {
                    UIUtils.showError("XML Configuration", 
                            "The configuration information of the specified Evolution History file is not valid");
                    return;
                }
                if(reader!=null) {
                    GAJVisContentPane content = (GAJVisContentPane)frame.getContentPane();
                    ViewEHFileProject project = new ViewEHFileProject(reader);
                    
                    // The content pane is cast to GAJVisContentPane, and the project is installed
                    // there before its run method is queued.
                    content.setContent(project);
                    currentProject = project;
                    // invokeLater queues the project's run method on the event dispatch thread, so
                    // it executes after this handler returns.
                    SwingUtilities.invokeLater(project);
                    
                    // Resume stays disabled because the resume handler acts only on EvolveProject.
                    // Save stays available because the viewing project also exposes a
                    // configuration.
                    actionClose.setEnabled(true);
                    actionSaveConfiguration.setEnabled(true);
                    actionNewGA.setEnabled(false);
                    actionOpenConfiguration.setEnabled(false);
                    actionOpenEHFile.setEnabled(false);
                    actionResumeEvolution.setEnabled(false);
                    fireProjectEvent();
                }
            }
        }
    }
 
	/**
	 * Closes the current project after the user confirms, then restores the start-up state of the
	 * actions.
	 */
	private final class ActionCloseProject extends AbstractAction {

        
        public ActionCloseProject() {
            super("Close");
            putValue(AbstractAction.SHORT_DESCRIPTION, "Close Project");
            putValue(AbstractAction.SMALL_ICON, UIUtils.getImageIcon(ICONS_PATH + "remove.png"));
        }

        public void actionPerformed(ActionEvent e) {
            // Does nothing when no project is open, or when the user declines the confirmation.
            if (currentProject != null) {
                if (UIUtils.showConfirm("Close Project",
                        "Do you want to close this project?")) {
                    // The project is closed before the reference is dropped and the content pane
                    // is cleared, so the project can stop its own work first.
                    currentProject.closeProject();
                    currentProject = null;
                    ((GAJVisContentPane) frame.getContentPane()).clearContent();
                    // Disables this Close action itself, together with save and resume, and
                    // re-enables the three open or create actions.
                    setEnabled(false);
                    actionSaveConfiguration.setEnabled(false);
                    actionNewGA.setEnabled(true);
                    actionOpenConfiguration.setEnabled(true);
                    actionOpenEHFile.setEnabled(true);
                    actionResumeEvolution.setEnabled(false);
                    
                }
            }
        }
    }
    
	/**
	 * Writes the current project's configuration to an XML file chosen by the user.
	 */
	private final class ActionSaveConfiguration extends AbstractAction {

        public ActionSaveConfiguration() {
            super("Save Configuration");
            putValue(SHORT_DESCRIPTION, "Save The Current Configuration");
            putValue(SMALL_ICON, UIUtils.getImageIcon(ICONS_PATH + "filesave.png"));
        }

        public void actionPerformed(ActionEvent e) {
            GAJVisFileChooser xmlFileChooser = GAJVisFileChooser.getInstance("Save GAJLib XML Configuration File",
            xmlFileFilter);
            // The chooser is obtained before this check, but with no open project the handler
            // returns without showing it.
            if(currentProject==null) {
                return;
            }
            int ret = xmlFileChooser.showSaveDialog(frame);
            if(ret==JFileChooser.APPROVE_OPTION) {
                File fileToSave = xmlFileChooser.getSelectedFile();
                String name = fileToSave.getName();
                try {
                    // The check ignores case, so "RUN.XML" is kept as it is, while "run1" becomes
                    // its canonical path plus ".xml", for example /work/run1.xml.
                    if(!name.toLowerCase().endsWith(".xml")) {
                        fileToSave = new File(fileToSave.getCanonicalPath()+".xml");
                    }
                    // The store call can also throw IOException, which is caught and shown in the
                    // same error dialog as a getCanonicalPath failure.
                    currentProject.getConfiguration().store(fileToSave);
                } catch(IOException err) {
                    System.err.println(err);
                    UIUtils.showError("I/O Error", "Can't save configuration: "+err);
                }
            }
        }
    }

	/**
	 * Exits the application; if a project is open, the user must confirm first.
	 */
	private final class ActionExit extends AbstractAction {

        public ActionExit() {
            super("Exit");
            putValue(SHORT_DESCRIPTION, "Exit GAJVis");                        
        }
        
        public void actionPerformed(ActionEvent e) {
            if(currentProject!=null) {
                if(!UIUtils.showConfirm("Exit Confirmation", "There is an opened project\nDo you really want to exit?")) {
                    return;
                }
            }
            // The shutdown itself is handed to the frame's doExit.
            GAJVisActions.this.frame.doExit();
        }
    }
    
    private final class ActionResumeEvolution extends AbstractAction {

        public ActionResumeEvolution() {
			super("Resume GA");
			putValue(SHORT_DESCRIPTION, "Resume Evolutionary Algorithm");
            putValue(AbstractAction.SMALL_ICON, UIUtils.getImageIcon(ICONS_PATH + "exec.png"));
		}

		/**
		 * Only an EvolveProject can be resumed; for any other current project, including a viewing
		 * project, the action does nothing.
		 */
		public void actionPerformed(ActionEvent e) {
			if(currentProject instanceof EvolveProject) {
			    ((EvolveProject)currentProject).resume();
			}
		}
    }

    /**
     * Saves the selected visual of the current project as a PNG, JPEG or BMP image. The file
     * extension follows the filter the user picked, and the image is written on a separate thread.
     */
    private final class ActionExportImage extends AbstractAction {
        private final PNGFileFilter pngFileFilter = new PNGFileFilter();
        private final JPEGFileFilter jpegFileFilter = new JPEGFileFilter();
        private final BMPFileFilter bmpFileFilter = new BMPFileFilter();
        
        public ActionExportImage() {
            super("Export Image");
            putValue(AbstractAction.SHORT_DESCRIPTION, "Export the displaying plot into a PNG file");           
        }
        public void actionPerformed(ActionEvent e) {
            // Export goes ahead only when the visual reports itself as graphics; otherwise the
            // handler ends without a dialog.
            IVisual visual = currentProject.getSelectedVisual();
            if(visual.isGraphics()) {
                GAJVisFileChooser imageFileChooser = GAJVisFileChooser.
                        getInstance("Save image",bmpFileFilter, jpegFileFilter, pngFileFilter);
                int ret = imageFileChooser.showSaveDialog(frame);
                if(ret == JFileChooser.APPROVE_OPTION) {
                    File fileToSave = imageFileChooser.getSelectedFile();
                    FileFilter choosenFileFilter = imageFileChooser.getFileFilter();
                    
                    String extension = null;
                    // The extension comes from the filter that is active when the dialog closes:
                    // PNG gives "png", JPEG gives "jpeg", and any other filter gives "bmp". For
                    // example, the name "plot" with the JPEG filter becomes "<canonical
                    // path>.jpeg".
                    if(choosenFileFilter.equals(pngFileFilter)) {
                        extension = "png";
                    } else if(choosenFileFilter.equals(jpegFileFilter)) {
                        extension = "jpeg";
                    } else {
                        extension = "bmp";
                    }
                    // The extension is added only when the lowercased name lacks it, so
                    // "chart.PNG" with the PNG filter is kept as it is.
                    if(!fileToSave.getName().toLowerCase().endsWith("."+extension)) {
                        try {
                            fileToSave = new File(fileToSave.getCanonicalPath()+"."+extension);
                        } catch(IOException err) {
                            System.err.println(err);
                            UIUtils.showError("I/O Error", "Can't export image: "+err);
                            return;
                        }
                    }
                    // Final copies let the anonymous Runnable below capture the resolved file and
                    // format.
                    final File ffile = fileToSave;
                    final String ext = extension;
                    Runnable captureImage = new Runnable() {
                        public void run() {
                            try {
                                // The image is fetched and encoded on the capture thread, not on
                                // the event thread. A null image is turned into an IOException so
                                // it is reported the same way as a write failure.
                                BufferedImage image = visual.getBufferedImage();
                                if(image==null) {
                                    throw new IOException("null image");
                                }
                                ImageIO.write(image, ext, ffile);
                            } catch(IOException err) {
                                System.err.println(err);
                                UIUtils.showError("I/O Error", "Can't export image: "+err);
                            }
                        }
                    };
                    // The thread is started without being kept, so the handler returns at once and
                    // errors reach the user only through the dialog raised inside the Runnable.
                    Thread captureThread = new Thread(captureImage);
                    captureThread.start();
                }

                
            }
        }
    }

    /**
     * Exports the selected visual's data table to a CSV file, adding a ".csv" extension when the
     * chosen name lacks one.
     */
    private final class ActionExportToCSV extends AbstractAction {
        private final CSVFileFilter csvFileFilter = new CSVFileFilter();
        
        public ActionExportToCSV() {
            super("Export CSV");
            putValue(AbstractAction.SHORT_DESCRIPTION, "Export data to Comma Separated Values file");
        }
        public void actionPerformed(ActionEvent e) {
            
            IVisual visual = currentProject.getSelectedVisual();
            // Only visuals that report data are exported; any other visual ends the handler
            // silently.
            if(visual.isData()) {
               
                GAJVisFileChooser csvFileChooser = GAJVisFileChooser.getInstance("Export to CSV file", csvFileFilter);
                int ret = csvFileChooser.showSaveDialog(frame);
                if(ret==JFileChooser.APPROVE_OPTION) {
                    File fileToSave = csvFileChooser.getSelectedFile();
                    String name = fileToSave.getName();
                    try {
                        if(!name.toLowerCase().endsWith(".csv")) {
                            fileToSave = new File(fileToSave.getCanonicalPath()+".csv");
                        }
                        // The table from getData is written by CSVFileExporter on the event
                        // thread; an IOException from it or from getCanonicalPath gives one error
                        // dialog.
                        CSVFileExporter.exportTable(visual.getData(), fileToSave);
                    } catch(IOException err) {
                        System.err.println(err);
                        UIUtils.showError("I/O Error", "Can't export data to csv: "+err);
                    }
                }
            }
        }
    }
    
    /**
     * Shows a tabbed about dialog with three panels: GAJVis, GAJLib and Powered by.
     */
    private final class ActionAbout extends AbstractAction {
        private TabbularAboutDialog about = null;
        private final JFrame owner;
        private final ImageIcon applicationLogo;
        /**
         * This is the preferred size of the scroll pane that holds the Powered by page, 300 wide
         * by 200 high.
         */
        private final Dimension panelSize = new Dimension(300, 200);
        
        public ActionAbout(JFrame owner, ImageIcon applicationLogo) {
            super("About");
            this.owner = owner;
            this.applicationLogo = applicationLogo;
            putValue(SHORT_DESCRIPTION, "About GAJVis Application");
        }
        
        public void actionPerformed(ActionEvent e) {
        	// The dialog is rebuilt on each click, and DISPOSE_ON_CLOSE frees every copy once it
        	// is closed, so earlier instances do not build up.
        	initialize();
        	// Centering happens after initialize has packed the dialog, so it uses the final size.
        	UIUtils.centerDialog(owner, about);
        	about.setVisible(true);
        }
        
        private final void initialize() {
        	// The logo loaded in the GAJVisActions constructor is passed in here.
        	about = new TabbularAboutDialog(owner, applicationLogo, JFrame.DISPOSE_ON_CLOSE);
        	about.setBackground(Color.white);
        	
        	JLabel lblGAJVis = new JLabel("<html><b>GAJVis v0.1</b><p>" +
        			"The GAJVis (Genetic Algorithms Java Visualization)<br>" +
        			"application developed by Jordan Vale for his<br>" +
        			"BSc in Information Technology dissertation." +
        			"</p></html>");
        	lblGAJVis.setBackground(Color.white);
        	about.addPanel("GAJVis", lblGAJVis);
        	
        	JLabel lblGAJLib = new JLabel("<html><b>GAJLib v0.1</b><p>" +
        			"The GAJLib (Genetic Algorithms Java Library) library<br>" +
        			"developed by Jordan Vale for his<br>" +
        			"BSc in Information Technology dissertation." +
        			"</p></html>");        	
        	lblGAJLib .setBackground(Color.white);
        	about.addPanel("GAJLib", lblGAJLib);

            JEditorPane poweredHTML = null;
            try {
                // Loads resources/poweredby.html through a file URL. If that throws IOException,
                // an empty editor pane is used so the dialog still opens.
                poweredHTML = new JEditorPane(new File("resources"+UIUtils.FILE_SEPARATOR+"poweredby.html").toURL());
            } catch(IOException e) {
                System.err.println(e);
                poweredHTML = new JEditorPane();
            }
            poweredHTML.setBackground(Color.white);
            // The pane is read-only because it only shows the HTML page.
            poweredHTML.setEditable(false);
            
            JScrollPane poweredScroll = new JScrollPane(poweredHTML);
            poweredScroll.setPreferredSize(panelSize);
            about.addPanel("Powered by", poweredScroll);

        	// pack comes after all three panels are added, so the dialog is sized to fit them,
        	// including the 300 by 200 scroll pane.
        	about.pack();
        }
    }
}
