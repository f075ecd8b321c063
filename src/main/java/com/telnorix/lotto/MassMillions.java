/*
 * Passes this game's fixed name and results address, with the given rules, to the LotteryUsa
 * constructor.
 */
package com.telnorix.lotto;

/**
 * mass millions data
 * 
 */
public class MassMillions extends LotteryUsa {
	public final static String NAME = "Mass Millions";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/MA/MA649_year.html";

	public MassMillions(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
