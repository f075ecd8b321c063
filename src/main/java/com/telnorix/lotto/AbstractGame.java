/*
 * Holds a game's name and rule set and uses the name alone for its identity, its text form and its
 * sort order. generateTickets checks the runtime type of the strategy. It then passes that
 * strategy's fields, with the stored rules, to one of three protected generators that delegate to
 * LottoHelper. searchWinners gets tickets from the subclass's getWinners and filters them against
 * a given ticket.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.LottoHelper;

import java.util.Comparator;

public abstract class AbstractGame implements LotteryGame {	
/**
 * Sorts games by name using String.compareTo; an argument that is not a LotteryGame makes the cast
 * throw ClassCastException.
 */
public static class NameComparator implements java.util.Comparator {
	public int compare(Object o1, Object o2) throws ClassCastException {
		LotteryGame g1 = (LotteryGame) o1;
		LotteryGame g2 = (LotteryGame) o2;
		return g1.getName().compareTo(g2.getName());
	}
};

	
	protected String name;
	protected GameRules rules;

	public AbstractGame(String name, GameRules rules) {
		// Both values are required: name backs hashCode, equals and toString, and rules is passed
		// to every generator.
		if (name == null)
			throw new IllegalArgumentException("name are not specified");
		if (rules == null)
			throw new IllegalArgumentException("GameRules are not found for "
					+ name);
		this.name = name;
		this.rules = rules;
	}

	/* (non-Javadoc)
	 * @see com.telnorix.lotto.LotteryGame#getName()
	 */
	public String getName() {
		return name;
	}
	
	/* (non-Javadoc)
	 * @see com.telnorix.lotto.LotteryGame#getGameRules()
	 */
	public GameRules getGameRules() {
		return this.rules;
	}


	public String toString() {
		return name;
	}

	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * Two objects are equal when both are a LotteryGame with the same name, which matches hashCode
	 * being built from the name.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof LotteryGame)) {
			return false;
		}
		LotteryGame game = (LotteryGame) o;
		return name.equals(game.getName());
	}

	/* (non-Javadoc)
	 * @see com.telnorix.lotto.LotteryGame#generateTickets(int, com.telnorix.lotto.TicketGenStrategy)
	 */
	public Ticket[] generateTickets(int maxTickets, TicketGenStrategy strategy)
			throws LotteryException {
		// The branches are checked in this order, so a strategy that is an instance of more than
		// one of these types takes the first branch that matches.
		if (strategy instanceof TicketsByRandom) {
			return generateTicketsByRandom(maxTickets);
		} else if (strategy instanceof TicketsByOdds) {
			TicketsByOdds odds = (TicketsByOdds) strategy;
			return generateTicketsByOdds(maxTickets, odds.stats, odds.max, true);
		} else if (strategy instanceof TicketsByWheeling) {
			TicketsByWheeling wheeling = (TicketsByWheeling) strategy;
			return generateTicketsByWheeling(LottoHelper.getNumberStats(wheeling
					.tickets, rules, NumberStats.PROB_CMP, -1), wheeling
					.covered, wheeling.guarantee);
		} else {
			throw new LotteryException("Unsupported strategy " + strategy);
		}
	}

	public Ticket[] searchWinners(Ticket ticket, int leastMatches) throws LotteryException {
		// Passes -1 and null to getWinners. Checked exceptions are wrapped in a LotteryException,
		// while runtime exceptions are rethrown unchanged.
		try {
			System.out.println("searchWinners getting winners ");
			final Ticket[] winners = this.getWinners(-1, null);
			System.out.println("searchWinners got winners " + winners.length);
			return LottoHelper.searchWinners(winners, ticket, leastMatches);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new LotteryException(e);
		} 
	}
	
	public abstract Ticket[] getWinners(int ticketCount, Comparator ticketComparator) throws LotteryException;

	protected Ticket[] generateTicketsByRandom(int maxTickets)
			throws LotteryException {
		return LottoHelper.generateTicketsByRandom(maxTickets, rules);
	}

	protected Ticket[] generateTicketsByOdds(int maxTickets,
			NumberStats[] stats, int minDue, boolean random)
			throws LotteryException {
		return LottoHelper.generateTicketsByOdds(maxTickets, stats, minDue,
				rules, random);
	}

	protected Ticket[] generateTicketsByWheeling(NumberStats[] stats, int maxNumbersCovered, int atLeastMatchesCount)
			throws LotteryException {		
		// Takes the first maxNumbersCovered entries of stats, or all of them when the limit is
		// zero, negative or larger than stats. For example, with 49 stats a limit of 10 gives 10
		// numbers, and a limit of 0 or 60 gives 49.
		int[] numbers = new int[maxNumbersCovered > 0
				&& maxNumbersCovered <= stats.length ? maxNumbersCovered
				: stats.length];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = stats[i].number;
		}
		return LottoHelper.generateTicketsByWheeling(numbers, atLeastMatchesCount, rules);
	}
	
	/**
	 * One shared instance is enough because the comparator has no fields.
	 */
	static final public NameComparator NAME_CMP = new NameComparator();
}
