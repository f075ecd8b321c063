/*
 * Supplies the Ohio Buckeye game name and results page address, with the given rules, to the
 * LotteryUsa constructor.
 */
package com.telnorix.lotto;

/**
 * OhioBuckeye is a thin wrapper class
 */
public class OhioBuckeye extends LotteryUsa {
	public static final String NAME = "Ohio Buckeye";
	public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/OH/OH537_year.html";

	public OhioBuckeye(GameRules gr) {
		super(NAME, gr, DATABASE_URL);
	}
}
