/*
 * Scrapes one HTML results page. Lines are ignored until one starts with "<TABLE>", and each line
 * after it is parsed as a table row until the line containing "</TABLE>". parse reads the draw
 * date from the text after a "120>" marker and the numbers from the text after a "440>" marker.
 * getWinners adds the -1 cache around getWinnersImpl, which always downloads.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

public class LotteryUsa extends AbstractGame {
	public static final String MONTHS[] = { "Jan", "Feb", "Mar", "Apr", "May",
			"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	protected String downloadUrl;

	protected Ticket[] cacheTickets;

	public LotteryUsa(String name, GameRules rules, String downloadUrl) {
		super(name, rules);
		this.downloadUrl = downloadUrl;
	}

	public Ticket[] getWinners(int numWinners, Comparator cmp)
			throws LotteryException {
		if (cacheTickets != null && cacheTickets.length > 0) {
			if (numWinners == -1) {
				return cacheTickets;
			}
		}
		// Caching sits here rather than in getWinnersImpl, so the impl alone always returns fresh
		// data.
		Ticket tickets[] = getWinnersImpl(numWinners, cmp);
		if (numWinners < 0) {
			cacheTickets = tickets;
		}
		return tickets;
	}

	protected Ticket[] getWinnersImpl(int numWinners, Comparator cmp)
			throws LotteryException {

		try {
			if (cmp == null) {
				cmp = Ticket.DES_DATE_CMP;
			}
			HttpCache httpcache = new HttpCache();
			httpcache.setUrl(new URL(downloadUrl));
			// The request carries browser-style headers for language, accepted types, encoding and
			// user agent.
			httpcache.addProperty("accept-language", "en-us");
			httpcache
					.addProperty(
							"accept",
							"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			httpcache.addProperty("accept-encoding", "gzip, deflate");
			httpcache.addProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0b; Windows NT 5.0)");
			BufferedReader br = new BufferedReader(new InputStreamReader(
					httpcache.submit()));
			TreeSet tickets = new TreeSet(cmp);

			String line;
			boolean started = false;
			while ((line = br.readLine()) != null) {
				if (line.length() == 0)
					continue;
				if (!started) {
					if (line.startsWith("<TABLE>")) {
						started = true;
					}
					// The "<TABLE>" line itself is never parsed.
					continue;
				}

				try {
					Ticket ticket = parse(line);
					if (ticket != null) {
						tickets.add(ticket);
					}
				} catch (Exception ex) {
					ApplicationModel.getInstance().log(
							getClass().getName()
									+ ".getWinners() WARNING failed to parse ("
									+ line + ") [recoverable]: ", ex);
				}
				// This check comes after parsing, so a row on the same line as "</TABLE>" is still
				// read before the loop stops.
				if (line.indexOf("</TABLE>") != -1) {
					break;
				}
			}
			br.close();

			int limit = numWinners < 0 ? tickets.size()
					: (tickets.size() <= numWinners ? tickets.size()
							: numWinners);
			Ticket[] results = new Ticket[limit];
			Iterator it = tickets.iterator();
			for (int i = 0; i < limit && it.hasNext(); i++) {
				results[i] = (Ticket) it.next();
			}
			return results;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new LotteryException(ex);
		}
	}

	public Ticket parse(String line) {
		// Lines containing this notice carry no draw and give null, which the caller skips.
		if (line.indexOf("Cashball effective") != -1) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		int start = line.indexOf("120>");
		start = start + 4;
		// indexOf gives -1 when the marker is missing, and adding the marker length of 4 turns
		// that into 3.
		if (start == 3) {
			return null;
		}
		int end = line.indexOf("<", start);
		if (end == -1) {
			return null;
		}
		String dateStr = line.substring(start, end);
		// date cell: month at token 1, day at token 2, two-digit year at token 3
		String[] dateTokens = StringHelper.split(dateStr, " ,'");
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Month names are matched exactly and case-sensitively; with no match the month keeps its
		// current value.
		for (int n = 0; n < MONTHS.length; n++) {
			if (dateTokens[1].equals(MONTHS[n])) {
				c.set(Calendar.MONTH, n);
				break;
			}
		}
		c.set(Calendar.DATE, Integer.parseInt(dateTokens[2]));
		// The year cell holds two digits, so 2000 is added to get a four-digit year.
		c.set(Calendar.YEAR, 2000 + Integer.parseInt(dateTokens[3]));
		Date date = c.getTime();

		start = line.indexOf("440>");
		start = start + 4;
		if (start == 3) {
			return null;
		}
		end = line.indexOf("<", start);
		String picksStr = line.substring(start, end);
		// Letters are delimiters, so words in the cell disappear and only runs of digits remain as
		// tokens.
		String[] numberTokens = StringHelper.split(picksStr,
				" \t-,:ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");
		// 04 09 32 33 34 16 Bonus 13
		ArrayList candidatePicks = new ArrayList();
		for (int n = 0; n < numberTokens.length; n++) {
			if (!numberTokens[n].startsWith("Bonus")) {
				try {
					candidatePicks.add(new Integer(Integer
							.parseInt(numberTokens[n])));
				} catch (NumberFormatException ex) {
					System.out.print("Unable to parse number "
							+ numberTokens[n] + " from " + start + " to " + end
							+ " in " + line);
					throw ex;
				}
			}
		}
		// The array is sized by how many numbers were found, not by rules.getPicks(), so in the
		// layout shown above the number after "Bonus" becomes a seventh value.
		int picks[] = new int[candidatePicks.size()];
		for (int n = 0; n < candidatePicks.size(); n++) {
			picks[n] = ((Integer) candidatePicks.get(n)).intValue();
		}
		return Ticket.newTicket(rules, picks, date.getTime());
	}
}
