/*
 * Internal frame listing previously played tickets for one lottery game, with menus to save them
 * to a text file, print them, close the frame, and select or delete rows. It loads the whole
 * played history from ApplicationModel and keeps a copy filtered to the current game's rules in
 * gameHistory, which is the copy that saving and printing use. Rows deleted in the table are only
 * collected there; save() writes them back to the played history. That happens on close, when the
 * game changes and when the history reports a change while deletions are pending. The frame
 * listens for lottery events and for property changes on the history, and close() removes both
 * listeners.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.EFileChooser;
import com.telnorix.gui.GenericAction;
import com.telnorix.gui.GenericInternalFrame;
import com.telnorix.gui.GenericMenu;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * PlayedHistoryFrame provides GUI interface to the historical played tickets.
 * 
 */
public class PlayedHistoryFrame extends GenericInternalFrame implements
        LotteryListener, PropertyChangeListener {
    private long startDate;
    private long endDate;
    /**
     * Every played ticket across all games, as last read from ApplicationModel.
     */
    private Ticket[] history;
    /**
     * The tickets in history whose game name matches the current game's rules name.
     * setGameHistory() rebuilds it whenever history or game changes, and the printer and
     * saveFile() read it.
     */
    private Ticket[] gameHistory;
    private TicketsTable table;
    private TicketsPrinter printer;
    /**
     * Starts as the constructor argument and is replaced by the game carried in each non-null
     * lottery event.
     */
    private LotteryGame game;

    /**
     * The File and Edit menus reach the frame and its table through this menu's frame field, which
     * is why the field is set before either menu is built.
     */
    public static class MainMenu extends JMenuBar {

        static class FileMenu extends GenericMenu {
            private final MainMenu menu;

            FileMenu(final MainMenu menu) {
                super(ConfigManager.getInstance().getString("plexlotto.gui.file"));
                this.menu = menu;

                setMnemonic(ConfigManager.getInstance().getChar(
                        "plexlotto.gui.fileMnemonic"));

                add(new SaveAction(menu.frame));

                addSeparator();

                add(new PrintAction(menu.frame));

                addSeparator();

                add(new CloseAction(menu.frame));
            }

        }

        static class EditMenu extends GenericMenu {
            private final MainMenu menu;

            EditMenu(final MainMenu menu) {
                super(ConfigManager.getInstance().getString("plexlotto.gui.edit"));
                this.menu = menu;

                setMnemonic(ConfigManager.getInstance().getChar(
                        "plexlotto.gui.editMnemonic"));

                // These edit actions work on the frame's table, so the frame must create the table
                // before it builds this menu.
                add(new TicketsTable.SelectAllAction(menu.frame.table));

                addSeparator();

                add(new TicketsTable.DeleteAction(menu.frame.table));
                add(new TicketsTable.DeleteAllAction(menu.frame.table));

            }

        }

        private final PlayedHistoryFrame frame;

        /**
         * Constructor
         * 
         * @param frame
         */
        public MainMenu(final PlayedHistoryFrame frame) {
            this.frame = frame;
            setBorder(new BevelBorder(BevelBorder.RAISED));
            add(new FileMenu(this));
            add(new EditMenu(this));
        }

    }

    /**
     * SaveAction, PrintAction and CloseAction each forward to a private method of the frame and
     * report any throwable as an error event rather than letting it escape the event thread.
     */
    public static class SaveAction extends GenericAction {
        private final PlayedHistoryFrame frame;

        /**
         * Constructor
         * 
         * @param frame
         */
        public SaveAction(final PlayedHistoryFrame frame) {
            this.frame = frame;
            setName(ConfigManager.getInstance().getString("plexlotto.gui.save"));
            setCommand("save");
            setToolTipText(ConfigManager.getInstance().getString(
                    "plexlotto.gui.saveDesc"));
            setMnemonic(ConfigManager.getInstance().getChar(
                    "plexlotto.gui.saveMnemonic"));
        }

        /*
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        public void actionPerformed(final ActionEvent event) {
            try {
                frame.saveFile();
            } catch (final Throwable t) {
                DispatcherSupport.getInstance().fireErrorEvent(
                        getClass().getName() + ".actionPerformed failed", t);
            }
        }
    }

    public static class PrintAction extends GenericAction {
        private final PlayedHistoryFrame frame;

        /**
         * Constructor
         * 
         * @param frame
         */
        public PrintAction(final PlayedHistoryFrame frame) {
            this.frame = frame;
            setName(ConfigManager.getInstance().getString("plexlotto.gui.print"));
            setCommand("print");
            setToolTipText(ConfigManager.getInstance().getString(
                    "plexlotto.gui.printDesc"));
            setMnemonic(ConfigManager.getInstance().getChar(
                    "plexlotto.gui.printMnemonic"));
        }

        /*
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        public void actionPerformed(ActionEvent event) {
            try {
                frame.print();
            } catch (Throwable t) {
                DispatcherSupport.getInstance().fireErrorEvent(
                        getClass().getName() + ".actionPerformed failed", t);
            }
        }
    }

    public static class CloseAction extends GenericAction {
        private final PlayedHistoryFrame frame;

        /**
         * Constructor
         * 
         * @param frame
         */
        public CloseAction(final PlayedHistoryFrame frame) {
            this.frame = frame;
            setName(ConfigManager.getInstance().getString("plexlotto.gui.close"));
            setCommand("close");
            setToolTipText(ConfigManager.getInstance().getString(
                    "plexlotto.gui.closeDesc"));
            setMnemonic(ConfigManager.getInstance().getChar(
                    "plexlotto.gui.closeMnemonic"));
        }

        /*
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        public void actionPerformed(ActionEvent event) {
            try {
                frame.close();
            } catch (Throwable t) {
                DispatcherSupport.getInstance().fireErrorEvent(
                        getClass().getName() + ".actionPerformed failed", t);
            }
        }
    }

    /**
     * Constructor
     * 
     * @param game
     * @throws Exception
     */
    public PlayedHistoryFrame(LotteryGame game) throws Exception {
        // The title is the localized played-history title followed by the game name in brackets,
        // the same format lotteryChanged uses when the game changes.
        super(ConfigManager.getInstance().getString(
                "plexlotto.gui.playedHistoryTitle")
                + " ["
                + game.getName()
                + "]", true, true, true, false);
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
            }

            // Closing the frame with its own close control also unregisters the listeners and
            // saves pending deletions.
            public void internalFrameClosed(InternalFrameEvent evt) {
                PlayedHistoryFrame.this.close();
            }

            public void internalFrameClosing(InternalFrameEvent evt) {
            }

            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }

            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }

            public void internalFrameIconified(InternalFrameEvent evt) {
            }

            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });
        setRequestFocusEnabled(true);
        setVisible(true);

        final Container c = getContentPane();
        c.setLayout(new FlowLayout());

        // game is the one the frame is opened for. setGameHistory() filters by its rules name.
        this.game = game;

        // The order matters: game is assigned before setGameHistory() filters by it, and the table
        // exists before the menu bar, whose Edit menu takes it.
        history = ApplicationModel.getInstance().getPlayedHistory().getAll();
        setGameHistory();
        table = new TicketsTable(game.getGameRules(), history, true, true);
        table.setEditable(false);
        c.add(new JScrollPane(table), BorderLayout.CENTER);
        setJMenuBar(new MainMenu(this));
        pack();
        // The getter reads gameHistory each time it is asked, so a print uses the filtered list as
        // it stands then, not as it was at construction.
        printer = new TicketsPrinter(
                "Previously Played Tickets Drawings",
                this,
                new TicketsPrinter.TicketsGetter() {
                    public Ticket[] getTickets() {
                        return gameHistory;
                    }
                });

        // Listeners are registered last, after the table and printer exist, because lotteryChanged
        // and close use both.
        DispatcherSupport.getInstance().addLotteryListener(this);
        ApplicationModel.getInstance().getPlayedHistory()
                .addPropertyChangeListener(this);
    }

    /**
     * Removes each ticket the table marked as deleted from the played history, then forces the
     * history to save. With no deletions, nothing is touched. A ticket the history declines to
     * remove is only noted in debug output, and an exception for one ticket is logged so the rest
     * are still processed.
     */
    private synchronized void save() {
        try {
            ArrayList deletedTickets = table.getDeletedTickets();
            if (deletedTickets.size() > 0) {
                for (Iterator iter = deletedTickets.iterator(); iter
                        .hasNext();) {
                    final Ticket t = (Ticket) iter.next();
                    try {
                        if (!ApplicationModel.getInstance().getPlayedHistory()
                                .remove(t)) {
                            ApplicationModel.getInstance().debug(
                                    getClass().getName()
                                            + ".save() unable to remove "
                                            + t.toShortString());
                        }
                    } catch (final Exception ex) {
                        ApplicationModel.getInstance().log(
                                "PlayedHistoryFrame failed to update", ex);
                    }
                }
                try {
                    ApplicationModel.getInstance().getPlayedHistory()
                            .forceSave();
                } catch (final Exception ex2) {
                    ApplicationModel.getInstance().log(
                            "PlayedHistoryFrame failed to save", ex2);
                }
            }
        } catch (final Exception ex1) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    "PlayedHistoryFrame: Failed to update history", ex1);
        }
    }

    /**
     * Unregisters both listeners first, so events raised during the save below no longer reach
     * this frame. It then closes the frame, releases the printer and writes back deletions. A
     * PropertyVetoException from setClosed skips both the printer disposal and the save.
     */
    private synchronized void close() {
        try {
            DispatcherSupport.getInstance().removeLotteryListener(this);
            ApplicationModel.getInstance().getPlayedHistory()
                    .removePropertyChangeListener(this);
            setClosed(true);
            printer.dispose();
            save();
        } catch (final PropertyVetoException pve) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    "PlayedHistoryFrame: Failed to close ", pve);
        } catch (final Exception ex) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    "PlayedHistoryFrame: Failed to update history", ex);
        }
    }

    /**
     * Allow user to save file
     */
    private synchronized void saveFile() {
        try {
            EFileChooser fileChooser = new EFileChooser("plexlotto.shortcuts",
                    ApplicationModel.getInstance());
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.showSaveDialog(this);
            File file = fileChooser.getSelectedFile();
            // Returns without writing anything when the chooser ends with no file selected.
            if (file == null) {
                return;
            }
            PrintStream out = new PrintStream(new BufferedOutputStream(
                    new FileOutputStream(file)));
            // Writes one line per ticket of the current game only, in toSaveString() form,
            // replacing any existing content of the file.
            for (int i = 0; i < gameHistory.length; i++) {
                out.println(gameHistory[i].toSaveString());
            }
            out.close();
        } catch (final Throwable t) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    "Unable to save tickets", t);
        }

    }

    /**
     * This sends all pending tickets to the printer
     */
    private synchronized void print() {
        try {
            // Printing goes through the shared TicketsPrinter with the application's page format
            // and starts only if the user confirms the print dialog.
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintable(printer, ApplicationModel.getInstance().getPageFormat());
            if (job.printDialog()) {
                job.print();
            }
        } catch (final Throwable t) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    "Unable to print tickets", t);
        }
    }

    /*
     * @see
     * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent
     * )
     */
    public synchronized void propertyChange(PropertyChangeEvent evt) {
        // Any change to the played history is handled like a null lottery event: the game stays
        // the same and the view reloads.
        lotteryChanged(null);
    }

    /**
     * lotteryChanged() is called as a result of any lottery state change
     * 
     * @param event
     *            LotteryEvent
     */
    public synchronized void lotteryChanged(LotteryEvent event) {
        try {
            // On a game change, deletions are saved against the old view before switching games.
            // Without an event, saving happens only when deletions are pending.
            if (event != null) {
                save();
                game = event.game;
            } else if (table.getDeletedTickets().size() > 0) {
                save();
            }
            // Re-reads all played tickets, filters them again for the possibly new game, reloads
            // the table and updates the frame title.
            history = ApplicationModel.getInstance().getPlayedHistory()
                    .getAll();
            setGameHistory();

            table.refresh(game.getGameRules(), history);
            setTitle(ConfigManager.getInstance().getString(
                    "plexlotto.gui.playedHistoryTitle")
                    + " ["
                    + game.getName()
                    + "]");
        } catch (final Exception ex) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    "PlayedHistoryFrame: Failed to update lottery", ex);
        }
    }

    /**
     * Keeps the tickets whose game name equals the current game's rules name exactly
     * (case-sensitive), in their original order; a null history yields an empty array. Example: a
     * history of three tickets in which two match produces a two-element gameHistory.
     */
    protected void setGameHistory() {
        ArrayList filtered = new ArrayList();
        for (int i = 0; (history != null) && (i < history.length); i++) {
            if (history[i].getGameName().equals(game.getGameRules().getName())) {
                filtered.add(history[i]);
            }
        }
        gameHistory = new Ticket[filtered.size()];
        for (int i = 0; i < gameHistory.length; i++) {
            gameHistory[i] = (Ticket) filtered.get(i);
        }
    }

}
