/*
 * Accepts a ticket only if at least minOdd of its picks are odd and at least minEven are even,
 * both read from filter attributes that the setters keep in step with the fields.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;

public class OddEvenFilter extends AbstractFilter {
	public final static String TAG_MIN_ODD = "MinOdds";
	public final static String TAG_MIN_EVEN = "MinEvens";

	protected int minOdd;
	protected int minEven;

	public OddEvenFilter(GameFilter filter, GameRules gameRules) {
		super(filter, gameRules);
		this.minOdd = filter.getIntegerAttribute(TAG_MIN_ODD);
		this.minEven = filter.getIntegerAttribute(TAG_MIN_EVEN);
		// Out-of-range minimums, meaning either outside 1..picks-1 or summing to more than picks,
		// reset both to (picks + 1) / 2 - 1 and persist them, e.g. 5 picks give 2 odd and 2 even.
		if (minOdd <= 0 || minOdd >= gameRules.getPicks() || minEven <= 0
				|| minEven >= gameRules.getPicks()
				|| minOdd + minEven > gameRules.getPicks()) {
			setMinOdd((gameRules.getPicks() + 1) / 2 - 1);
			setMinEven((gameRules.getPicks() + 1) / 2 - 1);
		}
	}

	public int getMinOdd() {
		return minOdd;
	}

	public void setMinOdd(int minOdd) {
		this.minOdd = minOdd;
		filter.setAttribute(TAG_MIN_ODD, String.valueOf(minOdd));
	}

	public int getMinEven() {
		return minEven;
	}

	public void setMinEven(int minEven) {
		this.minEven = minEven;
		filter.setAttribute(TAG_MIN_EVEN, String.valueOf(minEven));
	}

	@Override
	public boolean accept(Ticket ticket) {
		// Only both negative skips the check; a single negative minimum can never fail, since the
		// counts start at 0.
		if (minOdd < 0 && minEven < 0) {
			return true;
		}
		int[] picks = ticket.getPicks();
		int odds = 0;
		int evens = 0;
		for (int j = 0; j < picks.length; j++) {
			if (picks[j] % 2 == 0) {
				evens++;
			} else {
				odds++;
			}
		}
		if (odds < minOdd || evens < minEven) {
			return false;
		}
		return true;
	}
}
