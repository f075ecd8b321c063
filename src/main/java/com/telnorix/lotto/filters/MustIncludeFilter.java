/*
 * Accepts a ticket only if every number listed in the MustInclude attribute is among its picks.
 * The list is parsed once in the constructor with the same delimiters as the exclude filter, and
 * setInclude replaces it and writes it back as space-separated text.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;
import com.telnorix.util.StringHelper;

public class MustIncludeFilter extends AbstractFilter {
	public final static String TAG_MUST_INCLUDE = "MustInclude";
	protected int[] include;

	public MustIncludeFilter(GameFilter filter, GameRules gameRules) {
		super(filter, gameRules);
		String str = filter.getAttribute(TAG_MUST_INCLUDE);
		if (str != null) {
			final String[] values = StringHelper.split(str, ",;: \n");
			include = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				include[i] = Integer.parseInt(values[i]);
			}
		} else {
			include = new int[0];
		}
	}

	/**
	 * @return the include
	 */
	public int[] getInclude() {
		return include;
	}

	/**
	 * @param include
	 *            the include to set
	 */
	public void setInclude(final int[] include) {
		this.include = include;
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; include != null && i < include.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(String.valueOf(include[i]));
		}
		filter.setAttribute(TAG_MUST_INCLUDE, sb.toString());
	}

	@Override
	public boolean accept(Ticket ticket) {
		if (include == null || include.length == 0) {
			return true;
		}

		final int[] picks = ticket.getPicks();

		int matches = 0;
		for (int j = 0; j < picks.length; j++) {
			for (int k = 0; k < include.length; k++) {
				if (picks[j] == include[k]) {
					matches++;
					// Each pick counts at most once, so matches is the number of picks found in
					// the list; e.g. include 5 12 with ticket 5 9 12 30 gives 2 and passes, while
					// 5 9 20 30 gives 1 and fails.
					break;
				}
			}
		}
		if (matches != include.length) {
			return false;
		}
		return true;
	}
}
