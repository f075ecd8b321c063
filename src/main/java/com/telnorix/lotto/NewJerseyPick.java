/*
 * Passes this game's fixed name and the given rules to the LotteryNewJersey constructor.
 */
package com.telnorix.lotto;

/**
 * New Jersey Pick 6 lotto
 * 
 */
public class NewJerseyPick extends LotteryNewJersey {
	public final static String NAME = "New Jersey Pick 6 Lotto";

	public NewJerseyPick(final GameRules rules) {
		super(NAME, rules);
	}
}
