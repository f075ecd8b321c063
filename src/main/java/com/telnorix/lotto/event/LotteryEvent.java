/*
 * Immutable event carrying the LotteryGame that DispatcherSupport.fireLotteryEvent reports to
 * LotteryListeners.
 */
package com.telnorix.lotto.event;

import com.telnorix.lotto.LotteryGame;

import java.util.EventObject;

public class LotteryEvent extends EventObject {
    public final LotteryGame game;
    public LotteryEvent(Object source, LotteryGame game) {
        super(source);
        this.game = game;
    }
}
