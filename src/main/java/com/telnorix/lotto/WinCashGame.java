/*
 * Builds the page address for a given year, which its parent fetches.
 */
package com.telnorix.lotto;

public class WinCashGame extends LotteryHampshire {
	public static final String NAME = "Tri State Win Cash";

	public WinCashGame(GameRules rules) {
		super(NAME, rules);
	}

	/**
	 * Years from 2001 on end in ".htm"; earlier ones end in ".html".
	 */
	protected String getSuffix(int year) {
		return (year >= 2001 ? ".htm" : ".html");
	}

	protected String getUrl(int year, boolean present) {
		// A two-digit year: 1999 gives "pastwc99.html", 2000 gives "pastwc00.html", and 2003 gives
		// "pastwc03.htm". The present page carries no year.
		int shortYear = (year < 2000 ? year - 1900 : year - 2000);
		if (present) {
			return "http://www.state.nh.us/lottery/pastwc" + getSuffix(year);
		} else if (shortYear == 0) {
			return "http://www.state.nh.us/lottery/pastwc00" + getSuffix(year);
		} else if (shortYear < 10) {
			return "http://www.state.nh.us/lottery/pastwc0" + shortYear
					+ getSuffix(year);
		} else {
			return "http://www.state.nh.us/lottery/pastwc" + shortYear
					+ getSuffix(year);
		}
	}
}
