/*
 * Opens the window of winning tickets for the current lottery game or, when one is already open,
 * selects it. The game comes from the registry at construction and from each lottery change event
 * after that. The window is kept in a field that an inner frame listener resets to null on close,
 * which is how the action knows to build a new one.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.gui.WinningTicketsFrame;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class WinnersAction extends GenericAction implements LotteryListener {
  LotteryGame game;
  /**
   * At most one window exists through this action, because a non-null value here makes
   * actionPerformed select the window instead of creating one.
   */
  JInternalFrame iframe;

  private class IFListener implements InternalFrameListener {
    public void internalFrameActivated(InternalFrameEvent e) {
    }

    public void internalFrameClosed(InternalFrameEvent e) {
      iframe = null;
    }

    public void internalFrameClosing(InternalFrameEvent e) {
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    public void internalFrameIconified(InternalFrameEvent e) {
    }

    public void internalFrameOpened(InternalFrameEvent e) {
    }
  }

  public WinnersAction() {

    this.setName(ConfigManager.getInstance().getString("plexlotto.gui.winners"));
    this.setCommand("winners");
    this.setIcon(new ImageIcon(this.getClass().getResource(
        "/resources/images/GoalFlag.gif")));
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.winnersDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.winnersMnemonic"));
    this.setAccelerator(ConfigManager.getInstance().getChar(
        "plexlotto.gui.winnersMnemonic"));
    DispatcherSupport.getInstance().addLotteryListener(this);
    // The registry may return null for the configured name, and that state lasts until a change
    // event supplies a game.
    this.game = GameRegistry.getInstance().get(
        ConfigManager.getInstance().getLotteryGame());
  }

  public void actionPerformed(final ActionEvent _ae) {
    try {
      if ( game == null ) return;
      if ( iframe == null ) {
        this.iframe = new WinningTicketsFrame(game);
        ApplicationModel.getInstance().addInternalFrame(iframe);
        // This listener is what later clears iframe; without it a closed frame would stay stored
        // here.
        iframe.addInternalFrameListener(new IFListener());
      } else {
        iframe.setSelected(true);
      }
    } catch (Throwable e) {
      DispatcherSupport.getInstance().fireErrorEvent(
          this.getClass().getName() + ".actionPerformed failed", e);
    }
  }

  /**
   * The open window is not rebuilt when the game changes; only the next window, built after a
   * close, uses the new game.
   */
  public void lotteryChanged(LotteryEvent _event) {
    this.game = _event.game;
  }
}
