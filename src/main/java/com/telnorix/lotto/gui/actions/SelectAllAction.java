package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Select-all action on the text field or table the user last worked in. It has no icon.
 */
public class SelectAllAction extends GenericAction {
  /**
   * The text field or table the user last worked in, in any window. Clicking the main menu bar
   * moves the focus to the main frame, so the Edit actions act on this one instead.
   */
  static Component target;

  static {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
        "permanentFocusOwner", new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent e) {
            if (e.getNewValue() instanceof JTextComponent || e.getNewValue() instanceof JTable) {
              target = (Component) e.getNewValue();
            }
          }
        });
  }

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
    Component owner = target;
    if (owner instanceof JTextComponent) {
      ((JTextComponent) owner).selectAll();
    } else if (owner instanceof JTable) {
      ((JTable) owner).selectAll();
    }
  }
}
