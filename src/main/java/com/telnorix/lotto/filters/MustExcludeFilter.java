/*
 * Rejects any ticket containing one of the numbers listed in the MustExclude attribute. The list
 * is parsed once in the constructor, and setExclude replaces it and writes it back as
 * space-separated text that the same parsing reads.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;
import com.telnorix.util.StringHelper;

public class MustExcludeFilter extends AbstractFilter {
	public final static String TAG_MUST_EXCLUDE = "MustExclude";
	protected int[] exclude;

	public MustExcludeFilter(GameFilter filter, GameRules gameRules) {
		super(filter, gameRules);
		String str = filter.getAttribute(TAG_MUST_EXCLUDE);
		if (str != null) {
			// Tokens may be separated by commas, semicolons, colons, spaces or newlines;
			// Integer.parseInt throws NumberFormatException on any token that is not a whole
			// number.
			final String[] values = StringHelper.split(str, ",;: \n");
			exclude = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				exclude[i] = Integer.parseInt(values[i]);
			}
		} else {
			exclude = new int[0];
		}
	}

	/**
	 * @return the exclude
	 */
	public int[] getExclude() {
		return exclude;
	}

	/**
	 * @param exclude
	 *            the exclude to set
	 */
	public void setExclude(final int[] exclude) {
		this.exclude = exclude;
		final StringBuffer sb = new StringBuffer();
		// A null array is stored as null and written as an empty string; accept treats null like
		// an empty list and passes every ticket.
		for (int i = 0; exclude != null && i < exclude.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(String.valueOf(exclude[i]));
		}
		filter.setAttribute(TAG_MUST_EXCLUDE, sb.toString());
	}

	@Override
	public boolean accept(Ticket ticket) {
		if (exclude == null || exclude.length == 0) {
			return true;
		}

		final int[] picks = ticket.getPicks();

		for (int j = 0; j < picks.length; j++) {
			for (int k = 0; k < exclude.length; k++) {
				if (picks[j] == exclude[k]) {
					return false;
				}
			}
		}
		return true;
	}
}
