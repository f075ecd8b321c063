/*
 * Passes this game's fixed name and results address, with the given rules, to the LotteryUsa
 * constructor.
 */
package com.telnorix.lotto;

/**
 * New York lotto
 * 
 */
public class NewYorkLotto extends LotteryUsa {
	public final static String NAME = "New York Lotto";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/NY/NY651_year.html";

	public NewYorkLotto(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
