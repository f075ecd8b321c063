/*
 * Prints whatever the application model treats as the window in focus. The choice of what gets
 * printed is left to printInFocus; this action only names itself from configuration and forwards
 * the click.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.gui.PrintView;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.text.DefaultStyledDocument;

public class PrintAction extends GenericAction {
  PrintView printView;

  DefaultStyledDocument doc;

  public PrintAction() {

    this.setName(ConfigManager.getInstance().getString("plexlotto.gui.print"));
    this.setCommand("print");
    this.setIcon(new ImageIcon(this.getClass().getResource(
        "/toolbarButtonGraphics/general/Print24.gif")));
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.printDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.printMnemonic"));

    // The same configured character serves as both the mnemonic and the accelerator key.
    this.setAccelerator(ConfigManager.getInstance().getChar(
        "plexlotto.gui.printMnemonic"));
    this.setEnabled(true);
  }

  private void init() throws Exception {
  }

  private synchronized void finished() {
  }

  public void actionPerformed(final ActionEvent _ae) {
    try {
      ApplicationModel.getInstance().printInFocus();
    } catch (Throwable e) {
      DispatcherSupport.getInstance().fireErrorEvent(
          this.getClass().getName() + ".actionPerformed failed", e);
    }
  }
}
