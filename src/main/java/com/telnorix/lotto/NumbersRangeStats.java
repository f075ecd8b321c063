/*
 * Tallies tickets by the spread between their lowest and highest pick, bucketed by the configured
 * group range, with one StatInfo per group that takes each ticket's date. count holds the number
 * of tickets added and divides the percentages, and getRange turns a group index back into its
 * label. The map methods are synchronized on the object.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.ConfigManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps the spread between the lowest and highest pick, grouped by the
 * configured group range.
 * 
 * 
 */
public class NumbersRangeStats {
    protected int count;

    protected HashMap map = new HashMap();

    public synchronized void add(Ticket ticket) {
        final int[] picks = ticket.getPicks();
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < picks.length; i++) {
            min = Math.min(min, picks[i]);
            max = Math.max(max, picks[i]);
        }
        // Integer division picks the group; for example, picks from 3 to 41 with group range 10
        // give 38 / 10 = 3.
        int range = (max - min) / ConfigManager.getInstance().getGroupRange();
        Integer key = new Integer(range);
        StatInfo v = (StatInfo) map.get(key);
        if (v == null) {
            v = new StatInfo(key);
        }
        v.increment(ticket.getDate());
        map.put(key, v);

        count++;
    }

    /**
     * Order follows the HashMap's key order, not the group index; each key already exists, so
     * getValue adds nothing here.
     */
    public synchronized StatInfo[] getRanges() {
        StatInfo[] values = new StatInfo[map.size()];
        int index = 0;
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            Integer key = (Integer) it.next();
            values[index++] = getValue(key);
        }
        return values;
    }

    /**
     * Unlike getNumbersRangePerc, a missing key gets an empty StatInfo that is stored, so this
     * call grows the map and the size that getSize reports.
     */
    public synchronized StatInfo getValue(Integer key) {
        StatInfo v = (StatInfo) map.get(key);
        if (v == null) {
            v = new StatInfo(key);
            map.put(key, v);
        }
        return v;
    }

    /**
     * Percent of added tickets that fall in the group; a group never seen gives 0 and is not
     * stored.
     */
    public synchronized float getNumbersRangePerc(Integer key) {
        StatInfo stat = (StatInfo) map.get(key);
        if (stat == null)
            return 0;
        return stat.getFrequency() * 100.0f / count;
    }

    public synchronized int getSize() {
        return map.size();
    }

    /**
     * @return Returns the percentages.
     */
    public synchronized float[] getAllNumbersRangePerc() {
        // Indexed by group, from 0 through the highest group recorded; a group with no entry
        // reports 0.
        int size = 0;
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            size = Math.max(size, ((Integer) it.next()).intValue() + 1);
        }
        float percentage[] = new float[size];
        for (int i = 0; i < percentage.length; i++) {
            percentage[i] = getNumbersRangePerc(new Integer(i));
        }
        return percentage;
    }

    /**
     * @return Returns the count.
     */
    public int getCount() {
        return count;
    }

    /**
     * Label for group nth; for example, nth 3 with range 10 gives "30-39".
     */
    public static String getRange(int nth) {
        final int range = ConfigManager.getInstance().getGroupRange();
        return new StringBuffer().append(nth * range).append('-').append(
                (nth + 1) * range - 1).toString();
    }
}
