/*
 * Delaware Lotto game definition, passing its name, the caller's rules and its results page
 * address to the LotteryUsa superclass.
 */
package com.telnorix.lotto;

/** Delaware Lotto * */
public class DelawareLotto extends LotteryUsa {
    public static final String NAME = "Delaware Lotto";

    public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/DE/DE636_year.html";

    /**
     * Creates new game instance.
     * 
     */
    public DelawareLotto(GameRules gameRules) {
        super(NAME, gameRules, DATABASE_URL);
    }

}
