package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * California games, whose past draws come as a zipped text file. Only the first entry of the
 * archive is read. Lines that do not start with a digit (titles, column headers, rules) are
 * skipped; a draw line holds the draw number, the date (weekday, month name, day, 4-digit year)
 * and then the regular numbers followed by the bonus numbers, e.g.
 * <pre>
 *  2156   Sat. Jan 06, 2007   03  14  15  22  36    07
 * </pre>
 */
public class LotteryCalifornia extends AbstractGame {
	public static final String MONTHS[] = { "Jan", "Feb", "Mar", "Apr", "May",
			"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	protected String downloadUrl;

	protected Ticket[] cacheTickets;

	public LotteryCalifornia(String name, GameRules rules, String downloadUrl) {
		super(name, rules);
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Only numWinners == -1 reads the cache, and any negative value refills it.
	 */
	public Ticket[] getWinners(int numWinners, Comparator cmp)
			throws LotteryException {
		try {
			if (cacheTickets != null && cacheTickets.length > 0
					&& numWinners == -1) {
				return cacheTickets;
			}
			if (cmp == null) {
				cmp = Ticket.DES_DATE_CMP;
			}
			HttpCache httpcache = new HttpCache();
			httpcache.setUrl(new URL(downloadUrl));
			TreeSet tickets = new TreeSet(cmp);

			// An archive with no entry gives no draws.
			ZipInputStream zis = new ZipInputStream(httpcache.submit());
			ZipEntry entry = zis.getNextEntry();
			if (entry != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int c;
				while ((c = zis.read(buf, 0, buf.length)) != -1) {
					bos.write(buf, 0, c);
				}
				BufferedReader br = new BufferedReader(new InputStreamReader(
						new ByteArrayInputStream(bos.toByteArray())));
				String line;
				while ((line = br.readLine()) != null) {
					String text = line.trim();
					// header lines and blank lines
					if (text.length() == 0
							|| !Character.isDigit(text.charAt(0))) {
						continue;
					}
					try {
						Ticket ticket = parse(text);
						if (ticket != null) {
							tickets.add(ticket);
						}
					} catch (Exception ex) {
						ApplicationModel.getInstance().log(
								getClass().getName()
										+ ".getWinners() failed to parse ("
										+ line + "): ", ex);
					}
				}
				br.close();
			}
			zis.close();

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

	/**
	 * Parses one draw line. The first token naming a month is the month, the next two the day and
	 * the year; the picks (regular, then bonus) follow. Returns null when no month is found.
	 */
	public Ticket parse(String line) {
		String[] tokens = StringHelper.split(line, " \t,.");
		int m = -1;
		int month = -1;
		for (int i = 1; i < tokens.length && m == -1; i++) {
			for (int n = 0; n < MONTHS.length; n++) {
				if (tokens[i].equalsIgnoreCase(MONTHS[n])) {
					m = i;
					month = n;
					break;
				}
			}
		}
		if (m == -1) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.YEAR, Integer.parseInt(tokens[m + 2]));
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, Integer.parseInt(tokens[m + 1]));
		Date date = c.getTime();

		int picks[] = new int[rules.getPicks()];
		for (int n = 0; n < picks.length; n++) {
			picks[n] = Integer.parseInt(tokens[m + 3 + n]);
		}
		return Ticket.newTicket(rules, picks, date.getTime());
	}
}
