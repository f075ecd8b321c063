package com.telnorix.lotto.gui;

import com.telnorix.gui.GenericAction;
import com.telnorix.gui.GenericPopup;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.LotteryException;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;
import com.telnorix.lotto.util.LottoHelper;
import com.telnorix.util.WholeNumberField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This class represents GUI table to renderer and edit Tickets
 * 
 */
public class TicketsTable extends JTable {
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int. Because the constant is a long,
	 * ten-day offsets built from it are computed in long.
	 */
	public static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000; // 24 hours
	public static final boolean SORT_ASCENDING = true;
	public static final boolean SORT_DESCENDING = false;
	public static final Color COLOR_LIGHT_BLUE = new Color(137, 152, 170);
	public static final Color COLOR_BLUE = new Color(77, 100, 141);
	public static final Color COLOR_BURGUNDY = new Color(183, 95, 95);
	public static final Color COLOR_DARK_GRAY = new Color(137, 109, 109);
	public static final Color COLOR_DARK_YELLOW1 = new Color(255, 171, 120);
	public static final Color COLOR_DARK_YELLOW2 = new Color(237, 168, 112);
	public static final Color COLOR_DARK_YELLOW3 = new Color(184, 150, 99);
	public static final Color COLOR_BROWN = new Color(169, 117, 97);
	public static final Color COLOR_DARK_BLUE = new Color(0, 64, 128);
	public static final Color COLOR_GREEN = new Color(94, 156, 123);
	public static final Color COLOR_PURPLE = new Color(164, 117, 145);
	public static final Color COLOR_GOLD = new Color(211, 209, 120);

	protected TicketsWizard ticketsWizard;
	protected TicketsPopup popup;
	protected boolean withPopup;
	protected boolean rendererOnly;
	protected TicketsModel model;
	protected boolean editable;
	protected Ticket[] winners;

	public static final DecimalFormat nf = (DecimalFormat) NumberFormat
			.getNumberInstance();

	public static final DateFormat shortDate = DateFormat.getDateInstance(
			DateFormat.SHORT, Locale.getDefault());

