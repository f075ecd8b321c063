/*
 * Counts how often each tally pattern of ticket picks occurs. For every ticket, add tallies the
 * picks that are multiples of ten in an array indexed by pick value. It turns that array into a
 * string key with toKey and increments the StatInfo under that key, plus the overall count.
 * Readers get the entries, the keys, lazily built sorted lists, or each key's percentage of all
 * tickets.
 */
package com.telnorix.lotto;

import com.telnorix.util.SortedList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class DecadesStats {
    protected int count;

    protected HashMap map = new HashMap();

    protected SortedList keys;

    protected SortedList values;

    public DecadesStats() {
    }

    public synchronized void add(Ticket ticket) {
        int[] picks = ticket.getPicks();

        // Sized maxNumber + 1 so any pick from 0 up to the game's highest number can be used
        // directly as an index.
        int[] decades = new int[ticket.getGameRules().getMaxNumber() + 1];
        for (int i = 0; i < picks.length; i++) {
            try {
                if (picks[i] % 10 == 0) {
                    // A pick above maxNumber that is a multiple of ten throws
                    // ArrayIndexOutOfBoundsException here; it is logged with its position and
                    // skipped, and the ticket is still counted.
                    decades[picks[i]]++;
                }
            } catch (RuntimeException e) {
                ApplicationModel.getInstance().debug("DecadesStats failed to add number " + i + "==>" + e);
            }
        }
        // With five picks 10, 20, 33, 41, 47, slots 10 and 20 hold 1 and every other slot holds 0,
        // so the key is "1-1-0-0-0".
        String key = toKey(decades, picks.length);
        StatInfo currValue = (StatInfo) map.get(key);
        if (currValue == null) {
            currValue = new StatInfo(key);
        }
        currValue.increment(ticket.getDate());
        map.put(key, currValue);
        count++;
    }

    /**
     * @param decades
     *            counts to build the key from
     * @param count
     *            number of largest counts to keep
     * @return the kept counts in descending order joined by '-'
     */
    public static String toKey(int[] decades, int count) {
        // Sorts the caller's array in place; count must not exceed its length, or arraycopy throws
        // IndexOutOfBoundsException.
        Arrays.sort(decades);
        int[] keys = new int[count];
        System.arraycopy(decades, decades.length - count, keys, 0, keys.length);
        StringBuffer decadesBuffer = new StringBuffer();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                decadesBuffer.append('-');
            }
            // Reads keys from its end, so the largest count comes first in the string.
            decadesBuffer.append(keys[keys.length - i - 1]);
        }
        return decadesBuffer.toString();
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
     * @return Returns the decades %age.
     */
    public synchronized float getDecadesPerc(Object key) {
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
     * @return Returns the decades %age.
     */
    public synchronized float[] getAllDecadesPerc() {
        // Each slot holds frequency * 100 / count for one key, in the order getKeys() walks the
        // map, which need not match getKeys(int); a key seen on 3 of 12 tickets gives 25.0.
        float[] result = new float[map.size()];
        int i = 0;
        for (Iterator it = getKeys(); it.hasNext();) {
            Object key = it.next();
            result[i] = getDecadesPerc(key);
            i++;
        }
        return result;
    }

}
