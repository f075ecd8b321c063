/*
 * Passes this game's fixed name and results address, with the given rules, to the LotteryUsa
 * constructor.
 */
package com.telnorix.lotto;

/**
 * Michigan Millions data
 * 
 */
public class MichiganMillions extends LotteryUsa {
	public final static String NAME = "Michigan Millions";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/MI/MI651_year.html";

	public MichiganMillions(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
