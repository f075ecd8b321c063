/*
 * Passes its NAME, the given rules and its DATABASE_URL to LotteryUsa.
 */
package com.telnorix.lotto;

public class KentuckyCash extends LotteryUsa {
    public static final String NAME = "Kentucky Cash";    
    public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/KY/KY533_year.html";

    public KentuckyCash(GameRules rules) {
        super(NAME, rules, DATABASE_URL);
    }
}
