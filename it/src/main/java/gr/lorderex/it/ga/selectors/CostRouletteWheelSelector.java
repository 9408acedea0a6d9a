/*
 * Builds the cumulative roulette wheel that the inherited select walks, weighting each chromosome
 * by its share of total fitness, either raw or as rescaled by an optional scaler. configure must
 * run before createMap, because it supplies the comparator used to sort and hands that comparator
 * to the scaler. The XML format stores only the scaler. The nested panel lets a user switch
 * scaling on and pick a scaler, showing that scaler's own settings panel when it declares one.
 */
package gr.lorderex.it.ga.selectors;

import gr.lorderex.it.ga.IChromosome;
import gr.lorderex.it.ga.configuration.IConfiguration;
import gr.lorderex.it.ga.configuration.IGUIConfigurator;
import gr.lorderex.it.ga.selectors.scalers.IScaler;
import gr.lorderex.it.util.IManager;
import gr.lorderex.it.util.annotations.GUIConfiguration;
import gr.lorderex.it.util.swing.ComboBoxModelImpl2;
import gr.lorderex.it.util.swing.ComboBoxRenderedImpl;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import javolution.util.FastList;
import javolution.util.FastMap;
import javolution.xml.XmlElement;
import javolution.xml.XmlFormat;

/**
 * {@code CostRouletteWheelSelector} is a {@link ISelector} that implements a
 * fitness proportional Selection strategy (Roulette Wheel selection) using a selected cost scaling algorithm.
 * 
 * @see AbstractFitnessProportionalSelector
 * @see IScaler
 */
@GUIConfiguration(CostRouletteWheelSelector.GUIConf.class)
public class CostRouletteWheelSelector extends AbstractFitnessProportionalSelector {

    /**
     * Name of the child element that holds the scaler in the XML form.
     */
    private static final String ELEMENT_SCALER = "Scaler";

    /**
     * {@link XmlFormat} definition.
     */
    public static final XmlFormat<CostRouletteWheelSelector> XML = new XmlFormat<CostRouletteWheelSelector>(CostRouletteWheelSelector.class) {

        @Override
        public void format(final CostRouletteWheelSelector obj, final XmlElement xml) {
            // Nothing is written without a scaler, so an element with no children parses back to a
            // selector with none.
            if (obj.scaler != null) {
                xml.add(obj.scaler, ELEMENT_SCALER);
            }
        }

        @Override
        public CostRouletteWheelSelector parse(final XmlElement xml) {
            // Any child element is read as the scaler, whatever its name.
            if (xml.hasNext()) {
                final IScaler scaler = xml.getNext();
                return new CostRouletteWheelSelector(scaler);
            } else {
                return new CostRouletteWheelSelector();
            }
        }

    };

    /**
     * The selected cost scaler.
     */
    private final IScaler scaler;

    /**
     * Constructs a new {@code CostRouletteWheelSelector} without a cost scaler.
     */
    public CostRouletteWheelSelector() {
        scaler = null;
    }

    /**
     * Constructs a new {@code CostRouletteWheelSelector} with the specified cost scaler.
     * 
     * @param scaler
     *            The specified scaler.
     */
    public CostRouletteWheelSelector(final IScaler scaler) {
        // Logs the chosen scaler class; a null argument throws NullPointerException here, so use
        // the no-argument constructor when there is no scaler.
        System.out.println("Using scaler: " + scaler.getClass().getName());
        this.scaler = scaler;
    }

    @Override
    public void configure(final IConfiguration configuration) {
        // The base configure sets comparator first; passing it on before that call would hand the
        // scaler null.
        super.configure(configuration);
        if (scaler != null) {
            scaler.setDescendingComparator(comparator);
        }
    }

    @Override
    public FastMap<CumulativeValue, IChromosome> createMap(final FastList<IChromosome> list) {
        final FastMap<CumulativeValue, IChromosome> retMap = FastMap.newInstance();

        // Expected values and Sum
        double currentCumulative = 0, fitnessSum;

        if (scaler != null) {
            final FastMap<CumulativeValue, IChromosome> scaledMap = scaler.createScaledMapFrom(list);
            // Read after createScaledMapFrom, since the total belongs to the scaled map just built
            // from this list.
            fitnessSum = scaler.getTotalScaledFitness();
            FastMap.Entry<CumulativeValue, IChromosome> e = scaledMap.head(), end = scaledMap.tail();
            while ((e = e.getNext()) != end) {
                // Each scaled key becomes a share of the total and is accumulated. For example,
                // scaled values 3 and 1 with a total of 4 give keys 0.75 and 1.0.
                currentCumulative += e.getKey().getValue() / fitnessSum;
                retMap.put(CumulativeValue.valueOf(currentCumulative), e.getValue());
            }
        } else {
            // Without a scaler, the raw fitness values are used directly, so they are expected to
            // be non-negative.
            Collections.sort(list, comparator);
            // Sum the fitness
            fitnessSum = 0.0;
            // The list was sorted in place above, best first, so the caller sees it reordered;
            // head and tail are sentinels, so each loop advances before reading and stops on the
            // tail.
            FastList.Node<IChromosome> n = list.head(), end = list.tail();
            while ((n = n.getNext()) != end) {
                fitnessSum += n.getValue().getFitnessValue();
            }

            // Starts again from the head sentinel for a second pass in the same sorted order.
            n = list.head();
            end = list.tail();
            while ((n = n.getNext()) != end) {
                final IChromosome curr = n.getValue();
                // Each key is the cumulative share so far. For example, fitness values 4, 4 and 2
                // give 0.4, 0.8 and 1.0; when all are zero, the shares are equal.
                currentCumulative += fitnessSum == 0 ? 1.0 / list.size() : curr.getFitnessValue() / fitnessSum;
                retMap.put(CumulativeValue.valueOf(currentCumulative), curr);
            }
        }
        return retMap;
    }

