/*
 * Action bound to F3 that shows a winners finder for the current lottery game. One finder is
 * cached and shown again on later uses. The cache is tied to the game, so a lottery event both
 * replaces the game and drops the finder. The game starts from the configured name in the registry
 * and may be null, in which case the action does nothing.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.gui.WinnersFinder;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class FindWinnersAction extends GenericAction implements LotteryListener {
    LotteryGame game;
    /**
     * Created on first use and reused until the game changes.
     */
    WinnersFinder finder;

    public FindWinnersAction() {
        setName(ConfigManager.getInstance().getString(
                "plexlotto.gui.findWinners"));
        setCommand("findWinners");
        setIcon(new ImageIcon(getClass().getResource(
                "/resources/images/SearchRow.gif")));
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.findWinnersDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.findWinnersMnemonic"));
        // The key is F3 with no modifier keys, independent of the configured mnemonic.
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        // Because it registers in the constructor, each instance listens for game changes from the
        // moment it exists.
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
            // The finder is built from the game current on first use and after each game change.
            if (finder == null) {
                finder = new WinnersFinder(game);
            }
            finder.show();
        } catch (Throwable e) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    this.getClass().getName() + ".actionPerformed failed", e);
        }
    }

    @Override
    public void lotteryChanged(LotteryEvent event) {
        // The next use builds a finder for the new game.
        this.game = event.game;
        finder = null;
    }
}
