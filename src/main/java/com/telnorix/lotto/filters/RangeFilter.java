/*
 * Rejects a ticket whose spread, the largest pick minus the smallest, falls outside the filter's
 * bounds, writing each rejection to the application debug output.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;

public class RangeFilter extends AbstractFilter {

	public RangeFilter(GameFilter filter, GameRules gameRules) {
		super(filter, gameRules);
	}

	@Override
	public boolean accept(Ticket ticket) {
		if (filter.getMin() < 0 && filter.getMax() < 0) {
			return true;
		}

		final int[] picks = ticket.getPicks();
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (int j = 0; j < picks.length; j++) {
			min = Math.min(min, picks[j]);
			max = Math.max(max, picks[j]);
		}
		// E.g. picks 4 9 17 30 38 45 give a range of 41, which a max of 40 rejects.
		int range = max - min;
		// Either bound takes effect only when the filter's value exceeds 1.
		if (filter.getMin() > 1 && range < getMin()) {
			ApplicationModel.getInstance().debug(
					"MIN RANGE RangeFilter(" + ticket.toShortString()
							+ ", failed because its range=" + range
							+ " lies outside user's min range=" + filter.getMin()
							+ " and max " + filter.getMax());
			return false;
		}
		if (filter.getMax() > 1 && range > filter.getMax()) {
			ApplicationModel.getInstance().debug(
					"MAX RANGE RangeFilter(" + ticket.toShortString()
							+ ", failed because its range=" + range
							+ " lies outside user's min range=" + filter.getMin()
							+ " and max " + filter.getMax());
			return false;
		}
		return true;
	}
}
