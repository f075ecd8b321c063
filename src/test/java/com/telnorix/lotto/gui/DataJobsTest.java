/*
 * Exercises the GUI jobs end to end in one frame. setUp writes the played tickets to
 * plexlotto.tickets, records every ErrorEvent, and builds a LottoDesktop through TestDesktop. Each
 * test then triggers an Action, waits for the dialog or internal frame it opens by polling
 * Window.getWindows, and reads back labels, table rows or written files. Draws come from a local
 * SiteServer, and expected rows are built from sites.Draws so they match what the server sends.
 * After each test, noErrors requires that no error was dispatched.
 */
package com.telnorix.lotto.gui;

import static com.telnorix.lotto.gui.TestDesktop.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.FavoriteGames;
import com.telnorix.lotto.LotteryException;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.TestServer;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.TicketManager;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.ErrorEvent;
import com.telnorix.lotto.event.ErrorListener;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.gui.actions.DownloadDatabaseAction;
import com.telnorix.lotto.gui.actions.ExitAction;
import com.telnorix.lotto.gui.actions.FindWinnersAction;
import com.telnorix.lotto.gui.actions.PageFormatAction;
import com.telnorix.lotto.gui.actions.PlayedHistoryAction;
import com.telnorix.lotto.gui.actions.PrintAction;
import com.telnorix.lotto.gui.actions.RulesAction;
import com.telnorix.lotto.gui.actions.WinnersAction;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;
import com.telnorix.lotto.util.LottoHelper;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sites.Draws;
import sites.SiteServer;

/**
 * The jobs over the draws and the played tickets: rules, download, winners, find winners, played
 * history, page setup and print, exit. Each window is created as its action creates it (behind
 * the license gate), on a desktop pane in a frame, with the stand-in server serving the draws.
 */
public class DataJobsTest {
    private static final String POWERBALL = "The Powerball Game", FLORIDA = "Florida Lotto";

    private static SiteServer server;
    private static File dir;
    private static LottoDesktop desktop;
    /**
     * Filled by the error listener, which may run on any thread, hence a synchronized Vector. It
     * is never cleared, so an error recorded in one test also shows in the checks of every later
     * test.
     */
    private static final Vector errors = new Vector();

    /** Played tickets as the program keeps them; the Florida Lotto ones have no bonus numbers. */
    private static final Ticket[] played = new Ticket[] {
            new Ticket(FLORIDA, day(0), new int[] { 1, 2, 3, 4, 5, 6 }, new int[0]),
            new Ticket(FLORIDA, day(3), new int[] { 10, 20, 30, 40, 50, 53 }, new int[0]),
            new Ticket(POWERBALL, day(3), new int[] { 1, 2, 3, 4, 5 }, new int[] { 6 }) };

