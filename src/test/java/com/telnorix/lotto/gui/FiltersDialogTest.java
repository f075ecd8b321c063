/*
 * Tests FiltersDialog for one game against a local test server, with the configured proxy port
 * pointing at that server. The test builds the dialog on the event thread and shows it with
 * invokeLater so the test thread can poll until it is visible. It then finds the sum filter panel,
 * activates it with the range 150 to 175 and presses OK. Finally it checks newly generated tickets
 * and rereads the rules through a new GameRulesManager built by reflection. After the class, the
 * sum filter on the registry's game is switched off again before the server stops.
 */
package com.telnorix.lotto.gui;

import static com.telnorix.lotto.gui.TestDesktop.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameFilterManager;
import com.telnorix.lotto.GameRulesManager;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.TestServer;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;
import com.telnorix.lotto.util.GameStrategyFactory;

import java.lang.reflect.Constructor;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sites.SiteServer;

/**
 * The filters dialog, created directly (behind the license gate) and driven on the event thread,
 * with the stand-in server serving the winners the last-draw filter needs.
 */
public class FiltersDialogTest {
    private static final String GAME = "The Powerball Game";

    private static SiteServer server;

    /**
     * Written inside the event-thread Runnable and read by the test thread afterwards.
     */
    private FiltersDialog dialog;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // the settings may have been read already by an earlier test in this JVM
        ConfigManager.getInstance().setProxyPort(server.getPort());
        onEdt(new Runnable() {
            public void run() {
                ApplicationModel.getInstance().setRootFrame(new JFrame());
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        // Turns the sum filter off on the shared registry game, so later tests in the same JVM
        // generate tickets without the 150 to 175 range.
        GameRegistry.getInstance().get(GAME).getGameRules().getGameFilterManager()
                .getSumFilter().setActive(false);
        server.stop();
    }

    /**
     * An active sum filter set in the dialog keeps every new ticket inside its range, and OK
     * saves it: the rules read afresh from the local file have it.
     */
    @Test
    public void activeSumFilterShapesTicketsAndSurvivesARestart() throws Exception {
        final LotteryGame game = GameRegistry.getInstance().get(GAME);
        onEdt(new Runnable() {
            public void run() {
                try {
                    // Runnable.run cannot throw checked exceptions, so a constructor failure is
                    // rethrown unchecked.
                    dialog = new FiltersDialog(game);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // invokeLater keeps the test thread free while showDialog runs on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.showDialog();
            }
        });
        // Waits up to about 10 seconds, in 100 ms steps, for the dialog to appear.
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(dialog.isShowing());

        FiltersDialog.FilterPanel found = null;
        // Scans every panel; if several panels name the sum filter, the last one found is used.
        for (int i = 0; i < dialog.panels.size(); i++) {
            final FiltersDialog.FilterPanel p = (FiltersDialog.FilterPanel) dialog.panels.get(i);
            if (p.filter.getName().equals(GameFilterManager.SUM_FILTER)) {
                found = p;
            }
        }
        assertNotNull("no sum filter panel", found);
        final FiltersDialog.FilterPanel sum = found;
        onEdt(new Runnable() {
            public void run() {
                // The texts 150 and 175 become the filter's minimum and maximum when OK applies
                // the panel.
                sum.activeC.setSelected(true);
                sum.minF.setText("150");
                sum.maxF.setText("175");
                dialog.okButton.doClick();
            }
        });
        // Pressing OK must close the dialog.
        assertFalse(dialog.isShowing());

        final Ticket[] tickets = game.generateTickets(20, GameStrategyFactory.getInstance()
                .randomStrategy());
        assertEquals(20, tickets.length);
        for (int i = 0; i < tickets.length; i++) {
            final int[] picks = tickets[i].getPicks();
            int total = 0;
            for (int j = 0; j < picks.length; j++) {
                total += picks[j];
            }
            // Each ticket's picks must total within the bounds; for example, 20+30+35+40+50 = 175
            // passes, and 176 would fail.
            assertTrue(tickets[i] + " sums to " + total, total >= 150 && total <= 175);
        }

        // a restart: a new manager reads the bundled rules and the saved local ones
        final Constructor c = GameRulesManager.class.getDeclaredConstructor(new Class[0]);
        // setAccessible lets the test call the no-argument constructor even if it is not public,
        // so a new manager loads the rules afresh instead of reusing those already in memory.
        c.setAccessible(true);
        final GameFilter saved = ((GameRulesManager) c.newInstance(new Object[0]))
                .getByName(GAME).getGameFilterManager().getByName(
                        GameFilterManager.SUM_FILTER);
        // A missing filter means OK did not save it to the local rules file that the new manager
        // reads.
        assertNotNull("sum filter not saved", saved);
        assertTrue(saved.isActive());
        assertEquals(150, saved.getMin());
        assertEquals(175, saved.getMax());
    }
}
