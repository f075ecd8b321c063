/*
 * Configures LotteryIowa with this game's NAME, its DATABASE_URL and the given rules.
 */
package com.telnorix.lotto;

public class IowaFreeplay extends LotteryIowa {
    public static final String NAME = "Iowa Freeplay Replay";    
    public static final String DATABASE_URL = "http://www.ialottery.com/results/freeplay.txt";

    public IowaFreeplay(GameRules rules) {
        super(NAME, rules, DATABASE_URL);
    }
}
