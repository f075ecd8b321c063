/*
 * Holds one three-number combination with how often it has been seen, its first and last dates as
 * epoch milliseconds, and a growing text history of events. The four shared comparators order
 * these objects by first date, last date, or frequency either way. Keys built by toKey ignore
 * number order, so a caller can look up a combination however its numbers were drawn. getKey and
 * match work on sorted copies of the fields and never reorder the fields themselves.
 */
package com.telnorix.lotto;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class TripleStats {
	protected int first, second, third;
	protected int frequency;
	protected long firstDate, lastDate;
	protected StringBuffer history = new StringBuffer();

	/**
	 * Orders ascending by firstDate using explicit comparisons, because the difference of two
	 * longs cannot be returned as an int.
	 */
	public static class FirstDateComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			TripleStats ts1 = (TripleStats) o1;
			TripleStats ts2 = (TripleStats) o2;
			return ts1.firstDate > ts2.firstDate ? 1
					: (ts1.firstDate < ts2.firstDate ? -1 : 0);
		}
	};

	/**
	 * Uses the same ordering as FirstDateComparator but on lastDate, so the most recently seen
	 * triple sorts last.
	 */
	public static class LastDateComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			TripleStats ts1 = (TripleStats) o1;
			TripleStats ts2 = (TripleStats) o2;
			return ts1.lastDate > ts2.lastDate ? 1
					: (ts1.lastDate < ts2.lastDate ? -1 : 0);
		}
	};

	/**
	 * Ascending by frequency by subtraction: a triple seen 2 times sorts before one seen 5 times,
	 * since 2 - 5 = -3.
	 */
	public static class AscFrequencyComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			TripleStats ts1 = (TripleStats) o1;
			TripleStats ts2 = (TripleStats) o2;
			return ts1.frequency - ts2.frequency;
		}
	};

	/**
	 * The operands are swapped relative to AscFrequencyComparator, so the most frequent triple
	 * comes first.
	 */
	public static class DescFrequencyComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			TripleStats ts1 = (TripleStats) o1;
			TripleStats ts2 = (TripleStats) o2;
			return ts2.frequency - ts1.frequency;
		}
	};

	/**
	 * These are shared stateless instances that callers can pass to sorts or sorted collections.
	 */
	public static FirstDateComparator FIRST_DATE_CMP = new FirstDateComparator();
	public static LastDateComparator LAST_DATE_CMP = new LastDateComparator();
	public static AscFrequencyComparator ASC_FREQ_CMP = new AscFrequencyComparator();
	public static DescFrequencyComparator DESC_FREQ_CMP = new DescFrequencyComparator();

	/**
	 * The dates stay zero and the history empty until they are set or appended.
	 */
	public TripleStats(int first, int second, int third, int frequency) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.frequency = frequency;
	}

	public void incrFrequency() {
		this.frequency++;
	}

	public static Object toKey(int first, int second, int third) {
		return toKey(new int[] { first, second, third });
	}

	/**
	 * Sorts before joining with dots, so (12, 3, 7) and (7, 12, 3) both give "3.7.12". The passed
	 * array is sorted in place, and only its first three entries are read.
	 */
	public static Object toKey(int[] nums) {
		Arrays.sort(nums);
		return new StringBuffer().append(nums[0]).append(".").append(nums[1])
				.append(".").append(nums[2]).toString();
	}

	public Object getKey() {
		// asArray returns a fresh array, so the in-place sort in toKey leaves the fields in their
		// stored order.
		return toKey(asArray());
	}

	public String toShortString() {
		// Prints the numbers in stored order, not sorted, then the frequency, e.g. "12 3 7 4".
		return new StringBuffer().append(first).append(" ").append(second)
				.append(" ").append(third).append(" ").append(frequency)
				.toString();
	}

	public String toString() {
		// Same as toShortString, followed by both dates rendered through Date.toString in the
		// default time zone.
		return new StringBuffer().append(first).append(" ").append(second)
				.append(" ").append(third).append(" ").append(frequency)
				.append(" ").append(new Date(firstDate).toString()).append(" ")
				.append(new Date(lastDate).toString()).toString();
	}

	public int getFirst() {
		return this.first;
	}

	public void setFirst(int value) {
		this.first = value;
	}

	public int getSecond() {
		return this.second;
	}

	public void setSecond(int value) {
		this.second = value;
	}

	public int getThird() {
		return this.third;
	}

	public void setThird(int value) {
		this.third = value;
	}

	public int getFrequency() {
		return this.frequency;
	}

	public void setFrequency(int value) {
		this.frequency = value;
	}

	public long getFirstDate() {
		return this.firstDate;
	}

	public void setFirstDate(long value) {
		this.firstDate = value;
	}

	public long getLastDate() {
		return this.lastDate;
	}

	public void setLastDate(long value) {
		this.lastDate = value;
	}

	public int[] asArray() {
		// Returns a new array on each call, so callers may sort or change it without affecting
		// this object.
		return new int[] { first, second, third };
	}

	/**
	 * True when nums holds the same three values in any order: {7, 3, 12} matches a triple stored
	 * as 12, 3, 7. Only the own copy is private; the caller's array is sorted in place.
	 */
	public boolean match(int[] nums) {
		if (nums.length != 3) {
			return false;
		}
		int[] mine = asArray();
		Arrays.sort(mine);
		Arrays.sort(nums);
		for (int i = 0; i < mine.length; i++) {
			if (mine[i] != nums[i])
				return false;
		}
		return true;
	}

	public void addHistory(String events) {
		// Adds one newline-terminated line per call; getHistory returns everything accumulated so
		// far.
		this.history.append(new StringBuffer().append(events).append("\n")
				.toString());
	}

	public String getHistory() {
		return this.history.toString();
	}
}
