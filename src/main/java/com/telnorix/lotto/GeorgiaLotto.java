/*
 * Binds its NAME and DATABASE_URL, with the given rules, to the inherited LotteryUsa behavior.
 */
package com.telnorix.lotto;

public class GeorgiaLotto extends LotteryUsa {
    public static final String NAME = "Georgia Lotto";    
    public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/GA/GA646_year.html";

    public GeorgiaLotto(GameRules rules) {
        super(NAME, rules, DATABASE_URL);
    }
}
