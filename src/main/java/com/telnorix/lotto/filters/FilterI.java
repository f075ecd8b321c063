/*
 * Contract for a ticket filter, covering its name, active flag and min/max bounds, the GameFilter
 * and GameRules behind them, and accept, which returns true when the ticket passes.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;

import java.util.EventListener;

public interface FilterI extends EventListener {
    public String  getName();     
    public void setActive(boolean active);
    public boolean isActive();
    public int     getMin();
    public void    setMin(int min);
    public int     getMax();   
    public void    setMax(int max);
    
    public GameRules getGameRules();
    
    public GameFilter getGameFilter();
    
    public boolean accept(Ticket ticket);
}
