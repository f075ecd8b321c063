/*
 * Defines one game by giving LotteryUsa its NAME, the rules and its DATABASE_URL.
 */
package com.telnorix.lotto;

public class KansasCash extends LotteryUsa {
    public static final String NAME = "Kansas Cash";    
    public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/KS/KS635_year.html";
    

    public KansasCash(GameRules rules) {
        super(NAME, rules, DATABASE_URL);
    }
}
