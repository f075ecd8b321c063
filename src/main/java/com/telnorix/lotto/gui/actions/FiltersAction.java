/*
 * Action that opens the filters dialog for the current lottery game. The game is kept in a field
 * that is seeded from the configured name through the registry and overwritten by each lottery
 * event the action receives as a registered listener. With no game the action does nothing, and
 * failures from the dialog are reported as error events.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.gui.FiltersDialog;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class FiltersAction extends GenericAction implements LotteryListener {
    /**
     * May be null if the configured name is not registered; actionPerformed then returns early.
     */
    LotteryGame game;

    public FiltersAction() {
        setName(ConfigManager.getInstance().getString("plexlotto.gui.filters"));
        setCommand("filters");
        setIcon(new ImageIcon(getClass().getResource(
                "/resources/images/Gauge.gif")));
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.filtersDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.filtersMnemonic"));
        setAccelerator(ConfigManager.getInstance().getChar(
                "plexlotto.gui.filtersMnemonic"));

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
            // Each use shows a newly built dialog for the game current at that moment.
            new FiltersDialog(game).showDialog();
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
