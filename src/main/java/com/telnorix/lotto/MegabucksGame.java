/*
 * Builds year-based results page addresses: the current page when present is true, otherwise one
 * keyed by a two-digit year, with the file extension switching at 2001.
 */
package com.telnorix.lotto;

/**
 * Tri State Megbuck Game
 * 
 */
public class MegabucksGame extends LotteryHampshire {
	public final static String NAME = "Tri State Megabucks Game";

	public MegabucksGame(final GameRules rules) {
		super(NAME, rules);
	}

	protected String getSuffix(final int year) {
		if (year >= 2001) {
			return ".htm";
		}
		return ".html";
	}

	protected String getUrl(final int year, final boolean present) {
		String url = null;
		if (present) {
			url = "http://www.state.nh.us/lottery/pastmb" + getSuffix(year);
		} else {
			int shortYear;
			if (year < 2000)
				shortYear = year - 1900;
			else
				shortYear = year - 2000;
			// Example: 2005 gives 05 with .htm, 1998 gives 98 with .html, and 2000 gives a lone 0
			// with .html.
			if (shortYear == 0) {
				url = "http://www.state.nh.us/lottery/pastmb0" + getSuffix(year);
			} else if (shortYear < 10) {
				url = "http://www.state.nh.us/lottery/pastmb0" + shortYear
						+ getSuffix(year);
			} else {
				url = "http://www.state.nh.us/lottery/pastmb" + shortYear
						+ getSuffix(year);
			}
		}
		return url;
	}
}
