/*
 * Supplies the Ohio Kicker game name and results page address, with the given rules, to the
 * LotteryUsa constructor.
 */
package com.telnorix.lotto;

/**
 * OhioKicker is a thin wrapper class
 */
public class OhioKicker extends LotteryUsa {
	public static final String NAME = "Ohio Kicker";
	public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/OH/OHK_year.html";

	public OhioKicker(GameRules gr) {
		super(NAME, gr, DATABASE_URL);
	}
}
