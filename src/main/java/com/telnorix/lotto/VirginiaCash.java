/*
 * Downloads the current year's draw results with an HTTP GET, turns each line containing ';' into
 * one or two Tickets, and returns them ordered by a comparator. A result fetched with no limit is
 * kept in cacheTickets, so later unlimited calls skip the download. A line that fails to parse is
 * logged through ApplicationModel and skipped. Runtime exceptions pass through unchanged, and
 * other failures are wrapped in LotteryException.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.DateUtil;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

public class VirginiaCash extends AbstractGame {
	public static final int MAX_PAST_YEARS = 3;
	public static final String NAME = "Virginia Cash 5";
	public static final String DATABASE_URL = "http://www.valottery.com/download.asp";

	/**
	 * Set only by a call with a negative showTop; its order is whichever comparator that call
	 * used.
	 */
	protected Ticket[] cacheTickets;

	public VirginiaCash(GameRules rules) {
		super(NAME, rules);
	}

	public Ticket[] getWinners(int showTop, Comparator cmp)
			throws LotteryException {
		try {
			// A cache hit ignores cmp, so the first order sticks. An empty cached array triggers a
			// fresh download.
			if (cacheTickets != null && cacheTickets.length > 0
					&& showTop == -1) {
				return cacheTickets;
			}

			if (cmp == null) {
				cmp = Ticket.DES_DATE_CMP;
			}
			// Tickets that the comparator ranks equal are kept once, because TreeSet drops
			// elements that compare as 0.
			TreeSet sorted = new TreeSet(cmp);
			Calendar now = Calendar.getInstance();
			now.setTime(new Date());

			int year = now.get(Calendar.YEAR);
			// Calendar.YEAR is normally four digits; a value under 100 is read as 20xx.
			if (year < 100) {
				year += 2000;
			}
			HttpCache cache = new HttpCache();

			URL url = new URL(DATABASE_URL);

			cache.setUrl(url);
			cache.addProperty("accept-language", "en-us");
			cache
					.addProperty(
							"accept",
							"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			cache.addProperty("accept-encoding", "gzip, deflate");
			cache
					.addProperty("user-agent",
							"Mozilla/4.0 (compatible; MSIE 6.0b; Windows NT 5.0)");
			cache.setMethod("GET");
			cache.addParam("game", "1030");
			cache.addParam("myyear", String.valueOf(year));

			InputStream in = cache.submit();
			BufferedReader r = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = r.readLine()) != null) {
				// Lines without ';' are not draw rows and are skipped.
				if (line.indexOf(';') == -1) {
					continue;
				}
				// Letters count as separators too, so only the date and numbers survive: token 0
				// is the date and tokens 1 to picks hold the first draw.
				String[] tokens = StringHelper.split(line,
						" \t,;:ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");
				try {

					if (tokens.length < rules.getPicks() + 1) {
						throw new RuntimeException("Illegal tokens "
								+ StringHelper.join(tokens, ";") + " in "
								+ line);
					}
					Date d = DateUtil.shortDate.parse(tokens[0]
							.replace('-', '/'));
					int[] nums = new int[rules.getPicks()];

					for (int i = 0; i < nums.length; i++) {
						nums[i] = Integer.parseInt(tokens[i + 1]);
					}
					sorted.add(Ticket.newTicket(rules, nums, d.getTime()));

					// A row with more than picks + 2 tokens carries a second draw, which with 5
					// picks is read from tokens 6 to 10. If that read throws, the first ticket is
					// already in the set and only the error is logged.
					if (tokens.length > nums.length + 2) {
						for (int i = 0; i < nums.length; i++) {
							nums[i] = Integer.parseInt(tokens[i + nums.length
									+ 1]);
						}
						sorted.add(Ticket.newTicket(rules, nums, d.getTime()));
					}
				} catch (Exception e) {
					ApplicationModel.getInstance().log(
							getClass().getName() + ".getWinners() failed to "
									+ "parse (" + line + "): ", e);
				}
			}
			r.close();

			// A negative showTop means all tickets; otherwise the smaller of showTop and the set
			// size. For example, 40 tickets with showTop 10 give 10, and with showTop 50 give 40.
			int max = (showTop < 0 ? sorted.size()
					: (sorted.size() <= showTop ? sorted.size() : showTop));
			Ticket[] arr = new Ticket[max];

			Iterator<Ticket> it = sorted.iterator();
			for (int i = 0; i < max && it.hasNext(); i++) {
				arr[i] = it.next();
			}
			if (showTop < 0) {
				this.cacheTickets = arr;
			}
			return arr;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new LotteryException(e);
		}
	}
}
