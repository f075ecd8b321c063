package com.telnorix.lotto;

import com.telnorix.util.SortedList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Groups tickets by the lengths of their runs of consecutive numbers and counts how many tickets
 * share each pattern.
 */
public class ConsecutiveStats {
    protected int count;

    protected HashMap map = new HashMap();

    protected SortedList keys;

    protected SortedList values;

    public ConsecutiveStats() {
    }

    public synchronized void add(Ticket ticket) {
        int[] picks = ticket.getPicks();

        int runLength = 1;
        int[] consecutives = new int[picks.length];
        // Runs are found between neighbouring values, so picks must be ascending; this sorts the
        // array returned by getPicks in place.
        Arrays.sort(picks);
        int lastConsecutiveIndex = 0;
        // Each run's length is stored at the index where the run starts, and other slots stay 0,
        // so the key always has picks.length parts. Example: 3,4,5,10,20 gives [3,0,0,1,1] and key
        // 3-1-1-0-0.
        for (int i = 0; i < picks.length; i++) {
            // A repeated number has difference 0 and so starts a new run.
            if (i > 0 && picks[i] - picks[i - 1] == 1) {
                runLength++;
            } else if (i > 0) {
                // if runLength is greater than 1 then we want to store it
                if (runLength > 1) {
                    consecutives[lastConsecutiveIndex] = runLength;
                    lastConsecutiveIndex = i;
                    runLength = 1;
                } else {
                    consecutives[lastConsecutiveIndex] = 1;
                    lastConsecutiveIndex = i;
                    runLength = 1;
                }

            }
        }
        // Stores the last run, which the loop never closes; an empty pick array throws here.
        consecutives[lastConsecutiveIndex] = runLength;
        String key = toKey(consecutives);
        // A new pattern gets a fresh StatInfo; putting an existing one back changes nothing.
        StatInfo currValue = (StatInfo) map.get(key);
        if (currValue == null) {
            currValue = new StatInfo(key);
        }
        currValue.increment(ticket.getDate());
        map.put(key, currValue);
        // the sorted lists are built again on their next use
        this.keys = null;
        this.values = null;
        // count is the number of tickets and the denominator of every percentage.
        count++;
    }

    /**
     * @param consecutives
     *            run lengths of consecutive numbers
     * @return the run lengths in descending order joined by '-'
     */
    public static String toKey(int[] consecutives) {
        // Sorts the caller's array in place.
        Arrays.sort(consecutives);
        StringBuffer consecutivesBuffer = new StringBuffer();
        for (int i = 0; i < consecutives.length; i++) {
            if (i > 0) {
                consecutivesBuffer.append('-');
            }
            consecutivesBuffer.append(consecutives[consecutives.length - i - 1]);
        }
        return consecutivesBuffer.toString();
    }

    /**
     * @return Returns an iterator over the keys.
     */
    public synchronized Iterator getKeys() {
        return map.keySet().iterator();
    }

    /**
     * @return Returns the map value.
     */
    public synchronized StatInfo getValue(Object key) {
        return (StatInfo) map.get(key);
    }

    /**
     * @return Returns an iterator over the values.
     */
    public synchronized Iterator values() {
        return map.values().iterator();
    }

    /**
     * @return Returns the map values.
     */
    public synchronized StatInfo[] getValues() {
        // Array order is that of getValuesAsList, i.e. StatInfo.DESC_FREQ_CMP.
        SortedList l = getValuesAsList();
        StatInfo[] statInfoValues = new StatInfo[l.size()];
        Iterator it = l.iterator();
        int i = 0;
        while (it.hasNext()) {
            statInfoValues[i] = (StatInfo) it.next();
            i++;
        }
        return statInfoValues;
    }

    /**
     * Built on the first call and returned on later calls until the next add.
     */
    public synchronized SortedList getValuesAsList() {
        if (this.values == null) {
            this.values = new SortedList(StatInfo.DESC_FREQ_CMP);
            Iterator it = map.values().iterator();
            while (it.hasNext()) {
                this.values.add(it.next());
            }
        }
        return this.values;
    }

    public synchronized StatInfo getValues(int i) {
        return (StatInfo) this.getValuesAsList().get(i);
    }

    public synchronized SortedList getKeysAsList() {
        if (this.keys == null) {
            // Keys are compared as text, so 10-0 sorts before 2-0.
            this.keys = new SortedList(String.CASE_INSENSITIVE_ORDER);
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                this.keys.add(it.next());
            }
        }
        return this.keys;
    }

    public synchronized String getKeys(int i) {
        return (String) this.getKeysAsList().get(i);
    }

    /**
     * @return Returns the consecutive %age.
     */
    public synchronized float getConsecutivePerc(Object key) {
        // compute percentage
        return (((StatInfo) map.get(key)).getFrequency() * 100.0f / count);

    }

    /**
     * @return Returns the number of distinct keys.
     */
    public synchronized int getSize() {
        return map.size();
    }

    /**
     * @return Returns the consecutive %age.
     */
    public synchronized float[] getAllConsecutivePerc() {
        // Each entry is frequency × 100 / count, e.g. 3 of 12 tickets gives 25.0; order follows
        // the map's key iteration, not getKeysAsList.
        float[] result = new float[map.size()];
        int i = 0;
        for (Iterator it = getKeys(); it.hasNext();) {
            Object key = it.next();
            result[i] = getConsecutivePerc(key);
            i++;
        }
        return result;
    }

}
