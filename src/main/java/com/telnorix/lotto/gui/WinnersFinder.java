/*
 * A non-modal search dialog takes a set of regular and bonus numbers plus a minimum match count
 * and lists the past draws that share at least that many numbers with them. Search first runs
 * checkInput; if it passes, showResults builds a ticket from the fields, loads the draw history
 * once and filters it with LottoHelper.searchWinners. The results appear in a TicketsTable whose
 * number columns use a renderer that marks each number the entered ticket contains. Clear empties
 * the fields and the results, Close hides the dialog, and the printer reads whatever the last
 * search stored in resultTickets.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.GenericDialog;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.LottoHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class WinnersFinder extends GenericDialog {
	private JPanel resultPanel;
	private LotteryGame game;
	/**
	 * One field per regular number and one per bonus number, sized from the game rules in the
	 * constructor. Blank fields are allowed and skipped.
	 */
	private JTextField[] numbersF;
	private JTextField[] bonusF;
	/**
	 * Holds Integer items, so its selected item is cast straight to Integer when it is read.
	 */
	private JComboBox minMatchCB;
	/**
	 * The draw history, downloaded on the first search and then reused by every later search while
	 * this dialog exists.
	 */
	private Ticket[] winners;
	/**
	 * Starts as an empty array, so the printer gets zero tickets rather than null before any
	 * search.
	 */
	private Ticket[] resultTickets = new Ticket[0];
	private TicketsPrinter printer;

	/**
	 * Paints each number as a 30x30 oval with the number centred on it, drawn on an off-screen
	 * image that is then centred in the table cell.
	 */
	private static class SearchResultsRenderer extends JLabel implements
			TableCellRenderer {
		private boolean isBonus;
		private Integer number;
		private String text;
		private Color background;
		private Color fg;
		/**
		 * The oval colour: gold for regular columns, dark yellow for bonus columns, and green
		 * whenever the entered ticket contains the number.
		 */
		private Color cellColor;

		/**
		 * Each instance is bound to the rules and to the ticket entered for one search, so a new
		 * search needs new renderers.
		 */
		public SearchResultsRenderer(GameRules rules, Ticket ticket) {
			this.rules = rules;
			this.ticket = ticket;
			this.setOpaque(true);
			this.setHorizontalAlignment(CENTER);
			this.setVerticalAlignment(CENTER);
		}

		public void draw(Graphics g) {
			if (background != null) {
				g.setColor(background);
				g.fillRect(0, 0, getSize().width, getSize().height);
			}

			// The off-screen image, font and metrics are created once, on the first paint, at the
			// fixed 30x30 size, and are reused for every cell after that.
			if (offImage == null) {
				offImage = createImage(size.width, size.height);
				offG = offImage.getGraphics();
				font = new Font("TimesRoman", Font.PLAIN, 10);
				offG.setFont(font);
				fontMetrics = offG.getFontMetrics();
			}

			if (text != null) {
				offG.setColor(background);

				offG.fillRect(0, 0, size.width, size.height);

				offG.setColor(cellColor);
				offG.fillOval(0, 0, size.width, size.height);
				offG.setColor(fg);
				int strWidth = fontMetrics.stringWidth(text);
				// The text is centred by measuring it. For example, a string 12 pixels wide gives
				// (30 - 12) / 2 = 9, and a font ascent of 10 puts the baseline at (30 + 10) / 2 =
				// 20.
				int strX = (size.width - strWidth) / 2;
				int ascent = fontMetrics.getAscent();
				int strY = (size.height + ascent) / 2;
				offG.drawString(text, strX, strY);
			}
			// The image is centred in the cell. A cell 50 pixels wide gives x = (50 - 30) / 2 =
			// 10.
			int x = ((getWidth() - size.width) / 2);
			int y = ((getHeight() - size.height) / 2);
			g.drawImage(offImage, x, y, this);
		}

		public void paintComponent(Graphics g) {
			draw(g);
		}

		/**
		 * paint goes through update, and both paint and paintComponent go to draw, so this
		 * renderer does its own drawing in place of JLabel's text painting.
		 */
		public void paint(Graphics g) {
			update(g);
		}

		public void update(Graphics g) {
			draw(g);
		}

		/**
		 * Column 0 keeps the table's default renderer. Columns 1 up to the number of regular
		 * numbers are regular, and any later column is bonus, so with 6 regular numbers column 7
		 * is the first bonus column.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {
			TicketsTable t = (TicketsTable) table;
			isBonus = col > t.model.rules.getRegularNumbers();
			number = (Integer) value;
			text = null;
			// A negative cell value is shown as 0, but the hit test and the tooltip still use the
			// raw value.
			if (number.intValue() < 0) {
				text = t.nf.format(0);
			} else {
				text = t.nf.format(number.intValue());
			}
			int n = number.intValue();
			boolean isHit = false;
			// A value counts as a hit if it appears anywhere in the matching half of the entered
			// ticket (its regular or its bonus numbers), whatever its position.
			if (col <= rules.getRegularNumbers()) {
				int[] numbers = ticket.getNumbers();
				for (int i = 0; i < numbers.length; i++) {
					if (n == numbers[i]) {
						isHit = true;
						break;
					}
				}
			} else {
				int[] numbers = ticket.getBonusNumbers();
				for (int i = 0; i < numbers.length; i++) {
					if (n == numbers[i]) {
						isHit = true;
						break;
					}
				}
			}
			if (isHit) {
				setToolTipText(n
						+ " ["
						+ ConfigManager.getInstance().getString(
								"plexlotto.gui.matched") + "]");
			} else {
				setToolTipText(n
						+ " ["
						+ ConfigManager.getInstance().getString(
								"plexlotto.gui.nomatched") + "]");
			}

			fg = null;
			cellColor = null;

			// Selection changes only the cell background and text colour. The oval colour follows
			// the same bonus and hit rules either way.
			if (isSelected) {
				background = t.getSelectionBackground();
				fg = t.getSelectionForeground();
				if (isBonus) {
					cellColor = TicketsTable.COLOR_DARK_YELLOW1;
				} else {
					cellColor = TicketsTable.COLOR_GOLD;
				}
				if (isHit) {
					cellColor = TicketsTable.COLOR_GREEN;
				}
			} else {
				background = t.getBackground();
				fg = t.getForeground();
				if (isBonus) {
					cellColor = TicketsTable.COLOR_DARK_YELLOW1;
				} else {
					cellColor = TicketsTable.COLOR_GOLD;
				}
				if (isHit) {
					cellColor = TicketsTable.COLOR_GREEN;
				}
			}

			return this;
		}

		private Dimension size = new Dimension(30, 30);
		private Image offImage;
		private Graphics offG;
		private Font font;
		private FontMetrics fontMetrics;
		private GameRules rules;
		private Ticket ticket;
	}

	/**
	 * The dialog lays out a JOptionPane as its content pane and treats the three button labels as
	 * the values it reports. The constructor also sets up the minimum-match choices, the close
	 * handling and the printer.
	 */
	public WinnersFinder(LotteryGame game) {
		super(ApplicationModel.getInstance().getRootFrame(), ConfigManager
				.getInstance().getString("plexlotto.gui.searchWinners"), false);
		this.game = game;
		final JPanel panelInput = new JPanel();
		panelInput.setLayout(new FlowLayout());
		panelInput.setBorder(BorderFactory.createTitledBorder(ConfigManager
				.getInstance().getString("plexlotto.gui.searchWinners")));
		panelInput.add(new JLabel(ConfigManager.getInstance().getString(
				"plexlotto.gui.numbers")));
		numbersF = new JTextField[game.getGameRules().getRegularNumbers()];
		for (int i = 0; i < numbersF.length; i++) {
			numbersF[i] = new JTextField("", 2);
			panelInput.add(numbersF[i]);
		}
		bonusF = new JTextField[game.getGameRules().getBonusNumbers()];
		if (bonusF.length > 0) {
			panelInput.add(new JSeparator(SwingConstants.VERTICAL));
			panelInput.add(new JLabel(ConfigManager.getInstance().getString(
					"plexlotto.gui.bonus")));
			for (int i = 0; i < bonusF.length; i++) {
				bonusF[i] = new JTextField("", 2);
				panelInput.add(bonusF[i]);
			}
		}
		panelInput.add(new JSeparator(SwingConstants.VERTICAL));
		panelInput.add(new JLabel(ConfigManager.getInstance().getString(
				"plexlotto.gui.minMatch")));
		minMatchCB = new JComboBox();
		// The choices run from 2 up to one less than the total count of numbers. With 6 regular
		// and 1 bonus number, that gives 2 to 6.
		for (int i = 2; i < numbersF.length + bonusF.length; i++) {
			minMatchCB.addItem(new Integer(i));
		}
		// This selects the second choice, 3 by default. It needs at least two choices, which means
		// a total of four or more numbers.
		minMatchCB.setSelectedIndex(1);
		panelInput.add(minMatchCB);

		resultPanel = new JPanel();
		resultPanel.setLayout(new BorderLayout());
		resultPanel.setBorder(BorderFactory.createTitledBorder(ConfigManager
				.getInstance().getString("plexlotto.gui.searchResult")));

		// Create an array of the text and components to be displayed.
		Object[] array = new Object[] { panelInput, resultPanel };

		// Create an array specifying the number of dialog buttons
		// and their text.
		final Object[] options = new Object[] {
				ConfigManager.getInstance().getString("plexlotto.gui.search"),
				ConfigManager.getInstance().getString("plexlotto.gui.clear"),
				ConfigManager.getInstance().getString("plexlotto.gui.close") };

		// Create the JOptionPane.
		final JOptionPane optionPane = new JOptionPane(array,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null,
				options, options[0]);

		// Make this dialog display it.
		setContentPane(optionPane);

		// Handle window closing correctly.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Closing the window sets the value to -1. That value matches neither the Search nor the
		// Clear label, so the listener takes the branch that hides the dialog.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				/*
				 * Instead of directly closing the window, we're going to change
				 * the JOptionPane's value property.
				 */
				optionPane.setValue(new Integer(-1));
			}
		});

		/* Register an event handler for the dialog buttons. */
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();

				// The listener reacts only while the dialog is visible, and only to value changes
				// from this option pane.
				if (isVisible()
						&& (e.getSource() == optionPane)
						&& (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
								.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
					Object value = optionPane.getValue();

					if (value == JOptionPane.UNINITIALIZED_VALUE) {
						// ignore reset
						return;
					}

					// Reset the JOptionPane's value.
					// If you don't do this, then if the user
					// presses the same button next time, no
					// property change event will be fired.
					optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

					// Values are compared by equality with the button labels, and a failed check
					// leaves the fields and the previous results untouched.
					if (value.equals(options[0])) {
						String error = checkInput();
						if (error != null) {
							JOptionPane
									.showMessageDialog(
											WinnersFinder.this,
											error,
											ConfigManager
													.getInstance()
													.getString(
															"plexlotto.gui.errorMessage"),
											JOptionPane.ERROR_MESSAGE);
							return;
						}
						showResults();
					} else if (value.equals(options[1])) {
						// Clearing removes the results, and pack then shrinks the dialog back to
						// fit the input panel.
						for (int i = 0; numbersF != null
								&& i < numbersF.length; i++) {
							numbersF[i].setText("");
						}
						for (int i = 0; bonusF != null && i < bonusF.length; i++) {
							bonusF[i].setText("");
						}
						resultPanel.removeAll();
						pack();
					} else {
						setVisible(false); // hide dialog
					}
				}
			}
		});
		// The getter reads the field each time it is called, so it returns the tickets the latest
		// search found, and none before the first search.
		printer = new TicketsPrinter("Search Result:", this,
				new TicketsPrinter.TicketsGetter() {
					public Ticket[] getTickets() {
						return resultTickets;
					}
				});
	}

	/**
	 * Any failure is reported through the error event dispatcher instead of being thrown. That
	 * includes a parse error in getTicket, a failed download or a failed search.
	 */
	private void showResults() {
		try {
			Ticket t = getTicket();
			resultPanel.removeAll();
			if (winners == null) {
				winners = new DownloadDatabaseDialog(game).download(-1, null);
			}
			// The stored result array replaces the previous one, so the printer's getter sees this
			// search's tickets from here on.
			resultTickets = LottoHelper.searchWinners(winners, t, getMinMatch());
			TicketsTable resultTable = new TicketsTable(game.getGameRules(),
					resultTickets, true, false);
			resultTable.setEditable(false);
			int cols = resultTable.getColumnCount();
			// Each number column gets its own renderer tied to this search's ticket, so the marks
			// always reflect the numbers entered for this search.
			for (int i = 1; i < cols; i++) {
				TableColumn col = resultTable.getColumn(resultTable
						.getColumnName(i));
				col.setCellRenderer(new SearchResultsRenderer(game
						.getGameRules(), t));
			}
			resultPanel.add(new JScrollPane(resultTable), BorderLayout.CENTER);
			resultPanel.add(new JLabel(ConfigManager.getInstance().getString(
					"plexlotto.gui.disclaimer")), BorderLayout.SOUTH);
			pack();
		} catch (Exception e) {
			DispatcherSupport.getInstance().fireErrorEvent(
					"Unable to show search results: ", e);
		}
	}

	/**
	 * The results panel is emptied each time the dialog is shown, so it never reopens with stale
	 * results.
	 */
	public void show() {
		resultPanel.removeAll();
		pack();
		super.show();
	}

	/**
	 * Returns null when the input is acceptable, or a message naming the first bad field. Blank
	 * fields are skipped, and the count of filled, valid fields must reach the selected minimum
	 * match.
	 */
	public String checkInput() {
		int count = 0;
		ArrayList numbers = new ArrayList();
		for (int i = 0; numbersF != null && i < numbersF.length; i++) {
			try {
				String n = numbersF[i].getText().trim();
				if (n.length() == 0) {
					continue;
				}
				int nv = Integer.parseInt(n);
				Integer no = new Integer(nv);
				// The repeat check runs before the range check. It applies only among regular
				// numbers and only when the rules forbid repeats.
				if (numbers.indexOf(no) != -1
						&& game.getGameRules().isRepeatableNumbers() == false) {
					return "Number #" + (i + 1) + " [" + numbersF[i].getText()
							+ "] is repeated more than once";
				}
				numbers.add(no);
				if (nv < game.getGameRules().getMinNumber()
						|| nv > game.getGameRules().getMaxNumber()) {
					return "Out of range number #" + (i + 1) + " ["
							+ numbersF[i].getText() + "]";
				}
				count++;
			} catch (NumberFormatException nfe) {
				numbersF[i].requestFocus();
				return "Illegal number #" + (i + 1) + " ["
						+ numbersF[i].getText() + "]";
			}
		}
		// Bonus values are checked against the separate bonus range and count toward the same
		// total as regular numbers.
		for (int i = 0; bonusF != null && i < bonusF.length; i++) {
			try {
				String n = bonusF[i].getText().trim();
				if (n.length() == 0) {
					continue;
				}
				int nv = Integer.parseInt(n);
				Integer no = new Integer(nv);
				numbers.add(no);
				if (nv < game.getGameRules().getBonusMinNumber()
						|| nv > game.getGameRules().getBonusMaxNumber()) {
					return "Out of range bonus #" + (i + 1) + " ["
							+ bonusF[i].getText() + "]";
				}
				count++;
			} catch (NumberFormatException nfe) {
				bonusF[i].requestFocus();
				return "Illegal bonus #" + (i + 1) + " ["
						+ bonusF[i].getText() + "]";
			}
		}
		// With a minimum of 3, for example, two filled fields give the message asking for at least
		// 3 numbers.
		Integer minMatch = (Integer) minMatchCB.getSelectedItem();
		if (count >= minMatch.intValue()) {
			return null;
		} else {
			return "Please enter at least " + minMatch + " numbers.";
		}
	}

	public int getMinMatch() {
		return ((Integer) minMatchCB.getSelectedItem()).intValue();
	}

	/**
	 * Blank fields leave 0 at their position, so each entered number keeps its field index in the
	 * ticket arrays.
	 */
	public Ticket getTicket() {
		final int[] regular = new int[game.getGameRules().getRegularNumbers()];
		final int[] bonus = new int[game.getGameRules().getBonusNumbers()];
		for (int i = 0; i < numbersF.length; i++) {
			String n = numbersF[i].getText().trim();
			if (n.length() == 0) {
				continue;
			}
			regular[i] = Integer.parseInt(n);
		}
		for (int i = 0; i < bonusF.length; i++) {
			String n = bonusF[i].getText().trim();
			if (n.length() == 0) {
				continue;
			}
			bonus[i] = Integer.parseInt(n);
		}
		// The ticket uses the game's name and 0 as its second argument and exists only as the
		// search key.
		return new Ticket(game.getName(), 0, regular, bonus);
	}
}
