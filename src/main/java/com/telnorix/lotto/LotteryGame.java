package com.telnorix.lotto;

import java.util.Comparator;

/**
 * The LotteryGame interface provides methods to access all lottery game
 * functionalities, such as getting winning tickets, generating tickets and
 * perfoming "What-If" type of simulation by searching for specific match
 * 
 */
public interface LotteryGame  {

    String getName();

    GameRules getGameRules();

    /**
     * size is the number of tickets to produce with ticketGen.
     */
    Ticket[] generateTickets(int size, TicketGenStrategy ticketGen)
            throws LotteryException;

    /**
     * Gets winners in decending order by ticket date 
     * 
     * @param max
     *            the maximum size of the collection 
     * @param cmp Comparator to be passed to ticket
     * @return list of winner tickets
     * @throws LotteryException
     */
    Ticket[] getWinners(int max, Comparator cmp) throws LotteryException;

    /**
     * This method trys to find the maximum match of the ticket in history and
     * returns a subset of that history.
     * 
     * @param ticket
     *            to use for match search
     * @param max
     *            the maximum size of the collection
     * @return list of tickets that closely matches the ticket
     * @throws LotteryException
     */
    Ticket[] searchWinners(Ticket ticket, int max) throws LotteryException;
}
