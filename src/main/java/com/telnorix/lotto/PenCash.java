/*
 * Supplies the Pennsylvania Cash 5 name and results page address, with the given rules, to the
 * LotteryUsa constructor.
 */
package com.telnorix.lotto;

/**
 * PenCash is a thin wrapper class
 */
public class PenCash extends LotteryUsa {
	public static final String NAME = "Pennsylvania Cash 5";
	public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/PA/PA539_year.html";

	public PenCash(GameRules gr) {
		super(NAME, gr, DATABASE_URL);
	}
}
