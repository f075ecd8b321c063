package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;

public class PatternFilter extends AbstractFilter {

	public PatternFilter(GameFilter filter, GameRules gameRules) {
		super(filter, gameRules);
	}

	@Override
	public boolean accept(Ticket ticket) {
		if (filter.getMin() < 0 && filter.getMax() < 0) {
			return true;
		}

		// Rejects a ticket when any last digit 1..9 occurs at least max times; digit 0 is never
		// counted. As in the other filters, a max of 1 or less is not enforced.
		final int[] picks = ticket.getPicks();
		for (int i = 1; i < 10; i++) {
			int count = 0;
			for (int j = 0; j < picks.length; j++) {
				if (remainder(picks[j]) == i) {
					count++;
				}
			}
			if (filter.getMax() > 1 && count >= filter.getMax()) {
				return false;
			}
		}
		return true;
	}

	private int remainder(int a) {
		// For any int, a % 10 is already below 10, so this returns on the first pass.
		int n = 10;
		while (true) {
			int r = a % n;
			if (r < 10) {
				return r;
			}
			n += 10;
		}
	}
}
