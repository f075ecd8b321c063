/*
 * Rejects a ticket as soon as one decade's frequency, as computed by LottoHelper.getDecadesStats
 * over that single ticket, falls below Min or exceeds Max.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.StatInfo;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.util.LottoHelper;

import java.util.Iterator;

public class DecadesFilter extends AbstractFilter {

    public DecadesFilter(GameFilter gf, GameRules gr) {
        super(gf, gr);
    }

    public boolean accept(Ticket ticket) {
        // this filter can be applied to single ticket
        if (filter.getMin() < 0 && filter.getMax() < 0) {
            // Skipped only when both bounds are negative; if only one is negative, the other is
            // still checked.
            return true;
        }
        Iterator decadesStats = LottoHelper.getDecadesStats(new Ticket[] { ticket }).getValuesAsList().iterator();
        // check each decade's frequency against the min and max
        while (decadesStats.hasNext()) {
            StatInfo decadeStatInfo = (StatInfo) decadesStats.next();
            // Bounds of 1 or less are not enforced; with Min 2, a decade reporting frequency 1
            // fails, and with Max 2, one reporting 3 fails.
            if (filter.getMin() > 1 && decadeStatInfo.getFrequency() < filter.getMin()) {
                return false;
            }
            if (filter.getMax() > 1 && decadeStatInfo.getFrequency() > filter.getMax()) {
                return false;
            }
        }
        return true;
    }

}
