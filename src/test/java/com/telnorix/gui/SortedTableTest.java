/*
 * Checks the model that SortedTable installs, a SortDecorator over a DefaultTableModel. Sorting
 * the Hits column twice must give ascending then descending numeric order, and adding a row to the
 * underlying model must keep the current order.
 */
package com.telnorix.gui;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SortedTableTest {

    /**
     * Joins one column's shown values with single spaces, so a whole ordered column is compared as
     * one string such as "2 3 10".
     */
    private static String column(SortedTable table, int column) {
        StringBuffer buf = new StringBuffer();
        for (int row = 0; row < table.getRowCount(); row++) {
            buf.append(table.getValueAt(row, column)).append(' ');
        }
        return buf.toString().trim();
    }

    /**
     * Numbers sort by value, not by text; the second sort on a column reverses it; a change of
     * the real model keeps the order.
     */
    @Test
    public void sortsNumbersByValueTogglesAndKeepsOrderOnChange() {
        DefaultTableModel real = new DefaultTableModel(new Object[][] {
                { "c", new Integer(10) }, { "a", new Integer(2) },
                { "b", new Integer(3) } }, new Object[] { "Name", "Hits" });
        SortedTable table = new SortedTable(real);
        SortedTable.SortDecorator sorter = (SortedTable.SortDecorator) table.getModel();

        // A text sort would put 10 before 2. After the repeated sort, the added 5 has to land
        // between 10 and 3, and column 0 must follow its rows.
        sorter.sort(1);
        assertEquals("2 3 10", column(table, 1));
        sorter.sort(1);
        assertEquals("10 3 2", column(table, 1));

        real.addRow(new Object[] { "d", new Integer(5) });
        assertEquals("10 5 3 2", column(table, 1));
        assertEquals("c d b a", column(table, 0));
    }
}
