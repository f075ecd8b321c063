/*
 * Each test opens the ticket-drawing wizard for a named game through open(), which builds it on
 * the event thread and then shows the modal dialog from a queued event. The test then sets the
 * ticket count, picks a drawing mode and clicks buttons through onEdt, so every Swing change runs
 * on the event thread. Class setup starts the test server and gives the application model a root
 * frame before any wizard exists, and close() cancels whichever wizard a test left open. The
 * assertions read the wizard's ticket table, the played history and the tickets file read back
 * from disk.
 */
package com.telnorix.lotto.gui;

import static com.telnorix.lotto.gui.TestDesktop.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.NumberStats;
import com.telnorix.lotto.TestServer;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.TicketManager;
import com.telnorix.lotto.util.GameRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sites.SiteServer;

/**
 * The "draw new tickets" wizard, created directly (behind the license gate) and driven on the
 * event thread, with the stand-in server serving the draws through the proxy setting.
 */
public class TicketsWizardTest {
    /**
     * Started once before the first test and stopped once after the last, so all tests share one
     * server.
     */
    private static SiteServer server;

    /**
     * Assigned on the event thread in open() and read from the test thread; it stays null when
     * open() never built a wizard, which close() checks.
     */
    private TicketsWizard wizard;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        onEdt(new Runnable() {
            public void run() {
                // A root frame is set on the event thread before any test opens a wizard, as a
                // running desktop would have done.
                ApplicationModel.getInstance().setRootFrame(new JFrame());
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void close() throws Exception {
        // Cancelling here keeps a failed test from leaving a modal dialog up for the next test.
        if (wizard != null) {
            onEdt(new Runnable() {
                public void run() {
                    wizard.closeAndCancel();
                }
            });
        }
    }

    /**
     * Creates the wizard for a game and shows it (modal, so shown from a queued event).
     */
    private void open(final String gameName) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                try {
                    wizard = new TicketsWizard(GameRegistry.getInstance().get(gameName)
                            .getGameRules());
                } catch (Exception e) {
                    // Wrapped so the constructor's checked exception fails the test through onEdt,
                    // which rethrows what the runnable threw.
                    throw new RuntimeException(e);
                }
            }
        });
        // invokeLater, not onEdt: showDialog blocks while the modal dialog is open, so waiting for
        // it would never return.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                wizard.showDialog();
            }
        });
        // Polls at most 100 times, 100 ms apart, so about ten seconds, for the dialog to appear.
        for (int i = 0; i < 100 && !wizard.wizard.isShowing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(wizard.wizard.isShowing());
    }

    private void type(final String text) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Writes straight into the ticket-count field; the Next-button checks read
                // whatever this text leaves the page with.
                wizard.numbersPage.numbersF.setText(text);
            }
        });
    }

    private void click(final javax.swing.AbstractButton button) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Five random tickets are drawn, shown, and on Finish added to the played history and saved.
     */
    @Test
    public void fiveRandomTicketsGoToThePlayedHistory() throws Exception {
        final String name = "Florida Lotto";
        // Counted first, so the check after Finish holds whatever history earlier runs left.
        final int before = ApplicationModel.getInstance().getPlayedHistory()
                .getByGameName(name).length;
        open(name);
        type("5");
        click(wizard.numbersPage.randomRB);
        assertTrue(wizard.wizard.isNextEnabled());
        click(wizard.wizard.nextButton);

        assertNotNull("no tickets page", wizard.table);
        // Copied so the list keeps the drawn tickets after Finish closes the wizard.
        final ArrayList tickets = new ArrayList(wizard.table.getTickets());
        assertEquals(5, tickets.size());
        for (int i = 0; i < tickets.size(); i++) {
            assertTrue(((Ticket) tickets.get(i)).isValidNumbers());
        }
        click(wizard.wizard.finishButton);
        assertFalse(wizard.wizard.isShowing());

        final Ticket[] played = ApplicationModel.getInstance().getPlayedHistory()
                .getByGameName(name);
        // Five were drawn, so a history of 12 before must hold 17 after.
        assertEquals(before + 5, played.length);
        assertTrue(Arrays.asList(played).containsAll(tickets));
        // saved: the file read afresh holds them too
        final HashSet saved = savedStrings(new TicketManager("plexlotto.tickets")
                .getByGameName(name));
        // Compared by string form, so tickets read back from the file match the drawn ones
        // whenever they print the same; other saved tickets of the game do not matter.
        assertTrue(saved.containsAll(savedStrings((Ticket[]) tickets
                .toArray(new Ticket[0]))));
    }

    /**
     * Duplicate strings collapse into one entry, which containsAll above does not mind.
     */
    private static HashSet savedStrings(Ticket[] tickets) {
        final HashSet set = new HashSet();
        for (int i = 0; i < tickets.length; i++) {
            set.add(tickets[i].toString());
        }
        return set;
    }

    /**
     * Next stays disabled while the ticket count is empty or not a number.
     */
    @Test
    public void nextNeedsANumberOfTickets() throws Exception {
        open("Florida Fantasy 5");
        // Both empty text and text starting with a letter keep Next disabled; only "5" enables it.
        type("");
        assertFalse(wizard.wizard.isNextEnabled());
        type("x5");
        assertFalse(wizard.wizard.isNextEnabled());
        type("5");
        assertTrue(wizard.wizard.isNextEnabled());
    }

    /**
     * After a ticket is deleted, a number typed out of the game's range is still refused.
     */
    @Test
    public void aNumberOutOfRangeIsRefusedAfterADelete() throws Exception {
        open("Florida Fantasy 5");
        type("3");
        click(wizard.numbersPage.randomRB);
        click(wizard.wizard.nextButton);
        // Held in a final local so the event-thread runnable below can use it.
        final TicketsTable table = wizard.table;
        onEdt(new Runnable() {
            public void run() {
                table.setRowSelectionInterval(0, 0);
                // Runs the delete action on the selected first row directly, with a null event, as
                // pressing the table's delete would.
                new TicketsTable.DeleteAction(table).actionPerformed(null);
            }
        });
        // the refresh runs later on the event thread
        for (int i = 0; i < 100 && table.getRowCount() != 2; i++) {
            // Waits about ten seconds at most for the three drawn rows to drop to two.
            Thread.sleep(100);
        }
        assertEquals(2, table.getRowCount());
        // One-element array so the runnable can hand its result back to the test thread.
        final boolean[] accepted = new boolean[1];
        onEdt(new Runnable() {
            public void run() {
                // The test takes 99 to be outside this game's regular range; stopCellEditing
                // returns false when the editor refuses the value.
                table.editCellAt(0, 1);
                ((JTextField) table.getEditorComponent()).setText("99");
                accepted[0] = table.getCellEditor().stopCellEditing();
                if (!accepted[0]) {
                    // A refused edit stays open, so it is cancelled to leave the table out of
                    // editing before close().
                    table.getCellEditor().cancelCellEditing();
                }
            }
        });
        assertFalse(accepted[0]);
    }

    /**
     * Odds tickets take their regular numbers from the top N numbers of the draws' statistics.
     */
    @Test
    public void oddsTicketsUseTheTopNumbers() throws Exception {
        final String name = "Florida Fantasy 5";
        open(name);
        type("5");
        click(wizard.numbersPage.oddsRB);
        onEdt(new Runnable() {
            public void run() {
                // Ten is chosen here, and the expected set below also collects ten numbers.
                wizard.numbersPage.topNumbersCB.setSelectedItem(new Integer(10));
            }
        });
        click(wizard.wizard.nextButton);
        assertNotNull("no tickets page", wizard.table);
        final ArrayList tickets = wizard.table.getTickets();
        assertEquals(5, tickets.size());

        final LotteryGame game = GameRegistry.getInstance().get(name);
        final NumberStats[][] stats = new NumberStats[1][];
        onEdt(new Runnable() {
            public void run() {
                try {
                    // The statistics are fetched the same way on the event thread, ordered by
                    // PROB_CMP, the comparator the ranking below sorts with.
                    stats[0] = new DownloadDatabaseDialog(game).getStats(-1, null, -1,
                            NumberStats.PROB_CMP);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Cloned so sorting does not reorder the array getStats returned.
        final NumberStats[] ranked = (NumberStats[]) stats[0].clone();
        Arrays.sort(ranked, NumberStats.PROB_CMP);
        final HashSet top = new HashSet();
        // Takes ranked numbers in order, skipping any that isValidRegularNumber rejects, until ten
        // are collected; a rejected third entry makes the eleventh-ranked valid number count
        // instead.
        for (int i = 0; i < ranked.length && top.size() < 10; i++) {
            if (game.getGameRules().isValidRegularNumber(ranked[i].getNumber())) {
                top.add(new Integer(ranked[i].getNumber()));
            }
        }
        for (int i = 0; i < tickets.size(); i++) {
            // Every number getNumbers returns must be in that top-ten set.
            final int[] numbers = ((Ticket) tickets.get(i)).getNumbers();
            for (int j = 0; j < numbers.length; j++) {
                assertTrue(numbers[j] + " is not a top number", top.contains(new Integer(
                        numbers[j])));
            }
        }
    }
}
