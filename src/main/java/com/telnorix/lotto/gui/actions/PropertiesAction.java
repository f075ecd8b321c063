/*
 * Opens the property editor on each click, constructing a new editor every time. Any exception
 * from building it is passed on as an error event rather than thrown.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.gui.PropertyEditer;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PropertiesAction extends GenericAction {
  public PropertiesAction() {

    this.setName(ConfigManager.getInstance().getString(
        "plexlotto.gui.properties"));
    this.setCommand("properties");
    // The name, tooltip and mnemonic are all read from the single key plexlotto.gui.properties.
    this.setIcon(new ImageIcon(this.getClass().getResource(
        "/toolbarButtonGraphics/table/ColumnInsertAfter24.gif")));
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.properties"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.properties"));
  }

  public void actionPerformed(final ActionEvent _ae) {
    try {
      // No reference is kept, so a second click builds a second editor.
      new PropertyEditer();
    } catch (Throwable e) {
      DispatcherSupport.getInstance().fireErrorEvent(
          this.getClass().getName() + ".actionPerformed failed", e);
    }
  }
}
