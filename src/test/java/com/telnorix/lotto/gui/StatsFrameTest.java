/*
 * Checks the statistics window's tables and printing against a few draws made by hand.
 * HandMadeGame returns fixed tickets dated one day apart, newest first, through getWinners. setUp
 * points the settings at a fresh temporary directory and gives the application a root frame before
 * any statistics window is built. Each test builds a StatsFrame on the event thread with open. It
 * then reads a tab's table model by the tab index constants, either flattening the rows into a
 * string with rows or looking up one number's row with numberCell.
 */
package com.telnorix.lotto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnorix.lotto.AbstractGame;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.NumbersRangeStats;
import com.telnorix.lotto.NumbersSumStats;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The statistics window over hand-made draws of a 6 of 1-49 game (Maryland Lotto), with the
 * default settings: group range 20, pairs from frequency 3, triples from frequency 2.
 */
public class StatsFrameTest {
    /**
     * Indexes into frame.tabs; each must match the order in which StatsFrame adds its tabs.
     */
    private static final int NUMBERS = 0, PAIRS = 1, TRIPLES = 2, ODD_EVEN = 5, SUMS = 7,
            RANGES = 8, CLUSTERS = 9, CONSECUTIVE = 10;

    /**
     * A game whose winners are the given draws, the newest first, as the real games return them.
     */
    static class HandMadeGame extends AbstractGame {
        /**
         * Held newest first, the order in which getWinners hands them out.
         */
        private final Ticket[] draws;

        HandMadeGame(GameRules rules, int[][] picks) {
            super(rules.getName(), rules);
            draws = new Ticket[picks.length];
            for (int i = 0; i < picks.length; i++) {
                // picks[i] is dated day(i) but stored from the end: with three picks, picks[0]
                // (day 0, oldest) lands in draws[2] and picks[2] in draws[0].
                draws[picks.length - 1 - i] = Ticket.newTicket(rules, picks[i], day(i));
            }
        }

        public Ticket[] getWinners(int limit, Comparator cmp) {
            // A negative limit returns every draw; otherwise the newest draws, at most limit of
            // them. For example, 10 of 12 drops picks[0] and picks[1]. The comparator is not used.
            Ticket[] result = new Ticket[limit < 0 ? draws.length : Math.min(limit, draws.length)];
            System.arraycopy(draws, 0, result, 0, result.length);
            return result;
        }
    }

    @BeforeClass
    public static void setUp() throws Exception {
        // Settings go to a new temporary directory, set before the application model is first
        // used.
        System.setProperty("plexlotto.config.dir", Files.createTempDirectory("statsframe")
                .toString());
        // A root frame is set before any statistics window is built.
        ApplicationModel.getInstance().setRootFrame(new JFrame());
    }

    static long day(int i) {
        // GregorianCalendar months start at 0, so day(i) is i days after the first of January.
        return new GregorianCalendar(2004, 0, 1 + i).getTimeInMillis();
    }

    private static GameRules rules() {
        return GameRegistry.getInstance().get("Maryland Lotto").getGameRules();
    }

    private static StatsFrame open(final HandMadeGame game) throws Exception {
        final StatsFrame[] frame = new StatsFrame[1];
        // invokeAndWait blocks until the frame is built on the event thread; a failure in the
        // constructor is wrapped so run can rethrow it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    frame[0] = new StatsFrame(game);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return frame[0];
    }

    private static TableModel table(StatsFrame frame, int tab) {
        // Every tab read here is a scroll pane whose view is a table; a tab built differently
        // would fail the casts.
        return ((JTable) ((JScrollPane) frame.tabs.getComponentAt(tab)).getViewport().getView())
                .getModel();
    }

    private static String rows(TableModel model, int columns) {
        StringBuffer b = new StringBuffer();
        for (int row = 0; row < model.getRowCount(); row++) {
            for (int col = 0; col < columns; col++) {
                // Cells are separated by spaces and each row ends with ';', as in "1 2 3;".
                b.append(col == 0 ? "" : " ").append(model.getValueAt(row, col));
            }
            b.append(';');
        }
        return b.toString();
    }

