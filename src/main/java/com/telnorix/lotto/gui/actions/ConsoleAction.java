/*
 * Action that asks the shared application model to show its console. Its label, tool tip, mnemonic
 * and icon are set once in the constructor from configuration and a classpath image.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ConsoleAction extends GenericAction {
    public ConsoleAction() {
        setName(ConfigManager.getInstance().getString("plexlotto.gui.console"));
        setCommand("console");
        setIcon(new ImageIcon(getClass().getResource(
                "/resources/images/Frame.gif")));
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.consoleDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.consoleMnemonic"));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        // Nothing is caught here, so anything thrown by showConsole passes out of actionPerformed
        // to the caller.
        ApplicationModel.getInstance().showConsole();
    }
}
