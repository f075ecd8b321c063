package com.telnorix.lotto;

/** Florida Lotto * */
public class FloridaLotto extends LotteryFlorida {
    public static final String NAME = "Florida Lotto";

    public static final String DATABASE_URL = "http://www.flalottery.com/lottery/games/lotto/l653mach.shtml";

    /**
     * Creates new game instance.
     * 
     * @param gameRules
     *            rules of the game
     */
    public FloridaLotto(GameRules gameRules) {
        // Every instance shares NAME and DATABASE_URL; only the gameRules supplied by the caller
        // differs.
        super(NAME,
                gameRules,
                DATABASE_URL);
    }

}