    /**
     * {@code GUIConf} is the GUI configuration provider for {@code CostRouletteWheelSelector} class.
     * 
     * @see IGUIConfigurator
     */
    static public class GUIConf extends JPanel implements IGUIConfigurator<CostRouletteWheelSelector>, ActionListener {

        private static final int BORDER_SIZE = 10;

        private JComboBox comboBox;

        /**
         * Holds every IScaler implementation the manager reports, and the combo box lists these
         * classes.
         */
        private ComboBoxModelImpl2<? extends IScaler> model = new ComboBoxModelImpl2<IScaler>(IManager.getInstance().getImpls(IScaler.class));

        private final JCheckBox chbox = new JCheckBox("Use fitness scaler");

        private final JPanel confPanel = new JPanel();

        /**
         * Settings panel of the selected scaler class, or null when that class has no
         * GUIConfiguration or its panel could not be created.
         */
        private IGUIConfigurator<? extends IScaler> currSelScalerConf = null;

        public GUIConf() {
            // Columns are a 10-pixel border, label, 6-pixel gap, control, filler and border; rows
            // hold the check box, the scaler choice and the settings panel.
            super(new TableLayout(new double[][] { { BORDER_SIZE, TableLayout.PREFERRED, 6, TableLayout.PREFERRED, TableLayout.FILL, BORDER_SIZE },
                    { BORDER_SIZE, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, BORDER_SIZE } }));

            comboBox = new JComboBox(model);
            // The listener is attached before the first selection, so setSelectedIndex(0) runs
            // actionPerformed and builds the first scaler's panel; this needs at least one scaler
            // in the model.
            comboBox.addActionListener(this);
            comboBox.setSelectedIndex(0);
            // Ticking the box enables the combo box and shows the settings panel; unticking
            // disables and hides both but keeps the selection.
            chbox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent e) {
                    comboBox.setEnabled(chbox.isSelected());
                    confPanel.setVisible(chbox.isSelected());
                }
            });
            comboBox.setRenderer(new ComboBoxRenderedImpl());
            // The constraint spans columns 1 to 3 of row 1, centred.
            add(chbox, "1,1,3,1,c,c");
            add(new JLabel("Fitness Scalers"), "1,2,c,c");
            add(comboBox, "3,2,c,c");
            add(confPanel, "1,3,3,3,c,c");
            // Starts hidden and disabled to match the unticked box, even though the first
            // selection may have made the panel visible.
            confPanel.setVisible(false);
            comboBox.setEnabled(false);
        }

        @Override
        public JComponent getJComponent() {
            return this;
        }

        @Override
        public CostRouletteWheelSelector getConfiguredType() {
            // Unticked gives no scaler; ticked prefers the scaler built by its settings panel,
            // otherwise an instance of the selected class from the model.
            if (chbox.isSelected()) {
                if (currSelScalerConf != null) {
                    return new CostRouletteWheelSelector(currSelScalerConf.getConfiguredType());
                } else {
                    return new CostRouletteWheelSelector(model.getSelectedInstance());
                }
            } else {
                return new CostRouletteWheelSelector();
            }
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            final Object source = e.getSource();
            if (source.equals(comboBox)) {
                // The model holds scaler classes, not instances.
                final Class<? extends IScaler> item = (Class<? extends IScaler>) model.getSelectedItem();
                if (item.isAnnotationPresent(GUIConfiguration.class)) {
                    final GUIConfiguration anot = item.getAnnotation(GUIConfiguration.class);
                    final Class<? extends IGUIConfigurator> configuratorClass = anot.value();
                    IGUIConfigurator<? extends IScaler> configuratorInstance = null;
                    try {
                        // Needs an accessible no-argument constructor; each failure below is only
                        // printed and leaves the instance null.
                        configuratorInstance = configuratorClass.newInstance();
                    } catch (final InstantiationException ie) {
                        System.err.println(ie);
                    } catch (final IllegalAccessException iae) {
                        System.err.println(iae);
                    } catch (final ClassCastException cce) {
                        System.err.println(cce);
                    }

                    // With no panel, getConfiguredType falls back to model.getSelectedInstance.
                    if (configuratorInstance != null) {
                        changeConfiguratorComponent(configuratorInstance.getJComponent());
                        currSelScalerConf = configuratorInstance;
                    } else {
                        currSelScalerConf = null;
                    }

                } else {
                    // Hidden because the selected scaler declares no settings panel.
                    currSelScalerConf = null;
                    confPanel.setVisible(false);
                }
            }
        }

        private final void changeConfiguratorComponent(final Component component) {
            // A null component leaves the previous panel in place.
            if (component != null) {
                confPanel.removeAll();
                confPanel.add(component);
                confPanel.setVisible(true);
                // Refreshes the panel so its new child is shown.
                confPanel.updateUI();
            }
        }
    }

}
