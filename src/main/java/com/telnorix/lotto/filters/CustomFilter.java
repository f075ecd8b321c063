/*
 * Filter that passes each ticket to a filter class named by the GameFilter's name, built
 * reflectively with the same GameFilter and GameRules; with no name it accepts every ticket.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.util.PathClassLoader;

public class CustomFilter extends AbstractFilter {
    protected FilterI         delegate;
    protected PathClassLoader filterCL;
    
    /**
     * Any failure to load, construct or cast the named class propagates out of this constructor,
     * so a bad name yields no CustomFilter.
     */
    public CustomFilter(GameFilter gf, GameRules gr) throws Exception {
        super(gf, gr);
        // if the filter does not have a name specified, no delegate is used
        String className = gf.getName();
        if (className == null || className.length() == 0) {
            return;
        }
        // the delegate is loaded through its own class loader
        this.delegate = (FilterI) getFilterClassLoader().loadClass(className)
        .getConstructor(new Class[] { 
                GameFilter.class, 
                GameRules.class})
        .newInstance(new Object[] { gf, gr });                
    }
    
    public boolean accept(Ticket t) {
        if (delegate == null) {
            return true;
        }
        return delegate.accept(t);
    }
    
    /**
     * Built on first use from ConfigManager's custom-filters class path; the field is per
     * instance, so each CustomFilter builds its own loader.
     */
    private synchronized PathClassLoader getFilterClassLoader() {
        if (filterCL == null) {
            filterCL = new PathClassLoader(ConfigManager.getInstance().getCustomFiltersClassPath(),
                            new String[]{});
        }
        return filterCL;                    
    }    
}
