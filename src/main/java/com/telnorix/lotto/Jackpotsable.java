package com.telnorix.lotto;

/* This class models jackpotsable interface to access
 * jackpots 
 */
public interface Jackpotsable {
    /**
     * Returns a game's jackpot rows; failures are reported as LotteryException.
     */
    public Jackpot[] getJackpots() throws LotteryException;
}
