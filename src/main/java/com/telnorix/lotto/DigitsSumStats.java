/*
 * Groups tickets by how their picks spread across digital roots and counts how often each spread
 * occurs. add maps each pick through calcSum to a root from 0 to 9, tallies the roots, and turns
 * the tally into a key with toKey. It then increments the StatInfo under that key along with the
 * overall ticket count. Readers get the entries, the keys, lazily built sorted lists, or each
 * key's percentage of all tickets.
 */
package com.telnorix.lotto;

import com.telnorix.util.SortedList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class DigitsSumStats {
    protected int count;

    protected HashMap map = new HashMap();

    protected SortedList keys;

    protected SortedList values;

    public DigitsSumStats() {
    }

    public synchronized void add(Ticket ticket) {
        int[] picks = ticket.getPicks();

        // One slot per digital root; calcSum returns 0 to 9 for any non-negative pick.
        int[] digitsSum = new int[10];
        for (int i = 0; i < picks.length; i++) {
            digitsSum[calcSum(picks[i])]++;
        }
        // Picks 5, 14, 23, 7, 38 have roots 5, 5, 5, 7, 2, so the tally holds one 3 and two 1s,
        // and the key is "3-1-1-0-0". A ticket with more than ten picks makes toKey's arraycopy
        // throw.
        String key = toKey(digitsSum, picks.length);
        StatInfo currValue = (StatInfo) map.get(key);
        if (currValue == null) {
            currValue = new StatInfo(key);
        }
        currValue.increment(ticket.getDate());
        map.put(key, currValue);
        count++;
    }

    /**
     * @param digitsSum
     *            counts to build the key from
     * @param count
     *            number of largest counts to keep
     * @return the kept counts in descending order joined by '-'
     */
    public static String toKey(int[] digitsSum, int count) {
        // Sorts in place, so the caller's tally is reordered; the count largest entries are
        // copied, then read back from the end for descending order.
        Arrays.sort(digitsSum);
        int[] keys = new int[count];
        System.arraycopy(digitsSum, digitsSum.length - count, keys, 0, keys.length);
        StringBuffer digitsSumBuffer = new StringBuffer();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                digitsSumBuffer.append('-');
            }
            digitsSumBuffer.append(keys[keys.length - i - 1]);
        }
        return digitsSumBuffer.toString();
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
        // Array order follows DESC_FREQ_CMP, as in getValuesAsList.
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
     * @return Returns the digit's sum %age.
     */
    public synchronized float getDigitsSumPerc(Object key) {
        // compute percentage
        return (((StatInfo) map.get(key)).getFrequency() * 100.0f / count);

    }

    /**
     * @return Returns the number of distinct keys.
     */
    public synchronized int getSize() {
        return map.size();
    }

    // repeated digit sum (digital root) of the number
    public static int calcSum(int number) {
        // Numbers below ten are their own root, 0 included.
        if (number < 10) {
            return number;
        }
        // Otherwise the root is the number mod 9, with 0 standing for 9: 38 gives 2 (3+8=11,
        // 1+1=2) and 18 gives 9.
        int div = number % 9;
        if (div == 0) {
            return 9;
        }
        return div;
    }

    /**
     * @return Returns the digit's sum %age.
     */
    public synchronized float[] getAllDigitsSumPerc() {
        // Slots follow the order getKeys() walks the map, each holding frequency * 100 / count for
        // one key.
        float[] result = new float[map.size()];
        int i = 0;
        for (Iterator it = getKeys(); it.hasNext();) {
            Object key = it.next();
            result[i] = getDigitsSumPerc(key);
            i++;
        }
        return result;
    }
}
