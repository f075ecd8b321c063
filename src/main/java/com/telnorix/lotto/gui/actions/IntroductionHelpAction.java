package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Help-menu entry configured from the helpIntro keys. No accelerator is set, so it is reached only
 * through the menu, toolbar or mnemonic.
 */
public class IntroductionHelpAction extends GenericAction {
    public IntroductionHelpAction() {
        setName(ConfigManager.getInstance().getString("plexlotto.gui.helpIntro"));
        setCommand("helpIntro");
        setIcon(new ImageIcon(getClass().getResource(
                "/toolbarButtonGraphics/general/Help24.gif")));
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.helpIntroDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.helpIntroMnemonic"));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
    }
}
