/*
 * Passes only its name, rules and results address to the LotteryWisconsin constructor; it adds no
 * behavior of its own.
 */
package com.telnorix.lotto;

public class WisconsinMoneyroll extends LotteryWisconsin {
	public static final String NAME = "Wisconsin Moneyroll";
	public static final String DATABASE_URL = "http://www.wilottery.com/money.cfm";

	public WisconsinMoneyroll(GameRules r) {
		super(NAME, r, DATABASE_URL);
	}
}
