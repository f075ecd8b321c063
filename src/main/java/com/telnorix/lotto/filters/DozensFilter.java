/*
 * Rejects a ticket as soon as one dozen's frequency, computed by LottoHelper.getDozensStats over
 * that single ticket, falls below Min or exceeds Max.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.StatInfo;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.util.LottoHelper;

import java.util.Iterator;

public class DozensFilter extends AbstractFilter {
    public DozensFilter(GameFilter gf, GameRules gr) {
        super(gf, gr);
    }

    public boolean accept(Ticket ticket) {
        // this filter can be applied to individual chart
        if (filter.getMin() < 0 && filter.getMax() < 0) {
            // Skipped only when both bounds are negative; a single negative bound still lets the
            // other be checked.
            return true;
        }
        Iterator dozensStats = LottoHelper.getDozensStats(new Ticket[] { ticket }).getValuesAsList().iterator();
        while (dozensStats.hasNext()) {
            StatInfo si = (StatInfo) dozensStats.next();
            // Each bound applies only above 1, so Min 3 rejects a dozen with frequency 2, while
            // Min 1 never rejects.
            if (filter.getMin() > 1 && si.getFrequency() < filter.getMin()) {
                    return false;
                }
                if (filter.getMax() > 1 && si.getFrequency()  > filter.getMax()) {
                    return false;
                }
            }
        return true;
    }
}
