/*
 * Holds three final strings for one jackpot entry, kept as text with no parsing; toString renders
 * them as JackPot(tickets=...;matched=...;jackpot=...).
 */
package com.telnorix.lotto;

/**
 * This class models <code>Jackpot</code>
 * 
 */
public class Jackpot {
    public final String tickets;
    public final String matched;
    public final String jackpot;

    public Jackpot(String tickets, String matched, String jackpot) {
        this.tickets = tickets;
        this.matched = matched;
        this.jackpot = jackpot;
    }
    public String toString() {
        StringBuffer sb = new StringBuffer("JackPot(tickets=").append(tickets).append(
                ";matched=").append(matched).append(";jackpot=").append(jackpot).append(")");
        return sb.toString();
    }

}
