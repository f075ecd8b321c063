/*
 * Passes this game's fixed name and results address, with the given rules, to the LotteryUsa
 * constructor.
 */
package com.telnorix.lotto;

/**
 * New York pick 10
 * 
 */
public class NewYorkPick extends LotteryUsa {
	public final static String NAME = "New York Pick 10";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/NY/NYKENO_year.html";

	public NewYorkPick(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
