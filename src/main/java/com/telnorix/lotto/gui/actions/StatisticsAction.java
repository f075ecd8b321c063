/*
 * Opens the statistics window for the current lottery game, at most one at a time: a second click
 * selects the open window instead of building another. The action listens for lottery change
 * events to track the game. An inner frame listener clears the stored window on close, so the next
 * click builds a new one.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.gui.StatsFrame;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class StatisticsAction extends GenericAction implements LotteryListener {
  LotteryGame game;
  /**
   * actionPerformed sets this, and only the close listener resets it to null.
   */
  JInternalFrame iframe;

  private class IFListener implements InternalFrameListener {
    public void internalFrameActivated(InternalFrameEvent e) {
    }

    public void internalFrameClosed(InternalFrameEvent e) {
      // Without this reset, later clicks would keep calling setSelected on a closed frame.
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

  public StatisticsAction() {

    this.setName(ConfigManager.getInstance().getString("plexlotto.gui.stats"));
    this.setCommand("stats");
    this.setIcon(new ImageIcon(this.getClass().getResource(
        "/resources/images/LineGraph.gif")));
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.statsDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.statsMnemonic"));
    this.setAccelerator(ConfigManager.getInstance().getChar(
        "plexlotto.gui.statsMnemonic"));
    DispatcherSupport.getInstance().addLotteryListener(this);
    this.game = GameRegistry.getInstance().get(
        ConfigManager.getInstance().getLotteryGame());
  }

  public void actionPerformed(final ActionEvent _ae) {
    try {
      // A null game, from an unknown configured name with no change event since, makes the click
      // do nothing.
      if ( game == null ) return;
      if ( iframe == null ) {
        iframe = new StatsFrame(game);
        ApplicationModel.getInstance().addInternalFrame(iframe);
        iframe.addInternalFrameListener(new IFListener());
      } else {
        // setSelected can throw a PropertyVetoException if the frame refuses selection, and the
        // catch below turns that into an error event.
        iframe.setSelected(true);
      }
    } catch (Throwable e) {
      DispatcherSupport.getInstance().fireErrorEvent(
          this.getClass().getName() + ".actionPerformed failed", e);
    }
  }

  /**
   * An open statistics window is not rebuilt and keeps the game it was created with.
   */
  public void lotteryChanged(LotteryEvent _event) {
    this.game = _event.game;
  }
}
