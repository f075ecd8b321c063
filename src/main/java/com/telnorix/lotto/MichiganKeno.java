/*
 * Passes this game's fixed name and results address, with the given rules, to the LotteryUsa
 * constructor.
 */
package com.telnorix.lotto;

/**
 * Michigan Keno data
 * 
 */
public class MichiganKeno extends LotteryUsa {
	public final static String NAME = "Michigan Keno";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/MI/MIKENO_year.html";

	public MichiganKeno(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
