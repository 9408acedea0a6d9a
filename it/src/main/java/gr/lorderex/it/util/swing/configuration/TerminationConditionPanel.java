/*
 * A Swing panel for building a tree of termination conditions. The user picks an implementation in
 * the list panel and inserts it into the tree, under the selected node or else under the root.
 * Only conditions that implement IMultipleCondition accept children. Every change made by addNode,
 * removeSelectedNode or a non-empty clear ends in fireConfigurationChangedEvent, which re-checks
 * validity before notifying listeners. getCondition turns a valid tree into one condition by
 * handing each multiple condition its children's conditions.
 */
package gr.lorderex.it.util.swing.configuration;

import gr.lorderex.it.ga.termination.ICondition;
import gr.lorderex.it.ga.termination.IMultipleCondition;
import gr.lorderex.it.util.IManager;
import gr.lorderex.it.util.swing.IGUIConfigurationChangeListener;
import gr.lorderex.it.util.swing.IGUIConfigurationEvent;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TerminationConditionPanel extends JPanel implements IGUIConfigurationEvent {

    private static final double BORDER_SIZE = 8.0d;
    /**
     * Column widths come first, then row heights: a border gap, the tree, the buttons and the
     * list, with a final FILL column and row taking any spare space.
     */
    private static final double[][] sizes = {{ BORDER_SIZE, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL },
                                             { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED , TableLayout.FILL }};
    
    private JTree jtTerm;
    private JButton btnInsert, btnRemove, btnRemoveAll;
    private GenericConfigurationListPanel<ICondition> listTermPanel;

    private DefaultTreeModel treeModel;
    private ConditionNode rootNode;

    private Vector<IGUIConfigurationChangeListener> listeners;
    /**
     * This is a cached flag that only checkValidation writes, so it reflects the tree as of the
     * last fired change.
     */
    private boolean isValid = false;

    public TerminationConditionPanel() {

        TableLayout layout = new TableLayout(sizes);
        layout.setVGap(4);
        layout.setHGap(6);
        setLayout(layout);

        IManager manager = IManager.getInstance();

        // The list offers every ICondition implementation, with the IMultipleCondition
        // implementations appended after them.
        listTermPanel = new GenericConfigurationListPanel<ICondition>(manager.getImpls(ICondition.class), 10);
        listTermPanel.append(manager.getImpls(IMultipleCondition.class));

        ActionHandler btnHandler = new ActionHandler();
        btnInsert = new JButton("<< Insert");
        btnInsert.addActionListener(btnHandler);
        btnRemove = new JButton("Remove");
        btnRemove.addActionListener(btnHandler);
        btnRemoveAll = new JButton("Remove all");
        btnRemoveAll.addActionListener(btnHandler);

        // All three buttons share the preferred size of the widest label, so they line up at equal
        // width.
        Dimension dim = btnRemoveAll.getPreferredSize();
        btnInsert.setPreferredSize(dim);
        btnRemove.setPreferredSize(dim);

        // The tree starts with no root, and the first insert creates it.
        rootNode = null;
        treeModel = new DefaultTreeModel(rootNode);

        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setLeafIcon(null);
        renderer.setClosedIcon(null);
        renderer.setOpenIcon(null);

        jtTerm = new JTree(treeModel);
        jtTerm.setCellRenderer(renderer);
        jtTerm.setEditable(false);
        jtTerm.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        JScrollPane jtTermScrollPane = new JScrollPane(jtTerm);
        jtTermScrollPane.setPreferredSize(new Dimension(170,170));

        add(btnInsert, "2,1,    c,t");
        add(btnRemove, "2,2,    c,t");
        add(btnRemoveAll, "2,3,    c,t");
        add(listTermPanel, "3,0,3,4,l,t");
        // The tree spans rows 0 to 4 of column 1, and the list spans rows 0 to 4 of column 3.
        add(jtTermScrollPane, "1,0,1,4,l,c");
        
        listeners = new Vector<IGUIConfigurationChangeListener>();
    }

    /**
     * This returns null while the tree is incomplete. The validity check already demands children
     * under every node that accepts them, which is the same case that throws
     * ChildrenNotSetException. Building the condition also calls setConditions on the stored
     * multiple-condition objects.
     */
    public ICondition getCondition() {
        ICondition ret = null;
        if (isValid) {
            try {
                ret = rootNode.getCondition();
            } catch (TerminationConditionPanel.ChildrenNotSetException e) { }
        }
        return ret;
    }

    /**
     * Nothing fires when the tree is already empty.
     */
    public void clear() {
        if (rootNode != null) {
            rootNode.removeAllChildren();
            rootNode = null;
            treeModel.setRoot(rootNode);
            fireConfigurationChangedEvent();
        }
    }

    public void addNode(ICondition condition) {
        if (rootNode == null) {
            // Whatever is inserted first becomes the root. A plain condition as root can never
            // take children, yet the tree still counts as valid.
            rootNode = (condition instanceof IMultipleCondition) ? new ConditionNode(condition, true) : new ConditionNode(condition, false);
            treeModel.setRoot(rootNode);
        }else {
            // new nodes go under the selected node, or under the root when nothing is selected
            TreePath path = jtTerm.getSelectionPath();
            ConditionNode parent = (path == null) ? rootNode : (ConditionNode) path.getLastPathComponent();
            // An insert under a node that refuses children is silently dropped, but the change
            // event still fires.
            if (parent.getAllowsChildren()) {
                if (condition instanceof IMultipleCondition)
                    treeModel.insertNodeInto(new ConditionNode(condition, true), parent, parent.getChildCount());
                else
                    treeModel.insertNodeInto(new ConditionNode(condition, false), parent, parent.getChildCount());
            }
        }
        fireConfigurationChangedEvent();
    }

    public void removeSelectedNode() {
        TreePath currentSelection = jtTerm.getSelectionPath();
        if (currentSelection != null) {
            ConditionNode selectedNode = (ConditionNode) currentSelection.getLastPathComponent();
            // Removing the root goes through clear, which fires its own event, so listeners hear
            // of this change twice.
            if (selectedNode.equals(rootNode))
                clear();
            else {
                MutableTreeNode parent = (MutableTreeNode) selectedNode.getParent();
                if (parent != null)
                    treeModel.removeNodeFromParent(selectedNode);
            }
            fireConfigurationChangedEvent();
        }
    }

    public boolean isConfigurationValid() {
        return isValid;
    }

    public void addGUIConfigurationChangeListener(IGUIConfigurationChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGUIConfigurationChangeListener(IGUIConfigurationChangeListener listener) {
        // Only the first registration is removed, and addGUIConfigurationChangeListener accepts
        // duplicates.
        int index = listeners.indexOf(listener);
        if (index != -1)
            listeners.remove(index);
    }

    // the tree is valid only if every node that accepts children has at least one
    private final void checkValidation() {
        if (rootNode == null) {
            isValid = false;
            return;
        }

        // This walks the tree in preorder. For example, an empty multiple-condition root is
        // invalid, and a multiple root whose only child is an empty multiple node is also invalid.
        Enumeration<TreeNode> nodes = rootNode.preorderEnumeration();
        while (nodes.hasMoreElements()) {
            TreeNode node = nodes.nextElement();
            if (node.getAllowsChildren() && (node.getChildCount() <= 0)) {
                isValid = false;
                return;
            }
        }
        isValid = true;
    }

    private final void fireConfigurationChangedEvent() {
        // Validity is updated before listeners run, so isConfigurationValid already gives the new
        // answer inside their callbacks.
        checkValidation();
        if (listeners.size() != 0)
            for (IGUIConfigurationChangeListener listener : listeners)
                listener.configurationChanged(this);
    }

    /**
     * A single handler serves all three buttons and dispatches on the event source.
     */
    private final class ActionHandler implements java.awt.event.ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source.equals(btnInsert)) {
                ICondition cond = listTermPanel.getInstanceOfSelection();
                // A null selection from the list is ignored.
                if (cond != null)
                    addNode(cond);
            }else if (source.equals(btnRemove))
                removeSelectedNode();
            else if (source.equals(btnRemoveAll))
                clear();
        }
    }

    private final static class ConditionNode extends DefaultMutableTreeNode {

        public ConditionNode() {
            super();
        }

        public ConditionNode(Object userObject) {
            super(userObject);
        }

        public ConditionNode(Object userObject, boolean allowsChildren) {
            super(userObject, allowsChildren);
        }

        @Override
        public String toString() {
            // The label is the simple class name, so two nodes of the same class look identical in
            // the tree.
            if (userObject == null)
                return null;
            else
                return userObject.getClass().getSimpleName();
        }

        // builds the condition recursively, passing the children's conditions to a multiple condition
        public ICondition getCondition() throws ChildrenNotSetException {
            // Only addNode creates nodes that allow children, and it does so only for
            // IMultipleCondition values, which makes the cast below hold. For example, a root with
            // two leaf children passes a two-element array to setConditions and then returns the
            // root object.
            if (allowsChildren) {
                if (getChildCount() == 0)
                    throw new ChildrenNotSetException();

                ICondition[] conditions = new ICondition[getChildCount()];
                for (int i = 0; i < conditions.length; ++i)
                    conditions[i] = ((ConditionNode)getChildAt(i)).getCondition();
                ((IMultipleCondition)userObject).setConditions(conditions);
                return (ICondition) userObject;
            }else
                return (ICondition) userObject;
        }
    }

    /**
     * This checked exception is thrown when a node that accepts children has none; it is raised by
     * ConditionNode.getCondition and swallowed in the panel's getCondition.
     */
    private static class ChildrenNotSetException extends Exception { 

        public ChildrenNotSetException() {
            super();
        }
    }
}
