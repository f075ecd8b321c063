/*
 * Starts an upgrade check through the application desktop. The action has no icon and starts
 * disabled when LicenseManager.isJnlpEnabled() returns true. It logs a debug line before the call
 * and reports any failure as an error event with a fixed message rather than the class name.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.license.LicenseManager;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

public class UpgradeAction extends GenericAction {
  public UpgradeAction() {

    this.setName(ConfigManager.getInstance().getString(
        "plexlotto.gui.upgrade"));
    this.setCommand("upgrade");
    
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.upgradeDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.upgradeMnemonic"));
    this.setEnabled(!LicenseManager.isJnlpEnabled());
  }

  public void actionPerformed(final ActionEvent _ae) {
    try {
      ApplicationModel.getInstance().debug("UpgradeAction checking upgrade...");
      ApplicationModel.getInstance().getDesktop().upgrade(true);
    } catch (Throwable e) {
      DispatcherSupport.getInstance().fireErrorEvent(
          "Failed to upgrade", e);
    }
  }
}
