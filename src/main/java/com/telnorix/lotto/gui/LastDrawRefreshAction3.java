/*
 * Passes each action straight to the given last-draw panel's refresh method; nothing in the event
 * is read.
 */
package com.telnorix.lotto.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LastDrawRefreshAction3  implements ActionListener {
    private final FiltersDialog.LastDrawPanel lastDrawPanel;

    LastDrawRefreshAction3(FiltersDialog.LastDrawPanel lastDrawPanel) {
      this.lastDrawPanel = lastDrawPanel;
    }

    public void actionPerformed(ActionEvent e) {
      lastDrawPanel.refresh();
    }
  }
