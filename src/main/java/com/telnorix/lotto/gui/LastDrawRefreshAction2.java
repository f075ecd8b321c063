/*
 * Calls refresh on the given last-draw panel for every action event it receives, ignoring the
 * event's contents.
 */
package com.telnorix.lotto.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LastDrawRefreshAction2 implements ActionListener  {
    private final FiltersDialog.LastDrawPanel lastDrawPanel;

    LastDrawRefreshAction2(FiltersDialog.LastDrawPanel lastDrawPanel) {
      this.lastDrawPanel = lastDrawPanel;
    }
    public void actionPerformed(ActionEvent e) {
      lastDrawPanel.refresh();
    }
  }
