/*
 * Counts how many picks fall into each cluster bucket, where a bucket is the pick divided by the
 * configured cluster range, and reports each bucket's share of all picks added. add updates the
 * bucket's StatInfo and the running pick total under the object's lock. The percentage methods
 * divide by that total.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.ConfigManager;

import java.util.HashMap;

public class ClusterStats {

	public ClusterStats(int min, int max) {
		this.min = min;
		this.max = max;
		map = new HashMap();
	}

	public synchronized void add(Ticket ticket) {
		int[] picks = ticket.getPicks();
		for (int i = 0; i < picks.length; i++) {
			// With a range of 10, pick 47 lands in bucket 4 and pick 9 in bucket 0.
			int v = picks[i] / ConfigManager.getInstance().getClusterRange();
			Integer valueKey = new Integer(v);
			StatInfo valueCount = (StatInfo) map.get(valueKey);
			if (valueCount == null) {
				valueCount = new StatInfo(valueKey);
			}
			valueCount.increment(ticket.getDate());
			map.put(valueKey, valueCount);
			// count grows once per pick, not once per ticket, so percentages are shares of picks.
			count++;
		}
	}

	/**
	 * An unseen key gets an empty entry that is stored, which also raises getSize.
	 */
	public synchronized StatInfo getValue(Integer value) {
		StatInfo valueCount = (StatInfo) map.get(value);
		if (valueCount == null) {
			valueCount = new StatInfo(value);
			map.put(value, valueCount);
		}
		return valueCount;
	}

	public synchronized float getClusterPerc(Integer cluster) {
		StatInfo valueCount = (StatInfo) map.get(cluster);
		if (valueCount == null)
			return 0;
		// A bucket whose getFrequency is 3, with a count of 30, gives 10.0.
		return 100F * valueCount.getFrequency() / count;
	}

	public synchronized int getSize() {
		return map.size();
	}

	/**
	 * Reads keys 0 through size-1 in order, so index i holds the percentage for bucket i.
	 */
	public synchronized float[] getAllClusterPerc() {
		float[] perc = new float[map.size()];
		for (int i = 0; i < perc.length; i++) {
			Integer key = new Integer(i);
			perc[i] = getClusterPerc(key);
		}
		return perc;
	}

	public String getRange(int i) {
		int clusterSize = ConfigManager.getInstance().getClusterRange();
		// The label is clamped to min..max, e.g. range 10 and max 47 give "40-47" for i=4.
		return "" + Math.max(min, i * clusterSize) + "-"
				+ Math.min(max, (i + 1) * clusterSize - 1);
	}

	protected int min;
	protected int max;
	protected int count;
	protected HashMap map = null;
}
