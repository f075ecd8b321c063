/*
 * Action that downloads lottery records for the currently selected game through a download dialog.
 * It tracks the selection itself: the constructor looks the configured game up in the game
 * registry, and as a lottery listener it replaces that game on each change the dispatcher
 * announces. Failures during the download are reported as error events.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.gui.DownloadDatabaseDialog;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * A DownloadDatabaseAction class downloads lottery records into local database
 */
public class DownloadDatabaseAction extends GenericAction implements
        LotteryListener {
    /**
     * The game the next download targets. It is null when the configured name has no registry
     * entry, and the action then does nothing until a lottery event sets it.
     */
    LotteryGame game;

    public DownloadDatabaseAction() {
        setName(ConfigManager.getInstance().getString(
                "plexlotto.gui.downloadDatabase"));
        setCommand("downloadDatabase");
        setIcon(new ImageIcon(getClass().getResource(
                "/toolbarButtonGraphics/general/Import24.gif")));
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.downloadDatabaseDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.downloadDatabaseMnemonic"));
        // Accelerator and mnemonic read the same configuration key, so both use one letter.
        setAccelerator(ConfigManager.getInstance().getChar(
                "plexlotto.gui.downloadDatabaseMnemonic"));

        DispatcherSupport.getInstance().addLotteryListener(this);
        game = GameRegistry.getInstance().get(
                ConfigManager.getInstance().getLotteryGame());
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            if (game == null) {
                return;
            }
            new DownloadDatabaseDialog(game).download();
        } catch (Throwable e) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    this.getClass().getName() + ".actionPerformed failed", e);
        }
    }

    @Override
    public void lotteryChanged(LotteryEvent event) {
        this.game = event.game;
    }
}
