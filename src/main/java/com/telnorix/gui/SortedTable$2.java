package com.telnorix.gui;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	/**
	 * Handles clicks on the table header. The clicked column is mapped to its model index because
	 * the user may have reordered columns on screen.
	 */
	class SortedTable$2 extends MouseAdapter {
        private final SortedTable table;
        
        SortedTable$2(SortedTable table) {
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
					int rc = table.getModel().getRowCount();
					if (rc > 0) {
						table.getSelectionModel().setSelectionInterval(0, 0);
						int sr = table.getSelectedRow();
						if (sr != -1) {
							Rectangle r = table.getCellRect(sr,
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
