/*
 * Passes its fixed name and results address, with the given rules, to the LotteryUsa constructor.
 */
package com.telnorix.lotto;

/**
 * Mass Cash data
 * 
 */
public class MassCash extends LotteryUsa {
	public final static String NAME = "Mass Cash";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/MA/MA535_year.html";

	public MassCash(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
