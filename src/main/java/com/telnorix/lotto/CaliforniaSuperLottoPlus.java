/*
 * Gives LotteryCalifornia the NAME constant, the archive address in DATABASE_URL and the GameRules
 * passed in by the caller.
 */
package com.telnorix.lotto;

public class CaliforniaSuperLottoPlus extends LotteryCalifornia {
	public static final String NAME = "California SuperLotto Plus";
	public static final String DATABASE_URL = "http://www.calottery.com/files/super.zip";

	public CaliforniaSuperLottoPlus(GameRules gameRules) {
		super(CaliforniaSuperLottoPlus.NAME, gameRules, CaliforniaSuperLottoPlus.DATABASE_URL);
	}
}
