package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Edit action that starts disabled. Its accelerator is fixed at 'X' in code, while its mnemonic
 * comes from configuration.
 */
public class CutAction extends GenericAction {
    public CutAction() {
        setName(ConfigManager.getInstance().getString("plexlotto.gui.cut"));
        setCommand("cut");
        setIcon(new ImageIcon(getClass().getResource(
                "/toolbarButtonGraphics/general/Cut24.gif")));
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.cutDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.cutMnemonic"));
        setAccelerator('X');
        // Stays disabled until other code enables it.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
    }
}
