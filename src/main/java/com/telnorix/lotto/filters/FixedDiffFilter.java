/*
 * Rejects a ticket when too many of its picks share the same remainder modulo 10, which for
 * non-negative picks is their last digit. Counts are kept in an array indexed by remainder, and
 * each pick's remainder and running count are printed to standard output.
 */
package com.telnorix.lotto.filters;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.util.LottoHelper;

public class FixedDiffFilter extends AbstractFilter {

    public FixedDiffFilter(GameFilter gf, GameRules gr) {
        super(gf, gr);
    }

    public boolean accept(Ticket ticket) {
        // this filter can be applied to single ticket
        if (filter.getMin() < 0 && filter.getMax() < 0) {
            return true;
        }
        int[] picks = ticket.getPicks();
        int maxPick = -1;

        for (int i = 0; i < picks.length; i++) {
            maxPick = Math.max(maxPick, picks[i]);
        }
        // Sized by the largest pick, because a non-negative pick's remainder never exceeds the
        // pick, so every index fits; an empty ticket leaves maxPick at -1, a zero-length array,
        // and accept returns true.
        int[] counts = new int[maxPick + 1];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }

            for (int i = 0; i < picks.length; i++) {
                int remainder = remainder(picks[i]);
                counts[remainder]++;
                System.out.println("--Remainder for " + picks[i] + "="
                        + remainder + ", occurance "
                        + counts[remainder]);
            }
        // As in the other filters, a max of 1 or less is not enforced.
        for (int i = 0; i < counts.length; i++) {
            // Uses >=, so with Max 3, the three picks 7, 17 and 27 already fail.
            if (filter.getMax() > 1 && counts[i] >= filter.getMax()) {
                LottoHelper.print("FixedDiffFilter failed (remainder for " + i + "): "
                        + counts[i] + ", max " + filter.getMax(), picks);
                return false;
            }
        }
        return true;
    }

    /**
     * For 37: 37 % 10 = 7, which is below 10, so 7 is returned.
     */
    private int remainder(int n) {
        int divisor = 10;
        for (;;) {
            int remainder = n % divisor;
            if (remainder < 10) {
                return remainder;
            }
            divisor += 10;
        }
    }

}
