/*
 * Accepts a ticket only if at least minLow of its picks fall below the game's midpoint and at
 * least minHigh fall at or above it. Both minimums come from filter attributes, and the setters
 * write each change back to its attribute.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;

public class LowHighFilter extends AbstractFilter {
	public final static String TAG_MIN_LOW = "MinLows";
	public final static String TAG_MIN_HIGH = "MinHighs";

	protected int minLow;
	protected int minHigh;
	protected int midNumber;

	public LowHighFilter(GameFilter filter, GameRules gameRules) {
		super(filter, gameRules);
		this.minLow = filter.getIntegerAttribute(TAG_MIN_LOW);
		this.minHigh = filter.getIntegerAttribute(TAG_MIN_HIGH);
		// Each minimum must lie in 1..picks-1 and together they may not exceed picks; otherwise
		// both are reset and persisted as (picks + 1) / 2 - 1, e.g. 6 picks give 2 and 2.
		if (minLow <= 0 || minLow >= gameRules.getPicks() || minHigh <= 0
				|| minHigh >= gameRules.getPicks()
				|| minLow + minHigh > gameRules.getPicks()) {
			setMinLow((gameRules.getPicks() + 1) / 2 - 1);
			setMinHigh((gameRules.getPicks() + 1) / 2 - 1);
		}
		int minNumber = gameRules.getMinNumber();
		// The midpoint, as in LowHighStats, e.g. numbers 1..49 give (49 + 1) / 2 = 25.
		this.midNumber = (gameRules.getMaxNumber() + minNumber) / 2;
	}

	public int getMinLow() {
		return minLow;
	}

	public void setMinLow(int minLow) {
		this.minLow = minLow;
		filter.setAttribute(TAG_MIN_LOW, String.valueOf(minLow));
	}

	public int getMinHigh() {
		return minHigh;
	}

	public void setMinHigh(int minHigh) {
		this.minHigh = minHigh;
		filter.setAttribute(TAG_MIN_HIGH, String.valueOf(minHigh));
	}

	@Override
	public boolean accept(Ticket ticket) {
		if (minLow < 0 && minHigh < 0) {
			return true;
		}
		int[] picks = ticket.getPicks();
		int lows = 0;
		int highs = 0;
		for (int j = 0; j < picks.length; j++) {
			// A pick equal to midNumber counts as high, so with midpoint 25 the ticket 3 10 24 25
			// 40 49 has 3 lows and 3 highs.
			if (picks[j] >= midNumber) {
				highs++;
			} else {
				lows++;
			}
		}
		if (lows < minLow || highs < minHigh) {
			return false;
		}
		return true;
	}
}
