/*
 * Passes this game's fixed name and results address, with the given rules, to the LotteryUsa
 * constructor.
 */
package com.telnorix.lotto;

/**
 * New York take 5
 * 
 */
public class NewYorkTake extends LotteryUsa {
	public final static String NAME = "New York Take 5";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/NY/NY539_year.html";

	public NewYorkTake(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
