package com.telnorix.lotto;

/** Florida Fantasy 5 * */
public class FloridaFantasy extends LotteryFlorida {
    public static final String NAME = "Florida Fantasy 5";

    public static final String DATABASE_URL = "http://www.flalottery.com/lottery/games/fant5/f5mach.shtml";

    /**
     * Creates new game instance.
     * 
     * @param gameRules
     *            rules of the game
     */
    public FloridaFantasy(GameRules gameRules) {
        // Every instance shares NAME and DATABASE_URL; only the gameRules supplied by the caller
        // differs.
        super(NAME, gameRules, DATABASE_URL);
    }

}
