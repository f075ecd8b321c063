/*
 * Counts occurrences of one keyed value and tracks the earliest and latest dates seen. Comparators
 * sort instances by frequency or by first or last date. increment is the only path that changes
 * frequency, and it is synchronized so concurrent calls do not lose counts.
 */
package com.telnorix.lotto;

import java.util.Comparator;

/**
 * StatInfo is data class to capture statistics for single number
 */
public class StatInfo {
	/**
	 * Ascending by subtraction; for example, 2 against 5 gives -3.
	 */
	public static class AscFrequencyComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			StatInfo i1 = (StatInfo) o1;
			StatInfo i2 = (StatInfo) o2;
			return i1.frequency - i2.frequency;
		}
	}

	public static class DescFrequencyComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			StatInfo i1 = (StatInfo) o1;
			StatInfo i2 = (StatInfo) o2;
			return i2.frequency - i1.frequency;
		}
	}

	/**
	 * Compared explicitly because a long difference cannot be returned as an int.
	 */
	public static class FirstDateComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			StatInfo i1 = (StatInfo) o1;
			StatInfo i2 = (StatInfo) o2;
			return (i1.firstDate > i2.firstDate ? 1
					: (i1.firstDate < i2.firstDate ? -1 : 0));
		}
	}

	public static class LastDateComparator implements Comparator {
		public int compare(Object o1, Object o2) throws ClassCastException {
			StatInfo i1 = (StatInfo) o1;
			StatInfo i2 = (StatInfo) o2;
			return (i1.lastDate > i2.lastDate ? 1
					: (i1.lastDate < i2.lastDate ? -1 : 0));
		}
	}

	public StatInfo(Object key) {
		this.key = key;
	}

	/**
	 * A firstDate of 0 means unset, so the first call takes its date; later calls lower firstDate
	 * only for non-zero dates. For example, dates 500 then 300 give firstDate 300, lastDate 500
	 * and frequency 2, and a later date of 0 changes neither date.
	 */
	public synchronized void increment(long date) {
		if (firstDate == 0
				|| (date != 0 && date < firstDate)) {
			firstDate = date;
		}
		if (date > lastDate) {
			lastDate = date;
		}
		frequency++;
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

	public int getFrequency() {
		return frequency;
	}

	public Object getKey() {
		return key;
	}

	/**
	 * Fixed at construction, since no setter exists.
	 */
	protected Object key;
	protected int frequency;
	protected long firstDate;
	protected long lastDate;
	public static FirstDateComparator FIRST_DATE_CMP = new FirstDateComparator();
	public static LastDateComparator LAST_DATE_CMP = new LastDateComparator();
	public static AscFrequencyComparator ASC_FREQ_CMP = new AscFrequencyComparator();
	public static DescFrequencyComparator DESC_FREQ_CMP = new DescFrequencyComparator();
}
