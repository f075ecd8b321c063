/*
 * Action bound to one favorite lottery game; choosing it fires a lottery event for that game
 * through the dispatcher.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;

import java.awt.event.ActionEvent;

public class FavoriteGameAction extends GenericAction {
    LotteryGame game;

    public FavoriteGameAction(LotteryGame game) {
        this.game = game;
        setName(game.getName());
        setCommand(game.getName());
        // The game and its name must be non-null and non-empty, because the name supplies the
        // label, the command and, by its first character, the mnemonic.
        setMnemonic(game.getName().charAt(0));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        try {
            if (game == null)
                return;
            DispatcherSupport.getInstance().fireLotteryEvent(game);
        } catch (Throwable e) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    this.getClass().getName() + ".actionPerformed failed", e);
        }
    }
}
