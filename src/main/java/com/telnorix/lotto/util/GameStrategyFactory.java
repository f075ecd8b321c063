package com.telnorix.lotto.util;

import com.telnorix.lotto.LotteryException;
import com.telnorix.lotto.NumberStats;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.TicketGenStrategy;
import com.telnorix.lotto.TicketsByOdds;
import com.telnorix.lotto.TicketsByRandom;
import com.telnorix.lotto.TicketsByWheeling;

/**
 * This class is a factory for the ticket generation strategies
 * 
 */

public class GameStrategyFactory {

	/**
	 * 
	 * @supplierCardinality 0..1
	 */
	private static GameStrategyFactory instance;

	/**
	 * Returns the singleton instance
	 * 
	 * @return returns the singleton instance
	 */
	public static synchronized GameStrategyFactory getInstance() {
		// Creates the factory lazily, and synchronized so concurrent first callers receive the
		// same instance.
		if (instance == null) {
			instance = new GameStrategyFactory();
		}
		return instance;
	}

	/**
	 * Returns random strategy
	 * @return the random strategy
	 */
	public TicketGenStrategy randomStrategy() throws LotteryException {
		// Every call returns a new strategy, and nothing is cached or shared between callers.
		return new TicketsByRandom();
	}
	
	/**
	 * Returns the odds based strategy
	 * @param stats
	 * @param max
	 * @return the odds based strategy
	 */
	public TicketGenStrategy oddsStrategy(NumberStats[] stats, int max) throws LotteryException {	
		// The arguments are handed to TicketsByOdds unchanged, and any checking is left to its
		// constructor.
		return new TicketsByOdds(stats, max);
	}
	
	/**
	 * Returns the wheeling strategy
	 * @param parentTickets
	 * @param covered
	 * @param guarantee
	 * @return the wheeling strategy
	 */
	public TicketGenStrategy wheelingStrategy(Ticket[] parentTickets, int covered, int guarantee) throws LotteryException {	
		return new TicketsByWheeling(parentTickets, covered, guarantee);
	}	
	
	/**
	 * Constructor 
	 */	
	private GameStrategyFactory() {
	}

}
