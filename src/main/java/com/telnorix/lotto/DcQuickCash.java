package com.telnorix.lotto;

/** Washington DC Quick Cash * */
public class DcQuickCash extends LotteryUsa {
    public static final String NAME = "DC Quick Cash";

    public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/DC/DC639_year.html";

    /**
     * Creates new game instance.
     * 
     */
    public DcQuickCash(GameRules gameRules) {
        // Every instance shares NAME and DATABASE_URL; only the supplied gameRules differs between
        // instances.
        super(NAME, gameRules, DATABASE_URL);
    }

}
