/*
 * Passes only its name, rules and results address to the LotteryWisconsin constructor; it adds no
 * behavior of its own.
 */
package com.telnorix.lotto;

public class WisconsinSupercash extends LotteryWisconsin {
	public static final String NAME = "Wisconsin Supercash";
	public static final String DATABASE_URL = "http://www.wilottery.com/ascash.cfm";

	public WisconsinSupercash(GameRules r) {
		super(NAME, r, DATABASE_URL);
	}
}
