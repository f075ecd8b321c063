/*
 * Menu and toolbar action that opens the about dialog; its label, tool tip and mnemonic come from
 * configuration keys, and its icon from a classpath image.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.gui.AboutDialog;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class AboutAction extends GenericAction {
    public AboutAction() {
        setName(ConfigManager.getInstance().getString("plexlotto.gui.about"));
        setCommand("about");
        setIcon(new ImageIcon(getClass().getResource(
                "/toolbarButtonGraphics/general/About24.gif")));
        // The tool tip is a message pattern filled with two fixed arguments, a name and a version
        // string, so changing either means editing this array.
        setToolTipText(ConfigManager.getInstance().messageFormatWithKey(
                "plexlotto.gui.aboutDesc", new Object[] {"PlexLotto",
                        "4.3.1" }));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.aboutMnemonic"));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        new AboutDialog();
    }
}
