/*
 * Passes this game's fixed name and results address, with the given rules, to the LotteryUsa
 * constructor.
 */
package com.telnorix.lotto;

/**
 * Missouri Show Me data
 * 
 */
public class MissouriShowMe extends LotteryUsa {
	public final static String NAME = "Missouri Show Me 5";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/MO/MO544_year.html";

	public MissouriShowMe(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
