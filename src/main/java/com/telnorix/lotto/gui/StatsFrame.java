/*
 * Shows statistics for one game's winning draws in a tabbed internal frame. The constructor loads
 * the draws and their number statistics, fills the entry-count combo box, then builds every tab
 * through refreshedTables. Picking another entry count sets winningEntries, loads again and
 * rebuilds the tabs. The fields winners, stats, models, tabs and chartPanel are shared by the
 * load, build, print and heading code, so tables are built only after a load. The StatsPrinter
 * made at the end of the constructor reads those fields through a getter at each print, so it
 * follows later reloads and tab changes.
 */
package com.telnorix.lotto.gui;

import com.jrefinery.chart.JFreeChart;
import com.jrefinery.chart.JFreeChartPanel;
import com.telnorix.gui.GenericAction;
import com.telnorix.gui.GenericInternalFrame;
import com.telnorix.gui.GenericMenu;
import com.telnorix.gui.SortedTable;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.ClusterStats;
import com.telnorix.lotto.ConsecutiveStats;
import com.telnorix.lotto.DecadesStats;
import com.telnorix.lotto.DigitsSumStats;
import com.telnorix.lotto.DozensStats;
import com.telnorix.lotto.FixedDiffStats;
import com.telnorix.lotto.FollowPairStats;
import com.telnorix.lotto.FollowTripleStats;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.LastDigitStats;
import com.telnorix.lotto.LotteryException;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.LowHighStats;
import com.telnorix.lotto.NumberStats;
import com.telnorix.lotto.NumbersMultipleStats;
import com.telnorix.lotto.NumbersRangeStats;
import com.telnorix.lotto.NumbersSumStats;
import com.telnorix.lotto.OddEvenStats;
import com.telnorix.lotto.PairStats;
import com.telnorix.lotto.StatInfo;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.TripleStats;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.LottoHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Internal frame with the statistics of one game's winning tickets: a table per statistic and the
 * hit/skip chart, each on its own tab. The user narrows the draws to the last N entries with the
 * same choice WinningTicketsFrame offers. The frame keeps the game it was opened for.
 */
public class StatsFrame extends GenericInternalFrame {

    /**
     * An item of the winning-entries combo box: the label it shows and the number of last draws
     * it stands for, -1 for all of them.
     */
    public static class WinningEntry {
        /**
         * The text the combo box shows for this item; value holds the count it stands for.
         */
        private final String label;

        public final int value;

        public WinningEntry(final String label, final int value) {
            this.label = label;
            this.value = value;
        }

        /**
         * The combo box shows the label.
         */
        public String toString() {
            return label;
        }
    }

    /**
     * Menu bar with a single File menu whose actions act on the frame given to the constructor.
     */
    public static class MainMenu extends JMenuBar {

        /**
         * Takes the MainMenu, not the frame, and reads its frame field, so that field must be set
         * before this menu is built.
         */
        static class FileMenu extends GenericMenu {
            FileMenu(final MainMenu mainMenu) {
                super(ConfigManager.getInstance().getString("plexlotto.gui.file"));
                setMnemonic(ConfigManager.getInstance().getChar(
                        "plexlotto.gui.fileMnemonic"));

                // Print and Close are split by a separator; both are bound to the same StatsFrame.
                add(new PrintAction(mainMenu.frame));

                addSeparator();

                add(new CloseAction(mainMenu.frame));
            }
        }

        /**
         * The frame the File menu's actions are bound to.
         */
        private final StatsFrame frame;

        public MainMenu(final StatsFrame frame) {
            this.frame = frame;
            // The raised bevel sets the menu bar apart from the frame's content.
            setBorder(new BevelBorder(BevelBorder.RAISED));

            // Built after the frame field is assigned, because FileMenu reads mainMenu.frame while
            // it is constructed.
            add(new FileMenu(this));
        }
    }

    /**
     * Each menu action forwards to the frame and sends any Throwable to the error dispatcher.
     */
    public static class PrintAction extends GenericAction {
        /**
         * The frame whose print method this action calls.
         */
        private final StatsFrame frame;

        public PrintAction(final StatsFrame frame) {
            this.frame = frame;
            // The label, tooltip and mnemonic all come from ConfigManager keys, so they follow the
            // configured language.
            setName(ConfigManager.getInstance().getString("plexlotto.gui.print"));
            setCommand("print");
            setToolTipText(ConfigManager.getInstance().getString(
                    "plexlotto.gui.printDesc"));
            setMnemonic(ConfigManager.getInstance().getChar(
                    "plexlotto.gui.printMnemonic"));
        }

        /**
         * StatsFrame.print catches its own Throwables, so this catch only sees failures that
         * happen outside that method.
         */
        public void actionPerformed(final ActionEvent event) {
            try {
                frame.print();
            } catch (Throwable t) {
                DispatcherSupport.getInstance().fireErrorEvent(
                        getClass().getName() + ".actionPerformed failed", t);
            }
        }
    }

    /**
     * Closes through StatsFrame.close, so choosing the menu item also disposes the frame's
     * printer.
     */
    public static class CloseAction extends GenericAction {
        /**
         * The frame whose close method this action calls.
         */
        private final StatsFrame frame;

        public CloseAction(final StatsFrame frame) {
            this.frame = frame;
            setName(ConfigManager.getInstance().getString("plexlotto.gui.close"));
            setCommand("close");
            setToolTipText(ConfigManager.getInstance().getString(
                    "plexlotto.gui.closeDesc"));
            setMnemonic(ConfigManager.getInstance().getChar(
                    "plexlotto.gui.closeMnemonic"));
        }

