package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

/**
 * Select-all action. It has no icon and is built disabled.
 */
public class SelectAllAction extends GenericAction {

  public SelectAllAction() {

    this.setName(ConfigManager.getInstance().getString("plexlotto.gui.selectall"));
    this.setCommand("selectall");

    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.selectallDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.selectallMnemonic"));
    // The shortcut is fixed to 'A' and is not read from configuration.
    this.setAccelerator('A');
    this.setEnabled(false);
  }

  public void actionPerformed(final ActionEvent _ae) {
  }
}
