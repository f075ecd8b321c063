/*
 * Fetches winning draws from one fixed download address through HttpCache and turns each line
 * containing a colon into a Ticket. The tickets are ordered by the given comparator, newest date
 * first by default, and lines that fail to parse are logged and skipped. A call with a negative
 * limit stores its result in cacheTickets, and later calls with limit -1 return that array without
 * downloading again.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.lotto.util.LottoHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Mega Million Game
 * 
 */
public class MegamillionGame extends AbstractGame {
	public final static String NAME = "The Mega Million Game";

	public final static int TAG_STATE_UNKNOWN = 0;
	public final static int TAG_STATE_DATE = 1;
	public final static int TAG_STATE_NUMBERS = 2;
	public final static int TAG_STATE_MONEYBALL = 3;
	public final static int TAG_STATE_NUM_MATCH = 4;
	public final static int TAG_STATE_FINISH = 5;

	public final static String WINNING_NUMBERS_DOWNLOAD_URL = "http://www.megamillions.com/winningpicks/download_numbers_execute.asp?game=15";

	private Ticket[] cacheTickets;

	public MegamillionGame(final GameRules rules) {
		super(NAME, rules);
	}

	public Ticket[] getWinners(final int limit, Comparator cmp)
			throws LotteryException {
		// Checked errors, such as a bad URL or a failed read, become LotteryException; runtime
		// ones pass through.
		try {
			// An empty cached array is ignored, so a fetch that produced nothing is retried.
			if (cacheTickets != null && cacheTickets.length > 0 && limit == -1) {
				return cacheTickets;
			}
			if (cmp == null) {
				cmp = Ticket.DES_DATE_CMP;
			}
			final HttpCache cache = new HttpCache();
			cache.setUrl(new URL(WINNING_NUMBERS_DOWNLOAD_URL));
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(cache.submit()));
			// The TreeSet drops any ticket its comparator ranks equal to one already added.
			TreeSet result = new TreeSet(cmp);
			for (String line; (line = reader.readLine()) != null;) {
				if (line.indexOf(':') == -1) {
					continue;
				}
				try {
					result.add(parse(line));
				} catch (Exception e) {
					ApplicationModel.getInstance().log(
							getClass().getName() + ".getWinners() failed to parse ("
									+ line + "): ", e);
				}
			}
			reader.close();
			// Example: 300 parsed tickets give 10 for limit 10, 300 for limit 500, and 300 for any
			// negative limit.
			int numTickets = limit < 0 ? result.size()
					: ((result.size() <= limit) ? result.size() : limit);
			Ticket[] winners = new Ticket[numTickets];
			int counter = 0;
			for (Iterator it = result.iterator(); counter < numTickets
					&& it.hasNext(); counter++) {
				winners[counter] = (Ticket) it.next();
			}
			if (limit < 0) {
				cacheTickets = winners;
			}
			return winners;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new LotteryException(e);
		}
	}

	/**
	 * Expects '<date>; n1, n2, ..., nk; label: m' with k taken from the rules; for example, with k
	 * = 3, '<date>; 5, 12, 30; MB: 7' yields numbers 5, 12, 30 and money ball 7.
	 */
	public Ticket parse(final String line) {
		// first parse date
		final int dateIndex = line.indexOf(';');
		if (dateIndex == -1)
			throw new IllegalArgumentException("Illegal format [" + line + "]");
		final String dateSt = line.substring(0, dateIndex).trim();
		final long dateMs = LottoHelper.parseDate(dateSt);
		// skip date from line
		String rest = line.substring(dateIndex + 1);
		// numbers
		int curIndex = 0;
		// A remainder with no digit runs past its end and throws, which getWinners logs as a
		// failed line.
		while (!Character.isDigit(rest.charAt(curIndex)))
			curIndex++;
		rest = rest.substring(curIndex);
		int[] numbers = new int[rules.getRegularNumbers()];
		for (int i = 0; i < rules.getRegularNumbers(); i++) {
			int end = 0;
			if (i == rules.getRegularNumbers() - 1)
				end = rest.indexOf(';');
			else
				end = rest.indexOf(',');
			if (end == -1)
				throw new IllegalArgumentException("Illegal format [" + rest + "]");
			numbers[i] = Integer.parseInt(rest.substring(0, end).trim());
			rest = rest.substring(end + 1);
		}
		// the money ball follows the colon
		int start = rest.indexOf(':');
		if (start == -1)
			throw new IllegalArgumentException("Illegal format [" + rest + "]");
		int moneyBall = Integer.parseInt(rest.substring(start + 1).trim());
		return new Ticket(NAME, dateMs, numbers, new int[] { moneyBall });
	}
}
