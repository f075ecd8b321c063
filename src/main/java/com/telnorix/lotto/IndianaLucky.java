/*
 * Hands its NAME and the given rules to LotteryIndiana unchanged.
 */
package com.telnorix.lotto;

public class IndianaLucky extends LotteryIndiana {
	public static final String NAME = "Indiana Lucky 5";

	public IndianaLucky(GameRules rules) {
		super(NAME, rules);
	}
}
