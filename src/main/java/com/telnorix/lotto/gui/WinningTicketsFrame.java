/*
 * Shows the winning tickets of one lottery game in an internal frame. Tickets come from
 * DownloadDatabaseDialog, either for every draw or for the last N. A TicketsTable shows them, and
 * a label at the bottom gives the ticket count and date range. The combo box picks the range and
 * downloads again; lotteryChanged switches the game, resets to all entries and refills both the
 * combo box and the table. The File menu's actions call the frame's private save, print and close
 * methods, and failures become dispatcher error events. Each download replaces winners, and
 * refreshedTable then rebuilds startDate, endDate, the heading and the rows from it.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.EFileChooser;
import com.telnorix.gui.GenericAction;
import com.telnorix.gui.GenericInternalFrame;
import com.telnorix.gui.GenericMenu;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.LotteryException;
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
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameListener;

public class WinningTicketsFrame extends GenericInternalFrame implements
		LotteryListener {

	/**
	 * Menu bar holding only the File menu; it keeps the frame so the menu's actions can be bound
	 * to it.
	 */
	public static class MainMenu extends JMenuBar {

		/**
		 * Builds Save, Print and Close in that order, with separators between them, each bound to
		 * the owning frame.
		 */
		static class FileMenu extends GenericMenu {
			private final MainMenu mainMenu;

			FileMenu(final MainMenu mainMenu) {
				super(ConfigManager.getInstance().getString("plexlotto.gui.file"));
				this.mainMenu = mainMenu;
				setMnemonic(ConfigManager.getInstance().getChar(
						"plexlotto.gui.fileMnemonic"));

				add(new SaveAction(mainMenu.frame));

				addSeparator();

				add(new PrintAction(mainMenu.frame));

				addSeparator();

				add(new CloseAction(mainMenu.frame));
			}

		}

		private final WinningTicketsFrame frame;

		public MainMenu(final WinningTicketsFrame frame) {
			this.frame = frame;
			setBorder(new BevelBorder(BevelBorder.RAISED));

			add(new FileMenu(this));
		}
	}

	/**
	 * Forwards to the frame's private save, reporting any Throwable as an error event rather than
	 * letting it reach Swing.
	 */
	public static class SaveAction extends GenericAction {
		private final WinningTicketsFrame frame;

		public SaveAction(final WinningTicketsFrame frame) {
			this.frame = frame;
			setName(ConfigManager.getInstance().getString("plexlotto.gui.save"));
			setCommand("save");
			setToolTipText(ConfigManager.getInstance().getString(
					"plexlotto.gui.saveDesc"));
			setMnemonic(ConfigManager.getInstance().getChar(
					"plexlotto.gui.saveMnemonic"));
		}

		public void actionPerformed(final ActionEvent event) {
			try {
				frame.save();
			} catch (Throwable t) {
				DispatcherSupport.getInstance().fireErrorEvent(
						getClass().getName() + ".actionPerformed failed", t);
			}

		}
	}

	/**
	 * Forwards to the frame's private print, with the same error handling as SaveAction.
	 */
	public static class PrintAction extends GenericAction {
		private final WinningTicketsFrame frame;

		public PrintAction(final WinningTicketsFrame frame) {
			this.frame = frame;
			setName(ConfigManager.getInstance().getString("plexlotto.gui.print"));
			setCommand("print");
			setToolTipText(ConfigManager.getInstance().getString(
					"plexlotto.gui.printDesc"));
			setMnemonic(ConfigManager.getInstance().getChar(
					"plexlotto.gui.printMnemonic"));
		}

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
	 * A veto is already caught inside close, so this catch only sees the other failures that
	 * escape it.
	 */
	public static class CloseAction extends GenericAction {
		private final WinningTicketsFrame frame;

		public CloseAction(final WinningTicketsFrame frame) {
			this.frame = frame;
			setName(ConfigManager.getInstance()
					.getString("plexlotto.gui.close"));
			setCommand("close");
			setToolTipText(ConfigManager.getInstance().getString(
					"plexlotto.gui.closeDesc"));
			setMnemonic(ConfigManager.getInstance().getChar(
					"plexlotto.gui.closeMnemonic"));
		}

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
	 * Filled with the game name, ticket count, start date and end date, both in the constructor
	 * and in refreshedTable.
	 */
	private static final String headingKey = "plexlotto.gui.winning_numbers_heading";

	public WinningTicketsFrame(final LotteryGame game) throws LotteryException {
		super(ConfigManager.getInstance().getString("plexlotto.gui.winningTickets")
				+ ": " + game.getName(), true, // resizable
				true, // closable
				true, // maximizable
				false );// iconifiable

		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameActivated(
					final javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameClosed(
					final javax.swing.event.InternalFrameEvent e) {
				close();
			}

			public void internalFrameClosing(
					final javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameDeactivated(
					final javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameDeiconified(
					final javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameIconified(
					final javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameOpened(
					final javax.swing.event.InternalFrameEvent e) {
			}
		});
		setRequestFocusEnabled(true);
		setVisible(true);

		this.game = game;
		final Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// winningEntries still holds -1 from its initializer here, so the first download asks for
		// every winning entry; a null result makes the constructor fail.
		winners = new DownloadDatabaseDialog(game).download(winningEntries, null);
		if (winners == null) {
			throw new RuntimeException("Database is not downloaded for "
					+ game.getName());
		}

		final JPanel northPanel = new JPanel();
		northPanel.setLayout(new FlowLayout());
		northPanel.add(new JLabel(ConfigManager.getInstance().getString(
				"plexlotto.gui.winning_entries"), SwingConstants.RIGHT));

		winningEntriesCB = new JComboBox();
		// Filled before the action listener is attached, so this first fill cannot start another
		// download.
		refreshedWinningEntriesCB();

		winningEntriesCB.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				// Index 0 is the "all" entry, later indexes carry their N in WinningEntry.value,
				// and -1 means nothing is selected and changes nothing.
				final int index = winningEntriesCB.getSelectedIndex();
				ConfigManager.getInstance()
						.getGenerateTicketsIncrWinningNumbers();
				try {
					if (index < 0) {
						return;
					} else if (index == 0) {
						winningEntries = -1;
					} else {
						if (winningEntriesCB.getSelectedItem() != null) {
							winningEntries = ((StatsFrame.WinningEntry) winningEntriesCB.getSelectedItem()).value;
						} else {
							System.out.println("NULL VALUE FOR ENTRIES CB "
									+ winningEntriesCB.getSelectedIndex());
							winningEntries = -1;
						}
					}
					// Downloads again for the chosen range; if the result is null or the call
					// fails, an error event is sent and the table is not refreshed.
					winners = new DownloadDatabaseDialog(WinningTicketsFrame.this.game).download(
							winningEntries, null);
					if (winners == null) {
						throw new RuntimeException(
								"Database is not downloaded for "
										+ WinningTicketsFrame.this.game.getName());
					}

					refreshedTable();

				} catch (Exception ex) {
					DispatcherSupport.getInstance().fireErrorEvent(
							"Unable to download statistics: ", ex);
				}

			}
		});
		northPanel.add(winningEntriesCB);
		contentPane.add(northPanel, BorderLayout.NORTH);

		// The table starts with the same array; later downloads reach it through table.refresh.
		table = new TicketsTable(game.getGameRules(), winners, false, false);
		table.setEditable(false);

		contentPane.add(new JScrollPane(table), BorderLayout.CENTER);

		// Dates must be known before the heading is formatted, since the heading shows startDate
		// and endDate.
		calculateDates();
		headingL = new JLabel(ConfigManager.getInstance().messageFormatWithKey(
				headingKey, new Object[] { game.getName(),
						new Integer(winners.length),
						dateFormatter.format(new Date(startDate)),
						dateFormatter.format(new Date(endDate)) }));
		headingL.setHorizontalAlignment(SwingConstants.CENTER);
		contentPane.add(headingL, BorderLayout.SOUTH);

		setJMenuBar(new MainMenu(this));

		pack();

		// The getter reads the winners field at print time, so printing uses the latest download,
		// not this first array.
		printer = new TicketsPrinter("Winning Numbers", this,
				new TicketsPrinter.TicketsGetter() {
					public Ticket[] getTickets() {
						return winners;
					}
				});
		// Registered once the frame is built, so a failed download leaves no listener behind;
		// close() removes it.
		DispatcherSupport.getInstance().addLotteryListener(this);
	}

	/**
	 * game is set at once under the lock, but the Runnable reads the field only when it runs on
	 * the event thread, so a burst of events refreshes for the latest game.
	 */
	public synchronized void lotteryChanged(final LotteryEvent event) {
		this.game = event.game;

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				setTitle(ConfigManager.getInstance().getString(
						"plexlotto.gui.winningTickets") + ": " + game.getName());

				try {
					// A new game starts from all entries; the combo box is refilled before the
					// table so its choices match the new ticket count.
					winningEntries = -1;
					winners = new DownloadDatabaseDialog(game).download(
							winningEntries, null);
					if (winners == null) {
						throw new RuntimeException(
								"Database is not downloaded for "
										+ game.getName());
					}

					refreshedWinningEntriesCB();

					refreshedTable();

				} catch (Exception ex) {
					DispatcherSupport.getInstance().fireErrorEvent(
							"Unable to download statistics: ", ex);
				}

			}
		});

	}

	/**
	 * Start is the earliest non-zero ticket date and end the latest of all dates: dates 0, 500 and
	 * 300 give start 300 and end 500. With no tickets both are 0, which the heading still formats
	 * as a date.
	 */
	public synchronized void calculateDates() {
		if (winners.length == 0) {
			startDate = 0;
			endDate = 0;
			return;
		}

		// Extreme starting values, so the first date that qualifies replaces each bound.
		startDate = Long.MAX_VALUE;
		endDate = Long.MIN_VALUE;
		for (int i = 0; i < winners.length; i++) {
			if (winners[i].getDate() != 0
					&& winners[i].getDate() < this.startDate) {
				startDate = winners[i].getDate();
			}

			this.endDate = Math.max(this.endDate, winners[i].getDate());
		}
	}

	/**
	 * Callers replace winners first; this then recomputes the dates and redraws the heading and
	 * rows from that array.
	 */
	public synchronized void refreshedTable() {
		calculateDates();

		headingL.setText(ConfigManager.getInstance().messageFormatWithKey(
				headingKey, new Object[] { game.getName(),
						new Integer(winners.length),
						dateFormatter.format(new Date(startDate)),
						dateFormatter.format(new Date(endDate)) }));

		table.refresh(game.getGameRules(), winners);
	}

	public synchronized void refreshedWinningEntriesCB() {
		refreshedWinningEntriesCB(winningEntriesCB, winners, winningEntries);
	}

	/**
	 * Fills the list with all entries, then the last N in steps of the configured increment, and
	 * selects the range in use. StatsFrame fills its list the same way.
	 */
	static void refreshedWinningEntriesCB(final JComboBox winningEntriesCB,
			final Ticket[] winners, final int winningEntries) {
		winningEntriesCB.removeAllItems();
		final int incr = ConfigManager.getInstance()
				.getGenerateTicketsIncrWinningNumbers();
		// Rounds the ticket count down to a multiple of ten; the integer division already drops
		// the remainder, so 47 tickets give 40.
		final int totalEntriesToTicket = (int) Math.floor(winners.length / 10) * 10;
		// Starts at 1 because index 0 holds the "all" entry added next.
		int count = 1;
		winningEntriesCB.addItem(new StatsFrame.WinningEntry(ConfigManager
				.getInstance().getString("plexlotto.gui.all_winning_entries"),
				-1));
		// Counts down by incr: with 40 and incr 10 the list is all, 40, 30, 20, 10, and a current
		// range of 20 selects index 3. A range not in the list, such as -1, makes no selection
		// call here.
		for (int i = totalEntriesToTicket; i >= incr; i -= incr) {
			final String s = ConfigManager.getInstance().messageFormatWithKey(
					"plexlotto.gui.last_winning_entries",
					new Object[] { new Integer(i) });
			winningEntriesCB.addItem(new StatsFrame.WinningEntry(s, i));
			if (i == winningEntries) {
				winningEntriesCB.setSelectedIndex(count);
			}
			count++;
		}

	}

	/**
	 * Writes one toSaveString line per winning ticket to the chosen file; if no file is chosen, it
	 * returns without writing, and failures become an error event.
	 */
	private synchronized void save() {
		try {
			final EFileChooser fileChooser = new EFileChooser(
					"plexlotto.shortcuts", ApplicationModel.getInstance());
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

			fileChooser.showSaveDialog(this);
			final File file = fileChooser.getSelectedFile();
			if (file == null) {
				return;
			}
			final PrintStream out = new PrintStream(new BufferedOutputStream(
					new FileOutputStream(file)));
			for (int i = 0; winners != null && i < winners.length; i++) {
				out.println(winners[i].toSaveString());
			}
			out.close();
		} catch (Throwable t) {
			DispatcherSupport.getInstance().fireErrorEvent(
					"Unable to save tickets", t);
		}
	}

	/**
	 * Prints through the shared TicketsPrinter with the application's page format; cancelling the
	 * dialog prints nothing.
	 */
	private synchronized void print() {
		try {
			final PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(printer, ApplicationModel.getInstance().getPageFormat());
			final boolean ok = job.printDialog();
			if (ok) {
				job.print();
			}
		} catch (Throwable t) {
			DispatcherSupport.getInstance().fireErrorEvent(
					"Unable to print tickets", t);
		}
	}

	/**
	 * This is also reached from internalFrameClosed, so closing from the title bar releases the
	 * printer and leaves the dispatcher too. If setClosed is vetoed, the printer is not disposed and an error is sent
	 * instead.
	 */
	private synchronized void close() {
		try {
			// The listener is removed before setClosed, so the frame stops receiving lottery
			// events even if the close is vetoed.
			DispatcherSupport.getInstance().removeLotteryListener(this);
			setClosed(true);
			printer.dispose();
		} catch (PropertyVetoException pve) {
			DispatcherSupport.getInstance().fireErrorEvent(
					"Unable to close window", pve);
		}
	}

	/**
	 * Built last in the constructor and released by close.
	 */
	private TicketsPrinter printer;
	/**
	 * Millisecond times taken from ticket dates by calculateDates and formatted into the heading.
	 */
	private long startDate;
	private long endDate;
	private JLabel headingL;
	private JComboBox winningEntriesCB;

	private LotteryGame game;

	private Ticket[] winners;

	/**
	 * -1 means all winning entries; any other value is the N of "last N entries".
	 */
	private int winningEntries = -1;

	private TicketsTable table;

	/**
	 * Formats the two heading dates; being static, it is one instance shared by all frames.
	 */
	final static SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"MMM d, yyyy");

}
