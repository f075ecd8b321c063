package com.telnorix.lotto;

import com.telnorix.lotto.util.LottoHelper;
import com.telnorix.util.SortedList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Groups tickets by how often each absolute difference between two picks occurs, counting tickets
 * per pattern.
 */
public class FixedDiffStats {
    protected int count;

    protected HashMap map = new HashMap();

    protected SortedList keys;

    protected SortedList values;

    public FixedDiffStats() {
    }

    /**
     * Adds one to the tally for |i - j|; i and j are pick values, not indexes.
     */
    protected static void incDiff(HashMap diffs, int i, int j) {
        Integer diff = new Integer(Math.abs(i - j));
        // get the count so far for this difference
        Integer count = (Integer) diffs.get(diff);
        if (count == null) {
            count = new Integer(1);
        } else {
            count = new Integer(count.intValue() + 1);
        }
        diffs.put(diff, count);
    }

    public synchronized void add(Ticket ticket) {
        int[] picks = ticket.getPicks();

        HashMap diffs = new HashMap();
        // Each row of wheelIndexes names two positions in picks; null sends the work to the
        // all-pairs loop below.
        int[][] wheelIndexes = LottoHelper.getWheelIndexes(2, picks.length);
        Vector alreadyProcessed = new Vector(); // used for optimization
        // Ordered pairs (i, j) and (j, i) both reach the alreadyProcessed check; abs makes them
        // the same difference.
        if (wheelIndexes == null) { // no wheel indexes, compare all pairs
            for (int i = 0; i < picks.length; i++) {
                for (int j = 0; j < picks.length; j++) {
                    if (i != j && !LottoHelper.alreadyProcessed(alreadyProcessed,
                            new int[] { i, j })) {
                        incDiff(diffs, picks[i], picks[j]);
                    }
                }
            }
        } else {
            for (int i = 0; i < wheelIndexes.length; i++) {
                incDiff(diffs, picks[wheelIndexes[i][0]],
                        picks[wheelIndexes[i][1]]);
            }
        }
        // One entry per distinct difference, holding how many pairs had it.
        int[] diffsCount = new int[diffs.size()];
        int i = 0;
        for (Iterator it = diffs.values().iterator(); it.hasNext(); i++) {
            Integer v = (Integer) it.next();
            diffsCount[i] = v.intValue();
        }
        // Keeps the picks.length largest counts; toKey handles tickets with fewer distinct
        // differences than picks.
        String key = toKey(diffsCount, picks.length);
        StatInfo currValue = (StatInfo) map.get(key);
        if (currValue == null) {
            currValue = new StatInfo(key);
        }
        currValue.increment(ticket.getDate());
        map.put(key, currValue);
        // the sorted lists are built again on their next use
        this.keys = null;
        this.values = null;
        count++;
    }

    /**
     * @param fixedDiffs
     *            counts to build the key from
     * @param count
     *            number of largest counts to keep
     * @return the kept counts in descending order joined by '-'
     */
    public static String toKey(int[] fixedDiffs, int count) {
        // Sorts the caller's array in place. Example: counts 1,2,1,2,2,1,1 with count 5 give
        // 2-2-2-1-1.
        Arrays.sort(fixedDiffs);
        int[] keys = new int[count];
        try {
            // Throws when count exceeds fixedDiffs.length, i.e. the ticket had fewer distinct
            // differences than picks.
            System.arraycopy(fixedDiffs, fixedDiffs.length - count, keys, 0,
                    keys.length);
        } catch (RuntimeException e) {
            ApplicationModel.getInstance().debug("FixedDiffStats.toKey(" +
                    fixedDiffs.length + "," + count + ") failed " + e);
            // Copies all the counts into the tail of keys; the slots in front stay 0, so the join
            // below, reading keys from the end, gives the counts in descending order, then zeros.
            for (int i = 0; i < fixedDiffs.length; i++) {
                if (i >= count) {
                    break;
                }
                keys[count - fixedDiffs.length + i] = fixedDiffs[i];
            }
        }
        StringBuffer fixedDiffsBuffer = new StringBuffer();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                fixedDiffsBuffer.append('-');
            }
            fixedDiffsBuffer.append(keys[keys.length - i - 1]);
        }
        return fixedDiffsBuffer.toString();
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
     * Built on the first call and reused until the next add.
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
     * @return Returns the diffs %age.
     */
    public synchronized float getFixedDiffPerc(Object key) {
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
     * @return Returns the diffs %age.
     */
    public synchronized float[] getAllFixedDiffPerc() {
        // Entries are frequency × 100 / count per key, in map key iteration order.
        float[] result = new float[map.size()];
        int i = 0;
        for (Iterator it = getKeys(); it.hasNext();) {
            Object key = it.next();
            result[i] = getFixedDiffPerc(key);
            i++;
        }
        return result;
    }
}
