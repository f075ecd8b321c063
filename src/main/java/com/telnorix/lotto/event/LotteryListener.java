/*
 * Receives LotteryEvents that DispatcherSupport delivers through lotteryChanged.
 */
package com.telnorix.lotto.event;

import java.util.EventListener;

public interface LotteryListener extends EventListener {
    public void lotteryChanged(LotteryEvent evt);
}
