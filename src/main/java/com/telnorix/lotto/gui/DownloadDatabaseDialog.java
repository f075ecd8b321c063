package com.telnorix.lotto.gui;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.LotteryException;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.NumberStats;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;
import com.telnorix.lotto.util.LongTaskManager;
import com.telnorix.lotto.util.LottoHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This class downloads the game database asynchronously with the progress.
 */
public class DownloadDatabaseDialog {
    /**
     * Built once when the class loads, so the label follows the configuration at that moment.
     * Cancel is the only option the pane offers.
     */
    static final Object options[] = new Object[] { ConfigManager.getInstance()
            .getString("plexlotto.gui.cancel") };

    private Frame frame;

    private JProgressBar progressBar;

    private JLabel messageL;

    private String title;

    private Ticket[] tickets;

    private LotteryException exception;

    private int numTickets;

    private Comparator cmp;

    private JOptionPane pane;

    private JDialog dialog;

    private Thread thread;

    private boolean completed;

    /**
     * Set when the user presses Cancel or closes the dialog before the download has ended.
     */
    private boolean cancelled;

    private LotteryGame game;

    /**
     * Downloads ProgressUpdater -- provides ticket downloading
     * process/percentage info.
     */
    private static class ProgressUpdater extends Thread {
        final private DownloadDatabaseDialog dialog;

        /**
         * Constructor.
         */
        private ProgressUpdater(final DownloadDatabaseDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Updates %age of downloaded elements.
         */
        public void run() {
            // The bar shows elapsed time, not real progress. It moves one percent per tick, capped
            // at 90. Ticks come every 3 s below 50, every 5 s up to 59, every 10 s up to 69, and
            // every 60 s from 70 on. Reaching 50 takes 49 ticks of 3 s, which is 147 s.
            int percent = 0, delay = 3000;

            while (dialog.completed == false) {
                try {
                    if (percent < 90)
                        percent = percent + 1;
                    dialog.updateProgress("", percent);

                    if (percent < 50)
                        delay = 3000;
                    else if (percent < 60)
                        delay = 5000;
                    else if (percent < 70)
                        delay = 10000;
                    else if (percent < 80)
                        delay = 60000;

                    try {
                        Thread.currentThread().sleep(delay);
                    }
                    catch (InterruptedException ie) {
                    }
                }
                catch (Exception e) {
                    /* ignored; keep updating until the download completes */
                }
            }
            // Once the download ends, the bar jumps to 100.
            dialog.updateProgress("", 100);
        }
    }

    /**
     * Downloads tickets.
     */
    private static class Downloader extends Thread {
        final private DownloadDatabaseDialog dialog;

        /**
         * Constructor.
         */
        private Downloader(final DownloadDatabaseDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Overrides method for downloading.
         */
        public void run() {
            // The finally block always calls downloaded(), so the dialog closes whether getWinners
            // succeeds or throws. The long task spans getWinners.
            LongTaskManager.TaskEntry task = LongTaskManager.getInstance().start(ConfigManager
                    .getInstance().messageFormatWithKey("plexlotto.gui.downloading",
                            new Object[] { dialog.game.getName() }));
            try {
                dialog.exception = null;
                dialog.completed = false;
                dialog.tickets = dialog.game
                        .getWinners(dialog.numTickets, dialog.cmp);
            }
            catch (LotteryException le) {
                dialog.exception = le;
            }
            catch (Exception e) {
                // Unexpected exceptions are wrapped, so download() only ever throws
                // LotteryException.
                e.printStackTrace(System.out);
                dialog.exception = new LotteryException(e.toString());
            }
            finally {
                LongTaskManager.getInstance().end(task);
                dialog.downloaded();
            }
        }
    }

    /**
     * Constructor.
     */
    public DownloadDatabaseDialog(final String gameName) {
        this(GameRegistry.getInstance().get(gameName));
    }

    /**
     * Constructor.
     */
    public DownloadDatabaseDialog(final LotteryGame game) {
        this.game = game;
        frame = ApplicationModel.getInstance().getRootFrame();

        title = ConfigManager.getInstance().getString("plexlotto.gui.download");
        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        messageL = new JLabel(ConfigManager.getInstance()
                .messageFormatWithKey("plexlotto.gui.downloading",
                        new Object[] { game.getName() }));

        final Object message[] = new Object[] { messageL, progressBar };
        pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE,
                JOptionPane.DEFAULT_OPTION, null, options, options[0]);
    }

