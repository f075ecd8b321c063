/*
 * Passes its fixed name and the given rules to the LotteryMaryland constructor.
 */
package com.telnorix.lotto;

/**
 * Maryland - lotto
 * 
 */
public class MarylandLotto extends LotteryMaryland {
	public final static String NAME = "Maryland Lotto";

	public MarylandLotto(final GameRules rules) {
		super(NAME, rules);
	}
}
