/*
 * Hands LotteryUsa this game's NAME and results page address, along with the caller's GameRules.
 */
package com.telnorix.lotto;

public class Carolina5 extends LotteryUsa {
	public static final String NAME = "Carolina 5";

	public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/SC/SC555_year.html";

	public Carolina5(GameRules gameRules) {
		super(Carolina5.NAME, gameRules, Carolina5.DATABASE_URL);
	}

}
