/*
 * Shows the registration dialog, building a new one on each click.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.gui.Registration;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class RegistrationAction extends GenericAction {
  public RegistrationAction() {

    this.setName(ConfigManager.getInstance().getString(
        "plexlotto.gui.registration"));
    this.setCommand("registration");
    this.setIcon(new ImageIcon(this.getClass().getResource(
        "/toolbarButtonGraphics/general/Bookmarks24.gif")));
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.registrationDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.registrationMnemonic"));
  }

  public void actionPerformed(final ActionEvent _ae) {
    // There is no try block here, so an exception from building or showing the dialog goes to the
    // caller of actionPerformed instead of being fired as an error event.
    new Registration().showDialog();
  }
}
