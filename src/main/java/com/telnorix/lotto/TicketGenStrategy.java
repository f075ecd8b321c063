package com.telnorix.lotto;

/**
 * This interface defines ticket generation strategy
 */
public interface TicketGenStrategy {
}
