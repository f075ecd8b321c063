/*
 * Passes its fixed name and results address, with the given rules, to the LotteryUsa constructor.
 */
package com.telnorix.lotto;

/**
 * Montana cahs
 * 
 */
public class MontanaCash extends LotteryUsa {
	public final static String NAME = "Montana Cash";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/MT/MT537_year.html";

	public MontanaCash(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
