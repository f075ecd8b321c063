/*
 * Rejects a ticket whose picks add up to less than the filter's min or more than its max, writing
 * the reason to the application debug output.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;

public class SumFilter extends AbstractFilter {
	public SumFilter(GameFilter filter, GameRules gameRules) {
		super(filter, gameRules);
	}

	@Override
	public boolean accept(Ticket ticket) {
		if (filter.getMin() < 0 && filter.getMax() < 0) {
			return true;
		}

		final int[] picks = ticket.getPicks();
		int sum = 0;
		for (int j = 0; j < picks.length; j++) {
			sum += picks[j];
		}
		// Each bound applies only above 1; e.g. picks 3 11 19 27 35 42 sum to 137, which passes
		// min 100 and max 160.
		if (filter.getMin() > 1 && sum < filter.getMin()) {
			ApplicationModel.getInstance().debug(
					"MIN SUM SumFilter(" + ticket.toShortString()
							+ ", failed because its sum =" + sum
							+ " lies outside user's min sum=" + filter.getMin()
							+ " and max " + filter.getMax());
			return false;
		}
		if (filter.getMax() > 1 && sum > filter.getMax()) {
			ApplicationModel.getInstance().debug(
					"MAX SUM SumFilter(" + ticket.toShortString()
							+ ", failed because its sum =" + sum
							+ " lies outside user's min sum=" + filter.getMin()
							+ " and max " + filter.getMax());
			return false;
		}
		return true;
	}
}