    @BeforeClass
    public static void setUp() throws Exception {
        // TestServer.start sets plexlotto.config.dir, which is read right after, so the tickets
        // file and every saved file go to a new folder.
        server = TestServer.start();
        dir = new File(System.getProperty("plexlotto.config.dir"));
        TicketManager tickets = new TicketManager("plexlotto.tickets");
        tickets.add(Arrays.asList(played).iterator());
        // forceSave writes the tickets to disk before any window reads the file.
        tickets.forceSave();
        DispatcherSupport.getInstance().addErrorListener(new ErrorListener() {
            public void handleError(ErrorEvent evt) {
                errors.add(evt.message + " " + evt.error);
            }
        });
        // The frame is built and shown on the event thread. A checked exception from newDesktop is
        // rethrown unchecked because run cannot throw it.
        onEdt(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("PlexLotto");
                try {
                    desktop = TestDesktop.newDesktop(frame);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                frame.getContentPane().add(desktop);
                frame.setSize(1000, 800);
                frame.setVisible(true);
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void noErrors() {
        // An empty Vector prints as "[]", so a failure lists every recorded message and its error.
        assertEquals("[]", errors.toString());
    }

    private static long day(int i) {
        // Month 0 is January in GregorianCalendar; day(3) is three days after day(0), both at
        // local midnight.
        return new GregorianCalendar(2004, 0, 1 + i).getTimeInMillis();
    }

    private static LotteryGame game(String name) {
        return GameRegistry.getInstance().get(name);
    }

    /**
     * The action is queued rather than waited for, so the test thread stays free to find and
     * answer any modal dialog it opens.
     */
    private static void later(final Action action) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action.actionPerformed(null);
            }
        });
    }

    /**
     * A snapshot of the open windows, taken before an action so that awaitDialog can tell the new
     * dialog from old ones.
     */
    private static Set windows() {
        return new HashSet(Arrays.asList(Window.getWindows()));
    }

    /** Waits for a dialog that was not open before. */
    private static Dialog awaitDialog(Set before) throws Exception {
        // Polls up to 300 times at 100 ms, about 30 seconds, for a visible Dialog that is not in
        // the snapshot. The first one in getWindows order wins.
        for (int i = 0; i < 300; i++) {
            Window[] all = Window.getWindows();
            for (int j = 0; j < all.length; j++) {
                if (all[j] instanceof Dialog && all[j].isVisible() && !before.contains(all[j])) {
                    return (Dialog) all[j];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    /** Closes a window with its close box. */
    private static void close(final Window w) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Dispatching WINDOW_CLOSING acts like the close box, so the window's own close
                // handling runs instead of a plain dispose.
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
        });
    }

    /**
     * Depth-first search that returns the first component of the type, or null when there is none.
     */
    private static Component find(Container c, Class type) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the labels and buttons, each followed by '|'. */
    private static String texts(Container c) {
        // Recurses into every container, so nested panels add their texts in depth-first order. A
        // label or button with null text adds "null|".
        StringBuffer b = new StringBuffer();
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JLabel) {
                b.append(((JLabel) children[i]).getText()).append('|');
            } else if (children[i] instanceof AbstractButton) {
                b.append(((AbstractButton) children[i]).getText()).append('|');
            }
            if (children[i] instanceof Container) {
                b.append(texts((Container) children[i]));
            }
        }
        return b.toString();
    }

    /**
     * Looks first for a direct child button with exactly this text. Otherwise it descends into the
     * first child container whose texts contain the text followed by '|'.
     */
    private static void click(Container c, final String text) throws Exception {
        final Component[] button = new Component[1];
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length && button[0] == null; i++) {
            if (children[i] instanceof AbstractButton
                    && text.equals(((AbstractButton) children[i]).getText())) {
                button[0] = children[i];
            }
        }
        if (button[0] == null) {
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof Container && texts((Container) children[i])
                        .indexOf(text + "|") >= 0) {
                    click((Container) children[i], text);
                    return;
                }
            }
            // Reached only when no child container shows the text at all.
            throw new AssertionError("no button " + text);
        }
        ((AbstractButton) button[0]).doClick();
    }

    private static AbstractButton menuItem(JInternalFrame frame, String text) {
        // Only the top-level items of each menu are searched. getItem returns null for entries
        // that are not menu items, such as separators, so those are skipped.
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = frame.getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
                    return menu.getItem(i);
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static JInternalFrame show(final JInternalFrame frame) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The frame is added to the application's desktop through ApplicationModel on the
                // event thread, then sized.
                ApplicationModel.getInstance().addInternalFrame(frame);
                frame.setSize(700, 500);
            }
        });
        return frame;
    }

    private static WinningTicketsFrame winners(String game) throws Exception {
        return winners(game(game));
    }

    /**
     * The frame is built on the event thread. A constructor exception reaches the caller as a
     * RuntimeException with the original as its cause, which is what the test with a failing game
     * expects.
     */
    private static WinningTicketsFrame winners(final LotteryGame game) throws Exception {
        final WinningTicketsFrame[] frame = new WinningTicketsFrame[1];
        onEdt(new Runnable() {
            public void run() {
                try {
                    frame[0] = new WinningTicketsFrame(game);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return (WinningTicketsFrame) show(frame[0]);
    }

    /** "date n1 n2 ... bonus" of a table row. */
    private static String row(TicketsTable table, int row) {
        // Column 0 holds a Date formatted with the program's dateFmt; the other columns are
        // appended as they are. An expected row is therefore the date, the numbers and then the
        // bonus numbers, separated by spaces.
        StringBuffer b = new StringBuffer(LottoHelper.dateFmt.format((Date) table
                .getValueAt(row, 0)));
        for (int col = 1; col < table.getColumnCount(); col++) {
            b.append(' ').append(table.getValueAt(row, col));
        }
        return b.toString();
    }

    /** The stand-in's newest draw of a game, as row() writes it. */
    private static String newestDraw(String game) {
        // The last element of Draws.recent is taken as the newest draw, the one the tables are
        // expected to show in row 0.
        List draws = Draws.recent(game);
        Draws.Draw draw = (Draws.Draw) draws.get(draws.size() - 1);
        StringBuffer b = new StringBuffer(LottoHelper.dateFmt.format(draw.date));
        for (int i = 0; i < draw.numbers.length; i++) {
            b.append(' ').append(draw.numbers[i]);
        }
        for (int i = 0; i < draw.bonus.length; i++) {
            b.append(' ').append(draw.bonus[i]);
        }
        return b.toString();
    }

    /** Chooses a file in the save dialog that the action opens and returns what was written. */
    private static List save(final Action action) throws Exception {
        // A nanoTime suffix gives each call its own file in the settings folder.
        final File file = new File(dir, "saved" + System.nanoTime() + ".txt");
        final boolean[] done = new boolean[1];
        Set before = windows();
        // The action is queued because the save dialog is modal. done is set only when
        // actionPerformed returns, and the wait below gives the write up to 10 seconds before the
        // file is read.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action.actionPerformed(null);
                done[0] = true;
            }
        });
        final JFileChooser chooser = (JFileChooser) find(awaitDialog(before),
                JFileChooser.class);
        onEdt(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(100);
        }
        return Files.readAllLines(file.toPath());
    }

    /** Waits until a table, refreshed later on the event thread, has the given rows. */
    private static void awaitRows(TicketsTable table, int rows) throws Exception {
        // Waits up to 10 seconds for the row count to reach the target; the final assert reports
        // the count actually reached.
        for (int i = 0; i < 100 && table.getRowCount() != rows; i++) {
            Thread.sleep(100);
        }
        assertEquals(rows, table.getRowCount());
    }

    @Test
    public void rulesShowTheGameAndItsContact() throws Exception {
        // The dialog is expected to be titled with the game set here.
        ConfigManager.getInstance().setLotteryGame(POWERBALL);
        Set before = windows();
        later(new RulesAction());
        Dialog dialog = awaitDialog(before);
        assertEquals(POWERBALL, dialog.getTitle());
        String texts = texts(dialog);
        // The trailing '|' requires a label or button to end with this text.
        assertTrue(texts, texts.indexOf("Powerball: 1 from 1 to 42|") >= 0);
        assertTrue(texts, texts.indexOf("Multi-State Lottery Association|") >= 0);
        click(dialog, "Close");
        assertTrue(!dialog.isVisible());
    }

    /**
     * The download dialog's last message counts the stand-in's draws.
     */
    @Test
    public void downloadDatabaseFetchesTheCurrentGamesDraws() throws Exception {
        ConfigManager.getInstance().setLotteryGame(FLORIDA);
        final Vector messages = new Vector();
        // The download window is caught when it closes, because its texts at WINDOW_CLOSED hold
        // the final message. The listener is global, so it is removed in finally.
        AWTEventListener listener = new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                if (e.getID() == WindowEvent.WINDOW_CLOSED) {
                    messages.add(texts((Container) e.getSource()));
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
        try {
            onEdt(new Runnable() {
                public void run() {
                    new DownloadDatabaseAction().actionPerformed(null);
                }
            });
            // Polls up to 10 seconds for the first window to close.
            for (int i = 0; i < 100 && messages.isEmpty(); i++) {
                Thread.sleep(100);
            }
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
        }
        // Exactly one window must close during the download.
        assertEquals(1, messages.size());
        // The message must begin with the number of draws the server has for the game, e.g. "52
        // tickets downloaded from " for 52 draws.
        assertTrue((String) messages.get(0), ((String) messages.get(0)).startsWith(Draws
                .recent(FLORIDA).size() + " tickets downloaded from "));
    }

    /**
     * Two games list the stand-in's draws, the newest first; the last 10 are saved one a line.
     */
    @Test
    public void winnersListTheDrawsOfTwoGamesAndSaveTheLastTen() throws Exception {
        // Each frame must list every draw the server has, with the newest in row 0.
        TicketsTable table = (TicketsTable) find(winners(POWERBALL), TicketsTable.class);
        assertEquals(Draws.recent(POWERBALL).size(), table.getRowCount());
        assertEquals(newestDraw(POWERBALL), row(table, 0));

        final WinningTicketsFrame frame = winners(FLORIDA);
        table = (TicketsTable) find(frame, TicketsTable.class);
        assertEquals(Draws.recent(FLORIDA).size(), table.getRowCount());
        assertEquals(newestDraw(FLORIDA), row(table, 0));

        // The frame's first combo box chooses how many entries to show; its last item must be
        // "Last 10 entries".
        final JComboBox entries = (JComboBox) find(frame, JComboBox.class);
        onEdt(new Runnable() {
            public void run() {
                entries.setSelectedIndex(entries.getItemCount() - 1);
            }
        });
        assertEquals("Last 10 entries", entries.getSelectedItem().toString());
        // The table refreshes on the event thread after the selection, hence the wait.
        awaitRows(table, 10);
        List lines = save(new WinningTicketsFrame.SaveAction(frame));
        assertEquals(10, lines.size());
        // Each saved line starts with the game name and separates every field with commas, e.g.
        // row "d 1 2 3" is saved as "name,d,1,2,3".
        assertEquals(FLORIDA + "," + newestDraw(FLORIDA).replace(' ', ','), lines.get(0));
    }

    /** The listeners of game changes. */
    private static Vector lotteryListeners() throws Exception {
        // getListenersCopy is reached by reflection with setAccessible, to see which objects are
        // registered under LOTTERY_LISTENER.
        Method m = DispatcherSupport.class.getDeclaredMethod("getListenersCopy",
                new Class[] { String.class });
        m.setAccessible(true);
        return (Vector) m.invoke(DispatcherSupport.getInstance(),
                new Object[] { DispatcherSupport.LOTTERY_LISTENER });
    }

    /**
     * A closed winners frame no longer follows game changes, nor does one whose download fails.
     */
    @Test
    public void winnersFrameLeavesTheGameChangesWhenClosedOrNotBuilt() throws Exception {
        final WinningTicketsFrame frame = winners(POWERBALL);
        assertTrue(lotteryListeners().contains(frame));
        onEdt(new Runnable() {
            public void run() {
                // CloseAction, as run from the frame's menu, must remove the frame from the
                // listeners.
                new WinningTicketsFrame.CloseAction(frame).actionPerformed(null);
            }
        });
        assertFalse(lotteryListeners().contains(frame));

        // A dynamic proxy game whose getWinners throws a LotteryException. Every other call
        // returns the string "Failing Game", so a call to any method with another return type
        // would throw a ClassCastException.
        final LotteryGame failing = (LotteryGame) Proxy.newProxyInstance(getClass()
                .getClassLoader(), new Class[] { LotteryGame.class }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] a) throws Exception {
                if (m.getName().equals("getWinners")) {
                    throw new LotteryException("no draws");
                }
                return "Failing Game";
            }
        });
        // Counting before and after shows that a frame whose construction failed left no listener
        // behind.
        int listeners = lotteryListeners().size();
        try {
            winners(failing);
            fail();
        } catch (RuntimeException e) {
            assertEquals("no draws", e.getCause().getMessage());
        }
        assertEquals(listeners, lotteryListeners().size());
    }

    /** The finder that the action shows. */
    private static WinnersFinder finder(final FindWinnersAction action) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                action.actionPerformed(null);
            }
        });
        // After the action, the last visible WinnersFinder in getWindows order is returned, or
        // null when none is showing.
        WinnersFinder finder = null;
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof WinnersFinder && all[i].isVisible()) {
                finder = (WinnersFinder) all[i];
            }
        }
        return finder;
    }

    /** Types the game's newest draw into the finder and checks that Search lists and prints it. */
    private static void search(final WinnersFinder shown, String game) throws Exception {
        // Split on spaces, the newest draw gives the date at index 0, followed by the numbers and
        // the bonus.
        final String[] typed = newestDraw(game).split(" ");
        onEdt(new Runnable() {
            public void run() {
                // the date first, then the numbers and the bonus in the fields' order
                Container fields = find(shown, JTextField.class).getParent();
                // n starts at 1 and moves forward only for text fields, so other components
                // between the fields are skipped. All the fields are taken from the parent of the
                // first JTextField found.
                for (int j = 0, n = 1; j < fields.getComponentCount(); j++) {
                    if (fields.getComponent(j) instanceof JTextField) {
                        ((JTextField) fields.getComponent(j)).setText(typed[n++]);
                    }
                }
                try {
                    click(shown, "Search");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        TicketsTable found = (TicketsTable) find(shown, TicketsTable.class);
        boolean listed = false;
        for (int i = 0; i < found.getRowCount(); i++) {
            // Any row equal to the typed draw counts; the loop does not stop at the first match.
            listed |= newestDraw(game).equals(row(found, i));
        }
        assertTrue(listed);
        // the printout lists the tickets found, not every draw
        TicketsPrinter printer = (TicketsPrinter) ApplicationModel.getInstance().getPrintable(
                shown);
        // After page 0 is drawn to an offscreen image, printer.tickets is compared with the number
        // of rows in the result table.
        printer.print(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).getGraphics(),
                new PageFormat(), 0);
        assertEquals(found.getRowCount(), printer.tickets.length);
        click(shown, "Close");
    }

    /**
     * Search with every field blank is refused with the code's message; the newest draw typed in
     * is found, and after a game change the new game's newest draw.
     */
    @Test
    public void findWinnersFindsATypedDrawAndRefusesBlankFields() throws Exception {
        ConfigManager.getInstance().setLotteryGame(POWERBALL);
        FindWinnersAction action = new FindWinnersAction();
        final WinnersFinder shown = finder(action);

        Set before = windows();
        // Search on an empty form opens a modal message. It is therefore clicked from the event
        // queue while this thread waits for the dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    click(shown, "Search");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Dialog refused = awaitDialog(before);
        assertTrue(texts(refused).indexOf("Please enter at least 3 numbers.|") >= 0);
        close(refused);
        search(shown, POWERBALL);

        // lotteryChanged is called directly with the new game; finder(action) then takes the
        // finder now shown and searches for that game's newest draw.
        action.lotteryChanged(new LotteryEvent(this, game(FLORIDA)));
        search(finder(action), FLORIDA);
    }

    /**
     * The current game's tickets reloaded from plexlotto.tickets are shown, printed from a later
     * page, saved, and one is deleted from the file when the window closes.
     */
    @Test
    public void playedHistoryShowsSavesAndDeletesTickets() throws Exception {
        ConfigManager.getInstance().setLotteryGame(FLORIDA);
        final JInternalFrame[] frame = new JInternalFrame[1];
        onEdt(new Runnable() {
            public void run() {
                try {
                    // Built directly rather than through the action, with the game passed in.
                    frame[0] = new PlayedHistoryFrame(game(FLORIDA));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        show(frame[0]);
        final TicketsTable table = (TicketsTable) find(frame[0], TicketsTable.class);
        // Only the two Florida tickets of the three saved in setUp are shown, the day(0) one
        // first.
        assertEquals(2, table.getRowCount());
        // The row has no bonus part because the Florida tickets have no bonus numbers.
        assertEquals(LottoHelper.dateFmt.format(new Date(day(0))) + " 1 2 3 4 5 6", row(table, 0));
        // a page range that leaves out the first page: the two tickets have no second page
        assertEquals(Printable.NO_SUCH_PAGE, ApplicationModel.getInstance().getPrintable(
                frame[0]).print(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB)
                .getGraphics(), new PageFormat(), 1));

        // Save must write each shown ticket's toSaveString on its own line, in table order.
        assertEquals(Arrays.asList(new String[] { played[0].toSaveString(),
                played[1].toSaveString() }), save(new PlayedHistoryFrame.SaveAction(
                (PlayedHistoryFrame) frame[0])));

        onEdt(new Runnable() {
            public void run() {
                // Row 0, the day(0) ticket, is selected and deleted. Per the test's description,
                // the file is rewritten when the window closes, so Close follows.
                table.setRowSelectionInterval(0, 0);
                menuItem(frame[0], "Delete").doClick();
            }
        });
        onEdt(new Runnable() {
            public void run() {
                menuItem(frame[0], "Close").doClick();
            }
        });
        // Once the table shows one row, the reloaded file must still hold the other Florida ticket
        // and the Powerball ticket, in their first order, so the count is 2.
        awaitRows(table, 1);
        Ticket[] left = new TicketManager("plexlotto.tickets").getAll();
        assertEquals(2, left.length);
        assertEquals(played[1].toSaveString(), left[0].toSaveString());
        assertEquals(played[2].toSaveString(), left[1].toSaveString());
    }

    /**
     * Print prints the view in front, opened from the menu, on the page format Page setup keeps:
     * Winners opened after Played History, then Played History chosen again. Page setup opens its
     * dialog. The view's printable gives pages on a file-backed print service.
     */
    @Test
    public void printAndPageSetupUseTheViewInFront() throws Exception {
        final Pageable[] printed = new Pageable[1];
        // Registers a PrintService made as a dynamic proxy. print keeps the Doc's Pageable in
        // printed[0], createPrintJob returns a DocPrintJob proxy that shares this handler, and
        // getAttributes returns an empty set.
        PrintServiceLookup.registerService((PrintService) Proxy.newProxyInstance(getClass()
                .getClassLoader(), new Class[] { PrintService.class }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] a) throws Exception {
                String n = m.getName();
                if (n.equals("print")) {
                    printed[0] = (Pageable) ((Doc) a[0]).getPrintData();
                } else if (n.equals("createPrintJob")) {
                    return Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class[] { DocPrintJob.class }, this);
                } else if (n.equals("getAttributes")) {
                    return new HashPrintServiceAttributeSet();
                }
                // Other calls get a default by return type: true for isDocFlavorSupported and for
                // equals against the proxy itself, 0 for ints, a fixed name for Strings, and null
                // otherwise.
                Class type = m.getReturnType();
                return type == boolean.class ? Boolean.valueOf(n.equals("isDocFlavorSupported")
                        || proxy == a[0]) : type == int.class ? (Object) new Integer(0)
                        : type == String.class ? "Pretend printer" : null;
            }
        }));
        // A landscape copy of the default page is stored as the application's page format; the
        // Pageable that gets printed must report it.
        PageFormat landscape = PrinterJob.getPrinterJob().defaultPage();
        landscape.setOrientation(PageFormat.LANDSCAPE);
        ApplicationModel.getInstance().setPageFormat(landscape);
        ConfigManager.getInstance().setLotteryGame(POWERBALL);
        final PlayedHistoryAction history = new PlayedHistoryAction();
        // Played History opens first and Winners second, so Winners is the last internal frame and
        // the one in front.
        onEdt(new Runnable() {
            public void run() {
                history.actionPerformed(null);
                new WinnersAction().actionPerformed(null);
                // the main menu bar takes the focus to the main frame
                desktop.getFrame().requestFocus();
            }
        });
        // getIframes holds the frames in opening order, so the last is Winners and the one before
        // it is Played History.
        Vector frames = desktop.getIframes();
        JInternalFrame frame = (JInternalFrame) frames.lastElement();
        assertTrue(frame instanceof WinningTicketsFrame);
        Pageable sent = print(printed);
        assertEquals(PageFormat.LANDSCAPE, sent.getPageFormat(0).getOrientation());
        // Page 0 of what was sent must use the printable of the front frame, Winners.
        assertEquals(ApplicationModel.getInstance().getPrintable(frame), sent.getPrintable(0));
        // Played History, chosen again, comes in front and is printed
        later(history);
        // Once the history action runs again, the printed Pageable must use the printable of the
        // second-to-last frame, Played History.
        assertEquals(ApplicationModel.getInstance().getPrintable(
                (JInternalFrame) frames.get(frames.size() - 2)), print(printed).getPrintable(0));
        // Page setup opens a modal dialog; closing it with the close box ends the action.
        Set before = windows();
        later(new PageFormatAction());
        close(awaitDialog(before));

        // TestDesktop.printedPages is expected to print the Winners printable through a
        // file-backed service; at least one page must come out.
        assertTrue(TestDesktop.printedPages(ApplicationModel.getInstance().getPrintable(frame))
                >= 1);
    }

    /**
     * Game > Print, then Print in the print dialog.
     * 
     * @return what the pretend printer was sent, which it keeps in printed[0]
     */
    private static Pageable print(Pageable[] printed) throws Exception {
        // Cleared first so that a Pageable from an earlier print cannot pass. The wait after
        // clicking Print lasts up to 5 seconds.
        printed[0] = null;
        Set before = windows();
        later(new PrintAction());
        click(awaitDialog(before), "Print");
        for (int i = 0; i < 50 && printed[0] == null; i++) {
            Thread.sleep(100);
        }
        return printed[0];
    }

    /**
     * Exit writes the settings, the rules and the favorites (the JVM is kept from ending).
     */
    @Test
    public void exitSavesSettingsRulesAndFavorites() throws Exception {
        ConfigManager.getInstance().setLotteryGame(POWERBALL);
        ApplicationModel.getInstance().getFavoriteGames().add(game("Maryland Lotto"));
        File settings = new File(dir, "plexlotto.properties");
        File rules = new File(dir, "plexlotto.rules");
        File favorites = new File(dir, FavoriteGames.FILE_NAME);
        // The three files are deleted first, so finding them afterwards shows that Exit wrote
        // them.
        settings.delete();
        rules.delete();
        favorites.delete();
        // This SecurityManager permits everything but turns System.exit into a SecurityException,
        // so the test sees the exit and the JVM keeps running. It is removed in finally.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            new ExitAction().actionPerformed(null);
            fail("Exit returned");
        } catch (SecurityException stopped) {
            // System.exit was reached
        } finally {
            System.setSecurityManager(null);
        }
        // The settings are read as ISO-8859-1 and the other two files as UTF-8. The rules file
        // must also name FLORIDA, a game other than the current one.
        assertTrue(new String(Files.readAllBytes(settings.toPath()), "ISO-8859-1")
                .indexOf("plexlotto.lottery.game=" + POWERBALL) >= 0);
        assertTrue(new String(Files.readAllBytes(rules.toPath()), "UTF-8")
                .indexOf("<Name>" + FLORIDA + "</Name>") >= 0);
        assertTrue(new String(Files.readAllBytes(favorites.toPath()), "UTF-8")
                .indexOf("Maryland Lotto") >= 0);
    }

    /** A played-history table of the given Florida Lotto tickets. */
    private static TicketsTable played(final Ticket[] tickets) throws Exception {
        final TicketsTable[] table = new TicketsTable[1];
        onEdt(new Runnable() {
            public void run() {
                // Built on the event thread with Florida's rules; the callers set its winners
                // field before rendering.
                table[0] = new TicketsTable(game(FLORIDA).getGameRules(), tickets, true, false);
            }
        });
        return table[0];
    }

    /**
     * A ticket bought at 3 pm on a draw day is checked against that day's draw, and its 2, hit by
     * that draw and a later one, is marked as a hit of that (the earliest) draw.
     */
    @Test
    public void aTicketIsCheckedFromTheStartOfItsDayAndMarkedByItsEarliestHit() throws Exception {
        // Bought 15 hours after local midnight of day(0), i.e. at 3 pm on that day.
        TicketsTable table = played(new Ticket[] { new Ticket(FLORIDA, day(0) + 15 * 3600000L,
                new int[] { 1, 2, 3, 4, 5, 6 }, new int[0]) });
        // The later draw is listed first. Both draws hold 2, and the tooltip must name day(0), so
        // the earliest hit is chosen whatever the order of the list.
        table.winners = new Ticket[] {
                new Ticket(FLORIDA, day(1), new int[] { 2, 30, 31, 32, 33, 34 }, new int[0]),
                new Ticket(FLORIDA, day(0), new int[] { 2, 20, 21, 22, 23, 24 }, new int[0]) };
        // Renders row 0, column 2, the cell of the ticket's 2: column 0 is the date, so the
        // numbers start in column 1.
        JLabel cell = (JLabel) new TicketsTable.WinningNumbersRenderer(table, true)
                .getTableCellRendererComponent(table, new Integer(2), false, false, 0, 2);
        // The expected tooltip is the playedmatched message with the number, the date of the draw
        // that hit it, and the game name.
        assertEquals(ConfigManager.getInstance().messageFormatWithKey(
                "plexlotto.gui.playedmatched", new Object[] { new Integer(2), new Date(day(0)),
                        FLORIDA }), cell.getToolTipText());
    }

    /**
     * A click on a number's header sorts by it, a second click reverses it, and the date keeps its
     * renderer. Then the first row is the later ticket: its cells are checked against that ticket
     * (1 is free on it) and matched only with draws in its own ten days.
     */
    @Test
    public void sortedRowsAreCheckedAndHighlightedAsTheirOwnTicket() throws Exception {
        // The table is held in an array so the anonymous Runnables can reach it.
        final TicketsTable[] table = { played(new Ticket[] {
                new Ticket(FLORIDA, day(0), new int[] { 1, 2, 3, 4, 5, 6 }, new int[0]),
                new Ticket(FLORIDA, day(100), new int[] { 7, 8, 9, 10, 11, 12 }, new int[0]) }) };
        // a draw the day after the earlier ticket, holding the later ticket's 7
        table[0].winners = new Ticket[] { new Ticket(FLORIDA, day(1), new int[] { 7, 20, 21,
                22, 23, 24 }, new int[0]) };
        final JTableHeader header = table[0].getTableHeader();
        // Two header clicks at x=100, expected to fall in column 1. The first sorts ascending,
        // which puts the earlier ticket's 1 on top; the second reverses the order, which puts the
        // later ticket's 7 first.
        for (int click = 0; click < 2; click++) {
            onEdt(new Runnable() {
                public void run() {
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
                            100, 5, 1, false));
                }
            });
            assertEquals(new Integer(click == 0 ? 1 : 7), table[0].getValueAt(0, 1));
        }
        // After sorting, column 0 must still use DateRenderer.
        assertTrue(table[0].getCellRenderer(0, 0) instanceof TicketsTable.DateRenderer);

        // Row 0 is now the later ticket. Its 7 is in the day(1) draw, outside that ticket's own
        // ten days, so the tooltip is the bare number with no match message.
        JLabel cell = (JLabel) new TicketsTable.WinningNumbersRenderer(table[0], true)
                .getTableCellRendererComponent(table[0], new Integer(7), false, false, 0, 1);
        assertEquals("7", cell.getToolTipText());

        final boolean[] accepted = new boolean[1];
        onEdt(new Runnable() {
            public void run() {
                // Column 2 of the later ticket is edited to 1. It must be accepted because 1 is
                // not on that ticket; the earlier ticket, which holds 1, sits at model row 0.
                TicketsTable.TextEditor editor = new TicketsTable.TextEditor(table[0], false);
                editor.getTableCellEditorComponent(table[0], table[0].getValueAt(0, 2), false,
                        0, 2);
                editor.setText("1");
                accepted[0] = editor.stopCellEditing();
            }
        });
        assertTrue(accepted[0]);
    }
}
