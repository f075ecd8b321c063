/*
 * Passes its fixed name and the given rules to the LotteryMaryland constructor.
 */
package com.telnorix.lotto;

/**
 * Maryland - Cash in hand
 * 
 */
public class MarylandCash extends LotteryMaryland {
	public final static String NAME = "Maryland Cash in Hand";

	public MarylandCash(final GameRules rules) {
		super(NAME, rules);
	}
}