    /**
     * Gets the number statistics. -- downloading the tickets if necessary.
     */
    public NumberStats[] getStats() throws LotteryException {
        return LottoHelper.getNumberStats(download(), game.getGameRules(), null,
                -1);
    }

    /**
     * Gets the number statistics. -- downloading the tickets if necessary.
     */
    public NumberStats[] getStats(int numTickets, Comparator cmp,
            int lastNumTickets, Comparator statsCmp) throws LotteryException {
        return LottoHelper.getNumberStats(download(numTickets, cmp), game
                .getGameRules(), statsCmp, lastNumTickets);
    }

    /**
     * Downloads the list of tickets -- from the cached copy using option
     * dialog.
     */
    public Ticket[] download() throws LotteryException {
        return download(-1, null);
    }

    /**
     * Downloads the list of tickets -- either using option dialog or from the
     * cached copy.
     */
    public synchronized Ticket[] download(int numTickets, Comparator cmp)
            throws LotteryException {
        // Callers are serialized by synchronized. The cache hits only for the same count and the
        // same comparator instance, because the comparator is compared by reference.
        if ((tickets != null) && (numTickets == this.numTickets)
                && (cmp == this.cmp)) {
            return tickets;
        }
        this.numTickets = numTickets;
        this.cmp = cmp;
        cancelled = false;
        /* start the progress updater & downloader threads */
        thread = new Downloader(this);
        thread.start();
        new ProgressUpdater(this).start();

        dialog = pane.createDialog(frame, title);

        dialog.addWindowListener(new WindowAdapter() {
            // Closing the window or pressing Cancel also ends the wait through downloaded().
            // Before the download has ended, download() then throws.
            public void windowClosing(WindowEvent we) {
                downloaded();
            }
        });

        pane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                if (dialog.isVisible() && (e.getSource() == pane)
                        && (prop.equals(JOptionPane.VALUE_PROPERTY)
                        || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                    if (!completed) {
                        cancelled = true;
                    }
                    downloaded();
                }
            }
        });

        /* now we got complete dialog -- so adjust the pos */
        dialog.pack();
        // Centers using the root frame's size in place of the screen size. An 800x600 frame and a
        // 300x120 dialog give (250, 240).
        Dimension frameSize = frame.getSize();

        dialog.setLocation(frameSize.width / 2
                - (dialog.getSize()).width / 2, frameSize.height / 2
                - (dialog.getSize()).height / 2);
        dialog.setVisible(true);
        // the pane itself may hide the dialog on Cancel before the listener above runs
        if (!completed) {
            cancelled = true;
        }
        if (cancelled) {
            // the downloader may still finish later; until then no tickets answer this request
            tickets = null;
            throw new LotteryException("Download canceled");
        }

        if (exception != null) {
            throw exception;
        }
        return tickets;
    }

    /**
     * Destroys the dialog.
     */
    private void destroy() {
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    /**
     * This method gets called upon completion of download.
     */
    final void downloaded() {
        // This may run on the Downloader thread or on the event thread (close box or Cancel).
        completed = true;
        if ((tickets == null) || (tickets.length == 0)) {
            messageL.setText("Internal error -- no tickets downloaded");
        }
        else {
            // getDate() values are passed to java.util.Date as milliseconds. The first and last
            // tickets give the range shown.
            messageL.setText(tickets.length + " tickets downloaded" + " from "
                    + new Date(tickets[0].getDate()) + " to "
                    + new Date(tickets[tickets.length - 1].getDate()));
        }
        // the outcome also goes to the status bar
        DispatcherSupport.getInstance().fireMessageStatusEvent(messageL.getText());
        // The Downloader can finish before download() creates the dialog, so this polls every 100
        // ms until the dialog exists.
        while (dialog == null) {
            try {
                Thread.currentThread().sleep(100);
            }
            catch (InterruptedException ie) {
            }
        }
        if (dialog != null) {
            dialog.pack();
            updateProgress(null, 100);
            // Hiding and disposing are deferred to the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    destroy();
                }
            });
        }
    }

    /**
     * Updates percentage and percentage text.
     */
    private void updateProgress(final String percentText, final int percent) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A null or empty text leaves the bar's current string unchanged.
                if ((percentText != null) && (percentText.length() > 0))
                    progressBar.setString(percentText);
                progressBar.setValue(percent);
            }
        });
    }
}
