package com.telnorix.lotto;

/**
 * This class generates lotteries by odds
 */
public class TicketsByOdds implements TicketGenStrategy {
    public final NumberStats[] stats;

    public final int max;

    /**
     * stats and max are kept as given, and the array is not copied.
     */
    public TicketsByOdds(final NumberStats[] stats, final int max) {
        this.stats = stats;
        this.max = max;
    }
}
