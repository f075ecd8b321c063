/*
 * Groups tickets by the shape of their last digits. Each ticket becomes a key listing, largest
 * first, how many of its picks end in each digit, and a StatInfo per key counts occurrences and
 * dates. The map is the live store; sorted views of keys and values are built on first request and
 * then reused. Percentages divide a key's frequency by the total number of tickets added.
 */
package com.telnorix.lotto;

import com.telnorix.util.SortedList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class models Last Digit statistics such as looking at last digits of
 * past tickets and seeing which digits are popular and also finding their
 * frequency.
 * 
 */
public class LastDigitStats  {
    /**
     * Total tickets added, repeats included; this is the denominator in getLastDigitPerc.
     */
    protected int count;
    protected HashMap map = new HashMap();
    protected SortedList keys;
    protected SortedList values;

    public LastDigitStats() {

    }

    public synchronized void add(Ticket t) {
        String key = toKey(t);
        StatInfo value = (StatInfo) map.get(key);
        if (value == null) {
            value = new StatInfo(key);
        }
        value.increment(t.getDate());
        map.put(key, value);
        count++;
    }
    /**
     * Counts picks per last digit in ten slots. For example, 12, 22, 32, 42, 9 and 49 give four 2s
     * and two 9s, which toKey turns into "4-2-0-0-0-0".
     */
    public static String toKey(Ticket t) {
        int[] ticketNumbers = t.getPicks();
        int[] lastDigits = new int[10];
        for (int i = 0; i < ticketNumbers.length; i++) {
            int v = calcLastDigit(ticketNumbers[i]);
            lastDigits[v]++;
        }
        return toKey(lastDigits, ticketNumbers.length);
    }
    /**
     * Sorts lastDigits in place, keeps the largest maxCount counts and writes them largest first,
     * joined by '-'. maxCount must not exceed the array length or arraycopy throws. Six picks with
     * distinct last digits give "1-1-1-1-1-1".
     */
    public static String toKey(int[] lastDigits, int maxCount) {
        Arrays.sort(lastDigits);
        int[] keys = new int[maxCount];
        System.arraycopy(lastDigits, lastDigits.length - maxCount, keys, 0, maxCount);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                buf.append('-');
            }
            buf.append(keys[keys.length - i - 1]);
        }
        return buf.toString();
    }

    public synchronized Iterator getKeys() {
        return map.keySet().iterator();
    }

    public synchronized StatInfo getValue(Object key) {
        return (StatInfo) map.get(key);
    }
    public synchronized Iterator values() {
        return map.values().iterator();
    }
    /**
     * Built on the first call from the map and reused afterwards, ordered by
     * StatInfo.DESC_FREQ_CMP.
     */
    public synchronized SortedList getValuesAsList() {
        if (values == null) {
            values = new SortedList(StatInfo.DESC_FREQ_CMP);
            for (Iterator i = map.values().iterator(); i.hasNext();) {
                values.add(i.next());
            }
        }
        return values;
    }

    public synchronized StatInfo getValues(int i) {
        return (StatInfo) getValuesAsList().get(i);
    }

    public synchronized StatInfo[] getValues() {
        SortedList keys = getValuesAsList();
        StatInfo[] s = new StatInfo[keys.size()];
        int i = 0;
        for (Iterator it = keys.iterator(); it.hasNext();) {
            s[i] = (StatInfo) it.next();
            i++;
        }
        return s;
    }

    public synchronized SortedList getKeysAsList() {
        if (keys == null) {
            keys = new SortedList(String.CASE_INSENSITIVE_ORDER);
            for (Iterator i = map.keySet().iterator(); i.hasNext();) {
                keys.add(i.next());
            }
        }
        return keys;
    }

    public synchronized String getKeys(int i) {
        return (String) getKeysAsList().get(i);
    }

    /**
     * key must be in the map. For example, a frequency of 2 after 11 tickets gives 2 * 100 / 11,
     * about 18.18.
     */
    public synchronized float getLastDigitPerc(Object key) {
        StatInfo stat = (StatInfo) map.get(key);
        return stat.getFrequency() * 100.0f / count;
    }

    public synchronized int getSize() {
        return this.map.size();
    }

    /**
     * Returns n itself below 10, otherwise n % 10; for example, 42 gives 2 and 30 gives 0.
     */
    public static int calcLastDigit(int n) {
        if (n < 10) {
          return n;
        }
        int d = n % 10;
        if (d == 0) {
            return 0;
        } else {
            return d;
        }
    }
    
    /**
     * Percentages follow the key order of the HashMap, so pair them with keys taken from getKeys()
     * while the map is unchanged.
     */
    public synchronized float[] getAllLastDigitPerc() {
        float[] result = new float[map.size()];
        int i = 0;
        for (Iterator iter = getKeys(); iter.hasNext(); i++) {
            result[i] = getLastDigitPerc(iter.next());
        }
        return result;
    }

    /**
     * Demo with eleven six-number tickets, the first two identical, printing each key with its
     * frequency.
     */
    public static void main(String[] args) throws Exception {
        int[][] numbers = { { 1, 14, 23, 37, 39, 42 }, { 1, 14, 23, 37, 39, 42 },
                { 3, 12, 22, 26, 31, 49 }, { 8, 10, 20, 22, 32, 37 }, { 5, 15, 16, 26, 31, 41 },
                { 9, 11, 17, 27, 37, 44 }, { 4, 14, 16, 22, 32, 42 }, { 1, 11, 21, 23, 33, 43 },
                { 2, 5, 15, 25, 35, 38 }, { 12, 22, 32, 42, 9, 49 }, { 3, 13, 23, 33, 43, 45 } };
        GameRules rules = new GameRules("Last Digit Demo", 1, 50, 0, -1, -1, 6, 0.0f, null, null,
                null, null, false, false, null, null);
        LastDigitStats stats = new LastDigitStats();
        for (int i = 0; i < numbers.length; i++) {
            Ticket t = Ticket.newTicket(rules, numbers[i]);
            stats.add(t);
        }
        for (Iterator it = stats.getKeys(); it.hasNext();) {
            Object key = it.next();
            System.out.println(key + " = " + stats.getValue(key).getFrequency());
        }
    }
}
