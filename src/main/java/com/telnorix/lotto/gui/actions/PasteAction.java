package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Paste action for the menu and toolbar. It is built disabled and must be enabled elsewhere before
 * it can fire.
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
    this.setEnabled(false);
  }

  public void actionPerformed(final ActionEvent _ae) {
  }
}
