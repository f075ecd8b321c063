/*
 * Binds the NAME constant and its yearly results page to the LotteryUsa base class, and passes the
 * caller's GameRules through unchanged.
 */
package com.telnorix.lotto;

public class ArizonaFantasy extends LotteryUsa {
	public static final String NAME = "Arizona Fantasy 5";
	public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/AZ/AZ535_year.html";

	public ArizonaFantasy(GameRules gameRules) {
		super(ArizonaFantasy.NAME, gameRules, ArizonaFantasy.DATABASE_URL);
	}

}
