/*
 * Supplies the Ohio Super Lotto Plus name and results page address, with the given rules, to the
 * LotteryUsa constructor.
 */
package com.telnorix.lotto;

/**
 * OhioLotto is a thin wrapper class
 */
public class OhioLotto extends LotteryUsa {
	public static final String NAME = "Ohio Super Lotto Plus";
	public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/OH/OH649_year.html";

	public OhioLotto(GameRules gr) {
		super(NAME, gr, DATABASE_URL);
	}
}
