/*
 * Passes this game's fixed name and results address, with the given rules, to the LotteryUsa
 * constructor.
 */
package com.telnorix.lotto;

/**
 * Missour Lotto data
 * 
 */
public class MissouriLotto extends LotteryUsa {
	public final static String NAME = "Missouri Lotto";
	public final static String DATABASE_URL = "http://www.lotteryusa.com/lottery/MO/MO644_year.html";

	public MissouriLotto(final GameRules rules) {
		super(NAME, rules, DATABASE_URL);
	}
}
