/*
 * Runs the pair statistics helper on the single ticket and rejects it when any returned entry's
 * frequency is below min or above max. Each bound applies only when greater than 1, and both
 * negative accepts every ticket.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.PairStats;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.util.LottoHelper;

public class PairFilter extends AbstractFilter {
	public PairFilter(GameFilter filter, GameRules gameRules) {
		super(filter, gameRules);
	}

	@Override
	public boolean accept(Ticket ticket) {
		if (filter.getMin() < 0 && filter.getMax() < 0) {
			return true;
		}

		PairStats[] stats = LottoHelper.getPairStats(new Ticket[] { ticket },
				super.rules, null);
		for (int k = 0; k < stats.length; k++) {
			if (filter.getMin() > 1 && stats[k].getFrequency() < filter.getMin()) {
				return false;
			}
			if (filter.getMax() > 1 && stats[k].getFrequency() > filter.getMax()) {
				return false;
			}
		}
		return true;
	}
}
