/*
 * Passes this game's NAME, its archive download address and the caller's GameRules to
 * LotteryCalifornia.
 */
package com.telnorix.lotto;

public class CaliforniaFantasy extends LotteryCalifornia {
	public static final String NAME = "California Fantasy 5";
	public static final String DATABASE_URL = "http://www.calottery.com/files/fantasy5.zip";

	public CaliforniaFantasy(GameRules gameRules) {
		super(CaliforniaFantasy.NAME, gameRules, CaliforniaFantasy.DATABASE_URL);
	}

}