    private static Object numberCell(StatsFrame frame, int number, int column) {
        TableModel model = table(frame, NUMBERS);
        for (int row = 0; row < model.getRowCount(); row++) {
            // Column 0 holds the number itself as an Integer.
            if (((Integer) model.getValueAt(row, 0)).intValue() == number) {
                return model.getValueAt(row, column);
            }
        }
        throw new AssertionError("no row for " + number);
    }

    /**
     * Twelve draws, 49 only in the two oldest: choosing the last 10 entries drops them from the
     * figures, and the statistics print to a file as the chart page and table pages, and a table
     * page also alone.
     */
    @Test
    public void lastTenEntriesChangeTheFiguresAndPrintingGivesPages() throws Exception {
        int[][] picks = new int[12][];
        picks[0] = new int[] { 1, 2, 3, 4, 5, 49 };
        picks[1] = new int[] { 6, 7, 8, 9, 10, 49 };
        for (int i = 2; i < 12; i++) {
            picks[i] = new int[] { i, i + 11, i + 22, i + 30, i + 33, 48 };
        }
        final StatsFrame frame = open(new HandMadeGame(rules(), picks));
        // a page range that leaves out the chart page prints the first table page
        assertEquals(Printable.PAGE_EXISTS, frame.printer.print(new BufferedImage(600, 800,
                BufferedImage.TYPE_INT_RGB).getGraphics(), new PageFormat(), 1));
        // Over all twelve draws, 49 appears twice and 48 ten times.
        assertEquals(new Integer(2), numberCell(frame, 49, 1));
        assertEquals(new Integer(10), numberCell(frame, 48, 1));
        // The two choices are all entries and the last ten.
        assertEquals(2, frame.winningEntriesCB.getItemCount());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Index 1 picks the last ten entries, which leaves out the two oldest draws, the
                // only ones holding 49.
                frame.winningEntriesCB.setSelectedIndex(1);
            }
        });
        assertEquals(new Integer(0), numberCell(frame, 49, 1));
        assertEquals(new Integer(10), numberCell(frame, 48, 1));
        // 48 is in every one of the ten remaining draws, hence 100 percent.
        assertEquals(100f, ((Float) numberCell(frame, 48, 2)).floatValue(), 0.001f);

        assertTrue(TestDesktop.printedPages(frame.printer) >= 2);
    }

    /**
     * The chart prints on page 1 while another tab (Pairs) is the one showing, whole and inside
     * the page's printable area.
     */
    @Test
    public void chartPrintsWhileAnotherTabShows() throws Exception {
        final StatsFrame frame = open(new HandMadeGame(rules(), new int[][] {
                { 1, 2, 3, 4, 5, 6 }, { 1, 2, 7, 8, 9, 10 } }));
        final BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        final PageFormat format = new PageFormat();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFrame window = new JFrame();
                window.getContentPane().add(frame);
                frame.setVisible(true);
                window.setSize(900, 700);
                window.setVisible(true);
                // Pairs is selected before printing, so the chart has to print without being the
                // visible tab.
                frame.tabs.setSelectedIndex(PAIRS);
                Graphics g = page.getGraphics();
                g.setColor(Color.white);
                g.fillRect(0, 0, 600, 800);
                frame.printer.print(g, format, 0);
            }
        });
        Rectangle drawn = null;
        // Builds the bounding box of every pixel that is not white, which is what the print drew.
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 800; y++) {
                if (page.getRGB(x, y) != Color.white.getRGB()) {
                    drawn = drawn == null ? new Rectangle(x, y, 1, 1) : drawn.union(new Rectangle(
                            x, y, 1, 1));
                }
            }
        }
        // The printable area of a default page format, which the drawing must fit inside.
        Rectangle area = new Rectangle((int) format.getImageableX(), (int) format
                .getImageableY(), (int) format.getImageableWidth(), (int) format
                .getImageableHeight());
        assertTrue(drawn + " in " + area, area.contains(drawn));
        // the chart is wider than the page, so it is scaled down to the printable width
        assertTrue(drawn + " in " + area, drawn.width > area.width - 10);
    }

    /**
     * Four draws counted by hand.
     */
    @Test
    public void tablesMatchHandCountedDraws() throws Exception {
        StatsFrame frame = open(new HandMadeGame(rules(), new int[][] {
                { 1, 2, 3, 10, 20, 30 }, // sum 66, spread 29
                { 1, 2, 3, 11, 21, 31 }, // sum 69, spread 30
                { 1, 2, 4, 12, 22, 45 }, // sum 86, spread 44
                { 5, 7, 9, 13, 25, 49 } })); // sum 108, spread 44

        // Number 1 is in three of the four draws, so 75 percent; it first appears on day 0 and
        // last on day 2.
        assertEquals(new Integer(3), numberCell(frame, 1, 1));
        assertEquals(75f, ((Float) numberCell(frame, 1, 2)).floatValue(), 0.001f);
        assertEquals(new Date(day(0)), numberCell(frame, 1, 3));
        assertEquals(new Date(day(2)), numberCell(frame, 1, 4));
        assertEquals(new Integer(1), numberCell(frame, 1, 5));

        // Pairs count from frequency 3, and only 1 and 2 come together three times.
        assertEquals("1 2 3;", rows(table(frame, PAIRS), 3));
        // Triples count from frequency 2, and 1, 2 and 3 come together in the first two draws.
        assertEquals("1 2 3 2;", rows(table(frame, TRIPLES), 4));
        // Rows are odd count, even count and draws: 2 odd in the first and third draws, 5 odd in
        // the second, and all 6 odd in the last.
        assertEquals("0 6 0;1 5 0;2 4 2;3 3 0;4 2 0;5 1 1;6 0 1;", rows(table(frame,
                ODD_EVEN), 3));
        // Run lengths of consecutive numbers, longest first and padded to six: 1-2-3 in the first
        // two draws gives 3-1-1-1-0-0, 1-2 gives 2-1-1-1-1-0, and no neighbours gives all ones.
        assertEquals("1-1-1-1-1-1 1;2-1-1-1-1-0 1;3-1-1-1-0-0 2;", rows(table(frame,
                CONSECUTIVE), 2));
    }

    /**
     * A sum of 99 belongs to the group 80-99 and 100 to 100-119, not 81-100 and 101-120; the
     * spreads and the clusters of 6 are grouped the same way. The percentages of all groups are
     * indexed by group.
     */
    @Test
    public void sumsSpreadsAndClustersAreLabelledWithTheirOwnGroup() throws Exception {
        HandMadeGame game = new HandMadeGame(rules(), new int[][] {
                { 1, 2, 3, 4, 40, 49 }, // sum 99, spread 48
                { 2, 3, 4, 5, 37, 49 }, // sum 100, spread 47
                { 1, 2, 3, 4, 5, 20 } }); // sum 35, spread 19
        StatsFrame frame = open(game);

        // 35 falls in 20-39, 99 in 80-99 and 100 in 100-119.
        assertEquals("20-39 1;80-99 1;100-119 1;", rows(table(frame, SUMS), 2));
        // Spreads 48 and 47 fall in 40-59, and 19 falls in 0-19.
        assertEquals("0-19 1;40-59 2;", rows(table(frame, RANGES), 2));
        String clusters = rows(table(frame, CLUSTERS), 2);
        // 1-5 counts 4 + 4 + 5 = 13 picks across the three draws; 49 in two draws gives 48-49 a
        // count of 2.
        assertTrue(clusters, clusters.startsWith("1-5 13;6-11 0;"));
        assertTrue(clusters, clusters.endsWith(";48-49 2;"));

        NumbersSumStats sums = new NumbersSumStats();
        NumbersRangeStats spreads = new NumbersRangeStats();
        // -1 asks for every draw; the comparator is ignored, so null is passed.
        Ticket[] draws = game.getWinners(-1, null);
        for (int i = 0; i < draws.length; i++) {
            sums.add(draws[i]);
            spreads.add(draws[i]);
        }
        float third = 100f / 3;
        // Groups are indexed from 0-19 upward: 35 is in group 1, 99 in group 4 and 100 in group 5,
        // a third each; spread 19 is in group 0 and the two in 40-59 are in group 2.
        assertEquals(Arrays.toString(new float[] { 0, third, 0, 0, third, third }), Arrays
                .toString(sums.getAllNumbersSumPerc()));
        assertEquals(Arrays.toString(new float[] { third, 0, 2 * third }), Arrays
                .toString(spreads.getAllNumbersRangePerc()));
    }
}
