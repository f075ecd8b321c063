/*
 * Action that opens the tickets wizard for the rules of the current game. The constructor
 * registers it as a lottery listener and seeds the game from the configured name through the game
 * registry; each lottery event then overwrites it. With no game the action returns silently, and
 * any failure from building or showing the wizard becomes an error event.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.gui.TicketsWizard;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * A DrawNewTicketsAction allows tickets to be drawn for the current game
 * 
 * @see TicketsWizard
 */
public class DrawNewTicketsAction extends GenericAction implements
        LotteryListener {
    /**
     * The current game; each lottery event replaces it, and it may be null.
     */
    LotteryGame game;

    public DrawNewTicketsAction() {
        setName(ConfigManager.getInstance().getString(
                "plexlotto.gui.drawNewTickets"));
        setCommand("drawNewTickets");
        setIcon(new ImageIcon(getClass().getResource(
                "/resources/images/Calculator.gif")));
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.drawNewTicketsDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.drawNewTicketsMnemonic"));
        // The accelerator reuses the character from the mnemonic key.
        setAccelerator(ConfigManager.getInstance().getChar(
                "plexlotto.gui.drawNewTicketsMnemonic"));

        DispatcherSupport.getInstance().addLotteryListener(this);
        game = GameRegistry.getInstance().get(
                ConfigManager.getInstance().getLotteryGame());
    }

    public void lotteryChanged(LotteryEvent event) {
        this.game = event.game;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            if (game == null) {
                return;
            }
            // Only the game's rules reach the wizard, not the game itself.
            new TicketsWizard(game.getGameRules()).showDialog();
        } catch (Throwable e) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    this.getClass().getName() + ".actionPerformed() failed", e);
        }
    }
}
