package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;

/**
 * Edit action on the text field or table the user last worked in. Its accelerator is fixed at
 * 'C' in code, while its mnemonic comes from configuration.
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
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        // Swing's own copy, through the transfer handler of that text field or table.
        Component owner = SelectAllAction.target;
        if (owner != null) {
            TransferHandler.getCopyAction().actionPerformed(new ActionEvent(owner,
                    ActionEvent.ACTION_PERFORMED, "copy"));
        }
    }
}
