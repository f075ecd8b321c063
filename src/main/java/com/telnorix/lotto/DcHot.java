/*
 * DC Hot 5 game definition, passing its name, the caller's rules and its results page address to
 * LotteryUsa.
 */
package com.telnorix.lotto;

/** Washington DC Hot 5 * */
public class DcHot extends LotteryUsa {
    public static final String NAME = "DC Hot 5";

    public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/DC/DC533_year.html";

    /**
     * Creates new game instance.
     * 
     */
    public DcHot(GameRules gameRules) {
        super(NAME, gameRules, DATABASE_URL);
    }

}
