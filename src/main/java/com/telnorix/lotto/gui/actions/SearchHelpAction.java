package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Help-search action. It has an icon and a mnemonic but no accelerator.
 */
public class SearchHelpAction extends GenericAction {
  public SearchHelpAction() {

    this.setName(ConfigManager.getInstance().getString(
        "plexlotto.gui.helpSearch"));
    this.setCommand("helpSearch");
    this.setIcon(new ImageIcon(this.getClass().getResource(
        "/toolbarButtonGraphics/general/Search24.gif")));
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.helpSearchDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.helpSearchMnemonic"));
  }

  public void actionPerformed(final ActionEvent _ae) {
  }
}
