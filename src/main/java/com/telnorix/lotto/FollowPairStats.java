/*
 * Tracks statistics for an unordered pair of numbers: how often it has been seen, the first and
 * last times as millisecond timestamps, and a history of date strings. Callers build an instance
 * with a starting frequency, raise it with incrFrequency and set the dates themselves. The
 * constructor leaves both dates at 0. toKey builds one string key for a pair whichever order its
 * numbers come in, so pairs can be found in a map. The shared comparators sort instances by date
 * or by frequency.
 */
package com.telnorix.lotto;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class FollowPairStats {
	/**
	 * Orders by firstDate, earliest first; the longs are compared rather than subtracted because
	 * compare must return an int.
	 */
	public static class FirstDateComparator implements Comparator {
		public int compare(Object a, Object b) throws ClassCastException {
			FollowPairStats ptA = (FollowPairStats) a;
			FollowPairStats ptB = (FollowPairStats) b;
			if (ptA.firstDate > ptB.firstDate)
				return 1;
			else if (ptA.firstDate < ptB.firstDate)
				return -1;
			return 0;
		}
	}

	public static class LastDateComparator implements Comparator {
		public int compare(Object a, Object b) throws ClassCastException {
			FollowPairStats ptA = (FollowPairStats) a;
			FollowPairStats ptB = (FollowPairStats) b;
			if (ptA.lastDate > ptB.lastDate)
				return 1;
			else if (ptA.lastDate < ptB.lastDate)
				return -1;
			return 0;
		}
	}

	/**
	 * Lowest frequency first, from the difference of the two counts; DescFrequencyComparator swaps
	 * the operands to put the highest first.
	 */
	public static class AscFrequencyComparator implements Comparator {
		public int compare(Object a, Object b) throws ClassCastException {
			FollowPairStats ptA = (FollowPairStats) a;
			FollowPairStats ptB = (FollowPairStats) b;
			return ptA.frequency - ptB.frequency;
		}
	}

	public static class DescFrequencyComparator implements Comparator {
		public int compare(Object a, Object b) throws ClassCastException {
			FollowPairStats ptA = (FollowPairStats) a;
			FollowPairStats ptB = (FollowPairStats) b;
			return ptB.frequency - ptA.frequency;
		}
	}

	public FollowPairStats(int f, int s, int freq) {
		first = f;
		second = s;
		frequency = freq;
	}

	public void incrFrequency() {
		frequency++;
	}

	public static Object toKey(int a, int b) {
		return toKey(new int[] { a, b });
	}

	/**
	 * Sorts the given array in place, so the caller's array comes back reordered, then joins the
	 * first two values with a dot: {7, 3} and {3, 7} both give "3.7". Fewer than two elements
	 * throws ArrayIndexOutOfBoundsException, and elements after the two smallest are ignored.
	 */
	public static Object toKey(int[] a) {
		Arrays.sort(a);
		return new StringBuffer().append(a[0]).append(".").append(a[1])
				.toString();
	}

	public Object getKey() {
		return toKey(asArray());
	}

	/**
	 * Dates go through Date.toString, so a date that was never set prints as the epoch in the
	 * local time zone.
	 */
	public String toString() {
		return new StringBuffer().append(first).append(" ").append(second)
				.append(" ").append(frequency).append(" ").append(
						(new Date(firstDate)).toString()).append(" ").append(
						(new Date(lastDate)).toString()).toString();
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int a) {
		first = a;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int b) {
		second = b;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int f) {
		frequency = f;
	}

	public long getFirstDate() {
		return firstDate;
	}

	public void setFirstDate(long date) {
		firstDate = date;
	}

	public long getLastDate() {
		return lastDate;
	}

	public void setLastDate(long date) {
		lastDate = date;
	}

	public int[] asArray() {
		return new int[] { first, second };
	}

	/**
	 * True only when draw holds the same two numbers in any order: the pair (4, 2) matches {2, 4}.
	 * Sorting reorders the caller's draw array as a side effect.
	 */
	public boolean match(int[] draw) {
		if (draw.length != 2)
			return false;
		int[] a = this.asArray();
		Arrays.sort(a);
		Arrays.sort(draw);
		for (int i = 0; i < a.length; i++) {
			if (a[i] != draw[i])
				return false;
		}
		return true;
	}

	public void addHistory(String date) {
		// Each date is followed by a newline, so getHistory returns one date per line.
		history.append(new StringBuffer().append(date).append("\n").toString());
	}

	public String getHistory() {
		return history.toString();
	}

	protected StringBuffer history = new StringBuffer();
	protected int first;
	protected int second;
	protected int frequency;
	protected long firstDate;
	protected long lastDate;
	/**
	 * The comparators hold no state, so each single shared instance can serve every sort.
	 */
	public static FirstDateComparator FIRST_DATE_CMP = new FirstDateComparator();
	public static LastDateComparator LAST_DATE_CMP = new LastDateComparator();
	public static AscFrequencyComparator ASC_FREQ_CMP = new AscFrequencyComparator();
	public static DescFrequencyComparator DESC_FREQ_CMP = new DescFrequencyComparator();
}
