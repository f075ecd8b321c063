/*
 * Holds one unordered pair of numbers, how often it occurred, its first and last dates, and a
 * free-text history. The nested comparators sort PairStats by first date, last date or frequency.
 * toKey builds a lookup string with the smaller number first, so (12, 5) and (5, 12) both give
 * "5.12", and getKey gives the same key for an instance.
 */
package com.telnorix.lotto;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * PairStats is data class to capture statistics on number pairs
 */
public class PairStats {
	/**
	 * Ascending by firstDate, compared explicitly because a long difference cannot be returned as
	 * the int result.
	 */
	public static class FirstDateComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			PairStats i1 = (PairStats) o1;
			PairStats i2 = (PairStats) o2;
			return (i1.firstDate > i2.firstDate ? 1
					: (i1.firstDate < i2.firstDate ? -1 : 0));
		}
	}

	public static class LastDateComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			PairStats i1 = (PairStats) o1;
			PairStats i2 = (PairStats) o2;
			return (i1.lastDate > i2.lastDate ? 1
					: (i1.lastDate < i2.lastDate ? -1 : 0));
		}
	}

	/**
	 * Ascending frequency by subtraction; for example, 3 against 7 gives -4.
	 */
	public static class AscFrequencyComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			PairStats i1 = (PairStats) o1;
			PairStats i2 = (PairStats) o2;
			return i1.frequency - i2.frequency;
		}
	}

	/**
	 * The operands are swapped, so higher frequencies sort first.
	 */
	public static class DescFrequencyComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			PairStats i1 = (PairStats) o1;
			PairStats i2 = (PairStats) o2;
			return i2.frequency - i1.frequency;
		}
	}

	public PairStats(int first, int second, int freq) {
		this.first = first;
		this.second = second;
		this.frequency = freq;
	}

	public void incrFrequency() {
		frequency++;
	}

	public static Object toKey(int first, int second) {
		return toKey(new int[] { first, second });
	}

	/**
	 * Sorts the caller's array in place and reads only its first two entries. A longer array
	 * yields the key of its two smallest values, and fewer than two entries throws.
	 */
	public static Object toKey(int[] picks) {
		Arrays.sort(picks);
		StringBuffer b = new StringBuffer();
		b.append(picks[0]);
		b.append(".");
		b.append(picks[1]);
		return b.toString();
	}

	/**
	 * asArray builds a new array, so the sort inside toKey leaves first and second as they are.
	 */
	public Object getKey() {
		return toKey(asArray());
	}

	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append(first);
		b.append(" ");
		b.append(second);
		b.append(" ");
		b.append(frequency);
		b.append(" ");
		// Dates are epoch milliseconds, so an unset date of 0 prints as the epoch.
		b.append((new Date(firstDate)).toString());
		b.append(" ");
		b.append((new Date(lastDate)).toString());
		return b.toString();
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public long getFirstDate() {
		return firstDate;
	}

	public void setFirstDate(long firstDate) {
		this.firstDate = firstDate;
	}

	public long getLastDate() {
		return lastDate;
	}

	public void setLastDate(long lastDate) {
		this.lastDate = lastDate;
	}

	public int[] asArray() {
		return new int[] { first, second };
	}

	/**
	 * Ignores order, so {9, 4} matches the pair 4 and 9. r is sorted in place, and any length
	 * other than 2 returns false.
	 */
	public boolean match(int[] r) {
		if (r.length != 2) {
			return false;
		}
		int[] thisr = asArray();
		Arrays.sort(thisr);
		Arrays.sort(r);
		boolean rc = true;
		for (int i = 0; i < thisr.length; i++) {
			if (thisr[i] != r[i]) {
				rc = false;
				break;
			}
		}
		return rc;
	}
	
	/**
	 * A newline follows each entry, so getHistory returns one line per call.
	 */
	public void addHistory(String str) {
		history.append(str + "\n");
	}
	
	public String getHistory() {
		return history.toString();
	}
	protected StringBuffer history = new StringBuffer();
	protected int first, second, frequency;
	/**
	 * Both are epoch milliseconds and stay 0 until their setters are called.
	 */
	protected long firstDate, lastDate;
	/**
	 * The comparators hold no state, so each shared instance can serve every sort.
	 */
	public static FirstDateComparator FIRST_DATE_CMP = new FirstDateComparator();
	public static LastDateComparator LAST_DATE_CMP = new LastDateComparator();
	public static AscFrequencyComparator ASC_FREQ_CMP = new AscFrequencyComparator();
	public static DescFrequencyComparator DESC_FREQ_CMP = new DescFrequencyComparator();
}
