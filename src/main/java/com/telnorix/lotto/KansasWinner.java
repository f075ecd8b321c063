/*
 * Binds its NAME and DATABASE_URL, with the given rules, to the inherited LotteryUsa behavior.
 */
package com.telnorix.lotto;

public class KansasWinner extends LotteryUsa {
    public static final String NAME = "Kansas Winners Take All";    
    public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/KS/KS533_year.html";

    public KansasWinner(GameRules rules) {
        super(NAME, rules, DATABASE_URL);
    }
}
