/*
 * Shows the rules of the current lottery game in a dialog. The game is looked up from
 * configuration at construction, then replaced by each lottery change event the action receives.
 * The dialog therefore shows the rules of the last game announced.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.gui.GameRulesPanel;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class RulesAction extends GenericAction implements LotteryListener {
  LotteryGame game;

  public RulesAction() {

    this.setName(ConfigManager.getInstance().getString("plexlotto.gui.gamerules"));
    this.setCommand("gamerules");
    this.setIcon(new ImageIcon(this.getClass().getResource(
        "/resources/images/Exclamation.gif")));
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.gamerulesDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.gamerulesMnemonic"));
    this.setAccelerator(ConfigManager.getInstance().getChar(
        "plexlotto.gui.gamerulesMnemonic"));
    DispatcherSupport.getInstance().addLotteryListener(this);
    // This is null when the registry knows no game by the configured name, and the click then
    // returns without showing anything.
    this.game = GameRegistry.getInstance().get(
        ConfigManager.getInstance().getLotteryGame());
  }

  public void actionPerformed(final ActionEvent _ae) {
    try {
      if ( game == null ) return;
      // Unlike the window actions, this builds a new dialog on every click, with the rules read at
      // that moment.
      new GameRulesPanel(this.game.getGameRules()).showDialog();
    } catch (Throwable e) {
      DispatcherSupport.getInstance().fireErrorEvent(
          this.getClass().getName() + ".actionPerformed failed", e);
    }
  }

  public void lotteryChanged(LotteryEvent _event) {
    this.game = _event.game;
  }
}
