/*
 * Passes this game's fixed display name and results address, with the given rules, to the
 * LotteryUsa constructor.
 */
package com.telnorix.lotto;

/**
 * michigan 5 out of 5 data
 * 
 */
public class MichiganRolldown extends LotteryUsa {
	public final static String NAME = "Michigan Rolldown";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/MI/MI533_year.html";

	public MichiganRolldown(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
