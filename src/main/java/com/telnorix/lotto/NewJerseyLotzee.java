/*
 * Passes its fixed name and the given rules to the LotteryNewJersey constructor.
 */
package com.telnorix.lotto;

/**
 * New Jersey Lotzee
 * 
 */
public class NewJerseyLotzee extends LotteryNewJersey {
	public final static String NAME = "New Jersey Lotzee";

	public NewJerseyLotzee(final GameRules rules) {
		super(NAME, rules);
	}
}
