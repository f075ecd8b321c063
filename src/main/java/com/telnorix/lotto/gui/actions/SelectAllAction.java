package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Select-all action on the text field or table that has the keyboard focus. It has no icon.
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
  }

  public void actionPerformed(final ActionEvent _ae) {
    Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager()
        .getPermanentFocusOwner();
    if (owner instanceof JTextComponent) {
      ((JTextComponent) owner).selectAll();
    } else if (owner instanceof JTable) {
      ((JTable) owner).selectAll();
    }
  }
}
