/*
 * Opens one played-history window for the current lottery game, or brings the open one to the
 * front. The action registers as a lottery listener, so its game follows each change event. It
 * keeps at most one window at a time: a frame listener clears the stored window when it closes,
 * which lets the next click build a new one.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.gui.PlayedHistoryFrame;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class PlayedHistoryAction extends GenericAction implements
    LotteryListener {
  LotteryGame game;
  /**
   * The open history window, or null when none is open; actionPerformed sets it and the close
   * listener clears it.
   */
  JInternalFrame iframe;

  private class IFListener implements InternalFrameListener {
    public void internalFrameActivated(InternalFrameEvent e) {
    }

    /**
     * Clearing the field here is what lets actionPerformed build a fresh window after the user
     * closes this one.
     */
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

  public PlayedHistoryAction() {

    this.setName(ConfigManager.getInstance().getString(
        "plexlotto.gui.playedHistory"));
    this.setCommand("playedHistory");
    this.setIcon(new ImageIcon(this.getClass().getResource(
        "/resources/images/Memory.gif")));
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.playedHistoryDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.playedHistoryMnemonic"));
    this.setAccelerator(ConfigManager.getInstance().getChar(
        "plexlotto.gui.playedHistoryMnemonic"));
    DispatcherSupport.getInstance().addLotteryListener(this);
    // This may be null if the registry has no game for the configured name; actionPerformed then
    // does nothing until a change event supplies one.
    this.game = GameRegistry.getInstance().get(
        ConfigManager.getInstance().getLotteryGame());
  }

  public void actionPerformed(final ActionEvent _ae) {
    try {
      if ( game == null ) return;
      if ( iframe == null ) {
        iframe = new PlayedHistoryFrame(game);
        ApplicationModel.getInstance().addInternalFrame(iframe);
        // Without this listener the field would keep pointing at a closed frame, and later clicks
        // would only try to select it.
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
   * Only the field changes, so an open window keeps the game it was built with.
   */
  public void lotteryChanged(LotteryEvent _event) {
    this.game = _event.game;
  }
}
