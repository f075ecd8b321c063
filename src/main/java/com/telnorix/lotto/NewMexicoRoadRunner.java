/*
 * Passes this game's fixed display name and results address, with the given rules, to the
 * LotteryUsa constructor.
 */
package com.telnorix.lotto;

/**
 * New mexico roadrunner data
 * 
 */
public class NewMexicoRoadRunner extends LotteryUsa {
	public final static String NAME = "New Mexico RoadRunner Cash";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/NM/NM531_year.html";

	public NewMexicoRoadRunner(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
