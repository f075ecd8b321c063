/*
 * Opens the tips dialog, creating it anew on each click. The accelerator is fixed to the T key
 * rather than read from configuration, and any exception while building the dialog is fired as an
 * error event.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.gui.TipsDialog;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class TipsAction extends GenericAction {
  public TipsAction() {

    this.setName(ConfigManager.getInstance().getString("plexlotto.gui.tips"));
    this.setCommand("tips");
    this.setIcon(new ImageIcon(this.getClass().getResource(
        "/toolbarButtonGraphics/general/TipOfTheDay24.gif")));
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.tipsDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.tipsMnemonic"));
    this.setAccelerator('T');
  }

  public void actionPerformed(final ActionEvent _ae) {
    try {
      // Constructing the dialog is the whole action, and no reference to it is kept.
      new TipsDialog();
    } catch (Throwable e) {
      DispatcherSupport.getInstance().fireErrorEvent(
          this.getClass().getName() + ".actionPerformed failed", e);
    }
  }
}
