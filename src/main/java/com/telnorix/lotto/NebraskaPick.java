/*
 * Passes this game's fixed name and results address, with the given rules, to the LotteryUsa
 * constructor.
 */
package com.telnorix.lotto;

/**
 * nebraska pick 5
 * 
 */
public class NebraskaPick extends LotteryUsa {
	public final static String NAME = "Nebraska Pick 5";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/NE/NE535_year.html";

	public NebraskaPick(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
