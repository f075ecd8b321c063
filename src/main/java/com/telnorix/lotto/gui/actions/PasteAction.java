package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;

/**
 * Paste action for the menu and toolbar, into the text field or table the user last worked in.
 */
public class PasteAction extends GenericAction {
  public PasteAction() {

    this.setName(ConfigManager.getInstance().getString("plexlotto.gui.paste"));
    this.setCommand("paste");
    this.setIcon(new ImageIcon(this.getClass().getResource(
        "/toolbarButtonGraphics/general/Paste24.gif")));
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.pasteDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.pasteMnemonic"));
    // Ctrl/Cmd-V style shortcut is fixed here; unlike the mnemonic, it is not read from
    // configuration.
    this.setAccelerator('V');
  }

  public void actionPerformed(final ActionEvent _ae) {
    // Swing's own paste, through the transfer handler of that text field or table.
    Component owner = SelectAllAction.target;
    if (owner != null) {
      TransferHandler.getPasteAction().actionPerformed(new ActionEvent(owner,
          ActionEvent.ACTION_PERFORMED, "paste"));
    }
  }
}
