/*
 * Tallies tickets by the sum of their picks, grouped as the sum divided by the configured group
 * range, with one StatInfo per group that takes each ticket's date. count holds the number of
 * tickets added and divides the percentages. getStartRange, getEndRange and getRange map a group
 * index back to its bounds and label, and the map methods are synchronized on the object.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.ConfigManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps the sums of the picks, grouped by the configured group range
 * (index = sum / groupRange).
 * 
 */
public class NumbersSumStats {
    protected int count;

    protected HashMap map = new HashMap();

    public synchronized void add(Ticket ticket) {
        int sum = 0;
        final int[] picks = ticket.getPicks();
        for (int i = 0; i < picks.length; i++) {
            sum += picks[i];
        }
        // For example, picks 5, 12, 23, 34, 40 and 45 sum to 159, which with group range 10 lands
        // in group 15, covering 150 to 159.
        int index = sum / ConfigManager.getInstance().getGroupRange();
        Integer key = new Integer(index);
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
    public synchronized StatInfo[] getSum() {
        StatInfo[] values = new StatInfo[map.size()];
        int index = 0;
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            Integer key = (Integer) it.next();
            values[index++] = getValue(key);
        }
        return values;
    }

    /**
     * A missing key gets an empty StatInfo that is stored, so this call grows the map and the size
     * that getSize reports.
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
     * Percent of added tickets whose sum falls in the group; for example, 4 of 20 gives 20.0, and
     * a group never seen gives 0 without being stored.
     */
    public synchronized float getNumbersSumPerc(Integer key) {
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
    public synchronized float[] getAllNumbersSumPerc() {
        // Indexed by group, from 0 through the highest group recorded; a group with no entry
        // reports 0.
        int size = 0;
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            size = Math.max(size, ((Integer) it.next()).intValue() + 1);
        }
        float percentage[] = new float[size];
        for (int i = 0; i < percentage.length; i++) {
            percentage[i] = getNumbersSumPerc(new Integer(i));
        }
        return percentage;
    }

    /**
     * Start and end give the inclusive bounds of a group; for example, index 9 with range 10 gives
     * 90 to 99.
     */
    public static int getStartRange(int index) {
        return index * ConfigManager.getInstance().getGroupRange();
    }

    public static int getEndRange(int index) {
        return (index + 1) * ConfigManager.getInstance().getGroupRange() - 1;
    }

    /**
     * Joins the bounds from getStartRange and getEndRange with a dash; for example, index 15 with
     * range 10 gives 150-159.
     */
    public static String getRange(int index) {
        final int range = ConfigManager.getInstance().getGroupRange();
        return new StringBuffer().append(index * range).append('-').append(
                (index + 1) * range - 1).toString();
    }
}
