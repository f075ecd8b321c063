/*
 * Action that opens the game selector dialog and reuses a single instance of it. The dialog is
 * built lazily with the game current at that time and is reused until the companion window
 * listener clears the field on closing, so the next use builds a fresh dialog with the game
 * current then. Lottery events update the stored game but do not touch a dialog already built.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.gui.GameSelectorDialog;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.WindowConstants;

/**
 * A GameSelectorAction class opens the dialog for selecting the lottery game
 */
public class GameSelectorAction extends GenericAction implements
        LotteryListener {
    /**
     * May be null; it is passed to the dialog unchanged when the dialog is built.
     */
    LotteryGame game;
    /**
     * Package-private so the window listener can reset it to null.
     */
    GameSelectorDialog dialog;

    public GameSelectorAction() {
        setName(ConfigManager.getInstance().getString(
                "plexlotto.gui.gameSelector"));
        setCommand("gameSelector");
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.gameSelectorDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.gameSelectorMnemonic"));
        setAccelerator(ConfigManager.getInstance().getChar(
                "plexlotto.gui.gameSelectorMnemonic"));
        setIcon(new ImageIcon(getClass().getResource(
                "/resources/images/World2.gif")));

        DispatcherSupport.getInstance().addLotteryListener(this);
        game = GameRegistry.getInstance().get(
                ConfigManager.getInstance().getLotteryGame());
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            if (dialog == null) {
                dialog = new GameSelectorDialog(game);
                // Disposing on close, together with clearing the field in windowClosing, means a
                // closed dialog is released and replaced on the next use instead of being shown
                // again.
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                dialog.addWindowListener(new GameSelectorWindowListener(this));
            }
            dialog.show();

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
