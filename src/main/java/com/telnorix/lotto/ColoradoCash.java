/*
 * Binds the NAME constant and its yearly results page to the LotteryUsa base class, passing the
 * caller's GameRules through unchanged.
 */
package com.telnorix.lotto;

public class ColoradoCash extends LotteryUsa {
	public static final String NAME = "Colorado Cash 5";
	public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/CO/CO532_year.html";

	public ColoradoCash(GameRules gameRules) {
		super(ColoradoCash.NAME, gameRules, ColoradoCash.DATABASE_URL);
	}

}
