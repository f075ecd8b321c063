/*
 * Scrapes draw results from one or more HTML pages. On each page a row runs from a line containing
 * the configured tag through the line containing "</TR>". Its markup is stripped and the text is
 * split into a day, a month word, a year and the picks. Tickets from all pages go into one
 * comparator-ordered set, so a draw listed twice is kept once when the comparator ties the copies.
 * Full results are cached and reused only for a count of exactly -1.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

public class LotteryUK extends AbstractGame {
	/**
	 * Lower-case prefixes whose array index is the zero-based Calendar month value.
	 */
	public static final String MONTHS[] = { "jan", "feb", "mar", "apr", "may",
			"jun", "jul", "aug", "sep", "oct", "nov", "dec" };

	/**
	 * Text a line must contain to begin a result row; each subclass supplies its own.
	 */
	private String tag;
	private String[] downloadUrls;

	private Ticket[] cacheTickets;

	public LotteryUK(String name, GameRules rules, String tag,
			String[] downloadUrls) {
		super(name, rules);
		this.tag = tag;
		this.downloadUrls = downloadUrls;
	}

	public Ticket[] getWinners(int numWinners, Comparator cmp)
			throws LotteryException {
		try {
			if (cacheTickets != null && cacheTickets.length > 0) {
				if (numWinners == -1) {
					return cacheTickets;
				}
			}
			if (cmp == null) {
				cmp = Ticket.DES_DATE_CMP;
			}
			TreeSet tickets = new TreeSet(cmp);
			// Pages are fetched in array order; an I/O failure on any page aborts the whole call
			// through the wrapped exception.
			for (int i = 0; i < downloadUrls.length; i++) {
				Ticket[] uktickets = getWinners(downloadUrls[i]);
				for (int j = 0; j < uktickets.length; j++) {
					tickets.add(uktickets[j]);
				}
			}
			int limit = numWinners < 0 ? tickets.size()
					: (tickets.size() <= numWinners ? tickets.size()
							: numWinners);
			Ticket[] results = new Ticket[limit];
			Iterator it = tickets.iterator();
			for (int i = 0; i < limit && it.hasNext(); i++) {
				results[i] = (Ticket) it.next();
			}
			if (numWinners < 0) {
				cacheTickets = results;
			}
			return results;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new LotteryException(ex);
		}
	}

	protected Ticket[] getWinners(String downloadUrl) throws IOException {
		HttpCache httpcache = new HttpCache();
		httpcache.setUrl(new URL(downloadUrl));
		BufferedReader br = new BufferedReader(new InputStreamReader(
				httpcache.submit()));
		ArrayList tickets = new ArrayList();

		String line;
		while ((line = br.readLine()) != null) {
			if (line.indexOf(tag) == -1) {
				continue;
			}
			int n = 0;
			StringBuffer sb = new StringBuffer(line);
			// Appends the following lines until one contains "</TR>" or the stream ends, so a row
			// spread over several lines is parsed as one string.
			for (; line != null && line.indexOf("</TR>") == -1; n++) {
				line = br.readLine();
				if (line == null) {
					break;
				}
				sb.append(line);
			}

			if (line != null) {
				sb.append(line);
			}
			try {
				Ticket ticket = parse(sb.toString());
				if (ticket != null) {
					tickets.add(ticket);
				}
			} catch (Exception ex) {
				ApplicationModel.getInstance().log(
						getClass().getName() + ".getWinners() failed to parse ("
								+ sb.toString() + "): ", ex);
			}
		}
		br.close();
		Ticket results[] = new Ticket[tickets.size()];
		for (int i = 0; i < tickets.size(); i++) {
			results[i] = (Ticket) tickets.get(i);
		}
		return results;
	}

	protected Ticket parse(String line) {
		int i = 0;
		StringBuffer sb = new StringBuffer();
		// Each tag becomes a single space, so text from adjacent cells does not fuse into one
		// token.
		for (; i < line.length(); i++) {
			if (line.charAt(i) == '<') {
				for (; i < line.length(); i++) {
					if (line.charAt(i) == '>') {
						break;
					}
				}
				sb.append(' ');
			} else {
				sb.append(line.charAt(i));
			}
		}

		// Lower-casing lets the month prefixes match names written in any case.
		line = sb.toString().toLowerCase();
		String[] tokens = StringHelper.split(line, " \t\r\n-,.;:");
		// Fewer tokens than the pick count plus one means the row cannot hold a draw, so it is
		// skipped with null.
		if (tokens.length < rules.getPicks() + 1) {
			ApplicationModel.getInstance().debug(
					"LotteryUK.parse() Insufficient tokens " + tokens.length
							+ ", " + (rules.getPicks() + 1) + " needed: "
							+ StringHelper.join(tokens, ","));
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		try {
			c.set(Calendar.DATE, Integer.parseInt(tokens[2]));
		} catch (NumberFormatException ex) {
			System.out.println("Unable to parse day " + tokens[2] + ": "
					+ line);
			throw ex;
		}

		// The month is matched by prefix, so "september" maps to index 8; with no match the month
		// keeps the current value from Calendar.getInstance().
		for (int n = 0; n < MONTHS.length; n++) {
			if (tokens[3].startsWith(MONTHS[n])) {
				c.set(Calendar.MONTH, n);
				break;
			}
		}
		try {
			c.set(Calendar.YEAR, Integer.parseInt(tokens[4]));
		} catch (NumberFormatException ex) {
			System.out.println("Unable to parse year" + tokens[4] + ": "
					+ line);
			throw ex;
		}
		Date date = c.getTime();
		ArrayList candidatePicks = new ArrayList(rules.getPicks());
		// Candidates are the positive numbers from token 5 on; tokens not starting with a digit,
		// and zeros, are passed over.
		for (int n = 5; n < tokens.length; n++) {
			String token = tokens[n];
			if (token.length() > 0 && Character.isDigit(token.charAt(0))) {
				int number = Integer.parseInt(token);
				if (number > 0) {
					candidatePicks.add(new Integer(number));
				}
			}
		}
		// Only the first rules.getPicks() candidates are used, so later numbers in the row are
		// ignored.
		int picks[] = new int[rules.getPicks()];
		for (int n = 0; n < picks.length; n++) {
			picks[n] = ((Integer) candidatePicks.get(n)).intValue();
		}
		return Ticket.newTicket(rules, picks, date.getTime());
	}
}