        /**
         * Any Throwable from close is sent to the error dispatcher under this class's name.
         */
        public void actionPerformed(final ActionEvent event) {
            try {
                frame.close();
            } catch (Throwable t) {
                DispatcherSupport.getInstance().fireErrorEvent(
                        getClass().getName() + ".actionPerformed failed", t);
            }
        }
    }

    /**
     * The rows of one statistics table. The column class is the class of the first row's value,
     * so numbers sort and align as numbers. StatsPrinter prints the same names and values.
     */
    static class StatsTableModel extends AbstractTableModel {
        /**
         * Header texts resolved once from the keys given to the constructor; their count fixes the
         * column count.
         */
        private final String[] columns;

        /**
         * Each element is an Object[] whose positions follow the column order; no row is checked
         * against the column count.
         */
        private final Vector rows = new Vector();

        /**
         * Each key is looked up in ConfigManager, so column i's header is the text of
         * columnKeys[i].
         */
        StatsTableModel(final String[] columnKeys) {
            columns = new String[columnKeys.length];
            for (int i = 0; i < columnKeys.length; i++) {
                columns[i] = ConfigManager.getInstance().getString(columnKeys[i]);
            }
        }

        /**
         * Fires no table event, so every row is added before the model is given to a table in
         * addTab.
         */
        void addRow(final Object[] row) {
            rows.add(row);
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(final int column) {
            return columns[column];
        }

        /**
         * Example: a percent column whose first row holds a Float returns Float.class, so the
         * table uses the Float renderer set in addTab. An empty model or a null first value gives
         * Object.class.
         */
        public Class getColumnClass(final int column) {
            if (rows.isEmpty() || getValueAt(0, column) == null) {
                return Object.class;
            }
            return getValueAt(0, column).getClass();
        }

        /**
         * A row shorter than the column count throws ArrayIndexOutOfBoundsException here.
         */
        public Object getValueAt(final int row, final int column) {
            return ((Object[]) rows.get(row))[column];
        }
    }

    /**
     * Shows dates and percentages as StatsPrinter prints them; a date of 0 reads "Never".
     */
    static class StatsCellRenderer extends DefaultTableCellRenderer {
        /**
         * A Date of time 0 comes from a stat that never happened, as every row builds its dates
         * with new Date(long). Float values use StatsPrinter's number format, and other values
         * fall back to the default text.
         */
        protected void setValue(final Object value) {
            if (value instanceof Date) {
                if (((Date) value).getTime() == 0) {
                    setText(ConfigManager.getInstance().getString("plexlotto.gui.never"));
                } else {
                    setText(StatsPrinter.dateFormatter.format((Date) value));
                }
            } else if (value instanceof Float) {
                setText(StatsPrinter.nf.format(((Float) value).floatValue()));
            } else {
                super.setValue(value);
            }
        }
    }

    /**
     * The message gets four arguments from getHeading: game name, draw count, earliest and latest
     * date.
     */
    private static final String headingKey = "plexlotto.gui.winning_numbers_heading";

    /**
     * Columns shared by the seven pattern tabs; their order (label, frequency, percent, first
     * date, last date) must match the row addInfoRow builds.
     */
    private static final String[] PATTERN_COLUMNS = new String[] {
            "plexlotto.gui.stats.pattern", "plexlotto.gui.stats.frequency",
            "plexlotto.gui.stats.percent", "plexlotto.gui.stats.firstDate",
            "plexlotto.gui.stats.lastDate" };

    /**
     * Throws LotteryException from load, and RuntimeException when the download returns null, so
     * no frame is returned then.
     */
    public StatsFrame(final LotteryGame game) throws LotteryException {
        super(ConfigManager.getInstance().getString("plexlotto.gui.stats") + ": "
                + game.getName(), true, // resizable
                true, // closable
                true, // maximizable
                false); // iconifiable

        // Closing from the title bar reaches close() too, so both ways of closing dispose the
        // printer.
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(final InternalFrameEvent e) {
                close();
            }
        });
        setRequestFocusEnabled(true);
        // Made visible before its content is built; pack() later sizes it to the tabs.
        setVisible(true);

        // The game is set before the first load, which reads it. With winningEntries still -1,
        // that load covers every entry.
        this.game = game;
        final Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // The first load uses all entries; a null result aborts construction.
        load();

