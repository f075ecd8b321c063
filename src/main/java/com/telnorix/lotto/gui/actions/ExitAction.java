/*
 * Action that shuts the application down through the application model.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ExitAction extends GenericAction {
    public ExitAction() {
        setName(ConfigManager.getInstance().getString("plexlotto.gui.exit"));
        setCommand("exit");
        setIcon(new ImageIcon(getClass().getResource(
                "/resources/images/exit.gif")));
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.exitDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.exitMnemonic"));
        // Accelerator and mnemonic share one configured character.
        setAccelerator(ConfigManager.getInstance().getChar(
                "plexlotto.gui.exitMnemonic"));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        try {
            // If terminate throws anything, System.exit(0) ends the process directly, so a failed
            // orderly shutdown still quits, and with a success status.
            ApplicationModel.terminate(false);
        } catch (Throwable e) {
            System.exit(0);
        }
    }
}
