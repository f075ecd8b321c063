/*
 * Forwards each action event to the given last-draw panel's refresh method; the event itself is
 * not inspected.
 */
package com.telnorix.lotto.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LastDrawRefreshAction  implements ActionListener  {
    private final FiltersDialog.LastDrawPanel lastDrawPanel;

    LastDrawRefreshAction(FiltersDialog.LastDrawPanel lastDrawPanel) {
      this.lastDrawPanel = lastDrawPanel;
    }

    public void actionPerformed(ActionEvent e) {
      lastDrawPanel.refresh();
    }
  }
