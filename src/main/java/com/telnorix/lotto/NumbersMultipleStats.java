/*
 * Counts tickets by the pattern of multiples among their picks. add reduces each pick to a class
 * with calcMultiple, tallies the classes and turns the tallies into a string key with toKey, under
 * which a StatInfo records the ticket's date. Each add clears the cached sorted lists, which
 * getKeysAsList and getValuesAsList rebuild on their next call. count holds the number of tickets
 * added and divides the percentages, and every instance method is synchronized on the object.
 */
package com.telnorix.lotto;

import com.telnorix.util.SortedList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps freq/stats for the patterns of multiples found in the picked numbers.
 *
 */
public class NumbersMultipleStats {
    protected HashMap map = new HashMap();

    protected int count;

    protected SortedList keys, values;

    public synchronized void add(Ticket ticket) {
        final int[] picks = ticket.getPicks();
        // One slot per class, 0 through 9; a pick whose class is -1 is not counted, so the slots
        // may sum to fewer than picks.length.
        final int[] key = new int[10];

        for (int i = 0; i < picks.length; i++) {
            int multiple = calcMultiple(picks[i]);
            if (multiple >= 0) {
                key[multiple]++;
            }
        }
        String keyStr = toKey(key, picks.length);
        StatInfo v = (StatInfo) map.get(keyStr);
        if (v == null) {
            v = new StatInfo(keyStr);
        }
        v.increment(ticket.getDate());
        map.put(keyStr, v);
        // the sorted lists are built again on their next use
        keys = null;
        values = null;

        count++;
    }

    /**
     * Sorts the passed array in place, keeps the largest length counts and writes them highest
     * first; for example, counts {0,0,2,1,1,1,0,0,0,0} with length 6 give 2-1-1-1-0-0. length must
     * not exceed key.length.
     */
    public static String toKey(final int[] key, int length) {
        Arrays.sort(key);
        int[] newKey = new int[length];
        System.arraycopy(key, key.length - length, newKey, 0, length);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < newKey.length; i++) {
            if (i > 0) {
                sb.append('-');
            }
            sb.append(newKey[newKey.length - i - 1]);
        }
        return sb.toString();
    }

    public synchronized Iterator getKeys() {
        return map.keySet().iterator();
    }

    public synchronized StatInfo getValue(Object key) {
        return (StatInfo) map.get(key);
    }

    public synchronized Iterator getValues() {
        return map.values().iterator();
    }

    /**
     * Built on the first call and reused on later calls until the next add.
     */
    public synchronized SortedList getValuesAsList() {
        if (values == null) {
            values = new SortedList(StatInfo.DESC_FREQ_CMP);
            for (Iterator it = map.values().iterator(); it.hasNext();) {
                values.add(it.next());
            }
        }
        return values;
    }

    public synchronized StatInfo getValues(int pos) {
        return (StatInfo) getValuesAsList().get(pos);
    }

    public synchronized SortedList getKeysAsList() {
        if (keys == null) {
            // Keys are compared as text, character by character, not by their numeric parts.
            keys = new SortedList(String.CASE_INSENSITIVE_ORDER);
            for (Iterator it = map.keySet().iterator(); it.hasNext();) {
                keys.add(it.next());
            }
        }
        return keys;
    }

    public synchronized String getKeys(int pos) {
        return (String) getKeysAsList().get(pos);
    }

    public synchronized float getNumbersMultiplePerc(Object obj) {
        StatInfo stat = (StatInfo) map.get(obj);
        // Percent of all added tickets; a key seen 3 times over 12 tickets gives 25.0.
        return stat.getFrequency() * 100.0f / count;
    }

    public synchronized int getSize() {
        return map.size();
    }

    /**
     * Numbers below 10 map to themselves; larger ones map to their smallest divisor from 2 to 9,
     * or to -1 when none divides them. For example, 12 gives 2, 35 gives 5, 49 gives 7 and 11
     * gives -1.
     */
    public static int calcMultiple(int num) {
        if (num < 10) {
            return num;
        } else {
            for (int i = 2; i < 10; i++) {
                if (num % i == 0) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * @return Returns the percentages.
     */
    public synchronized float[] getAllNumbersMultiplePerc() {
        float percentage[] = new float[map.size()];
        int index = 0;
        // Entries follow the map's key order, the same as getKeys, not the sorted order of
        // getKeysAsList.
        for (Iterator it = getKeys(); it.hasNext(); index++) {
            Object key = it.next();
            percentage[index] = getNumbersMultiplePerc(key);
        }
        return percentage;
    }
}
