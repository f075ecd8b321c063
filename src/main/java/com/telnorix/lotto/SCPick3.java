package com.telnorix.lotto;

/**
 * SCPick3 is a thin wrapper class
 */
public class SCPick3 extends LotteryUsa {
	public static final String NAME = "Pick 3";
	public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/SC/SC3_year.html";

	/**
	 * Supplies only the display name and results page URL to LotteryUsa.
	 */
	public SCPick3(GameRules gr) {
		super(NAME, gr, DATABASE_URL);
	}
}
