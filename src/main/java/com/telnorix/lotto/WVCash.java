/*
 * Posts a date range, from a fixed start through today, to a results page. Each returned text line
 * goes through parse, and the tickets come back ordered by a comparator. An unlimited request
 * (showTop -1) is served from cacheTickets once that array is filled. Lines for which parse
 * returns null are skipped, and lines that throw are logged and skipped.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

public class WVCash extends AbstractGame {
	public static final String NAME = "West Virginia Cash 25";
	public static final String DATABASE_URL1 = "http://www.state.wv.us/scripts/lotto/numbers/numsrch.cfm";
	public static final String DATABASE_URL2 = "http://www.state.wv.us/scripts/lotto/numbers/c25text.cfm";
	public static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May",
			"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	/**
	 * Filled only by a call with a negative showTop and kept in that call's comparator order.
	 */
	protected Ticket[] cacheTickets;

	public WVCash(GameRules rules) {
		super(NAME, rules);
	}

	public Ticket[] getWinners(int showTop, Comparator cmp)
			throws LotteryException {
		try {
			if (cacheTickets != null && cacheTickets.length > 0
					&& showTop == -1) {
				return cacheTickets;
			}

			if (cmp == null) {
				cmp = Ticket.DES_DATE_CMP;
			}
			Calendar now = Calendar.getInstance();
			now.setTime(new Date());

			int year = now.get(Calendar.YEAR);
			// Month and day are zero-padded to two digits, so March 7 gives "03" and "07" and End
			// matches the shape of Start.
			String month = String.valueOf(now.get(Calendar.MONTH) + 1);
			if (month.length() == 1) {
				month = "0" + month;
			}
			String day = String.valueOf(now.get(Calendar.DATE));
			if (day.length() == 1) {
				day = "0" + day;
			}
			TreeSet sorted = new TreeSet(cmp);

			// Built with the application-wide cookie manager from ApplicationModel.
			HttpCache cache = new HttpCache(ApplicationModel.getInstance()
					.getCookieManager());

			URL url = new URL(DATABASE_URL2);
			cache.setUrl(url);
			cache.setMethod("POST");
			// Both range bounds use the {d 'yyyy-mm-dd'} form.
			cache.addParam("Start", "{d '1997-01-01'}");
			cache.addParam("Submit", "View in text format");
			cache.addParam("End", "{d '" + now.get(Calendar.YEAR) + "-"
					+ month + "-" + day + "'}");
			InputStream in = cache.submit();
			BufferedReader r = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = r.readLine()) != null) {
				try {
					Ticket ticket = parse(line);
					if (ticket != null) {
						sorted.add(ticket);
					}
				} catch (Exception e) {
					ApplicationModel.getInstance().log(
							getClass().getName() + ".getWinners() failed to "
									+ "parse (" + line + "): ", e);
				}
			}
			r.close();

			// Takes the smaller of showTop and the set size; a negative showTop takes everything.
			int max = (showTop < 0 ? sorted.size()
					: (sorted.size() <= showTop ? sorted.size() : showTop));
			Ticket[] arr = new Ticket[max];

			Iterator it = sorted.iterator();
			for (int i = 0; i < max && it.hasNext(); i++) {
				arr[i] = (Ticket) it.next();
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

	/**
	 * Splits on commas and dashes: token 0 is the day, token 1 starts with a month abbreviation,
	 * token 2 is a two-digit year, and the picks follow from token 3. For example,
	 * "07-Mar-02,1,2,..." yields March 7, 2002.
	 */
	public Ticket parse(String line) throws ParseException {
		// Starts from the current time, so any field not set below keeps today's value, and a
		// token 1 that matches no MONTHS entry leaves the current month.
		Calendar calendar = Calendar.getInstance();
		String[] tokens = StringHelper.split(line, ",-");
		// Lines with too few tokens return null, which getWinners skips.
		if (tokens.length < rules.getPicks() + 1) {
			return null;
		}

		// Time of day is zeroed so draws on the same date share one timestamp.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		for (int i = 0; i < MONTHS.length; i++) {
			if (tokens[1].startsWith(MONTHS[i])) {
				calendar.set(Calendar.MONTH, i);
				break;
			}
		}
		int day = Integer.parseInt(tokens[0]);
		calendar.set(Calendar.DAY_OF_MONTH, day);

		int year = Integer.parseInt(tokens[2]);
		// Years above 90 become 19xx and the rest 20xx, so "97" gives 1997, "05" gives 2005 and
		// "90" gives 2090.
		if (year > 90) {
			year = 1900 + year;
		} else {
			year = 2000 + year;
		}
		calendar.set(Calendar.YEAR, year);

		Date d = calendar.getTime();
		int[] nums = new int[rules.getPicks()];

		for (int i = 0; i < nums.length; i++) {
			nums[i] = Integer.parseInt(tokens[i + 3]);
		}

		return Ticket.newTicket(rules, nums, d.getTime());
	}
}
