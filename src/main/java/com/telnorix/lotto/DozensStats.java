/*
 * Groups tickets by a tally of their picks that are multiples of twelve and counts how often each
 * tally pattern occurs. add fills an array indexed by pick value, and toKey reduces it to a
 * descending string key. add then increments the StatInfo under that key plus the overall count.
 * The getters expose entries, keys, lazily built sorted lists and per-key percentages.
 */
package com.telnorix.lotto;

import com.telnorix.util.SortedList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class DozensStats {
    protected int count;

    protected HashMap map = new HashMap();

    protected SortedList keys;

    protected SortedList values;

    public DozensStats() {
    }

    public synchronized void add(Ticket ticket) {
        int[] picks = ticket.getPicks();

        // Indexed directly by pick value, so it needs maxNumber + 1 slots.
        int[] dozens = new int[ticket.getGameRules().getMaxNumber() + 1];
        for (int i = 0; i < picks.length; i++) {
            // Picks not divisible by 12 are never used as an index; a multiple of 12 above
            // maxNumber throws ArrayIndexOutOfBoundsException, which nothing here catches.
            if (picks[i] % 12 == 0) {
                dozens[picks[i]]++;
            }
        }
        // For picks 12, 24, 5, 7, 30 in a 36-number game, slots 12 and 24 hold 1 and the key is
        // "1-1-0-0-0".
        String key = toKey(dozens, picks.length);
        StatInfo currValue = (StatInfo) map.get(key);
        if (currValue == null) {
            currValue = new StatInfo(key);
        }
        currValue.increment(ticket.getDate());
        map.put(key, currValue);
        count++;
    }

    /**
     * @param dozens
     *            counts to build the key from
     * @param count
     *            number of largest counts to keep
     * @return the kept counts in descending order joined by '-'
     */
    public static String toKey(int[] dozens, int count) {
        // Reorders the caller's array; count must not exceed its length, or arraycopy throws.
        Arrays.sort(dozens);
        int[] keys = new int[count];
        System.arraycopy(dozens, dozens.length - count, keys, 0, keys.length);
        StringBuffer dozensBuffer = new StringBuffer();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                dozensBuffer.append('-');
            }
            dozensBuffer.append(keys[keys.length - i - 1]);
        }
        return dozensBuffer.toString();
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
    public synchronized Iterator getValues() {
        return map.values().iterator();
    }

    public synchronized SortedList getValuesAsList() {
        // Built from the entries present at the first call, then returned as is; add does not
        // reset this.values.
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
     * @return Returns the dozens %age.
     */
    public synchronized float getDozensPerc(Object key) {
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
     * @return Returns the dozens %age.
     */
    public synchronized float[] getAllDozensPerc() {
        // Slots follow the order getKeys() walks the map, each holding frequency * 100 / count for
        // one key.
        float[] result = new float[map.size()];
        int i = 0;
        for (Iterator it = getKeys(); it.hasNext();) {
            Object key = it.next();
            result[i] = getDozensPerc(key);
            i++;
        }
        return result;
    }

}
