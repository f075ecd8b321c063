/*
 * Passes only its name, rules and results address to the LotteryWisconsin constructor; it adds no
 * behavior of its own.
 */
package com.telnorix.lotto;

public class WisconsinMegabucks extends LotteryWisconsin {
	public static final String NAME = "Wisconsin Megabucks";
	public static final String DATABASE_URL = "http://www.wilottery.com/ambuck.cfm";

	public WisconsinMegabucks(GameRules r) {
		super(NAME, r, DATABASE_URL);
	}
}
