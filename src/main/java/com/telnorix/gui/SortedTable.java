package com.telnorix.gui;

import com.telnorix.util.WholeNumberField;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table that sorts its rows by a column when the column's header is clicked; a second click on
 * the same header reverses the order. The given model is wrapped in a {@link SortDecorator}, which
 * keeps the sorted order; the wrapped model itself is not changed.
 */
public class SortedTable extends JTable {

    /**
     * A table model that shows the rows of another model in a sorted order. It keeps an index of
     * the real model's rows; a change of the real model rebuilds it and sorts again by the current
     * column.
     */
    public static class SortDecorator extends AbstractTableModel implements
            TableModelListener {
        private TableModel realModel;

        /** indexes[row] is the real model's row shown at row */
        private int[] indexes;

        /** the model column sorted by; -1 while unsorted */
        private int sortColumn = -1;

        private boolean ascending;

        /**
         * @param realModel
         *            the model whose rows are shown
         */
        public SortDecorator(TableModel realModel) {
            this.realModel = realModel;
            realModel.addTableModelListener(this);
            allocate();
        }

        /**
         * Sorts the rows by the given model column, ascending; if the rows are sorted by that
         * column already, the order is reversed.
         */
        public void sort(int column) {
            if (column == sortColumn) {
                ascending = !ascending;
            } else {
                sortColumn = column;
                ascending = true;
            }
            sortIndexes();
            fireTableDataChanged();
        }

        /**
         * Rebuilds the index in the real model's order.
         */
        private void allocate() {
            indexes = new int[realModel.getRowCount()];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = i;
            }
        }

        /**
         * Sorts the index by the sort column; rows with equal values keep their order.
         */
        private void sortIndexes() {
            Integer[] rows = new Integer[indexes.length];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = new Integer(i);
            }
            Arrays.sort(rows, new Comparator() {
                public int compare(Object o1, Object o2) {
                    int result = compareValues(realModel.getValueAt(
                            ((Integer) o1).intValue(), sortColumn), realModel
                            .getValueAt(((Integer) o2).intValue(), sortColumn));
                    return ascending ? result : -result;
                }
            });
            for (int i = 0; i < rows.length; i++) {
                indexes[i] = rows[i].intValue();
            }
        }

        /**
         * Numbers compare by value, other values of one comparable class by their natural order,
         * anything else by its text. An empty cell comes before any value.
         */
        private static int compareValues(Object v1, Object v2) {
            if (v1 == null || v2 == null) {
                return (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
            }
            if (v1 instanceof Number && v2 instanceof Number) {
                double d1 = ((Number) v1).doubleValue();
                double d2 = ((Number) v2).doubleValue();
                return (d1 < d2) ? -1 : ((d1 > d2) ? 1 : 0);
            }
            if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
                return ((Comparable) v1).compareTo(v2);
            }
            return v1.toString().compareTo(v2.toString());
        }

        /**
         * The real model changed: the index is rebuilt and sorted again.
         */
        public void tableChanged(TableModelEvent e) {
            allocate();
            if (sortColumn != -1 && sortColumn < realModel.getColumnCount()) {
                sortIndexes();
            } else {
                sortColumn = -1;
            }
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                fireTableStructureChanged();
            } else {
                fireTableDataChanged();
            }
        }

        public int getRowCount() {
            return indexes.length;
        }

        public int getColumnCount() {
            return realModel.getColumnCount();
        }

        public String getColumnName(int column) {
            return realModel.getColumnName(column);
        }

        public Class getColumnClass(int column) {
            return realModel.getColumnClass(column);
        }

        public Object getValueAt(int row, int column) {
            return realModel.getValueAt(indexes[row], column);
        }

        public boolean isCellEditable(int row, int column) {
            return realModel.isCellEditable(indexes[row], column);
        }

        public void setValueAt(Object value, int row, int column) {
            realModel.setValueAt(value, indexes[row], column);
        }
    }

	/**
	 * Handles clicks on the table header. The clicked column is mapped to its model index because
	 * the user may have reordered columns on screen.
	 */
	static class HeaderListener extends MouseAdapter {
        private final SortedTable table;
        
        HeaderListener(SortedTable table) {
            this.table = table;
        }
        
		public void mouseClicked(MouseEvent e) {
			int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
			int column = table.convertColumnIndexToModel(viewColumn);
			if (table.getModel() instanceof SortedTable.SortDecorator) {
			    SortedTable.SortDecorator sortDecorator = (SortedTable.SortDecorator) table.getModel();
				sortDecorator.sort(column);
				// Only the sort must take effect. Failures while selecting or scrolling to the
				// first row are swallowed.
				try {
					int rowCount = table.getModel().getRowCount();
					if (rowCount > 0) {
						table.getSelectionModel().setSelectionInterval(0, 0);
						int selectedRow = table.getSelectedRow();
						if (selectedRow != -1) {
							Rectangle r = table.getCellRect(selectedRow,
									0, true);
							table.scrollRectToVisible(r);
						}
					}
				} catch (Exception ex) {
				}
			} else {
				// Only models wrapped in SortedTable.SortDecorator can be sorted. Any other model
				// is left as is and only a message is printed.
				System.out.println(getClass().getName()
						+ ".init() unable to sort table by column " + viewColumn
						+ ", because model is "
						+ table.getModel().getClass().getName());
			}
		}
	}

	/**
	 * Edits Integer cells in a {@link WholeNumberField}.
	 */
	static class IntegerEditor extends DefaultCellEditor {
        private final SortedTable table;
        private final WholeNumberField integerField;
        
        IntegerEditor(SortedTable table, WholeNumberField integerField, JTextField textField) {
            super(textField);
            this.table = table;
            this.integerField = integerField;
        }
        
		public Object getCellEditorValue() {
			// The value comes from integerField, not the text field given to the superclass, and
			// is boxed as an Integer.
			return new Integer(integerField.getValue());
		}
	}

	/**
	 * A button that keeps the label it is made with, which cannot be set afterwards; it fills the
	 * corner above the vertical scroll bar, next to the header.
	 */
	static class FixedTextButton extends JButton {
        private final SortedTable table;
        
        FixedTextButton(SortedTable table, String text) {
            super(text);
            // JButton's constructor sets the label through the setText ignored below.
            super.setText(text);
            this.table = table;
        }
        
        /**
         * Every call is ignored, so no caller can change the label.
         */
        public void setText(String s) {
        }
    }

    /**
     * @param model
     *            the model whose rows are shown; it is wrapped in a {@link SortDecorator}
     */
    public SortedTable(TableModel model) {
        super(new SortDecorator(model));
        getTableHeader().addMouseListener(new HeaderListener(this));
        setupIntegerEditor();
    }

    /**
     * Integer cells are edited in a field that takes only whole numbers.
     */
    protected void setupIntegerEditor() {
        WholeNumberField integerField = new WholeNumberField(0, 5);
        integerField.setHorizontalAlignment(SwingConstants.RIGHT);
        setDefaultEditor(Integer.class, new IntegerEditor(this, integerField,
                integerField));
    }

    /**
     * Besides the header, a blank button goes into the corner above the vertical scroll bar of
     * the scroll pane that shows the table.
     */
    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        Container parent = getParent();
        if (parent instanceof JViewport
                && parent.getParent() instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane) parent.getParent();
            if (scrollPane.getViewport() == parent) {
                scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER,
                        new FixedTextButton(this, ""));
            }
        }
    }
}
