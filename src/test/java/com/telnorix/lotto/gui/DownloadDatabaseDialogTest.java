package com.telnorix.lotto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.TestServer;
import com.telnorix.lotto.Ticket;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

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
    private static SiteServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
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
        final LongTaskMonitor[] monitor = new LongTaskMonitor[1];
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

        Ticket[] draws = new DownloadDatabaseDialog("The Powerball Game").download();
        assertTrue(draws.length > 0);
        for (int i = 0; i < 100 && (monitor[0].tasks != 0 || shown.indexOf("text=0") == -1);
                i++) {
            Thread.sleep(100);
        }
        assertTrue(shown.toString(), shown.indexOf("text=1") != -1);
        assertTrue(shown.toString(), shown.toString().indexOf(
                "<li>Downloading the draws of The Powerball Game...") != -1);
        assertEquals(0, monitor[0].tasks);
        assertTrue(monitor[0].entries.isEmpty());
    }
}
