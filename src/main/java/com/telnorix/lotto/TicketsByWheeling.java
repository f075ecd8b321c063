/*
 * Holds the result of a wheeling generation: the generated tickets plus the covered and guarantee
 * counts, stored as given without checks.
 */
package com.telnorix.lotto;

/**
 * This class generates lotteries by wheeling algorithm
 */
public class TicketsByWheeling implements TicketGenStrategy {
    public final Ticket[] tickets;

    public final int covered;

    public final int guarantee;

    public TicketsByWheeling(final Ticket[] tickets, final int covered,
            final int guarantee) {
        this.tickets = tickets;
        this.covered = covered;
        this.guarantee = guarantee;
    }
}
