/*
 * Supplies the yearly page name to its parent, so year 2003 appends "lot2003x.htm" to the base
 * address.
 */
package com.telnorix.lotto;

public class WashingtonLotto extends LotteryWashington {
	public static final String NAME = "Washington Lotto";

	public WashingtonLotto(GameRules r) {
		super(NAME, r);
	}

	public String getUrl(String baseUrl, int year) {
		return baseUrl + "lot" + year + "x.htm";
	}
}
