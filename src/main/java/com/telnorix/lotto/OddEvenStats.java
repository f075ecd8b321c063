/*
 * Tallies tickets by how many of their picks are odd, with one StatInfo slot per possible odd
 * count keyed by that count. add() fills the slots, and the percentage methods divide a slot's
 * frequency by the total across all slots.
 */
package com.telnorix.lotto;

public class OddEvenStats {
	protected StatInfo[] oddEvens;
	protected int picks;
	
	public OddEvenStats(int picks) {
		this.picks = picks + 1;
		oddEvens = new StatInfo[picks + 1];
		for (int i = 0; i < picks + 1; i++) {
			oddEvens[i] = new StatInfo(new Integer(i));
		}
	}

	public void add(Ticket t) {
		int n = 0;
		int[] r = t.getPicks();
		for (int i = 0; i < r.length; i++) {
			if (r[i] % 2 != 0) {
				n++;
			}
		}
		// The count of odd picks is the slot index, so picks 3 8 11 20 25 land in slot 3.
		oddEvens[n].increment(t.getDate());
	}

	public StatInfo[] getOddEvens() {
		return oddEvens;
	}
	
	public StatInfo getOddEvens(int n) {
		return oddEvens[n];
	}

	public synchronized float getOddEvensPerc(int n) {
		int total = 0;
		for (int i = 0; i < oddEvens.length; i++) {
			total += oddEvens[i].getFrequency();
		}
		// With no tickets added, the float division is 0/0 and gives NaN.
		return (oddEvens[n].getFrequency() * 100.0f) / total;
	}

	public float[] getAllOddEvensPerc() {
		float[] perc = new float[oddEvens.length];
		for (int i = 0; i < oddEvens.length; i++) {
			perc[i] = getOddEvensPerc(i);
		}
		return perc;
	}
	
	public int getPicks() {
		return picks;
	}
}
