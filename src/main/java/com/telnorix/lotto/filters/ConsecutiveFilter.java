package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.util.LottoHelper;

public class ConsecutiveFilter extends AbstractFilter {

    public ConsecutiveFilter(GameFilter gf, GameRules gr) {
        super(gf, gr);
    }
    
    /**
     * Rejects a ticket when any pick has at least Max other picks within 2 of it. With Max 2,
     * picks 10, 11 and 13 fail, because 11 is within 2 of both 10 and 13.
     */
    public boolean accept(Ticket ticket) {
        // this filter can be applied to single ticket
        if (filter.getMin() <= 0 && filter.getMax() <= 0) {
            return true;
        }
        int[] picks = ticket.getPicks();
        for (int i = 0; i < picks.length; i++) {
            int consecutiveCount = 0;
            for (int j = 0; j < picks.length; j++) {
                if (i == j)
                    continue;
                if (Math.abs(picks[i] - picks[j]) <= 2) {
                    consecutiveCount++;
                }
            }
            // A max of 0 or less is not enforced, as in the check at the top.
            if (filter.getMax() > 0 && consecutiveCount >= filter.getMax()) {
                LottoHelper.print("ConsecutiveFilter failed", picks);
                return false;
            }
        }
        return true;
    }
}
