/*
 * Gathers winning draws from five yearly text files, covering the current year and the
 * MAX_PAST_YEARS years before it, read in turn through one HttpCache. Each line splits on spaces
 * and tabs into a date token and pick numbers, becomes a Ticket, and goes into one TreeSet ordered
 * by the given comparator, newest date first by default. A negative limit returns and caches every
 * ticket, and a later call with limit -1 reuses that cache without fetching.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.DateUtil;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Minnesota Gopher 5
 * 
 * 
 */
public class MinnesotaGopher extends AbstractGame {
	public final static int MAX_PAST_YEARS = 4;
	public final static String NAME = "Minnesota Gopher 5";
	public final static String DATABASE_URL_PRE = "http://www.lottery.state.mn.us/g5_";
	public final static String DATABASE_URL_SUF = ".txt";

	protected Ticket[] cacheTickets;

	public MinnesotaGopher(final GameRules rules) {
		super(NAME, rules);
	}

	public Ticket[] getWinners(final int limit, Comparator cmp)
			throws LotteryException {
		try {
			if (cacheTickets != null && cacheTickets.length > 0 && limit == -1) {
				return cacheTickets;
			}
			if (cmp == null) {
				cmp = Ticket.DES_DATE_CMP;
			}
			final HttpCache cache = new HttpCache();

			TreeSet result = new TreeSet(cmp);
			// find current year
			final Calendar c = Calendar.getInstance();
			c.setTime(new Date());
			int year = c.get(Calendar.YEAR);
			if (year < 100) {
				year = year + 2000;
			}
			// For current year Y this fetches Y-4 through Y; an error opening or reading any file
			// fails the whole call.
			for (int y = year - MAX_PAST_YEARS; y <= year; y++) {
				String url = DATABASE_URL_PRE + y + DATABASE_URL_SUF;
				cache.setUrl(new URL(url));
				final BufferedReader reader = new BufferedReader(
						new InputStreamReader(cache.submit()));
				for (String line; (line = reader.readLine()) != null;) {
					// A bad line is logged and skipped, so the rest of the file still loads.
					try {
						final Ticket t = parse(line);
						if (t != null) {
							result.add(t);
						}
					} catch (Exception e) {
						ApplicationModel.getInstance().log(
								getClass().getName() + ".getWinners() failed to parse ("
										+ line + "): ", e);
					}
				}
				reader.close();
			}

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
	 * The pick count comes from the line, not the rules: a date plus five numbers gives a
	 * five-element array.
	 */
	public Ticket parse(final String span) throws ParseException {
		final String[] tokens = StringHelper.split(span, " \t");
		final Date date = DateUtil.shortDate.parse(tokens[0]);
		final int[] picks = new int[tokens.length - 1];
		// skip first
		for (int i = 1; i < tokens.length; i++) {
			picks[i - 1] = Integer.parseInt(tokens[i]);
		}
		return Ticket.newTicket(rules, picks, date.getTime());
	}
}
