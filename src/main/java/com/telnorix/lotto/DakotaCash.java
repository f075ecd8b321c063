/*
 * Dakota Cash game definition, passing its name, the caller's rules and its results page address
 * to LotteryUsa.
 */
package com.telnorix.lotto;

/** Dakota Cash * */
public class DakotaCash extends LotteryUsa {
    public static final String NAME = "Dakota Cash";

    public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/SD/SD535_year.html";

    /**
     * Creates new game instance.
     * 
     */
    public DakotaCash(GameRules gameRules) {
        super(NAME, gameRules, DATABASE_URL);
    }

}
