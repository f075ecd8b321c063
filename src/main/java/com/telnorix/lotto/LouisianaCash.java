/*
 * Passes this game's fixed name and results address, with the given rules, to the LotteryUsa
 * constructor.
 */
package com.telnorix.lotto;

/**
 * Louisiana - Cash Quest
 * 
 */
public class LouisianaCash extends LotteryUsa {
	public final static String NAME = "Louisiana Cash Quest";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/LA/LA450_year.html";

	public LouisianaCash(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
