/*
 * Removes the selected custom filter from the game's filter manager, refreshes the table and moves
 * the selection to a neighbouring row.
 */
package com.telnorix.lotto.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveFilterListener implements ActionListener {
    private final FiltersDialog.CustomPanel customPanel;

    RemoveFilterListener(FiltersDialog.CustomPanel customPanel) {
      this.customPanel = customPanel;
    }

    public void actionPerformed(ActionEvent e) {
      if (customPanel.model.selected < 0) {
        return;
      }
      int row = customPanel.table.getSelectedRow();
      // Column 0 holds the filter class name, which is what gets passed to remove.
      String className = (String) customPanel.model.getValueAt(row, 0);
      customPanel.dialog.rules.getGameFilterManager().remove(className);

      customPanel.model.refresh();
      if (customPanel.model.customFilters.length > 0) {
        // The selection steps back one row: removing row 3 selects row 2, while removing row 0
        // selects the filter that moved up into row 0.
        if (row > 0) {
          row--;
        }
        customPanel.table.getSelectionModel().setSelectionInterval(row, row);
        customPanel.model.selected = row;
      } else {
        customPanel.model.selected = -1;
      }
    }
  }
