/*
 * Supplies the Pennsylvania Super 6 Lotto name and results page address, with the given rules, to
 * the LotteryUsa constructor.
 */
package com.telnorix.lotto;

/**
 * PenLotto is a thin wrapper class
 */
public class PenLotto extends LotteryUsa {
	public static final String NAME = "Pennsylvania Super 6 Lotto";
	public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/PA/PA669_year.html";

	public PenLotto(GameRules gr) {
		super(NAME, gr, DATABASE_URL);
	}
}
