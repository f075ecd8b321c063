/*
 * Rejects a ticket unless, for each of the first lastEntries draws in the winners array loaded
 * from the game registry at construction, the number of its picks that also occur in that draw
 * lies between the filter's min and max. A negative min or max leaves that bound unchecked, and
 * both negative accepts every ticket.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.LotteryException;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.util.GameRegistry;

public class LastDrawFilter extends AbstractFilter {
	public final static String TAG_LAST_ENTRIES = "LastEntries";

	private int lastEntries;
	private Ticket[] history;

	public LastDrawFilter(GameFilter filter, GameRules gameRules)
			throws LotteryException {
		super(filter, gameRules);
		this.history = GameRegistry.getInstance().get(gameRules.getName())
				.getWinners(-1, null);
		// A non-positive LastEntries falls back to checking one draw, and that fallback is kept
		// only in the field, not written back to the filter attribute.
		this.lastEntries = filter.getIntegerAttribute(TAG_LAST_ENTRIES);
		if (lastEntries <= 0) {
			lastEntries = 1;
		}
	}

	public int getLastEntries() {
		return this.lastEntries;
	}

	public void setLastEntries(int lastEntries) {
		this.lastEntries = lastEntries;
		filter.setAttribute(TAG_LAST_ENTRIES, String.valueOf(lastEntries));
	}

	public boolean accept(final Ticket ticket) {
		if (filter.getMin() < 0 && filter.getMax() < 0) {
			return true;
		}
		if (this.lastEntries <= 0) {
			return true;
		}
		// Clamps the count, and the field itself, to the number of stored draws, so an empty
		// history sets it to 0 and the loop below accepts the ticket.
		if (this.lastEntries > history.length) {
			this.lastEntries = history.length;
		}

		for (int i = this.lastEntries - 1; i >= 0; i--) {
			final int[] historyPicks = history[i].getPicks();
			final int[] ticketPicks = ticket.getPicks();
			int matches = 0;
			for (int j = 0; j < ticketPicks.length; j++) {
				for (int k = 0; k < historyPicks.length; k++) {
					if (ticketPicks[j] == historyPicks[k]) {
						matches++;
						// Stops at the first equal draw number, so each ticket pick adds at most
						// one match; e.g. ticket 3 7 12 25 30 41 against draw 7 12 19 25 33 44
						// gives 3.
						break;
					}
				}
			}

			if (filter.getMin() >= 0 && matches < filter.getMin()) {
				ApplicationModel.getInstance().debug(
						"LastDrawFilter(" + ticket.toShortString()
								+ ", failed because it matched ="
								+ matches + ", < MIN " + filter.getMin() + "; MAX "
								+ filter.getMax());
				return false;
			}
			if (filter.getMax() >= 0 && matches > filter.getMax()) {
				ApplicationModel.getInstance().debug(
						"LastDrawFilter(" + ticket.toShortString()
								+ ", failed because it matched =" + matches
								+ " > MAX " + filter.getMax() + "; MIN " + filter.getMin());
				return false;
			}
		}
		return true;
	}
}
