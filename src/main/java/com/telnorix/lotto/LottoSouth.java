/*
 * Passes its fixed name and results address, with the given rules, to the LotteryUsa constructor.
 */
package com.telnorix.lotto;

/**
 * Lotto South
 * 
 */
public class LottoSouth extends LotteryUsa {
	public final static String NAME = "Lotto South";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/LS/LS555_year.html";

	public LottoSouth(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
