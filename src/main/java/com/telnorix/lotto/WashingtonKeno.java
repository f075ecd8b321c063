/*
 * Supplies the yearly page name to its parent, e.g. year 2003 appends "ken2003x.htm" to the base.
 */
package com.telnorix.lotto;

public class WashingtonKeno extends LotteryWashington {
	public static final String NAME = "Washington Keno";

	public WashingtonKeno(GameRules r) {
		super(NAME, r);
	}

	public String getUrl(String baseUrl, int year) {
		return baseUrl + "ken" + year + "x.htm";
	}
}
