/*
 * Downloads a comma-separated results file, turns each non-empty line into a Ticket and returns
 * the draws in comparator order, optionally truncated. Lines that fail to parse are logged and
 * dropped, so one bad row does not abort the download. A negative count stores the full result in
 * cacheTickets, and a later call with exactly -1 returns it without fetching again.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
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

public class LotteryTexas extends AbstractGame {
	protected String downloadUrl;

	protected Ticket[] cacheTickets;

	public LotteryTexas(String name, GameRules rules, String downloadUrl) {
		super(name, rules);
		this.downloadUrl = downloadUrl;
	}

	public Ticket[] getWinners(int numWinners, Comparator cmp)
			throws LotteryException {
		try {
			// Only -1 reads the cache, and an empty cached array still triggers a fresh download.
			if (cacheTickets != null && cacheTickets.length > 0) {
				if (numWinners == -1) {
					return cacheTickets;
				}
			}
			if (cmp == null) {
				cmp = Ticket.DES_DATE_CMP;
			}
			HttpCache httpcache = new HttpCache();
			httpcache.setUrl(new URL(downloadUrl));
			BufferedReader br = new BufferedReader(new InputStreamReader(
					httpcache.submit()));
			// The TreeSet keeps tickets ordered by cmp and drops any ticket the comparator judges
			// equal to one already held.
			TreeSet tickets = new TreeSet(cmp);
			String line;
			while ((line = br.readLine()) != null) {
				if (line.length() == 0)
					continue;
				try {
					tickets.add(parse(line));
				} catch (Exception ex) {
					ApplicationModel.getInstance().log(
							getClass().getName()
									+ ".getWinners() failed to parse (" + line
									+ "): ", ex);
				}
			}
			br.close();
			// Negative means all; otherwise the count is capped by what was parsed, e.g. 10
			// requested from 7 tickets gives 7, and 5 requested gives 5.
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

	public Ticket parse(String line) throws ParseException {
		// comma separated: token 1 = month, 2 = day, 3 = year, picks from 4
		String[] tokens = StringHelper.split(line, ",");
		Calendar c = Calendar.getInstance();
		// Zeroing the time fields puts each draw at local midnight, so draws on the same day share
		// one timestamp.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.MONTH, Integer.parseInt(tokens[1]) - 1);
		c.set(Calendar.DATE, Integer.parseInt(tokens[2]));
		c.set(Calendar.YEAR, Integer.parseInt(tokens[3]));
		Date date = c.getTime();
		int picks[] = new int[rules.getPicks()];
		for (int n = 0; n < picks.length; n++) {
			picks[n] = Integer.parseInt(tokens[n + 4]);
		}
		return Ticket.newTicket(rules, picks, date.getTime());
	}
}