        // Label and combo box for the entry count sit together in the panel at the top.
        final JPanel northPanel = new JPanel();
        northPanel.setLayout(new FlowLayout());
        northPanel.add(new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.winning_entries"), SwingConstants.RIGHT));

        // Filled from the draws just loaded, before any listener is added, so filling it does not
        // trigger a reload.
        winningEntriesCB = new JComboBox();
        refreshedWinningEntriesCB();
        winningEntriesCB.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Index 0 is always the "all entries" item; a negative index means no selection.
                final int index = winningEntriesCB.getSelectedIndex();
                try {
                    // A negative index means nothing is selected, so the tables are left as they
                    // are.
                    if (index < 0) {
                        return;
                    } else if (index == 0) {
                        // Index 0 always stands for all entries, so -1 is used rather than that
                        // item's value.
                        winningEntries = -1;
                    } else {
                        // Other items carry the number of most recent draws to keep.
                        winningEntries = ((WinningEntry) winningEntriesCB.getSelectedItem()).value;
                    }
                    // Load replaces winners and stats, and the rebuild then reads them. If load
                    // fails, the error is reported, the old draws stay and the tabs are not
                    // rebuilt.
                    load();
                    refreshedTables();
                } catch (Exception ex) {
                    DispatcherSupport.getInstance().fireErrorEvent(
                            "Unable to download statistics: ", ex);
                }
            }
        });
        // Added after its listener is set, so every later choice reaches the reload above.
        northPanel.add(winningEntriesCB);
        contentPane.add(northPanel, BorderLayout.NORTH);

        // Must exist before refreshedTables, which reads and fills it.
        tabs = new JTabbedPane();
        contentPane.add(tabs, BorderLayout.CENTER);

        // Must exist before refreshedTables, which sets its text.
        headingL = new JLabel();
        headingL.setHorizontalAlignment(SwingConstants.CENTER);
        contentPane.add(headingL, BorderLayout.SOUTH);

        // The first build: no tab is selected yet, so refreshedTables has no selection to restore.
        refreshedTables();

        setJMenuBar(new MainMenu(this));

        // Sizes the frame to the tabs just built.
        pack();

        // The getter reads the fields at each print, so a print shows the current draws and the
        // selected tab.
        printer = new StatsPrinter(this, new StatsPrinter.StatsGetter() {
            // Read at print time, so the printed table is the one shown on the selected tab then.
            public AbstractTableModel getTableModel() {
                return getSelectedModel();
            }

            // Returns the field, not a copy made here, so a print after a rebuild shows the new
            // chart.
            public Component getChart() {
                return chartPanel;
            }

            public String getTitle() {
                // Heading and tab title joined by " - ", for example the heading followed by the
                // title of the pairs tab.
                return getHeading() + " - " + tabs.getTitleAt(tabs.getSelectedIndex());
            }
        });
    }

    /**
     * Downloads the selected entries and computes the number statistics over them.
     */
    private synchronized void load() throws LotteryException {
        // A new DownloadDatabaseDialog for this game on each load.
        final DownloadDatabaseDialog dialog = new DownloadDatabaseDialog(game);
        // With -1 the download covers every entry; a positive count keeps only that many of the
        // latest.
        final Ticket[] tickets = dialog.download(winningEntries, null);
        // A null result aborts the load before stats or winners change, so the previous draws stay
        // in use.
        if (tickets == null) {
            throw new RuntimeException("Database is not downloaded for " + game.getName());
        }
        // The same count and comparator reuse the tickets just downloaded.
        stats = dialog.getStats(winningEntries, null, ConfigManager.getInstance()
                .getMaxDueEntries(), NumberStats.NUM_CMP);
        // Set last, after both the download and the statistics have succeeded.
        winners = tickets;
    }

    /**
     * Same entries as WinningTicketsFrame.refreshedWinningEntriesCB, which fills the list.
     */
    public synchronized void refreshedWinningEntriesCB() {
        // The helper gets the draws and the current choice, so this runs only after a load has set
        // winners.
        WinningTicketsFrame.refreshedWinningEntriesCB(winningEntriesCB, winners, winningEntries);
    }

    /**
     * Rebuilds every tab from the current draws and statistics, keeping the selected tab.
     */
    public synchronized void refreshedTables() {
        // Saved before removeAll, because removing the tabs also drops the selection.
        final int selected = tabs.getSelectedIndex();
        // Tabs and models are cleared together; both are then appended in step, so model i belongs
        // to tab i.
        tabs.removeAll();
        models.clear();
        final GameRules rules = game.getGameRules();

        // Ten tabs built from their own methods come first; their order fixes their indexes, and
        // the numbers tab is index 0.
        addTab("plexlotto.gui.stats.numbers", createNumbersModel(rules));
        addTab("plexlotto.gui.stats.pairs", createPairsModel(rules));
        addTab("plexlotto.gui.stats.triples", createTriplesModel(rules));
        addTab("plexlotto.gui.stats.followPairs", createFollowPairsModel());
        addTab("plexlotto.gui.stats.followTriples", createFollowTriplesModel());
        addTab("plexlotto.gui.stats.oddEven", createOddEvenModel(rules));
        addTab("plexlotto.gui.stats.lowHigh", createLowHighModel(rules));
        addTab("plexlotto.gui.stats.sums", createSumsModel());
        addTab("plexlotto.gui.stats.ranges", createRangesModel());
        addTab("plexlotto.gui.stats.clusters", createClustersModel(rules));

        // The seven pattern tallies start empty on each rebuild, so no counts carry over from the
        // previous draws.
        final ConsecutiveStats consecutive = new ConsecutiveStats();
        final DecadesStats decades = new DecadesStats();
        final DozensStats dozens = new DozensStats();
        final DigitsSumStats digitsSum = new DigitsSumStats();
        final LastDigitStats lastDigit = new LastDigitStats();
        final FixedDiffStats fixedDiff = new FixedDiffStats();
        final NumbersMultipleStats multiple = new NumbersMultipleStats();
        // A single pass over the draws feeds all seven tallies.
        for (int i = 0; i < winners.length; i++) {
            consecutive.add(winners[i]);
            decades.add(winners[i]);
            dozens.add(winners[i]);
            digitsSum.add(winners[i]);
            lastDigit.add(winners[i]);
            fixedDiff.add(winners[i]);
            multiple.add(winners[i]);
        }
        // Each pattern tab gets its own model; the variable is reused once the previous model is
        // in its tab.
        StatsTableModel model = new StatsTableModel(PATTERN_COLUMNS);
        // Rows follow the order getKeysAsList returns; the percent comes from each tally's own
        // percent method.
        for (Iterator it = consecutive.getKeysAsList().iterator(); it.hasNext();) {
            final Object key = it.next();
            addInfoRow(model, key, consecutive.getValue(key), consecutive.getConsecutivePerc(key));
        }
        addTab("plexlotto.gui.stats.consecutive", model);
        model = new StatsTableModel(PATTERN_COLUMNS);
        for (Iterator it = decades.getKeysAsList().iterator(); it.hasNext();) {
            final Object key = it.next();
            addInfoRow(model, key, decades.getValue(key), decades.getDecadesPerc(key));
        }
        addTab("plexlotto.gui.stats.decades", model);
        model = new StatsTableModel(PATTERN_COLUMNS);
        for (Iterator it = dozens.getKeysAsList().iterator(); it.hasNext();) {
            final Object key = it.next();
            addInfoRow(model, key, dozens.getValue(key), dozens.getDozensPerc(key));
        }
        addTab("plexlotto.gui.stats.dozens", model);
        model = new StatsTableModel(PATTERN_COLUMNS);
        for (Iterator it = digitsSum.getKeysAsList().iterator(); it.hasNext();) {
            final Object key = it.next();
            addInfoRow(model, key, digitsSum.getValue(key), digitsSum.getDigitsSumPerc(key));
        }
        addTab("plexlotto.gui.stats.digitsSum", model);
        model = new StatsTableModel(PATTERN_COLUMNS);
        for (Iterator it = lastDigit.getKeysAsList().iterator(); it.hasNext();) {
            final Object key = it.next();
            addInfoRow(model, key, lastDigit.getValue(key), lastDigit.getLastDigitPerc(key));
        }
        addTab("plexlotto.gui.stats.lastDigit", model);
        model = new StatsTableModel(PATTERN_COLUMNS);
        for (Iterator it = fixedDiff.getKeysAsList().iterator(); it.hasNext();) {
            final Object key = it.next();
            addInfoRow(model, key, fixedDiff.getValue(key), fixedDiff.getFixedDiffPerc(key));
        }
        addTab("plexlotto.gui.stats.fixedDiff", model);
        model = new StatsTableModel(PATTERN_COLUMNS);
        for (Iterator it = multiple.getKeysAsList().iterator(); it.hasNext();) {
            final Object key = it.next();
            addInfoRow(model, key, multiple.getValue(key), multiple.getNumbersMultiplePerc(key));
        }
        addTab("plexlotto.gui.stats.multiples", model);

        // Replaces the field, so the printer's chart getter returns the chart built from the new
        // draws.
        chartPanel = createHitSkipChartPanel(rules);
        // Added straight to tabs and not through addTab, so models holds no entry for it: 17
        // models for 18 tabs.
        tabs.addTab(ConfigManager.getInstance().getString("plexlotto.gui.stats.hitSkip"),
                chartPanel);

        // The first build saved -1, which is skipped, so the first tab is shown. Later rebuilds
        // have the same tab count, so the saved tab is restored.
        if (selected >= 0 && selected < tabs.getTabCount()) {
            tabs.setSelectedIndex(selected);
        }
        // Updated after the tabs, from the same winners.
        headingL.setText(getHeading());
    }

    /**
     * One row per number: regular tallies, the due and hot/cold marks, and the bonus tallies
     * when the game has bonus numbers.
     */
    private StatsTableModel createNumbersModel(final GameRules rules) {
        // Bonus columns are shown only when the game's rules have bonus numbers.
        final boolean bonus = rules.hasBonusNumbers();
        // Twelve columns with bonus numbers and nine without; the rows below use the same order.
        final StatsTableModel model = new StatsTableModel(bonus ? new String[] {
                "plexlotto.gui.stats.number", "plexlotto.gui.stats.frequency",
                "plexlotto.gui.stats.percent", "plexlotto.gui.stats.firstDate",
                "plexlotto.gui.stats.lastDate", "plexlotto.gui.stats.drawsOut",
                "plexlotto.gui.stats.hot", "plexlotto.gui.stats.cold", "plexlotto.gui.stats.due",
                "plexlotto.gui.stats.bonusFrequency", "plexlotto.gui.stats.bonusPercent",
                "plexlotto.gui.stats.bonusLastDate" } : new String[] {
                "plexlotto.gui.stats.number", "plexlotto.gui.stats.frequency",
                "plexlotto.gui.stats.percent", "plexlotto.gui.stats.firstDate",
                "plexlotto.gui.stats.lastDate", "plexlotto.gui.stats.drawsOut",
                "plexlotto.gui.stats.hot", "plexlotto.gui.stats.cold", "plexlotto.gui.stats.due" });
        // One row per NumberStats, in the NUM_CMP order load used.
        for (int i = 0; i < stats.length; i++) {
            final NumberStats s = stats[i];
            // Nine values in column order; dates are wrapped as Date objects, so a 0 time shows as
            // "Never".
            final Object[] row = new Object[] { new Integer(s.getNumber()),
                    new Integer(s.getFrequency()), new Float(s.getPercentage()),
                    new Date(s.getFirstDate()), new Date(s.getLastDate()),
                    new Integer(s.getDueFreq()), Boolean.valueOf(s.isHot()),
                    Boolean.valueOf(s.isCold()), Boolean.valueOf(s.isDue()) };
            // With bonus numbers, the nine values are copied into a twelve-slot row and the three
            // bonus values are added at its end.
            if (bonus) {
                final Object[] bonusRow = new Object[row.length + 3];
                System.arraycopy(row, 0, bonusRow, 0, row.length);
                bonusRow[row.length] = new Integer(s.getBonusFrequency());
                bonusRow[row.length + 1] = new Float(s.getBonusPercentage());
                bonusRow[row.length + 2] = new Date(s.getBonusLastDate());
                model.addRow(bonusRow);
            } else {
                model.addRow(row);
            }
        }
        return model;
    }

    /**
     * The most frequent pairs, at least the configured minimum frequency and at most the
     * configured count.
     */
    private StatsTableModel createPairsModel(final GameRules rules) {
        // Pairs have no percent column, so five columns.
        final StatsTableModel model = new StatsTableModel(new String[] {
                "plexlotto.gui.stats.first", "plexlotto.gui.stats.second",
                "plexlotto.gui.stats.frequency", "plexlotto.gui.stats.firstDate",
                "plexlotto.gui.stats.lastDate" });
        // Sorted first, so cutting at the maximum keeps the pairs that come earliest in this
        // order.
        final PairStats[] pairs = LottoHelper.getPairStats(winners, rules,
                PairStats.DESC_FREQ_CMP);
        // Both limits come from configuration and are read at each rebuild.
        final int minFreq = ConfigManager.getInstance().getMinPairFreq();
        final int max = ConfigManager.getInstance().getMaxPairs();
        // Example: minimum 3, maximum 2 and frequencies 5, 4, 4, 2 give the rows 5 and 4. The loop
        // stops at the third pair once two rows exist, and a maximum of 0 gives an empty table.
        for (int i = 0; i < pairs.length && model.getRowCount() < max; i++) {
            if (pairs[i].getFrequency() >= minFreq) {
                model.addRow(new Object[] { new Integer(pairs[i].getFirst()),
                        new Integer(pairs[i].getSecond()), new Integer(pairs[i].getFrequency()),
                        new Date(pairs[i].getFirstDate()), new Date(pairs[i].getLastDate()) });
            }
        }
        return model;
    }

    /**
     * The most frequent triples, cut like the pairs.
     */
    private StatsTableModel createTriplesModel(final GameRules rules) {
        // Six columns: three numbers, frequency and the two dates.
        final StatsTableModel model = new StatsTableModel(new String[] {
                "plexlotto.gui.stats.first", "plexlotto.gui.stats.second",
                "plexlotto.gui.stats.third", "plexlotto.gui.stats.frequency",
                "plexlotto.gui.stats.firstDate", "plexlotto.gui.stats.lastDate" });
        // Sorted before cutting, as for the pairs.
        final TripleStats[] triples = LottoHelper.getTripleStats(winners, rules,
                TripleStats.DESC_FREQ_CMP);
        // Triples use their own configured minimum and maximum.
        final int minFreq = ConfigManager.getInstance().getMinTripleFreq();
        final int max = ConfigManager.getInstance().getMaxTriples();
        // Stops once the maximum number of rows exists; triples under the minimum are skipped but
        // the scan goes on.
        for (int i = 0; i < triples.length && model.getRowCount() < max; i++) {
            if (triples[i].getFrequency() >= minFreq) {
                model.addRow(new Object[] { new Integer(triples[i].getFirst()),
                        new Integer(triples[i].getSecond()), new Integer(triples[i].getThird()),
                        new Integer(triples[i].getFrequency()),
                        new Date(triples[i].getFirstDate()), new Date(triples[i].getLastDate()) });
            }
        }
        return model;
    }

    /**
     * The draws oldest first.
     */
    private Ticket[] sortedByDate() {
        // Clones the array so that sorting leaves winners in the order that the other tabs and the
        // heading read.
        final Ticket[] draws = (Ticket[]) winners.clone();
        Arrays.sort(draws, new Comparator() {
            public int compare(final Object o1, final Object o2) {
                final long d1 = ((Ticket) o1).getDate();
                final long d2 = ((Ticket) o2).getDate();
                // Compares instead of subtracting, so long date differences are not cut down to
                // int. Draws with equal dates keep their order, because Arrays.sort on objects is
                // stable.
                return (d1 > d2) ? 1 : ((d1 < d2) ? -1 : 0);
            }
        });
        return draws;
    }

    /**
     * Follow pairs: a number of one draw with a number of the next draw, counted once per pair of
     * draws and dated by the later draw. Cut like the pairs.
     */
    private StatsTableModel createFollowPairsModel() {
        // Works on draws sorted oldest first, so "next draw" means the following date.
        final Ticket[] draws = sortedByDate();
        final HashMap map = new HashMap();
        final Vector list = new Vector();
        // Starts at the second draw and pairs each draw with the one before; with fewer than two
        // draws the table is empty.
        for (int d = 1; d < draws.length; d++) {
            final int[] before = draws[d - 1].getPicks();
            final int[] after = draws[d].getPicks();
            final long date = draws[d].getDate();
            // Made fresh for each pair of draws, so a key counts at most once per pair of draws.
            final HashMap done = new HashMap();
            for (int i = 0; i < before.length; i++) {
                for (int j = 0; j < after.length; j++) {
                    final Object key = FollowPairStats.toKey(before[i], after[j]);
                    // put returns the earlier value for a key already seen in this pair of draws,
                    // so that repeat is skipped.
                    if (done.put(key, key) != null) {
                        continue;
                    }
                    FollowPairStats fs = (FollowPairStats) map.get(key);
                    // A new entry starts at frequency 0 and is raised to 1 just below; its first
                    // date is the later draw's date.
                    if (fs == null) {
                        fs = new FollowPairStats(before[i], after[j], 0);
                        fs.setFirstDate(date);
                        map.put(key, fs);
                        // The list keeps entries in first-seen order for sorting; the map only
                        // finds them again by key.
                        list.add(fs);
                    }
                    fs.incrFrequency();
                    // Overwritten on each hit; since draws go oldest first, it ends as the latest
                    // date. Example: hits in the second and fifth draws give frequency 2, first
                    // date of the second draw and last date of the fifth.
                    fs.setLastDate(date);
                }
            }
        }
        final FollowPairStats[] pairs = (FollowPairStats[]) list
                .toArray(new FollowPairStats[list.size()]);
        // Sorted before cutting, as the plain pairs are.
        Arrays.sort(pairs, FollowPairStats.DESC_FREQ_CMP);
        final StatsTableModel model = new StatsTableModel(new String[] {
                "plexlotto.gui.stats.first", "plexlotto.gui.stats.second",
                "plexlotto.gui.stats.frequency", "plexlotto.gui.stats.firstDate",
                "plexlotto.gui.stats.lastDate" });
        // Follow pairs reuse the plain pairs' limits.
        final int minFreq = ConfigManager.getInstance().getMinPairFreq();
        final int max = ConfigManager.getInstance().getMaxPairs();
        for (int i = 0; i < pairs.length && model.getRowCount() < max; i++) {
            if (pairs[i].getFrequency() >= minFreq) {
                model.addRow(new Object[] { new Integer(pairs[i].getFirst()),
                        new Integer(pairs[i].getSecond()), new Integer(pairs[i].getFrequency()),
                        new Date(pairs[i].getFirstDate()), new Date(pairs[i].getLastDate()) });
            }
        }
        return model;
    }

    /**
     * Follow triples: a number of each of three draws in a row, counted once per three draws and
     * dated by the last of them. Cut like the triples.
     */
    private StatsTableModel createFollowTriplesModel() {
        // Sorted oldest first, as for the follow pairs.
        final Ticket[] draws = sortedByDate();
        final HashMap map = new HashMap();
        final Vector list = new Vector();
        // Each window is three draws in a row ending at d; with fewer than three draws the table
        // is empty.
        for (int d = 2; d < draws.length; d++) {
            final int[] first = draws[d - 2].getPicks();
            final int[] second = draws[d - 1].getPicks();
            final int[] third = draws[d].getPicks();
            final long date = draws[d].getDate();
            // Per window, so a key counts at most once in each window of three draws.
            final HashMap done = new HashMap();
            for (int i = 0; i < first.length; i++) {
                for (int j = 0; j < second.length; j++) {
                    // Example: with six picks per draw a window tries 6 × 6 × 6 = 216
                    // combinations.
                    for (int k = 0; k < third.length; k++) {
                        final Object key = FollowTripleStats.toKey(first[i], second[j], third[k]);
                        // A key already counted in this window is skipped.
                        if (done.put(key, key) != null) {
                            continue;
                        }
                        FollowTripleStats fs = (FollowTripleStats) map.get(key);
                        // A new entry is dated by the last draw of its first window; its frequency
                        // starts at 0 and is raised just below.
                        if (fs == null) {
                            fs = new FollowTripleStats(first[i], second[j], third[k], 0);
                            fs.setFirstDate(date);
                            map.put(key, fs);
                            list.add(fs);
                        }
                        fs.incrFrequency();
                        // Ends as the date of the latest window that contains the triple.
                        fs.setLastDate(date);
                    }
                }
            }
        }
        final FollowTripleStats[] triples = (FollowTripleStats[]) list
                .toArray(new FollowTripleStats[list.size()]);
        // Sorted before cutting, as the plain triples are.
        Arrays.sort(triples, FollowTripleStats.DESC_FREQ_CMP);
        final StatsTableModel model = new StatsTableModel(new String[] {
                "plexlotto.gui.stats.first", "plexlotto.gui.stats.second",
                "plexlotto.gui.stats.third", "plexlotto.gui.stats.frequency",
                "plexlotto.gui.stats.firstDate", "plexlotto.gui.stats.lastDate" });
        // Follow triples reuse the plain triples' limits.
        final int minFreq = ConfigManager.getInstance().getMinTripleFreq();
        final int max = ConfigManager.getInstance().getMaxTriples();
        for (int i = 0; i < triples.length && model.getRowCount() < max; i++) {
            if (triples[i].getFrequency() >= minFreq) {
                model.addRow(new Object[] { new Integer(triples[i].getFirst()),
                        new Integer(triples[i].getSecond()), new Integer(triples[i].getThird()),
                        new Integer(triples[i].getFrequency()),
                        new Date(triples[i].getFirstDate()), new Date(triples[i].getLastDate()) });
            }
        }
        return model;
    }

    /**
     * One row per count of odd picks, from none to all of them.
     */
    private StatsTableModel createOddEvenModel(final GameRules rules) {
        // Sized by the game's pick count.
        final OddEvenStats oddEven = new OddEvenStats(rules.getPicks());
        for (int i = 0; i < winners.length; i++) {
            oddEven.add(winners[i]);
        }
        final StatsTableModel model = new StatsTableModel(new String[] {
                "plexlotto.gui.stats.odd", "plexlotto.gui.stats.even",
                "plexlotto.gui.stats.frequency", "plexlotto.gui.stats.percent",
                "plexlotto.gui.stats.firstDate", "plexlotto.gui.stats.lastDate" });
        // One row per entry of this array; row i means i odd picks.
        final float[] perc = oddEven.getAllOddEvensPerc();
        for (int i = 0; i < perc.length; i++) {
            final StatInfo info = oddEven.getOddEvens(i);
            // Even count is picks minus odd count. Example: six picks with i = 2 gives 2 odd and 4
            // even.
            model.addRow(new Object[] { new Integer(i), new Integer(rules.getPicks() - i),
                    new Integer(info.getFrequency()), new Float(perc[i]),
                    new Date(info.getFirstDate()), new Date(info.getLastDate()) });
        }
        return model;
    }

    /**
     * One row per count of low picks, from none to all of them.
     */
    private StatsTableModel createLowHighModel(final GameRules rules) {
        // Built from the rules, which hold the game's number range.
        final LowHighStats lowHigh = new LowHighStats(rules);
        for (int i = 0; i < winners.length; i++) {
            lowHigh.add(winners[i]);
        }
        final StatsTableModel model = new StatsTableModel(new String[] {
                "plexlotto.gui.stats.low", "plexlotto.gui.stats.high",
                "plexlotto.gui.stats.frequency", "plexlotto.gui.stats.percent",
                "plexlotto.gui.stats.firstDate", "plexlotto.gui.stats.lastDate" });
        // One row per entry of this array; row i means i low picks.
        final float[] perc = lowHigh.getAllLowHighPerc();
        for (int i = 0; i < perc.length; i++) {
            final StatInfo info = lowHigh.getLowHighs(i);
            // High count is picks minus low count, as for odd and even.
            model.addRow(new Object[] { new Integer(i), new Integer(rules.getPicks() - i),
                    new Integer(info.getFrequency()), new Float(perc[i]),
                    new Date(info.getFirstDate()), new Date(info.getLastDate()) });
        }
        return model;
    }

    /**
     * One row per group of sums that occurred, in group order.
     */
    private StatsTableModel createSumsModel() {
        // Filled from the current draws on each rebuild.
        final NumbersSumStats sums = new NumbersSumStats();
        for (int i = 0; i < winners.length; i++) {
            sums.add(winners[i]);
        }
        final StatInfo[] infos = sums.getSum();
        // KEY_CMP puts the groups in ascending key order.
        Arrays.sort(infos, KEY_CMP);
        final StatsTableModel model = new StatsTableModel(new String[] {
                "plexlotto.gui.stats.sum", "plexlotto.gui.stats.frequency",
                "plexlotto.gui.stats.percent", "plexlotto.gui.stats.firstDate",
                "plexlotto.gui.stats.lastDate" });
        for (int i = 0; i < infos.length; i++) {
            // The key is the group index; getRange gives the label shown for that group.
            final Integer key = (Integer) infos[i].getKey();
            addInfoRow(model, NumbersSumStats.getRange(key.intValue()), infos[i], sums
                    .getNumbersSumPerc(key));
        }
        return model;
    }

    /**
     * One row per group of spreads (highest minus lowest pick) that occurred, in group order.
     */
    private StatsTableModel createRangesModel() {
        // Filled from the current draws on each rebuild.
        final NumbersRangeStats ranges = new NumbersRangeStats();
        for (int i = 0; i < winners.length; i++) {
            ranges.add(winners[i]);
        }
        final StatInfo[] infos = ranges.getRanges();
        // Ascending key order, as for the sums.
        Arrays.sort(infos, KEY_CMP);
        final StatsTableModel model = new StatsTableModel(new String[] {
                "plexlotto.gui.stats.range", "plexlotto.gui.stats.frequency",
                "plexlotto.gui.stats.percent", "plexlotto.gui.stats.firstDate",
                "plexlotto.gui.stats.lastDate" });
        for (int i = 0; i < infos.length; i++) {
            final Integer key = (Integer) infos[i].getKey();
            // Labels come from NumbersRangeStats.getRange, and each row's percent from the ranges
            // tally.
            addInfoRow(model, NumbersRangeStats.getRange(key.intValue()), infos[i], ranges
                    .getNumbersRangePerc(key));
        }
        return model;
    }

    /**
     * One row per cluster of the game's numbers; the frequency counts picks, not draws.
     */
    private StatsTableModel createClustersModel(final GameRules rules) {
        // Built for the game's whole number range.
        final ClusterStats clusters = new ClusterStats(rules.getMinNumber(), rules
                .getMaxNumber());
        for (int i = 0; i < winners.length; i++) {
            clusters.add(winners[i]);
        }
        final StatsTableModel model = new StatsTableModel(new String[] {
                "plexlotto.gui.stats.cluster", "plexlotto.gui.stats.frequency",
                "plexlotto.gui.stats.percent", "plexlotto.gui.stats.firstDate",
                "plexlotto.gui.stats.lastDate" });
        // Group width from configuration; it must be positive, since the loop divides by it.
        final int size = ConfigManager.getInstance().getClusterRange();
        // Every group index from min/size to max/size gets a row. Example: numbers 1 to 49 with
        // width 10 give indexes 0 through 4, five rows.
        for (int i = rules.getMinNumber() / size; i <= rules.getMaxNumber() / size; i++) {
            final Integer key = new Integer(i);
            addInfoRow(model, clusters.getRange(i), clusters.getValue(key), clusters
                    .getClusterPerc(key));
        }
        return model;
    }

    /**
     * The hit/skip chart: one stacked bar per regular number, made of its runs of draws with and
     * without it, oldest first.
     */
    private JFreeChartPanel createHitSkipChartPanel(final GameRules rules) {
        // Two vectors in step: names[k] labels rows[k].
        final Vector names = new Vector();
        final Vector rows = new Vector();
        for (int i = 0; i < stats.length; i++) {
            // Numbers that are not valid regular numbers for the rules get no bar.
            if (!rules.isValidRegularNumber(stats[i].getNumber())) {
                continue;
            }
            // Sorts a clone, so the order of the NumberStats' own history array stays as it was.
            final NumberStats.HitSkipHistory[] history = (NumberStats.HitSkipHistory[]) stats[i]
                    .getHitSkipHistory().clone();
            Arrays.sort(history, new NumberStats.HitSkipHistoryComparator());
            final Number[] row = new Number[history.length];
            for (int j = 0; j < history.length; j++) {
                // Each run length becomes one segment of the number's stacked bar.
                row[j] = new Integer(history[j].hitskip);
            }
            names.add(String.valueOf(stats[i].getNumber()));
            rows.add(row);
        }
        // Converted to arrays of equal length for the data source.
        final HitSkipCategoryDataSource source = new HitSkipCategoryDataSource(
                (String[]) names.toArray(new String[names.size()]), (Number[][]) rows
                        .toArray(new Number[rows.size()][]));
        final JFreeChart chart = HitSkipChartFactory.createHitSkipBarChart(source);
        // A new chart panel each rebuild; refreshedTables stores it in chartPanel.
        return new JFreeChartPanel(chart);
    }

    /**
     * Builds the five values PATTERN_COLUMNS and the sum, range and cluster columns expect; the
     * percent comes in separately because each tally computes it with its own method.
     */
    private static void addInfoRow(final StatsTableModel model, final Object label,
            final StatInfo info, final float perc) {
        model.addRow(new Object[] { label, new Integer(info.getFrequency()), new Float(perc),
                new Date(info.getFirstDate()), new Date(info.getLastDate()) });
    }

    /**
     * Adds a tab showing the model in a sorted table.
     */
    private void addTab(final String titleKey, final StatsTableModel model) {
        // The table sorts on the model's column classes from getColumnClass.
        final SortedTable table = new SortedTable(model);
        table.setDefaultRenderer(Date.class, new StatsCellRenderer());
        // A second renderer, so that right alignment applies to percentages and not to dates.
        final StatsCellRenderer percRenderer = new StatsCellRenderer();
        percRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        table.setDefaultRenderer(Float.class, percRenderer);
        // Added to models just before its tab, keeping model i and tab i in step.
        models.add(model);
        tabs.addTab(ConfigManager.getInstance().getString(titleKey), new JScrollPane(table));
    }

    /**
     * The model of the selected tab; the chart tab prints the numbers table after the chart.
     */
    synchronized StatsTableModel getSelectedModel() {
        // Example: the chart tab is index 17, past the 17 models, so models.get(0), the numbers
        // table, is returned.
        final int index = tabs.getSelectedIndex();
        if (index >= 0 && index < models.size()) {
            return (StatsTableModel) models.get(index);
        }
        return (StatsTableModel) models.get(0);
    }

    /**
     * Game name, number of draws and their first and last date.
     */
    private String getHeading() {
        // Draws dated 0 are left out of the start date; the end date is the largest date. With no
        // draws both stay 0 and Date(0) is formatted.
        long startDate = 0;
        long endDate = 0;
        for (int i = 0; i < winners.length; i++) {
            if (winners[i].getDate() != 0
                    && (startDate == 0 || winners[i].getDate() < startDate)) {
                startDate = winners[i].getDate();
            }
            // Math.max ignores dates of 0, since the end date starts at 0.
            endDate = Math.max(endDate, winners[i].getDate());
        }
        return ConfigManager.getInstance().messageFormatWithKey(
                headingKey, new Object[] { game.getName(), new Integer(winners.length),
                        dateFormatter.format(new Date(startDate)),
                        dateFormatter.format(new Date(endDate)) });
    }

    /**
     * Synchronized like load and refreshedTables, so a print does not run alongside another
     * synchronized call of this frame.
     */
    private synchronized void print() {
        try {
            final PrinterJob job = PrinterJob.getPrinterJob();
            // The printer prints with the application's shared page format.
            job.setPrintable(printer, ApplicationModel.getInstance().getPageFormat());
            // Nothing is printed when the user cancels the dialog.
            if (job.printDialog()) {
                job.print();
            }
        } catch (Throwable t) {
            DispatcherSupport.getInstance().fireErrorEvent("Unable to print statistics", t);
        }
    }

    /**
     * Also reached from internalFrameClosed, so closing from the title bar releases the printer
     * too.
     */
    private synchronized void close() {
        // If setClosed is vetoed, the exception skips printer.dispose and the frame stays open.
        try {
            setClosed(true);
            printer.dispose();
        } catch (PropertyVetoException pve) {
            DispatcherSupport.getInstance().fireErrorEvent("Unable to close window", pve);
        }
    }

    /**
     * Orders StatInfo entries by their Integer keys.
     */
    private static final Comparator KEY_CMP = new Comparator() {
        // Subtracts the int keys: keys 3, 1, 2 sort to 1, 2, 3.
        public int compare(final Object o1, final Object o2) {
            return ((Integer) ((StatInfo) o1).getKey()).intValue()
                    - ((Integer) ((StatInfo) o2).getKey()).intValue();
        }
    };

    /**
     * Made at the end of the constructor and disposed in close.
     */
    StatsPrinter printer;

    private JLabel headingL;

    /**
     * Filled by WinningTicketsFrame.refreshedWinningEntriesCB; index 0 is the all-entries item.
     */
    JComboBox winningEntriesCB;

    /**
     * Holds 17 table tabs followed by the chart tab, rebuilt on each refresh.
     */
    JTabbedPane tabs;

    /**
     * Replaced on each rebuild; the printer's getter returns whatever it holds.
     */
    private JFreeChartPanel chartPanel;

    /**
     * The table models, in tab order; the chart tab, last, has none.
     */
    private final Vector models = new Vector();

    /**
     * Final; every load and rebuild uses this game's rules and data.
     */
    private final LotteryGame game;

    /**
     * Draws from the last successful load, in the order download returned; sortedByDate orders a
     * copy.
     */
    private Ticket[] winners;

    /**
     * Per-number statistics from the last load, ordered by NumberStats.NUM_CMP.
     */
    private NumberStats[] stats;

    /**
     * -1 selects all winning entries; any other value the last N entries.
     */
    private int winningEntries = -1;

    /**
     * Abbreviated month, day and four-digit year; used only for the heading's two dates.
     */
    final static SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM d, yyyy");
}
