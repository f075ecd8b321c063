package com.telnorix.lotto;

/**
 * This class generates lotteries by random algorithm
 */
public class TicketsByRandom implements TicketGenStrategy {
}
