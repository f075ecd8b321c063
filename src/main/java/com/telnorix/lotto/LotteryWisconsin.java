/*
 * Reads one HTML results page and parses every line containing "<br>". Markup is stripped, the
 * leading tokens become the picks and a later short-date token gives the draw date. Results are
 * sorted, truncated and cached as in the other games, with the cache reused only for a count of
 * exactly -1.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.DateUtil;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

public abstract class LotteryWisconsin extends AbstractGame {
	private String downloadUrl;
	/**
	 * Holds the last full result list, set only by a negative-count request.
	 */
	private Ticket[] cacheTickets;

	public LotteryWisconsin(String name, GameRules rules, String downloadUrl) {
		super(name, rules);
		this.downloadUrl = downloadUrl;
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
			HttpCache httpcache = new HttpCache();
			httpcache.setUrl(new URL(downloadUrl));
			BufferedReader br = new BufferedReader(new InputStreamReader(
					httpcache.submit()));
			TreeSet tickets = new TreeSet(cmp);
			String line;
			while ((line = br.readLine()) != null) {
				// Lines without "<br>" are not treated as result rows.
				if (line.indexOf("<br>") == -1) {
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
									+ ".getWinners() failed to parse (" + line
									+ "): ", ex);
				}
			}
			br.close();
			int limit = numWinners < 0 ? tickets.size()
					: (tickets.size() <= numWinners ? tickets.size()
							: numWinners);
			Ticket results[] = new Ticket[limit];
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
		// <FONT FACE="Arial, Helvetica"><B>02</B></FONT><br>
		StringBuffer sb = new StringBuffer();
		// Tags are removed without adding a space, unlike the UK parser, so text on both sides of
		// a tag joins unless a separator is already there.
		for (int i = 0; i < line.length(); i++) {
			if (line.charAt(i) == '<') {
				for (; i < line.length(); i++) {
					if (line.charAt(i) == '>') {
						break;
					}
				}
			} else {
				sb.append(line.charAt(i));
			}
		}
		String[] tokens = StringHelper.split(sb.toString(), " \t,<>");
		// At least one token after the picks is needed to hold the date.
		if (tokens.length < rules.getPicks() + 1) {
			return null;
		}
		int picks[] = new int[rules.getPicks()];
		for (int i = 0; i < picks.length; i++) {
			// A non-numeric leading token throws, and getWinners logs the line and skips it.
			picks[i] = Integer.parseInt(tokens[i]);
		}
        // first token after the picks that looks like a short date (xx/xx/xx)
        int toki = rules.getPicks();
        while(toki < tokens.length) {
            if(tokens[toki].length() == 8 && tokens[toki].charAt(2) == '/') {
                break;
            }
            toki++;
        }
		// The chosen token is parsed by DateUtil.shortDate and becomes the ticket's timestamp.
		Date date = DateUtil.shortDate.parse(tokens[toki]);
		return Ticket.newTicket(rules, picks, date.getTime());
	}
}
