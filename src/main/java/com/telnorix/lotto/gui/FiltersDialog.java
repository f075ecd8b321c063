package com.telnorix.lotto.gui;

import com.telnorix.gui.GenericButton;
import com.telnorix.gui.GenericDialog;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameFilterManager;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.GameRulesManager;
import com.telnorix.lotto.LotteryException;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.filters.CustomFilter;
import com.telnorix.lotto.filters.FilterI;
import com.telnorix.lotto.filters.LastDrawFilter;
import com.telnorix.lotto.filters.LowHighFilter;
import com.telnorix.lotto.filters.MustExcludeFilter;
import com.telnorix.lotto.filters.MustIncludeFilter;
import com.telnorix.lotto.filters.OddEvenFilter;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.util.PathClassLoader;
import com.telnorix.util.StringHelper;
import com.telnorix.util.WholeNumberField;
import com.telnorix.xml.XmlMetaData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The filters dialog of a game: one panel per built-in filter of the game's GameFilterManager
 * (active, min, max and the filter's own settings), the last-draw filter with a view of the last
 * draws, and the custom filters. OK applies the edits and saves the rules, so the active filters
 * shape the tickets generated afterwards and survive a restart; Cancel keeps nothing.
 */
public class FiltersDialog extends GenericDialog implements ActionListener {
    /** the most draws the last-draw filter can be set to check */
    public static final int MAX_LAST_ENTRIES = 10;

    /** the rules whose filters are edited */
    GameRules rules;
    protected LotteryGame game;
    /**
     * The game's filters as they were when the dialog opened. Custom filters are added and
     * removed at once, so Cancel puts these back.
     */
    protected XmlMetaData.Attribute[] saved;
    /** the custom filters class path when the dialog opened, put back by Cancel */
    protected String savedClassPath;
    /** one FilterPanel per built-in filter, the last-draw panel included */
    protected Vector panels = new Vector();
    protected LastDrawPanel lastDrawPanel;
    protected CustomPanel customPanel;
    protected JButton okButton = new GenericButton(ConfigManager.getInstance()
            .getString("plexlotto.gui.ok"));
    protected JButton cancelButton = new GenericButton(ConfigManager
            .getInstance().getString("plexlotto.gui.cancel"));

    /**
     * The edits of one filter: active, min and max, plus the settings of the odd/even, low/high,
     * must-include and must-exclude filters. Nothing reaches the filter before apply().
     */
    static class FilterPanel extends JPanel {
        FilterI filter;
        JCheckBox activeC;
        WholeNumberField minF;
        WholeNumberField maxF;
        /** min odds or min lows */
        WholeNumberField firstF;
        /** min evens or min highs */
        WholeNumberField secondF;
        /** the numbers a ticket must include or exclude */
        JTextField numbersF;

        FilterPanel(FilterI filter) {
            super(new FlowLayout(FlowLayout.LEFT));
            this.filter = filter;
            setBorder(BorderFactory.createTitledBorder(label(filter.getName())));
            activeC = new JCheckBox(label("active"), filter.isActive());
            minF = new WholeNumberField(filter.getMin(), 4);
            maxF = new WholeNumberField(filter.getMax(), 4);
            add(activeC);
            add(new JLabel(label("min")));
            add(minF);
            add(new JLabel(label("max")));
            add(maxF);
            if (filter instanceof OddEvenFilter) {
                firstF = new WholeNumberField(((OddEvenFilter) filter).getMinOdd(), 3);
                secondF = new WholeNumberField(((OddEvenFilter) filter).getMinEven(), 3);
                add(new JLabel(label("minOdd")));
                add(firstF);
                add(new JLabel(label("minEven")));
                add(secondF);
            } else if (filter instanceof LowHighFilter) {
                firstF = new WholeNumberField(((LowHighFilter) filter).getMinLow(), 3);
                secondF = new WholeNumberField(((LowHighFilter) filter).getMinHigh(), 3);
                add(new JLabel(label("minLow")));
                add(firstF);
                add(new JLabel(label("minHigh")));
                add(secondF);
            } else if (filter instanceof MustIncludeFilter) {
                numbersF = new JTextField(toText(((MustIncludeFilter) filter).getInclude()), 20);
                add(new JLabel(label("include")));
                add(numbersF);
            } else if (filter instanceof MustExcludeFilter) {
                numbersF = new JTextField(toText(((MustExcludeFilter) filter).getExclude()), 20);
                add(new JLabel(label("exclude")));
                add(numbersF);
            }
        }

        /**
         * Writes the edits into the filter, and so into its GameFilter.
         * 
         * @throws NumberFormatException
         *             if the numbers field holds something that is not a number
         */
        void apply() {
            filter.setActive(activeC.isSelected());
            filter.setMin(minF.getValue());
            filter.setMax(maxF.getValue());
            if (filter instanceof OddEvenFilter) {
                ((OddEvenFilter) filter).setMinOdd(firstF.getValue());
                ((OddEvenFilter) filter).setMinEven(secondF.getValue());
            } else if (filter instanceof LowHighFilter) {
                ((LowHighFilter) filter).setMinLow(firstF.getValue());
                ((LowHighFilter) filter).setMinHigh(secondF.getValue());
            } else if (filter instanceof MustIncludeFilter) {
                ((MustIncludeFilter) filter).setInclude(toNumbers(numbersF.getText()));
            } else if (filter instanceof MustExcludeFilter) {
                ((MustExcludeFilter) filter).setExclude(toNumbers(numbersF.getText()));
            }
        }
    }

    /**
     * The last-draw filter: how many of the last draws a ticket is checked against, and a view of
     * those draws, refreshed when the number of draws, the min or the max is entered.
     */
    static class LastDrawPanel extends FilterPanel {
        FiltersDialog dialog;
        JComboBox lastEntriesCB = new JComboBox();
        TicketsTable table;

        LastDrawPanel(FiltersDialog dialog, LastDrawFilter filter) {
            super(filter);
            this.dialog = dialog;
            for (int i = 1; i <= MAX_LAST_ENTRIES; i++) {
                lastEntriesCB.addItem(new StatsFrame.WinningEntry(ConfigManager
                        .getInstance().messageFormatWithKey(
                                "plexlotto.gui.last_winning_entries",
                                new Object[] { new Integer(i) }), i));
            }
            lastEntriesCB.setSelectedIndex(Math.min(filter.getLastEntries(),
                    MAX_LAST_ENTRIES) - 1);
            add(lastEntriesCB);
            lastEntriesCB.addActionListener(new LastDrawRefreshAction(this));
            minF.addActionListener(new LastDrawRefreshAction(this));
            maxF.addActionListener(new LastDrawRefreshAction(this));
            table = new TicketsTable(dialog.rules, lastDraws(), true, false);
        }

        /**
         * @return the number of last draws chosen
         */
        int getLastEntries() {
            return ((StatsFrame.WinningEntry) lastEntriesCB.getSelectedItem()).value;
        }

        /**
         * @return the last draws chosen, latest first; none if the winners cannot be had
         */
        Ticket[] lastDraws() {
            try {
                final Ticket[] winners = dialog.game.getWinners(-1, null);
                final Ticket[] last = new Ticket[Math.min(getLastEntries(),
                        winners.length)];
                System.arraycopy(winners, 0, last, 0, last.length);
                return last;
            } catch (LotteryException e) {
                DispatcherSupport.getInstance().fireErrorEvent(
                        getClass().getName() + ".lastDraws failed", e);
                return new Ticket[0];
            }
        }

        /**
         * Shows the last draws chosen.
         */
        void refresh() {
            table.refresh(dialog.rules, lastDraws());
        }

        void apply() {
            super.apply();
            ((LastDrawFilter) filter).setLastEntries(getLastEntries());
        }
    }

    /**
     * The game's custom filters, one row each: class name, active, min and max. The edits of a row
     * reach the filter at once.
     */
    static class CustomModel extends AbstractTableModel {
        static final String[] COLUMNS = { "className", "active", "min", "max" };
        GameRules rules;
        CustomFilter[] customFilters;
        /** the selected row, -1 for none */
        int selected = -1;

        CustomModel(GameRules rules) {
            this.rules = rules;
            this.customFilters = rules.getGameFilterManager().getCustomFilters();
        }

        /**
         * Reads the custom filters again, after one was added or removed.
         */
        void refresh() {
            customFilters = rules.getGameFilterManager().getCustomFilters();
            fireTableDataChanged();
        }

        public int getRowCount() {
            return customFilters.length;
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public String getColumnName(int column) {
            return label(COLUMNS[column]);
        }

        public Class getColumnClass(int column) {
            if (column == 0) {
                return String.class;
            }
            return column == 1 ? Boolean.class : Integer.class;
        }

        public boolean isCellEditable(int row, int column) {
            return column > 0;
        }

        public Object getValueAt(int row, int column) {
            final CustomFilter f = customFilters[row];
            switch (column) {
            case 0:
                return f.getName();
            case 1:
                return Boolean.valueOf(f.isActive());
            case 2:
                return new Integer(f.getMin());
            default:
                return new Integer(f.getMax());
            }
        }

        public void setValueAt(Object value, int row, int column) {
            final CustomFilter f = customFilters[row];
            if (column == 1) {
                f.setActive(((Boolean) value).booleanValue());
            } else if (column == 2) {
                f.setMin(((Integer) value).intValue());
            } else if (column == 3) {
                f.setMax(((Integer) value).intValue());
            }
        }
    }

    /**
     * The custom filters: their table with add and remove buttons, the class path they are
     * loaded from, and whether custom filters are used.
     */
    static class CustomPanel extends JPanel implements ActionListener,
            ListSelectionListener {
        FiltersDialog dialog;
        CustomModel model;
        JTable table;
        JTextField cpF;
        JCheckBox customC;
        JButton browseButton = new GenericButton(label("browse"));
        JButton addButton = new GenericButton(ConfigManager.getInstance()
                .getString("plexlotto.gui.add"));
        JButton removeButton = new GenericButton(ConfigManager.getInstance()
                .getString("plexlotto.gui.remove"));

        CustomPanel(FiltersDialog dialog) {
            super(new BorderLayout());
            this.dialog = dialog;
            model = new CustomModel(dialog.rules);
            table = new JTable(model);
            table.getSelectionModel().setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION);
            table.getSelectionModel().addListSelectionListener(this);
            table.addMouseListener(new TableExitListener(this));
            cpF = new JTextField(ConfigManager.getInstance()
                    .getCustomFiltersClassPath(), 30);
            customC = new JCheckBox(label("useCustom"), ConfigManager.getInstance()
                    .isCustomFilter());
            customC.addActionListener(this);
            browseButton.addActionListener(new BrowseClassPathListener(this));
            addButton.addActionListener(new AddFilterListener(this));
            removeButton.addActionListener(new RemoveFilterListener(this));

            final JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
            top.add(customC);
            top.add(new JLabel(label("classPath")));
            top.add(cpF);
            top.add(browseButton);
            final JPanel buttons = new JPanel(new FlowLayout());
            buttons.add(addButton);
            buttons.add(removeButton);
            add(top, BorderLayout.NORTH);
            add(new JScrollPane(table), BorderLayout.CENTER);
            add(buttons, BorderLayout.SOUTH);
            updateState();
        }

        /**
         * A loader over the class path typed in cpF. That class path is made the configured one
         * first, because the CustomFilter built for a new filter loads its class through it.
         */
        ClassLoader getFilterClassLoader() {
            final String cp = cpF.getText().trim();
            ConfigManager.getInstance().setCustomFiltersClassPath(cp);
            return new PathClassLoader(cp, new String[] {});
        }

        /**
         * The controls work only while custom filters are used.
         */
        void updateState() {
            final boolean on = customC.isSelected();
            table.setEnabled(on);
            cpF.setEnabled(on);
            browseButton.setEnabled(on);
            addButton.setEnabled(on);
            removeButton.setEnabled(on);
        }

        void apply() {
            ConfigManager.getInstance().setCustomFiltersClassPath(cpF.getText().trim());
            ConfigManager.getInstance().setCustomFilter(customC.isSelected());
        }

        public void actionPerformed(ActionEvent e) {
            updateState();
        }

        public void valueChanged(ListSelectionEvent e) {
            model.selected = table.getSelectedRow();
        }
    }

    /**
     * Builds the dialog for the game's filters. Getting the first filter builds them all, and the
     * last-draw filter downloads the game's winners.
     */
    public FiltersDialog(LotteryGame game) throws Exception {
        super(ApplicationModel.getInstance().getRootFrame(), ConfigManager
                .getInstance().getString("plexlotto.gui.filters")
                + " - " + game.getName(), true);
        this.game = game;
        this.rules = game.getGameRules();
        final GameFilterManager manager = rules.getGameFilterManager();
        final GameFilter[] all = manager.getAll();
        saved = new XmlMetaData.Attribute[all.length];
        for (int i = 0; i < all.length; i++) {
            saved[i] = all[i].toXml();
        }
        savedClassPath = ConfigManager.getInstance().getCustomFiltersClassPath();

        final FilterI[] builtIn = new FilterI[] { manager.getOddEvenFilter(),
                manager.getLowHighFilter(), manager.getSumFilter(),
                manager.getRangeFilter(), manager.getPatternFilter(),
                manager.getConsecutiveFilter(), manager.getFixedDiffFilter(),
                manager.getLastDigitFilter(), manager.getDigitsSumFilter(),
                manager.getDecadesFilter(), manager.getDozensFilter(),
                manager.getPairFilter(), manager.getTripleFilter(),
                manager.getMustIncludeFilter(), manager.getMustExcludeFilter() };
        final JPanel filtersP = new JPanel();
        filtersP.setLayout(new BoxLayout(filtersP, BoxLayout.Y_AXIS));
        for (int i = 0; i < builtIn.length; i++) {
            // A filter that failed to build is missing from the manager and is left out.
            if (builtIn[i] != null) {
                final FilterPanel p = new FilterPanel(builtIn[i]);
                panels.add(p);
                filtersP.add(p);
            }
        }
        final JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(ConfigManager.getInstance().getString("plexlotto.gui.filters"),
                new JScrollPane(filtersP));
        final LastDrawFilter lastDraw = manager.getLastDrawFilter();
        if (lastDraw != null) {
            lastDrawPanel = new LastDrawPanel(this, lastDraw);
            panels.add(lastDrawPanel);
            final JPanel p = new JPanel(new BorderLayout());
            p.add(lastDrawPanel, BorderLayout.NORTH);
            p.add(new JScrollPane(lastDrawPanel.table), BorderLayout.CENTER);
            tabs.addTab(label(lastDraw.getName()), p);
        }
        customPanel = new CustomPanel(this);
        tabs.addTab(label("custom"), customPanel);

        final Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add(tabs, BorderLayout.CENTER);
        final JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        c.add(buttonPanel, BorderLayout.SOUTH);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // The close box cancels too.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        setSize(new Dimension(720, 560));
    }

    /**
     * Shows the dialog and waits until it is closed.
     */
    public void showDialog() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /**
     * Applies the edits and saves the rules. If a setting cannot be read, the error is reported
     * and the dialog stays open.
     */
    public void ok() {
        try {
            for (int i = 0; i < panels.size(); i++) {
                ((FilterPanel) panels.get(i)).apply();
            }
            customPanel.apply();
            GameRulesManager.getInstance().save();
            dispose();
        } catch (Exception ex) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    getClass().getName() + ".ok failed", ex);
        }
    }

    /**
     * Puts back the filters and the class path as they were when the dialog opened.
     */
    public void cancel() {
        rules.getGameFilterManager().reset(saved);
        ConfigManager.getInstance().setCustomFiltersClassPath(savedClassPath);
        dispose();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            ok();
        } else {
            cancel();
        }
    }

    /**
     * @return the label of the given filter name or field
     */
    static String label(String name) {
        return ConfigManager.getInstance().getString("plexlotto.gui.filter." + name);
    }

    /**
     * @return the numbers separated by spaces
     */
    static String toText(int[] numbers) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; numbers != null && i < numbers.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(numbers[i]);
        }
        return sb.toString();
    }

    /**
     * Reads numbers separated as the must-include and must-exclude filters read them.
     * 
     * @throws NumberFormatException
     *             if one is not a number
     */
    static int[] toNumbers(String text) {
        final String[] values = StringHelper.split(text.trim(), ",;: \n");
        final int[] numbers = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            numbers[i] = Integer.parseInt(values[i]);
        }
        return numbers;
    }
}
