package com.telnorix.lotto.filters;

import com.telnorix.lotto.DigitsSumStats;
import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;

public class DigitsSumFilter extends AbstractFilter {

    public DigitsSumFilter(GameFilter gf, GameRules gr) {
        super(gf, gr);
    }

    public boolean accept(Ticket ticket) {
        // this filter can be applied to individual chart
        if (filter.getMin() < 0 && filter.getMax() < 0) {
            return true;
        }
        // Ten buckets, one per digit-sum value. calcSum must return 0 to 9, or this index throws.
        int[] counts = new int[10];
        int[] picks = ticket.getPicks();
        for (int i = 0; i < picks.length; i++) {
            int digitsSum = DigitsSumStats.calcSum(picks[i]);
            counts[digitsSum]++;
        }
        // The minimum spans only the buckets the ticket fills, so a ticket of fewer than ten
        // picks can meet a Min above 1.
        int minFreq = Integer.MAX_VALUE;
        int maxFreq = Integer.MIN_VALUE;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                minFreq = Math.min(minFreq, counts[i]);
            }
            maxFreq = Math.max(maxFreq, counts[i]);
        }
        // first check out the min frequency
        if (filter.getMin() > 1 && minFreq < filter.getMin()) {
            return false;
        }
        // next check for the max frequency
        if (filter.getMax() > 1 && maxFreq > filter.getMax()) {
            return false;
        }
        return true;
    }
}
