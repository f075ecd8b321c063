/*
 * Defines one game by passing its NAME, the given rules and its DATABASE_URL to LotteryUsa.
 */
package com.telnorix.lotto;

public class GeorgiaFantasy extends LotteryUsa {
    public static final String NAME = "Georgia Fantasy";    
    public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/GA/GA539_year.html";
    

    public GeorgiaFantasy(GameRules rules) {
        super(NAME, rules, DATABASE_URL);
    }
}
