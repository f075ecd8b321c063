/*
 * Supplies only its NAME and the given rules to LotteryIndiana.
 */
package com.telnorix.lotto;

public class IndianaLotto extends LotteryIndiana {
	public static final String NAME = "Indiana Hoosier Lotto";

	public IndianaLotto(GameRules rules) {
		super(NAME, rules);
	}
}
