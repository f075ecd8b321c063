/*
 * Ends any in-progress cell edit in the custom panel's table when the mouse leaves it, by calling
 * stopCellEditing on the active editor.
 */
package com.telnorix.lotto.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;

class TableExitListener extends MouseAdapter {
    private final FiltersDialog.CustomPanel customPanel;

    TableExitListener(FiltersDialog.CustomPanel customPanel) {
      this.customPanel = customPanel;
    }

    public void mouseExited(MouseEvent e) {
      Component c = customPanel.table.getComponentAt(e.getPoint());
      // getComponentAt returns null for a point outside the table's bounds. When no cell is being
      // edited, the row and column are -1 and the editor lookup can fail, which the catch absorbs.
      if (c == null) {
        try {
          final int row = customPanel.table.getEditingRow();
          final int column = customPanel.table.getEditingColumn();
          final TableCellEditor cellEditor = customPanel.table.getCellEditor(row, column);
          cellEditor.stopCellEditing();
        } catch (Throwable t) {
          // ignore it
        }
      }
    }
  }
