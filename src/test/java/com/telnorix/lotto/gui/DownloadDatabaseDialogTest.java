/*
 * Runs DownloadDatabaseDialog downloads against a local test server that is started once for the
 * class, after a root JFrame is installed on the event thread. The first test records a
 * LongTaskMonitor's property changes during a download, then polls until the monitor is back to
 * zero tasks. The second test uses a game proxy whose getWinners(10) call blocks on a latch. It
 * starts that download on the event thread, clicks Cancel in the dialog found by its configured
 * title, and then opens the latch.
 */
package com.telnorix.lotto.gui;

import static com.telnorix.lotto.gui.TestDesktop.button;
import static com.telnorix.lotto.gui.TestDesktop.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.LotteryException;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.TestServer;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.Dialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sites.SiteServer;

/**
 * A download through the download dialog, with the stand-in server serving the draws.
 */
public class DownloadDatabaseDialogTest {
    /**
     * Shared by both tests: it is started before the first test and stopped after the last.
     */
    private static SiteServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // invokeAndWait makes sure the root frame exists before any test builds a dialog
                // that needs a parent.
                ApplicationModel.getInstance().setRootFrame(new JFrame());
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * While the draws download, the long task monitor counts and lists the download; afterwards
     * it is back to none.
     */
    @Test
    public void downloadIsALongTask() throws Exception {
        // A one-element array lets the Runnable on the event thread hand the monitor back to the
        // test thread.
        final LongTaskMonitor[] monitor = new LongTaskMonitor[1];
        // A Vector is synchronized, so the listener can append while the test thread reads it;
        // each entry is "name=value", such as "text=1".
        final Vector shown = new Vector();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                monitor[0] = new LongTaskMonitor();
                monitor[0].addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        shown.addElement(e.getPropertyName() + "=" + e.getNewValue());
                    }
                });
            }
        });

        // The download is started from the test thread, not from the event thread.
        Ticket[] draws = new DownloadDatabaseDialog("The Powerball Game").download();
        assertTrue(draws.length > 0);
        // Polls every 100 ms for at most 100 rounds, about 10 seconds, until there are no tasks
        // and a "text=0" event has been recorded; on timeout the asserts below fail with the
        // recorded events.
        for (int i = 0; i < 100 && (monitor[0].tasks != 0 || shown.indexOf("text=0") == -1);
                i++) {
            Thread.sleep(100);
        }
        // Seeing "text=1" shows that the monitor counted the download as one running task.
        assertTrue(shown.toString(), shown.indexOf("text=1") != -1);
        assertTrue(shown.toString(), shown.toString().indexOf(
                "<li>Downloading the draws of The Powerball Game...") != -1);
        assertEquals(0, monitor[0].tasks);
        assertTrue(monitor[0].entries.isEmpty());
    }

    /**
     * Cancel pressed before the draws arrive ends the download with an error, not with the
     * tickets of the dialog's earlier download.
     */
    @Test
    public void cancelEndsTheDownloadWithAnError() throws Exception {
        // The proxy returns this ticket for every call except getName, so both the first download
        // and any stale result would be this ticket.
        final Ticket earlier = new Ticket("Slow Game", 0, new int[] { 1, 2, 3 }, new int[0]);
        final CountDownLatch release = new CountDownLatch(1);
        // a game whose last 10 draws arrive once the test lets them go
        LotteryGame game = (LotteryGame) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { LotteryGame.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] a) throws Exception {
                        // Only getWinners with a first argument of 10 waits for the latch; every
                        // other call returns at once.
                        if (m.getName().equals("getWinners") && a[0].equals(new Integer(10))) {
                            release.await();
                        }
                        // getName answers "Slow Game"; every other method, getWinners included,
                        // gets a one-element array holding earlier.
                        return m.getName().equals("getName") ? "Slow Game"
                                : (Object) new Ticket[] { earlier };
                    }
                });
        final DownloadDatabaseDialog dialog = new DownloadDatabaseDialog(game);
        // This first download fills the dialog with earlier, so a canceled download that handed
        // back old results would show up as earlier instead of an exception.
        assertEquals(earlier, dialog.download()[0]);

        // Holds either the returned tickets or the thrown exception.
        final Object[] outcome = new Object[1];
        // invokeLater rather than invokeAndWait, because download(10, null) blocks on the latch
        // and the test thread must stay free to press Cancel.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    outcome[0] = dialog.download(10, null);
                } catch (Exception e) {
                    outcome[0] = e;
                }
            }
        });
        String title = ConfigManager.getInstance().getString("plexlotto.gui.download");
        // Each round of at most 100 looks for the showing dialog and clicks Cancel if it is up,
        // until the download has produced an outcome.
        for (int i = 0; i < 100 && outcome[0] == null; i++) {
            Dialog shown = showing(title);
            if (shown != null) {
                final AbstractButton cancel = button(shown, "Cancel");
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        cancel.doClick(0);
                    }
                });
            }
            Thread.sleep(100);
        }
        // Opening the latch after the loop frees the getWinners call that is still waiting, so the
        // worker does not stay blocked after the test.
        release.countDown();
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof LotteryException);
        assertEquals("Download canceled", ((Exception) outcome[0]).getMessage());
    }
}
