/*
 * Passes its fixed name and the given rules to the LotteryNewJersey constructor.
 */
package com.telnorix.lotto;

/**
 * New Jersey Cash 5
 * 
 */
public class NewJerseyCash extends LotteryNewJersey {
	public final static String NAME = "New Jersey Cash 5";

	public NewJerseyCash(final GameRules rules) {
		super(NAME, rules);
	}
}
