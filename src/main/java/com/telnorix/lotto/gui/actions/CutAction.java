package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;

/**
 * Edit action on the text field or table the user last worked in. Its accelerator is fixed at
 * 'X' in code, while its mnemonic comes from configuration.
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
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        // Swing's own cut, through the transfer handler of that text field or table.
        Component owner = SelectAllAction.target;
        if (owner != null) {
            TransferHandler.getCutAction().actionPerformed(new ActionEvent(owner,
                    ActionEvent.ACTION_PERFORMED, "cut"));
        }
    }
}
