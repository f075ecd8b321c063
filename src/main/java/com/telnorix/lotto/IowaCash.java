/*
 * Passes its NAME, the given rules and its DATABASE_URL to the LotteryIowa constructor.
 */
package com.telnorix.lotto;

public class IowaCash extends LotteryIowa {
    public static final String NAME = "Iowa Cash";    
    public static final String DATABASE_URL = "http://www.ialottery.com/results/daily.txt";

    public IowaCash(GameRules rules) {
        super(NAME, rules, DATABASE_URL);
    }
}
