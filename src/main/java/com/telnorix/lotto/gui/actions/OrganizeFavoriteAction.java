/*
 * Action that opens a new dialog for organizing favorite games each time it is chosen. It has no
 * icon, and its accelerator is taken from its mnemonic key.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.gui.OrganizeFavoriteDialog;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.WindowConstants;

public class OrganizeFavoriteAction extends GenericAction {
    public OrganizeFavoriteAction() {
        setName(ConfigManager.getInstance().getString(
                "plexlotto.gui.organizefavorite"));
        setCommand("organizefavorite");
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.organizefavoriteDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.organizefavoriteMnemonic"));
        setAccelerator(ConfigManager.getInstance().getChar(
                "plexlotto.gui.organizefavoriteMnemonic"));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        // Anything thrown while creating or showing the dialog is sent to the dispatcher as an
        // error event.
        try {
            OrganizeFavoriteDialog dialog = new OrganizeFavoriteDialog();
            // Disposing on close frees each dialog, since every use makes a new one and no
            // reference to it is kept.
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dialog.show();
        } catch (Throwable e) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    this.getClass().getName() + ".actionPerformed failed", e);
        }
    }
}
