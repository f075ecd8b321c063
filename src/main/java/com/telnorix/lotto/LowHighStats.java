package com.telnorix.lotto;

/**
 * This class captures the low-high historical breakdown for given picked
 * numbers.
 * 
 * e.g.
 * 
 * 3 x M, 3 x L, 0 x M, 0 x L
 * 
 * 
 * This is to determine frequency of being 3x less than median for given
 * winninig picks.
 * 
 * 
 */
public class LowHighStats {
	protected StatInfo[] lowHighs;
	protected int picks;
	protected int midNumber;

	public LowHighStats(final GameRules rules) {
		final int min = rules.getMinNumber();
		// The middle of the game's numbers, e.g. min 1, max 49 gives 25.
		midNumber = (rules.getMaxNumber() + min) / 2;
		// One slot per possible low count, from 0 to getPicks() inclusive.
		picks = rules.getPicks() + 1;
		lowHighs = new StatInfo[picks];
		for (int i = 0; i < picks; i++) {
			lowHighs[i] = new StatInfo(new Integer(i));
		}
	}

	/**
	 * The ticket must hold at most getPicks() numbers, or the low count exceeds the array.
	 */
	public void add(final Ticket t) {
		int lowCounter = 0;
		final int[] points = t.getPicks();
		for (int i = 0; i < points.length; i++) {
			if (points[i] < midNumber)
				lowCounter++;
		}
		lowHighs[lowCounter].increment(t.getDate());
	}

	public StatInfo[] getLowHighs() {
		return lowHighs;
	}

	public StatInfo getLowHighs(final int index) {
		return lowHighs[index];
	}

	public synchronized float getLowHighsPerc(final int index) {
		// find out total frequency
		int total = 0;
		for (int i = 0; i < lowHighs.length; i++) {
			total += lowHighs[i].getFrequency();
		}
		// With nothing added, total is 0 and the float division gives NaN instead of throwing.
		return (((lowHighs[index].getFrequency()) * 100f) / total);
	}

	public float[] getAllLowHighPerc() {
		final float[] perc = new float[lowHighs.length];
		for (int i = 0; i < lowHighs.length; i++) {
			perc[i] = getLowHighsPerc(i);
		}
		return perc;
	}

	public int getPicks() {
		return picks;
	}
}