	/**
	 * Constructor
	 * 
	 * @param rules
	 *            GameRules
	 * @param list
	 *            List of tickets
	 * @param rendererOnly
	 *            indicates if this table should be renderer-only
	 * @param withPopup
	 *            indicates if this table should have popup
	 */
	public TicketsTable(GameRules rules, Ticket[] list, boolean rendererOnly,
			boolean withPopup) {
		super();
		this.rendererOnly = rendererOnly;
		this.withPopup = withPopup;
		this.model = new TicketsModel(this, rules, list);

		setModel(this.model);
		// popup menu
		if (withPopup) {
			this.popup = new TicketsPopup(this);
		}
		// A click on a column header sorts by that column; a second click reverses it.
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				model.sort(convertColumnIndexToModel(columnAtPoint(event.getPoint())));
			}
		});
		// If the download fails, winners stays null, and the table still builds with no match
		// highlighting.
		final LotteryGame game = GameRegistry.getInstance().get(rules.getName());
		try {
			winners = new DownloadDatabaseDialog(game).download(-1, null);
		} catch (LotteryException laex) {
			ApplicationModel.getInstance().log(
					"TicketsTable failed to winners", laex);
		}

		// setting the renderers
		setupIntegerEditor();
		getColumn(getColumnName(0)).setCellRenderer(new DateRenderer(this));

		if (rendererOnly) {
			for (int i = 1; i < getColumnCount(); i++) {
				getColumn(getColumnName(i))
						.setCellRenderer(
								new WinningNumbersRenderer(this, true));
			}

		} else {
			for (int i = 1; i < getColumnCount(); i++) {
				getColumn(getColumnName(i)).setCellRenderer(
						new NumbersRenderer(this));
			}

		}

		// allowing multiple selection
		this.getSelectionModel().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// making the columns either integer editable or bonus editable
		setupTextEditors(rules);

		setEditable(true);

		// stops cell editing when the mouse leaves the table
		addMouseListener(new MouseAdapter() {
			// A pending edit is committed when the pointer leaves the table. Any Throwable is
			// ignored, including the one raised when no cell is being edited.
			public void mouseExited(MouseEvent event) {
				if (getComponentAt(event.getPoint()) == null) {
					try {
						final int row = getEditingRow();
						final int col = getEditingColumn();
						final TableCellEditor tce = getCellEditor(row, col);
						tce.stopCellEditing();
					} catch (Throwable t) {

					}
				}
			}
		});

		// A row height of 30 fits the 30x30 number circles drawn by the renderers.
		setRowHeight(30);

	}

	/**
	 * This method refreshes the table.
	 * 
	 * @param rules
	 *            GameRules
	 * @param list
	 *            - list of tickets
	 */
	public synchronized void refresh(final GameRules rules, final Ticket[] list) {
		// The winners download and the model update run later on the event thread. A caller sees
		// the old rows until that runnable has run, and synchronized guards only the scheduling.
		SwingUtilities.invokeLater(new Runnable() {
			@SuppressWarnings("synthetic-access")
			public void run() {
				final LotteryGame game = GameRegistry.getInstance().get(
						rules.getName());
				try {
					winners = new DownloadDatabaseDialog(game).download(-1,
							null);
				} catch (LotteryException laex) {
					ApplicationModel.getInstance().log(
							"TicketsTable failed to winners", laex);
				}
				model.refresh(rules, list);
			}
		});

	}

	/**
	 * This method overrides JTable's method to support indices based on sorted
	 * indices.
	 * 
	 * @return int
	 */
	public int getSelectedRow() {
		final int index = super.getSelectedRow();
		// Turns the selected view row into a ticketList position through the sort order. A result
		// of -1, meaning no selection, is passed through unchanged.
		if (index >= 0 && model != null && model.indices != null) {
			return model.indices[index];
		} else {
			return index;
		}
	}

	/**
	 * This method overrides JTable's method to support indices based on sorted
	 * indices.
	 * 
	 * @return int[]
	 */
	public int[] getSelectedRows() {
		// Every selected view row is mapped to its ticketList position. DeleteAction relies on
		// this to pick the right tickets.
		final int[] indices = super.getSelectedRows();
		if (model != null && model.indices != null) {
			final int[] realIndices = new int[indices.length];
			for (int i = 0; i < indices.length; i++) {
				realIndices[i] = model.indices[indices[i]];
			}
			return realIndices;
		} else {
			return indices;
		}
	}

	/**
	 * This method determines if the table is editable.
	 * 
	 * @param flag
	 *            if editable
	 */
	public void setEditable(boolean flag) {
		this.editable = flag;
	}

	/**
	 * This method determines if the table is editable.
	 * 
	 * @return true if editable
	 */
	public boolean isEditable() {
		return this.editable;
	}

	/**
	 * This method is called to ensure editability
	 * 
	 * @param rowNumber
	 *            int
	 * @param columnNumber
	 *            int
	 * @return boolean true if can edit
	 */
	public boolean isCellEditable(int rowNumber, int columnNumber) {
		// This returns the flag for every cell, including the date column. The model's
		// isCellEditable is not consulted here.
		return this.editable;
	}

	/**
	 * Sets the row height to the max row height of the entire table.
	 */
	public void setMaxRowHeight() {
		setRowHeight(getMaxRowHeight());
	}

	/**
	 * Returns max row height for the entire table.
	 * 
	 * @return int
	 */
	public int getMaxRowHeight() {
		int iRet = 0;
		int iMax = 0;
		for (int i = 0; i < getColumnCount(); i++) {
			iRet = getMaxRowHeightForColumn(getColumnModel().getColumn(i));
			iMax = Math.max(iRet, iMax);
		}
		return iMax;
	}

	/**
	 * Returns max row height for a table column.
	 * 
	 * @param tc
	 *            TableColumn
	 * @return int
	 */
	public int getMaxRowHeightForColumn(TableColumn tc) {
		int iRet = 0;
		int iMax = 0;
		final int col = tc.getModelIndex();

		// Row height comes from each renderer's maximum size, not its preferred size.
		for (int row = 0; row < getRowCount(); row++) {
			final TableCellRenderer renderer = getCellRenderer(row, col);
			final Component comp = renderer.getTableCellRendererComponent(
					TicketsTable.this, getValueAt(row, col), false, false, row,
					col);
			iRet = comp.getMaximumSize().height;
			iMax = Math.max(iRet, iMax);
		}
		return iMax;
	}

	/**
	 * Columns are pinned to a width between minColumnW and maxColumnW, and any leftover table
	 * width goes to the capped columns in proportion to their preferred widths. Take a table 400
	 * wide with 4 columns, so max is 100, and preferred widths 50, 150, 250 and 5. They become 50,
	 * 100, 100 and 10, which fill 260 and leave 140 extra. The 150 column gets 52, and the 250
	 * column gets 87 plus the 1 left over from rounding, so the widths add up to 400.
	 */
	public void resizeTable(int minColumnW, int maxColumnW) {
		final int nTableW = getSize().width;
		final int nTableC = getColumnCount();
		final Vector vWideColsV = new Vector(); // Stores initially wide columns

		if (minColumnW <= 0) {
			minColumnW = 10;
		}

		if (maxColumnW <= 0) {
			// The column count must be nonzero when no maximum is given, or this division fails.
			maxColumnW = nTableW / nTableC;
		}

		int nWideColsS = 0; // sum initial widths wide
		int nWideColsLargestWidth = -1; // width of largest wide col.

		int nFillTblW = 0; // Set fixed columns & store others.
		for (int i = 0; i < nTableC; i++) {
			final TableColumn tc = getColumn(getColumnName(i));
			int iW = getPreferredWidthForColumn(this, tc);
			if (iW < minColumnW) {
				iW = minColumnW;
			} else if (iW > maxColumnW) { // store wider than max
				vWideColsV.addElement(new Object[] { tc, new Integer(iW) });
				nWideColsS += iW;
				if (iW > nWideColsLargestWidth) {
					nWideColsLargestWidth = iW;
				}
				iW = maxColumnW;
			}
			// Setting min and max width to the same value fixes the column at that width.
			tc.setMinWidth(iW);
			tc.setMaxWidth(iW);
			nFillTblW += iW;
		}

		// Extra width is spread only when the table already has a size and the pinned columns
		// leave room.
		if ((nTableW != 0) && (nFillTblW < nTableW)) {
			final int nExtraS = nTableW - nFillTblW;
			int nExtraUsedS = 0;
			for (int i = 0; i < vWideColsV.size(); i++) {
				final Object[] ao = (Object[]) vWideColsV.elementAt(i);
				final TableColumn tcCurrent = (TableColumn) ao[0];
				final Integer nColumnW = (Integer) ao[1];
				int nExtra = (int) (((nColumnW.intValue() * 1f) / nWideColsS) * nExtraS);
				nExtraUsedS += nExtra;
				if (nColumnW.intValue() == nWideColsLargestWidth) {
					// The largest wide column absorbs the width lost to truncating the shares, so
					// the columns fill the table exactly.
					nExtra += nExtraS - nExtraUsedS; // use any rounding error
					tcCurrent.setMinWidth(maxColumnW + nExtra);
					tcCurrent.setMaxWidth(maxColumnW + nExtra);
				} else {
					tcCurrent.setMinWidth(maxColumnW + nExtra);
					tcCurrent.setMaxWidth(maxColumnW + nExtra);
				}
			}
		}

		sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
	}

	protected static int getPreferredWidthForColumn(JTable tbl, TableColumn tc) {
		if (tbl == null) {
			throw new IllegalArgumentException(
					"getPreferredWidthForColumn null table");
		}
		if (tc == null) {
			throw new IllegalArgumentException(
					"getPreferredWidthForColumn null table column");
		}

		// Two pixels are added to both the header and the widest cell as padding.
		final int iHeaderWidth = columnHeaderWidth(tbl, tc) + 2;
		final int iCellWidth = widestCellInColumn(tbl, tc) + 2;

		return (iHeaderWidth > iCellWidth) ? iHeaderWidth : iCellWidth;
	}

	/**
	 * This method returns active tickets
	 * 
	 * @return active tickets in a list.
	 */
	public ArrayList getTickets() {
		// This is the live list. update replaces it, so a reference taken before a refresh stops
		// tracking the table.
		return this.model.ticketList;
	}

	/**
	 * This method returns deleted tickets
	 * 
	 * @return deleted tickets in a list.
	 */
	public ArrayList getDeletedTickets() {
		// This is the live list. It is replaced, and so emptied, when a refresh switches to
		// another game.
		return this.model.deletedList;
	}

	protected static int columnHeaderWidth(JTable tbl, TableColumn tc) {
		if (tbl == null) {
			throw new IllegalArgumentException("columnHeaderWidth null table");
		}
		if (tc == null) {
			throw new IllegalArgumentException(
					"columnHeaderWidth null table column");
		}

		TableCellRenderer r = tc.getHeaderRenderer();
		if (r == null) { // no renderer defined
			r = tbl.getTableHeader().getDefaultRenderer();
		}
		final Object obj = tc.getHeaderValue();
		return r.getTableCellRendererComponent(tbl, obj, false, false, 0, 0)
				.getPreferredSize().width;
	}

	protected static int widestCellInColumn(JTable tbl, TableColumn tc) {
		if (tbl == null) {
			throw new IllegalArgumentException("widestCellInColumn null table");
		}
		if (tc == null) {
			throw new IllegalArgumentException(
					"widestCellInColumn null table column");
		}

		final int iModelCol = tc.getModelIndex();

		int iCellWidth = 0;
		int iWidest = 0;

		for (int r = 0; r < tbl.getRowCount(); r++) {
			final TableCellRenderer renderer = tbl.getCellRenderer(r,
					iModelCol);
			final Component comp = renderer
					.getTableCellRendererComponent(
							tbl,
							tbl
									.getValueAt(r,
											iModelCol), false, false, r, iModelCol);
			iCellWidth = comp.getPreferredSize().width;

			iWidest = (iCellWidth > iWidest) ? iCellWidth : iWidest;
		}
		return iWidest;
	}

	/**
	 * Adjust editor to integer
	 */
	protected void setupIntegerEditor() {
		final WholeNumberField nf = new WholeNumberField(0, 5);
		nf.setHorizontalAlignment(SwingConstants.RIGHT);
		DefaultCellEditor editor = new DefaultCellEditor(nf) {
			@SuppressWarnings("synthetic-access")
			public Object getCellEditorValue() {
				return new Integer(nf.getValue());
			}
		};
		setDefaultEditor(Integer.class, editor);
	}

	/**
	 * Installs the validating editor on every number column.
	 */
	protected void setupTextEditors(GameRules rules) {
		for (int i = 1; i < getColumnCount(); i++) {
			// Columns after the regular numbers take bonus rules. With 6 regular numbers, for
			// example, column 7 and onward are bonus columns.
			final boolean bonusColumn = (i > rules.getRegularNumbers());
			getColumn(getColumnName(i)).setCellEditor(
					new TextEditor(this, bonusColumn));
		}
	}

	protected void setTicketsWizard(TicketsWizard wizard) {
		this.ticketsWizard = wizard;
	}

	protected void setError(String message) {
		if (ticketsWizard != null) {
			ticketsWizard.setError(message);
		}
	}

	protected void clearError() {
		if (ticketsWizard != null) {
			ticketsWizard.clearError();
		}
	}

	/**
	 * This class represents an AbstractTableModel.
	 * 
	 * 
	 */
	public static class TicketsModel extends AbstractTableModel implements
			TableModelListener {

		protected ArrayList ticketList; // list of tickets
		protected ArrayList deletedList; // list of deleted tickets
		protected GameRules rules;
		/**
		 * indices[viewRow] is the ticket's position in ticketList. All view-to-model mapping goes
		 * through this array.
		 */
		protected int[] indices; // sorted row order
		protected Hashtable lastOrder;

		/**
		 * This selection model translates selection calls between view rows and ticketList
		 * positions through the model's indices. Indexes that are negative or out of range, or
		 * that arrive while indices is null, pass through unchanged.
		 */
		public static class SortSelectionModel extends
				DefaultListSelectionModel {

			private final TicketsModel model;

			public SortSelectionModel(TicketsModel model) {
				this.model = model;
			}

			public boolean isSelectedIndex(int i) {
				for (int j = 0; j < model.indices.length; j++) {
					if (model.indices[j] == i) {
						System.out.println("---- isSelectedIndex(" + i + ") "
								+ j + " == "
								+ super.isSelectedIndex(j));
						return super.isSelectedIndex(j);
					}
				}
				return super.isSelectedIndex(i);
			}

			public void setSelectionInterval(int index0, int index1) {
				if (index0 < 0 || index1 < 0 || model.indices == null
						|| index0 >= model.indices.length
						|| index1 >= model.indices.length) {
					super.setSelectionInterval(index0, index1);
				} else {
					System.out.println("---setSelectionInterval(" + index0
							+ "," + index1 + " == " + model.indices[index0]);
					super.setSelectionInterval(model.indices[index0],
							model.indices[index0]);
					for (int i = index0 + 1; i <= index1; i++) {
						addSelectionInterval(i, i);
					}
				}

			}

			public void addSelectionInterval(int index0, int index1) {
				if (index0 < 0 || index1 < 0 || model.indices == null
						|| index0 >= model.indices.length
						|| index1 >= model.indices.length) {
					super.addSelectionInterval(index0, index1);
				} else {
					System.out.println("---addSelectionInterval(" + index0
							+ "," + index1 + " == " + model.indices[index0]);
					for (int i = index0 + 1; i <= index1; i++) {
						super.addSelectionInterval(model.indices[i],
								model.indices[i]);
					}
				}

			}

			public void removeSelectionInterval(int index0, int index1) {
				if (index0 < 0 || index1 < 0 || model.indices == null
						|| index0 >= model.indices.length
						|| index1 >= model.indices.length) {
					super.removeSelectionInterval(index0, index1);
				} else {
					System.out.println("---removeSelectionInterval("
							+ index0 + "," + index1 + " == "
							+ model.indices[index0]);
					for (int i = index0 + 1; i <= index1; i++) {
						super.removeSelectionInterval(model.indices[i],
								model.indices[i]);
					}
				}

			}

			public void setAnchorSelectionIndex(int index) {
				if (index < 0 || model.indices == null
						|| index >= model.indices.length) {
					super.setAnchorSelectionIndex(index);
				} else {
					System.out.println("---setAnchorSelectionIndex() "
							+ index + " == " + model.indices[index]);
					super.setAnchorSelectionIndex(model.indices[index]);
				}
			}

			public void setLeadSelectionIndex(int index) {
				if (index < 0 || model.indices == null
						|| index >= model.indices.length) {
					super.setLeadSelectionIndex(index);
				} else {
					System.out.println("---setLeadSelectionIndex() "
							+ index + " == " + model.indices[index]);
					super.setLeadSelectionIndex(model.indices[index]);
				}

			}

		}

		/**
		 * Constructor
		 */
		public TicketsModel(TicketsTable ticketsTable, GameRules rules,
				Ticket[] list) {
			super();
			this.ticketsTable = ticketsTable;
			// A null list is rejected here, although update itself tolerates null.
			if (list == null) {
				throw new IllegalArgumentException("Null tickets");
			}
			lastOrder = new Hashtable();
			update(rules, list);
		}

		/**
		 * Rebuilds the visible rows from list, keeping only tickets whose game name equals the
		 * rules' name. Every element of list must be non-null. deletedList survives an update for
		 * the same game and starts empty on the first call or when the game name changes.
		 */
		protected synchronized void update(GameRules rules, Ticket[] list) {

			if (deletedList == null || this.rules == null) {
				deletedList = new ArrayList();
			} else if (!rules.getName().equals(this.rules.getName())) {
				deletedList = new ArrayList();
			}
			this.rules = rules;
			ticketList = new ArrayList();
			for (int i = 0; list != null && i < list.length; i++) {
				if (list[i].getGameName().equals(rules.getName())) {
					ticketList.add(list[i]);
				}
			}
			// indices is reset to identity, so any earlier sort order is dropped on every update.
			indices = new int[ticketList.size()];

			for (int i = 0; i < indices.length; i++) {
				indices[i] = i;
			}
			// nf is static and shared by every table and renderer. The pattern set by the most
			// recent update applies to all of them.
			nf.applyPattern(getPattern(rules.getMaxNumber()));
		}

		/**
		 * Builds a zero pattern as wide as the largest number, so numbers line up. For example, 49
		 * gives "00" and 7 renders as "07". 100 gives "000", and 9, 0 or any negative value gives
		 * "0".
		 */
		protected final String getPattern(int num) {
			int len = 1;
			int step = 10;
			while (num / step > 0) {
				len++;
				step *= 10;
			}

			StringBuffer buf = new StringBuffer(len);
			for (int i = 0; i < len; i++) {
				buf.append('0');
			}
			return buf.toString();
		}

		protected synchronized void refresh(GameRules rules, Ticket[] list) {
			update(rules, list);

			// The structure change rebuilds the columns, which is why the renderers and the
			// validating editors are installed again below.
			fireTableStructureChanged();
			fireTableDataChanged();
			if (this.ticketsTable.editable) {
				// The Integer editor is installed again only while the table is editable.
				this.ticketsTable.setupIntegerEditor();
			}
			this.ticketsTable.getColumn(this.ticketsTable.getColumnName(0))
					.setCellRenderer(new DateRenderer(this.ticketsTable));
			if (this.ticketsTable.rendererOnly) {
				for (int i = 1; i < this.ticketsTable.getColumnCount(); i++) {
					this.ticketsTable.getColumn(
							this.ticketsTable.getColumnName(i))
							.setCellRenderer(
									new WinningNumbersRenderer(
											this.ticketsTable, true));
				}
			} else {
				for (int i = 1; i < this.ticketsTable.getColumnCount(); i++) {
					this.ticketsTable.getColumn(
							this.ticketsTable.getColumnName(i))
							.setCellRenderer(
									new NumbersRenderer(this.ticketsTable));
				}
			}
			this.ticketsTable.setupTextEditors(rules);
		}

		/**
		 * This method returns value for the specified coordinates
		 * 
		 * @param rowIndex
		 *            the row index
		 * @param columnIndex
		 *            the column index
		 * @return value
		 */
		public synchronized Object getValueAt(int rowIndex, int columnIndex) {
			// rowIndex is a view row and is mapped through indices. Column 0 yields the ticket
			// date and column c yields picks[c - 1].
			final Ticket ticket = (Ticket) this.ticketList.get(indices[rowIndex]);
			if (columnIndex == 0) {
				return new java.util.Date(ticket.getDate());
			} else {
				int[] picks = ticket.getPicks();
				return new Integer(picks[columnIndex - 1]);
			}

		}

		/**
		 * This method sets the value for the specified coordinates
		 * 
		 * @param aValue
		 *            the new value
		 * @param rowIndex
		 *            the row index
		 * @param columnIndex
		 *            the column index
		 */
		public synchronized void setValueAt(Object aValue, int rowIndex,
				int columnIndex) {
			final Ticket ticket = (Ticket) this.ticketList.get(indices[rowIndex]);

			try {
				if (columnIndex > 0) {
					// The value must be a String, as TextEditor supplies. A non-String or
					// unparsable value fires an error event and leaves the ticket's picks as they
					// were.
					int i = Integer.parseInt((String) aValue);
					final int[] oldPicks = ticket.getPicks();
					oldPicks[columnIndex - 1] = i;
					ticket.setPicks(oldPicks);
				}
			} catch (Exception ex) {
				DispatcherSupport.getInstance().fireErrorEvent(
						"Unable to change " + aValue, ex);

			}
		}

		/**
		 * This method logs changes of the model.
		 * 
		 * @param ev
		 *            the table model event
		 */
		public synchronized void tableChanged(TableModelEvent ev) {
			System.out.println("tableChanged(" + ev + ")");
		}

		/**
		 * The first sort on a column returns true (SORT_ASCENDING) because the missing entry
		 * counts as false. Each later call on that column flips the order.
		 */
		protected synchronized boolean sortOrder(int column) {
			final Integer key = new Integer(column);
			Boolean prev = (Boolean) lastOrder.get(key);
			if (prev == null) {
				prev = Boolean.FALSE;
			}
			final Boolean order = new Boolean(!prev.booleanValue());
			lastOrder.put(key, order);
			return order.booleanValue();
		}

		/**
		 * The sort rearranges only indices and leaves ticketList untouched. It is a quadratic
		 * exchange sort, which keeps large ticket lists slow to sort.
		 */
		public synchronized void sort(int column) {
			final boolean order = sortOrder(column);

			final int count = getRowCount();
			for (int i = 0; i < count; i++) {
				for (int j = i + 1; j < count; j++) {
					if (order == TicketsTable.SORT_ASCENDING) {
						if (compare(indices[i], indices[j], column) > 0) {
							swap(i, j);
						}
					} else {
						if (compare(indices[i], indices[j], column) < 0) {
							swap(i, j);
						}
					}
				}
			}
			// A data change keeps the columns, so the date and number renderers stay.
			fireTableDataChanged();
		}

		public void swap(int i, int j) {
			int tmp = indices[i];
			indices[i] = indices[j];
			indices[j] = tmp;

		}

		/**
		 * row1 and row2 are ticketList positions, not view rows. Pick columns compare by
		 * subtraction, so only the sign of the result matters.
		 */
		public int compare(int row1, int row2, int column) {
			final Ticket ticket1 = (Ticket) this.ticketList.get(row1);
			final Ticket ticket2 = (Ticket) this.ticketList.get(row2);
			if (column == 0) {
				if (ticket1.getDate() > ticket2.getDate()) {
					return 1;
				} else if (ticket1.getDate() < ticket2.getDate()) {
					return -1;
				} else {
					return 0;
				}
			} else {
				int[] picks1 = ticket1.getPicks();
				int[] picks2 = ticket2.getPicks();
				return (picks1[column - 1])
						- (picks2[column - 1]);
			}

		}

		/**
		 * Returns <B>true</B> if the specified coordinates are editable.
		 * 
		 * @param row
		 *            the row index
		 * @param column
		 *            the column index
		 * @return <B>true</B> if the specified coordinates are editable
		 */
		public boolean isCellEditable(int row, int column) {
			return column != 0;
		}

		/**
		 * Returns the column count
		 * 
		 * @return the count
		 */
		public synchronized int getColumnCount() {
			// Column 0 is the date, followed by one column per pick.
			return rules.getPicks() + 1;
		}

		/**
		 * Returns the column name
		 * 
		 * @param i
		 *            the index
		 * @return the column name for the index
		 */
		public synchronized String getColumnName(int i) {
			// With 6 regular numbers and 2 bonus numbers, the headers are the date label, 1 to 6,
			// then the bonus label with " #1" and " #2". A single bonus number gets the bare bonus
			// label.
			if (i == 0) {
				return ConfigManager.getInstance().getString(
						"plexlotto.gui.date");
			} else if (i <= rules.getRegularNumbers()) {
				return String.valueOf(i);
			} else if (rules.getBonusNumbers() == 1) {
				return ConfigManager.getInstance().getString(
						"plexlotto.gui.bonus");
			} else {
				final int bonusIndex = i - rules.getRegularNumbers();
				return ConfigManager.getInstance().getString(
						"plexlotto.gui.bonus")
						+ " #" + bonusIndex;
			}
		}

		/**
		 * Returns number of rows
		 * 
		 * @return number of rows
		 */
		public synchronized int getRowCount() {
			return ticketList.size();
		}

		private final TicketsTable ticketsTable;
	}

	/**
	 * This class represents a cell-editor for the table.
	 * 
	 * 
	 */
	public static class TextEditor extends JTextField implements
			TableCellEditor {
		private Vector listeners;
		private int row, column;
		private boolean bonus;

		private Integer originalValue;

		/**
		 * Constructor
		 */
		public TextEditor(TicketsTable ticketsTable, boolean bonus) {
			super();
			this.ticketsTable = ticketsTable;
			this.bonus = bonus;
			this.listeners = new Vector();
			setRequestFocusEnabled(true);
		}

		/**
		 * Returns TableCellEditor component
		 * 
		 * @param table
		 *            the table this editor is to be in
		 * @param obj
		 *            the object to be edited
		 * @param isSelected
		 *            the sell is selected (ignored)
		 * @param rowIndex
		 *            the selected row index
		 * @param colIndex
		 *            the selected column index
		 * @return the editor component
		 */
		public Component getTableCellEditorComponent(JTable table, Object obj,
				boolean isSelected, int rowIndex, int colIndex) {

			this.row = rowIndex;
			this.column = colIndex;

			if (obj == null) {
				return this;
			}

			originalValue = (Integer) obj;
			setText(originalValue.toString());

			// The edited cell becomes the table's single selection.
			table.setRowSelectionInterval(rowIndex, rowIndex);
			table.setColumnSelectionInterval(colIndex, colIndex);

			return this;
		}

		/**
		 * This method returns editor's value
		 * 
		 * @return the value
		 */
		public Object getCellEditorValue() {
			return getText();
		}

		/**
		 * This method cancels editing
		 */
		public void cancelCellEditing() {
			fireEditingCanceled();
		}

		/**
		 * This method returns if the cell is editable
		 * 
		 * @param e
		 *            object
		 */
		public boolean isCellEditable(EventObject e) {
			return true;
		}

		/**
		 * This method returns shouldSelectCell
		 * 
		 * @param e
		 *            object
		 */
		public boolean shouldSelectCell(EventObject e) {
			return true;
		}

		/**
		 * This method stops editing
		 */
		public boolean stopCellEditing() {
			// Returning false keeps the editor open with focus and a beep. The value must be an
			// integer, must pass the rules for a regular or bonus number, and must pass the
			// ticket's own check.
			final String s = getText();
			int i;
			try {
				i = Integer.parseInt(s);
				if (ticketsTable.model.rules.isValidNumber(bonus, i)) {
					Ticket ticket = (Ticket) ticketsTable.model.ticketList.get(ticketsTable.model.indices[row]);
					StringBuffer buf = new StringBuffer();

					// column - 1 is the pick position, because column 0 holds the date.
					if (ticket.isValidNumbers(column - 1, i, buf)) {
						ticketsTable.clearError();
						fireEditingStopped();
						return true;
					} else {
						requestFocus();
						ticketsTable.setError(buf.toString());
						Toolkit.getDefaultToolkit().beep();

					}

				} else {
					requestFocus();
					Toolkit.getDefaultToolkit().beep();

					if (bonus) {
						ticketsTable.setError("The "
								+ ticketsTable.model.rules.getBonusName()
								+ " " + i + " must be between "
								+ ticketsTable.model.rules.getBonusMinNumber() + " and "
								+ ticketsTable.model.rules.getBonusMaxNumber());

					} else {
						ticketsTable.setError("The Number " + i
								+ " must be between "
								+ ticketsTable.model.rules.getMinNumber() + " and "
								+ ticketsTable.model.rules.getMaxNumber());

					}
				}
			} catch (NumberFormatException ex) {
				requestFocus();
				Toolkit.getDefaultToolkit().beep();

			} catch (Throwable t) {
				requestFocus();
				Toolkit.getDefaultToolkit().beep();

			}
			return false;

		}

		/**
		 * This method adds CellEditorListener to editor
		 * 
		 * @param l
		 *            CellEditorListener
		 */
		public void addCellEditorListener(CellEditorListener l) {
			// A listener is registered once, however often it is added.
			if (this.listeners.indexOf(l) == -1) {
				this.listeners.addElement(l);
			}
		}

		/**
		 * This method removes CellEditorListener
		 * 
		 * @param l
		 *            CellEditorListener
		 */
		public void removeCellEditorListener(CellEditorListener l) {
			this.listeners.removeElement(l);
		}

		/**
		 * This method fires canceled event
		 */
		protected void fireEditingCanceled() {
			// The text goes back to the value shown when editing began.
			setText(originalValue.toString());

			final ChangeEvent ce = new ChangeEvent(this);
			for (int i = 0; i < listeners.size(); i++) {
				((CellEditorListener) listeners.elementAt(i)).editingCanceled(ce);
			}
		}

		/**
		 * This method fires stopped event
		 */
		protected void fireEditingStopped() {
			final ChangeEvent ce = new ChangeEvent(this);
			for (int i = 0; i < listeners.size(); i++) {
				((CellEditorListener) listeners.elementAt(i)).editingStopped(ce);
			}
		}

		private final TicketsTable ticketsTable;

	}

	/**
	 * Renderer that highlights numbers matching winning draws
	 * 
	 * 
	 */
	public static class WinningNumbersRenderer extends JLabel implements
			TableCellRenderer {

		/**
		 * Constructor
		 */
		public WinningNumbersRenderer(TicketsTable ticketsTable,
				boolean needBorders) {
			super();
			this.ticketsTable = ticketsTable;
			this.size = new Dimension(30, 30);
			this.unselectedBorder = null;
			this.selectedBorder = null;
			this.isBordered = needBorders;
			setOpaque(true);

			setHorizontalAlignment(SwingConstants.CENTER);
			setVerticalAlignment(SwingConstants.CENTER);
		}

		/**
		 * Draws the number in a circle.
		 */
		public void draw(Graphics g) {

			if (rowBackground != null) {
				g.setColor(rowBackground);
				g.fillRect(0, 0, getSize().width, getSize().height);
			}
			// bitmap layer
			if (offImage == null) {
				// The 30x30 offscreen image and its font are created once, on first draw, and
				// reused for every cell.
				offImage = createImage(size.width, size.height);
				offGraphics = offImage.getGraphics();
				cellFont = new Font("TimesRoman", Font.PLAIN, 10);
				offGraphics.setFont(cellFont);
				metrics = offGraphics.getFontMetrics();
			}

			if (text != null) {
				offGraphics.setColor(rowBackground);
				offGraphics.fillRect(0, 0, size.width, size.height);
				offGraphics.setColor(cellColor);
				offGraphics.fillOval(0, 0, size.width, size.height);
				offGraphics.setColor(textColor);
				int x = (size.width - metrics.stringWidth(text)) / 2;
				// The text is centred on the circle. With an ascent of 10, for example, the
				// baseline is at (30 + 10) / 2 = 20.
				int y = (size.height + metrics.getAscent()) / 2;
				offGraphics.drawString(text, x, y);
			}

			// offset layer
			int offX = (getWidth() - size.width) / 2;
			int offY = (getHeight() - size.height) / 2;

			// swap layers
			g.drawImage(offImage, offX, offY, this);
		}

		/***************************************************************************
		 * paint the cell
		 * 
		 * @param g
		 *            Graphics context of the component
		 */
		public void paintComponent(Graphics g) {
			draw(g);
		}

		/***************************************************************************
		 * paint the cell
		 * 
		 * @param g
		 *            Graphics context of the component
		 */
		public void paint(Graphics g) {
			// paint and update both go straight to draw, so the whole cell image comes from draw
			// rather than from JLabel's own painting.
			update(g);
		}

		/***************************************************************************
		 * paint the cell
		 * 
		 * @param g
		 *            Graphics context of the component
		 */
		public void update(Graphics g) {
			draw(g);
		}

		/**
		 * This method sets the background and text color based on the state
		 * 
		 * @param table
		 *            the table
		 * @param object
		 *            the object to render
		 * @param selected
		 *            the component is selected flag
		 * @param isFocus
		 *            the component has focus flag
		 * @param row
		 *            the selected row index
		 * @param col
		 *            the selected column index
		 * @return the cell renderer
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object object, boolean selected, boolean isFocus, int row,
				int col) {
			isBonus = (col > ticketsTable.model.rules.getRegularNumbers());
			number = (Integer) object;
			text = null;
			// Negative numbers are displayed as a formatted 0.
			if (number.intValue() < 0) {
				text = nf.format(0);
			} else {
				text = nf.format(number.intValue());
			}

			// Only draws dated from the ticket's own date up to ten days later count. For a ticket
			// dated day D, draws on D through D+10 days inclusive are checked, and earlier draws
			// are never matched.
			final Ticket ticket = (Ticket) ticketsTable.model.ticketList.get(ticketsTable.model.indices[row]);
			// check if it matches any of the list numbers
			Ticket ticketMatched = null;
			// draws within 10 days of the ticket date, from the start (local midnight) of its day
			long ticketDay = LottoHelper.parseDate(LottoHelper.dateFmt.format(new java.util.Date(
					ticket.getDate())));
			long latestDrawDate = ticket.getDate() + 10 * MILLIS_IN_DAY;
			long earliestDrawDate = ticket.getDate() - 10 * MILLIS_IN_DAY;
			long earliestMatchedDate = Long.MAX_VALUE;
			// A null winners array, left by a failed download, means no cell is ever highlighted
			// as matched.
			for (int i = 0; ticketsTable.winners != null
					&& i < ticketsTable.winners.length; i++) {
				if (ticketsTable.winners[i].getDate() >= ticketDay
						&& ticketsTable.winners[i].getDate() >= earliestDrawDate
						&& ticketsTable.winners[i].getDate() <= latestDrawDate) {
					// earliestMatchedDate becomes the earliest draw in that window, whether or not
					// it shares this cell's number. A match shows green only when the matching
					// draw is that earliest one.
					earliestMatchedDate = Math.min(earliestMatchedDate,
							ticketsTable.winners[i].getDate());

					// The earliest draw in the window that contains the number is recorded. Any
					// position within that draw's numbers counts as a match.
					if (ticketMatched == null
							|| ticketsTable.winners[i].getDate() < ticketMatched.getDate()) {
						// Regular columns are compared against the draw's main numbers and bonus
						// columns against its bonus numbers, using the same column split as the
						// editors.
						if (col <= ticketsTable.model.rules.getRegularNumbers()) {
							int[] numbers = ticketsTable.winners[i].getNumbers();
							for (int j = 0; j < numbers.length; j++) {
								if (numbers[j] == number.intValue()) {
									ticketMatched = ticketsTable.winners[i];
								}
							}

						} else {
							int[] numbers = ticketsTable.winners[i].getBonusNumbers();
							for (int j = 0; j < numbers.length; j++) {
								if (numbers[j] == number.intValue()) {
									ticketMatched = ticketsTable.winners[i];
								}
							}

						}
					}
				}

			}

			if (selected) {
				rowBackground = table.getSelectionBackground();
			} else {
				rowBackground = table.getBackground();
			}

			textColor = null;
			cellColor = null;
			if (selected) {
				textColor = table.getSelectionForeground();
				if (isBonus) {
					cellColor = COLOR_DARK_YELLOW1;
				} else {
					cellColor = COLOR_GOLD;
				}
			} else {
				textColor = table.getForeground();
				if (isBonus) {
					cellColor = COLOR_DARK_YELLOW1;
				} else {
					cellColor = COLOR_GOLD;
				}

			}
			if (ticketMatched != null) {

				// Green means the number matched the earliest draw in the window. Blue means it
				// matched only a later draw in the window.
				if (ticketMatched.getDate() == earliestMatchedDate) {
					cellColor = COLOR_GREEN;
				} else {
					cellColor = COLOR_BLUE;
				}
				this.setToolTipText(ConfigManager.getInstance()
						.messageFormatWithKey(
								"plexlotto.gui.playedmatched",
								new Object[] { number,
										new java.util.Date(ticketMatched.getDate()),
										ticketsTable.model.rules.getName() }));
			} else {
				setToolTipText(number.toString());
			}

			if (isBordered) {
				if (selected) {
					if (selectedBorder == null) {
						// The border is 2 pixels top and bottom and 5 left and right, in the
						// background color. It is created on first use and keeps that color
						// afterward.
						selectedBorder = BorderFactory.createMatteBorder(2, 5,
								2, 5, table.getSelectionBackground());
					}
					setBorder(selectedBorder);

				} else {
					if (unselectedBorder == null) {
						unselectedBorder = BorderFactory.createMatteBorder(2, 5,
								2, 5, table.getBackground());
					}
					setBorder(unselectedBorder);

				}

			}
			return this;
		}

		private final TicketsTable ticketsTable;

		private boolean isBonus;

		private Integer number;

		private String text;

		private Color rowBackground;

		private Color textColor;

		private Color cellColor;

		private Dimension size;

		private Image offImage;

		private Graphics offGraphics;

		private Font cellFont;

		private FontMetrics metrics;

		private Border unselectedBorder;

		private Border selectedBorder;

		private boolean isBordered;
	}

	/**
	 * NumberRenderer
	 * 
	 * 
	 */
	public static class NumbersRenderer extends JLabel implements
			TableCellRenderer {

		/**
		 * Constructor
		 */
		public NumbersRenderer(TicketsTable ticketsTable) {
			super();
			this.ticketsTable = ticketsTable;
			this.size = new Dimension(30, 30);

			setOpaque(true);

			setHorizontalAlignment(SwingConstants.CENTER);
			setVerticalAlignment(SwingConstants.CENTER);
		}

		/**
		 * Draws the number in a circle.
		 */
		public void draw(Graphics g) {

			if (rowBackground != null) {
				g.setColor(rowBackground);
				g.fillRect(0, 0, getSize().width, getSize().height);
			}
			// bitmap layer
			if (offImage == null) {
				offImage = createImage(size.width, size.height);
				offGraphics = offImage.getGraphics();
				cellFont = new Font("TimesRoman", Font.PLAIN, 10);
				offGraphics.setFont(cellFont);
				metrics = offGraphics.getFontMetrics();
			}

			if (text != null) {
				offGraphics.setColor(rowBackground);
				offGraphics.fillRect(0, 0, size.width, size.height);
				if (isBonus) {
					offGraphics.setColor(COLOR_DARK_YELLOW1);
				} else {
					offGraphics.setColor(COLOR_GOLD);
				}
				offGraphics.fillOval(0, 0, size.width, size.height);
				offGraphics.setColor(textColor);
				int x = (size.width - metrics.stringWidth(text)) / 2;
				int y = (size.height + metrics.getAscent()) / 2;
				offGraphics.drawString(text, x, y);
			}

			// offset layer
			int offX = (getWidth() - size.width) / 2;
			int offY = (getHeight() - size.height) / 2;

			// swap layers
			g.drawImage(offImage, offX, offY, this);
		}

		/***************************************************************************
		 * paint the cell
		 * 
		 * @param g
		 *            Graphics context of the component
		 */
		public void paintComponent(Graphics g) {
			draw(g);
		}

		/***************************************************************************
		 * paint the cell
		 * 
		 * @param g
		 *            Graphics context of the component
		 */
		public void paint(Graphics g) {
			update(g);
		}

		/***************************************************************************
		 * paint the cell
		 * 
		 * @param g
		 *            Graphics context of the component
		 */
		public void update(Graphics g) {
			draw(g);
		}

		/**
		 * This method sets the background and text color based on the state
		 * 
		 * @param table
		 *            the table
		 * @param object
		 *            the object to render
		 * @param selected
		 *            the component is selected flag
		 * @param isFocus
		 *            the component has focus flag
		 * @param row
		 *            the selected row index
		 * @param col
		 *            the selected column index
		 * @return the cell renderer
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object object, boolean selected, boolean isFocus, int row,
				int col) {
			isBonus = (col > ticketsTable.model.rules.getRegularNumbers());
			number = (Integer) object;
			text = null;
			if (number.intValue() < 0) {
				text = nf.format(0);
			} else {
				text = nf.format(number.intValue());
			}
			setToolTipText(text);

			if (selected) {
				rowBackground = table.getSelectionBackground();
			} else {
				rowBackground = table.getBackground();
			}

			if (selected) {
				textColor = table.getSelectionForeground();
			} else {
				textColor = table.getForeground();
			}
			return this;
		}

		private final TicketsTable ticketsTable;

		private boolean isBonus;

		private Integer number;

		private String text;

		private Color textColor;

		private Color rowBackground;

		private Dimension size;

		private Image offImage;

		private Graphics offGraphics;

		private Font cellFont;

		private FontMetrics metrics;
	}

	/**
	 * DateRenderer
	 * 
	 * 
	 */
	public static class DateRenderer extends JLabel implements
			TableCellRenderer {

		/**
		 * Constructor
		 */
		public DateRenderer(TicketsTable ticketsTable) {
			super();
			this.ticketsTable = ticketsTable;

			setHorizontalAlignment(SwingConstants.CENTER);
			setVerticalAlignment(SwingConstants.CENTER);
			setOpaque(true);
		}

		/**
		 * This method sets the background and text color based on the state
		 * 
		 * @param table
		 *            the table
		 * @param object
		 *            the object to render
		 * @param selected
		 *            the component is selected flag
		 * @param isFocus
		 *            the component has focus flag
		 * @param row
		 *            the selected row index
		 * @param column
		 *            the selected column index
		 * @return the cell renderer
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object object, boolean selected, boolean isFocus, int row,
				int column) {
			final java.util.Date date = (java.util.Date) object;
			// A date of 0 milliseconds is shown with the "never" text instead of a formatted date.
			if (date.getTime() == 0) {
				setText(ConfigManager.getInstance().getString(
						"plexlotto.gui.never"));
				setToolTipText(ConfigManager.getInstance().getString(
						"plexlotto.gui.never"));
			} else {
				setText(shortDate.format(date));
				setToolTipText(date.toString());
			}

			if (selected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			return this;
		}

		private final TicketsTable ticketsTable;
	}

	/**
	 * A pop-up menu for choosing tickets
	 * 
	 * 
	 */
	static class TicketsPopup extends GenericPopup {

		/**
		 * Constructor
		 */
		TicketsPopup(TicketsTable ticketsTable) {
			super(ticketsTable);
			this.ticketsTable = ticketsTable;
			add(new SelectAllAction(ticketsTable));
			add(new DeleteAction(ticketsTable));
			add(new DeleteAllAction(ticketsTable));
		}

		private final TicketsTable ticketsTable;

	}

	/**
	 * A select all item
	 * 
	 * 
	 */
	public static class SelectAllAction extends GenericAction {

		SelectAllAction(TicketsTable ticketsTable) {
			this.ticketsTable = ticketsTable;
			setName(ConfigManager.getInstance().getString(
					"plexlotto.gui.selectall"));
			setCommand("selectall");
			setToolTipText(ConfigManager.getInstance().getString(
					"plexlotto.gui.selectallDesc"));
			setMnemonic(ConfigManager
					.getInstance()
					.getChar("plexlotto.gui.selectallMnemonic"));
		}

		/**
		 * Called when menu item is chosen
		 */
		public void actionPerformed(ActionEvent ev) {
			final TableModel model = ticketsTable.model;
			if (model.getRowCount() == 0) {
				return;
			}
			// All rows are selected, then the view scrolls to the first row.
			ticketsTable.getSelectionModel().setSelectionInterval(0,
					model.getRowCount() - 1);
			final Rectangle rect = ticketsTable.getCellRect(0, 0, true);
			ticketsTable.scrollRectToVisible(rect);
		}

		private final TicketsTable ticketsTable;

	}

	/**
	 * A delete all item
	 * 
	 * 
	 */
	public static class DeleteAllAction extends GenericAction {

		DeleteAllAction(TicketsTable ticketsTable) {
			this.ticketsTable = ticketsTable;
			setName(ConfigManager.getInstance().getString(
					"plexlotto.gui.deleteall"));
			setCommand("deleteall");
			setToolTipText(ConfigManager.getInstance().getString(
					"plexlotto.gui.deleteallDesc"));
		}

		/**
		 * Called when menu item is chosen
		 */
		public void actionPerformed(ActionEvent ev) {
			// deleting all
			for (int i = 0; i < ticketsTable.model.ticketList.size(); i++) {
				// Every visible ticket is moved to deletedList. The refresh keeps the same game,
				// so deletedList keeps these tickets.
				ticketsTable.model.deletedList.add(ticketsTable.model.ticketList.get(i));
			}

			ticketsTable.refresh(ticketsTable.model.rules, new Ticket[0]);

		}

		private final TicketsTable ticketsTable;

	}

	/**
	 * A delete item
	 * 
	 * 
	 */
	public static class DeleteAction extends GenericAction {

		DeleteAction(TicketsTable ticketsTable) {
			this.ticketsTable = ticketsTable;
			setName(ConfigManager.getInstance().getString(
					"plexlotto.gui.delete"));
			setCommand("delete");
			setToolTipText(ConfigManager.getInstance().getString(
					"plexlotto.gui.deleteDesc"));
			setMnemonic(ConfigManager.getInstance().getChar(
					"plexlotto.gui.deleteMnemonic"));
		}

		/**
		 * Called when menu item is chosen
		 */
		public void actionPerformed(ActionEvent ev) {
			// These are ticketList positions, not view rows. Selected tickets move to deletedList
			// and the rest keep their order.
			final int[] selected = ticketsTable.getSelectedRows();
			if (selected == null || selected.length == 0) {
				return;
			}
			// finding remaining tickets
			final ArrayList remainingTicketList = new ArrayList();
			for (int i = 0; i < ticketsTable.model.ticketList.size(); i++) {
				boolean deleted = false;
				for (int j = 0; j < selected.length; j++) {
					if (i == selected[j]) {
						deleted = true;
						break;
					}
				}
				if (!deleted) {
					remainingTicketList.add(ticketsTable.model.ticketList.get(i));
				} else {
					ticketsTable.model.deletedList.add(ticketsTable.model.ticketList.get(i));
				}

			}
			final Ticket[] tickets = new Ticket[remainingTicketList.size()];
			for (int i = 0; i < remainingTicketList.size(); i++) {
				tickets[i] = (Ticket) remainingTicketList.get(i);
			}

			// The refresh runs later on the event thread, so the deletion shows up once that
			// runnable has executed.
			ticketsTable.refresh(ticketsTable.model.rules, tickets);

		}

		private final TicketsTable ticketsTable;

	}

}
