package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Edit action that starts disabled. Its accelerator is fixed at 'C' in code, while its mnemonic
 * comes from configuration.
 */
public class CopyAction extends GenericAction {
    public CopyAction() {
        setName(ConfigManager.getInstance().getString("plexlotto.gui.copy"));
        setCommand("copy");
        setIcon(new ImageIcon(getClass().getResource(
                "/toolbarButtonGraphics/general/Copy24.gif")));
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.copyDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.copyMnemonic"));
        setAccelerator('C');
        // Stays disabled until other code enables it.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
    }
}
