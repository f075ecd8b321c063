/*
 * Base for ticket filters that binds a GameFilter, which holds the configured bounds and active
 * flag, to the GameRules it applies to. Min and Max are read from the filter's integer attributes
 * once at construction and cached in fields. setMin and setMax then write the new value to the
 * cached field, the string attribute and the GameFilter's own min or max together, keeping the
 * three in step. Subclasses supply accept.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;

public abstract class AbstractFilter implements FilterI {
    protected int             min;
    protected int             max;
    protected GameFilter      filter;
    protected GameRules       rules;
    
    /**
     * Both arguments are required; a null for either throws IllegalArgumentException before any
     * attribute is read.
     */
    public AbstractFilter(GameFilter gf, GameRules gr) {
        if (gf == null) {
            throw new IllegalArgumentException("filter is not specified");
        }
        if (gr == null) {
            throw new IllegalArgumentException("rules is not specified");
        }
        this.filter = gf;
        this.rules = gr;
        this.min = gf.getIntegerAttribute("Min");
        this.max = gf.getIntegerAttribute("Max");
    }
    
    public String getName() {
        return filter.getName();
    }
    
    public void setActive(boolean active) {
        filter.setActive(active);
    }
    
    public boolean isActive() {
        return filter.isActive();
    }
    
    public GameFilter getGameFilter() {
        return filter;
    }
    
    public GameRules getGameRules() {
        return rules;
    }
    
    public int getMin() {
        return min;
    }
    
    public void setMin(int min) {
        this.min = min;
        filter.setAttribute("Min", String
        .valueOf(min));
        filter.setMin(min);
    }
    
    public int getMax() {
        return max;
    }
    
    public void setMax(int max) {
        this.max = max;
        filter.setAttribute("Max", String
        .valueOf(max));
        filter.setMax(max);
    }
    
    public String toString() {
        return getClass().getName() + ":"+ rules.getName() + " [" + min + " to " + max + ":"
        + filter;
    }
}
