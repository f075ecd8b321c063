/*
 * Passes this game's fixed name and results address, with the given rules, to the LotteryUsa
 * constructor.
 */
package com.telnorix.lotto;

/**
 * Louisiana Lotto data
 * 
 */
public class LouisianaLotto extends LotteryUsa {
	public final static String NAME = "Louisiana Lotto";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/LA/LA640_year.html";

	public LouisianaLotto(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
