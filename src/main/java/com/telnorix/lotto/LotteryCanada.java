/*
 * Collects winning draws for one Canadian lottery game, chosen by the instance name, from a
 * results web page that is requested one month at a time. getWinners(limit, cmp) walks every month
 * from START_YEAR up to the current one and calls getWinners(month, year) for each. It merges the
 * tickets into a set ordered by the comparator and trims the result to the limit. The per-month
 * call keeps each month in its own TicketManager file and scrapes the page only when that file
 * holds no tickets or the month is the current one. parse turns one scraped table row into a
 * ticket, and the unlimited result is kept in memory with its comparator for reuse.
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

/**
 * This class queries lottery Canada website and parses the content of the
 * results page for each month.
 */
public class LotteryCanada extends AbstractGame {
	public static final String DATABASE_URL = "http://www.lotterycanada.com/lottery/";
	public static final String[] MONTHS = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };

	public static final String GAME_LOTTO_649 = "Canada Lotto 6/49";
	public static final String GAME_SUPER7 = "Canada Super 7";
	public static final String GAME_ATLANTIC_KENO = "Atlantic Keno";
	public static final String GAME_ATLANTIC_CHOICE = "Atlantic Choice";
	public static final String GAME_ATLANTIC_MILLIONAIRE = "Atlantic Millionaire";
	public static final String GAME_ATLANTIC_TAG = "Atlantic Tag";
	public static final String GAME_ATLANTIC_PIK4 = "Atlantic Pik 4";
	public static final String GAME_ATLANTIC_WILD5 = "Atlantic Wild 5";

	public static final String GAME_QUEBEC_31 = "Quebec 31 jours de chance";
	public static final String GAME_QUEBEC_49 = "Quebec 49";
	public static final String GAME_QUEBEC_DOUBLE_PLAY = "Double Play";
	public static final String GAME_QUEBEC_BANCO = "Quebec Banco";
	public static final String GAME_QUEBEC_BANCO_SPECIAL = "Quebec Banco Special";
	public static final String GAME_QUEBEC_LAQUOT = "Quebec la Quotidienne 3/4";
	public static final String GAME_QUEBEC_EXTRA = "Quebec Extra";
	public static final String GAME_QUEBEC_MINI = "Quebec La Mini";
	public static final String GAME_QUEBEC_POULE = "Quebec La Poule Aux Oeufs D'Or";
	public static final String GAME_QUEBEC_QUOTIDIENNE = "Quebec La Quotidienne";

	public static final String GAME_ONTARIO_49 = "Ontario 49";
	public static final String GAME_ONTARIO_ENCORE = "Ontario Encore";
	public static final String GAME_ONTARIO_KENO = "Ontario Daily Keno";
	public static final String GAME_ONTARIO_PICK3 = "Ontario Pick 3";
	public static final String GAME_ONTARIO_LOTTARIO = "Ontario Lottario";
	public static final String GAME_ONTARIO_EARLY_BIRD = "Ontario Early Bird";
	public static final String GAME_ONTARIO_WINNER = "Ontario Winner Take All";

	public static final String GAME_WC_PICK3 = "Western Pick 3";
	public static final String GAME_WC_649 = "Western 6/49";
	public static final String GAME_WC_PLUS = "Western The PLUS";
	public static final String GAME_WC_KENO = "Western Prairie Keno";
	public static final String GAME_WC_EXTRA = "Western Extra";
	public static final String GAME_WC_POGO = "Western Pogo";

	public static final String GAME_BC_ALLBUTONE = "British Columbia All But One";
	public static final String GAME_BC_49 = "British Columbia 49";
	public static final String GAME_BC_EXTRA = "British Columbia Extra";
	public static final String GAME_BC_DAILY3 = "British Columbia Daily 3";

	/**
	 * First year requested by the full scan; no month before January of this year is ever fetched.
	 */
	public static final int START_YEAR = 2001;

	/**
	 * The index in this array is the game number from getGameNumber, which also picks the query
	 * value in TAG_GAME_NAMES and the row marker in TAG_GAME_SEARCH, so the three arrays must keep
	 * the same order and length (31 entries each). GAME_ constants missing here, such as
	 * GAME_QUEBEC_DOUBLE_PLAY or GAME_WC_POGO, give -1 and are rejected.
	 */
	public static final String[] GAME_NAMES = {
			LotteryCanada.GAME_LOTTO_649,
			LotteryCanada.GAME_SUPER7,
			LotteryCanada.GAME_ATLANTIC_KENO,
			LotteryCanada.GAME_ATLANTIC_CHOICE,
			LotteryCanada.GAME_ATLANTIC_MILLIONAIRE,
			LotteryCanada.GAME_ATLANTIC_PIK4,
			LotteryCanada.GAME_ATLANTIC_TAG,
			LotteryCanada.GAME_ATLANTIC_WILD5,
			LotteryCanada.GAME_QUEBEC_31,
			LotteryCanada.GAME_QUEBEC_BANCO,
			LotteryCanada.GAME_QUEBEC_BANCO_SPECIAL,
			LotteryCanada.GAME_QUEBEC_EXTRA,
			LotteryCanada.GAME_QUEBEC_MINI,
			LotteryCanada.GAME_QUEBEC_POULE,
			LotteryCanada.GAME_QUEBEC_QUOTIDIENNE,
			LotteryCanada.GAME_QUEBEC_49,
			LotteryCanada.GAME_ONTARIO_KENO,
			LotteryCanada.GAME_ONTARIO_ENCORE,
			LotteryCanada.GAME_ONTARIO_LOTTARIO,
			LotteryCanada.GAME_ONTARIO_49,
			LotteryCanada.GAME_ONTARIO_PICK3,
			LotteryCanada.GAME_ONTARIO_WINNER,
			LotteryCanada.GAME_WC_EXTRA,
			LotteryCanada.GAME_WC_PICK3,
			LotteryCanada.GAME_WC_KENO,
			LotteryCanada.GAME_WC_649,
			LotteryCanada.GAME_WC_PLUS,
			LotteryCanada.GAME_BC_ALLBUTONE,
			LotteryCanada.GAME_BC_49,
			LotteryCanada.GAME_BC_DAILY3,
			LotteryCanada.GAME_BC_EXTRA, };

	/**
	 * Value sent as the lottery request parameter for the game at the same index in GAME_NAMES.
	 */
	public static final String[] TAG_GAME_NAMES = { "na_lotto_649",
			"na_super_7", "at_keno", "at_choice", "at_millionaire", "at_pik_4",
			"at_tag", "at_wild_5", "qc_31_jours", "qc_banco", "qc_banco_special",
			"qc_extra", "qc_la_mini", "qc_la_poule", "qc_la_quotidienne",
			"qc_49",

			"on_daily_keno", "on_encore", "on_lottario", "on_49", "on_pick_3",
			"on_winner_take_all",

			"we_extra", "we_pick_3", "we_prairie_keno", "we_649", "we_the_plus",

			"bc_all_but_one", "bc_49", "bc_daily_3", "bc_extra", };

	// marker that starts a result row, indexed like GAME_NAMES
	public static final String[] TAG_GAME_SEARCH = {
			" ROWSPAN=", " ROWSPAN=", "        <td class=\"body\">",
			" ROWSPAN=", " ROWSPAN=", " CLASS=\"body\"", "        <TD ",
			" ROWSPAN=", "        <TD ", "        <TD ", "        <TD ",
			"        <TD ", "        <TD ", " ROWSPAN=", "        <TD ",
			" ROWSPAN=", " CLASS=\"body\"", "        <td class=\"body\">",
			" ROWSPAN=", " ROWSPAN=", " CLASS=\"body\"", " CLASS=\"body\"",
			" CLASS=\"body\"", " CLASS=\"body\"", " CLASS=\"body\"",
			" ROWSPAN=", " CLASS=\"body\"", " CLASS=\"body\"", " ROWSPAN=",
			" CLASS=\"body\"", " CLASS=\"body\"", };
	/**
	 * Zero-based month (as Calendar.MONTH) and year of the last full scan; getWinners(month, year)
	 * compares against them to decide which month store to refresh, so they stay 0 until
	 * getWinners(limit, cmp) has run.
	 */
	protected int currentMonth;
	protected int currentYear;
	/**
	 * Filled only when a negative limit is given, and reused only for limit -1 with the same
	 * comparator when non-empty.
	 */
	protected Ticket[] cacheTickets;
	/**
	 * The comparator cacheTickets is ordered by.
	 */
	protected Comparator cacheCmp;

	public LotteryCanada(String name, GameRules rules) {
		super(name, rules);
	}

	/**
	 * @param limit
	 *            -- equals to number of records, less than 0 means unlimited/all
	 * @param cmp
	 *            -- comparator to sort lottery tickets, descending date if
	 *            null
	 * @return lottery tickets
	 */
	public Ticket[] getWinners(int limit, Comparator cmp)
			throws LotteryException {
		try {
			// Reuse needs the exact comparator object, compared with ==; a null comparator matches
			// only a cache built with DES_DATE_CMP. An empty cache is never reused, and a
			// non-negative limit always rescans.
			if (this.cacheTickets != null && this.cacheTickets.length > 0
					&& limit == -1
					&& (cmp == null ? Ticket.DES_DATE_CMP : cmp) == this.cacheCmp) {
				return this.cacheTickets;
			}

			// Today's month and year bound the scan and mark the one month whose stored tickets
			// are discarded and fetched again.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new java.util.Date());
			this.currentMonth = calendar.get(Calendar.MONTH);
			this.currentYear = calendar.get(Calendar.YEAR);
			if (cmp == null) {
				cmp = Ticket.DES_DATE_CMP;
			}

			// Tickets the comparator ranks equal are kept only once, even if several months return
			// them.
			TreeSet set = new TreeSet(cmp);
			for (int year = START_YEAR; year <= currentYear; year++) {
				for (int month = 0; month < 12; month++) {
					// Later months of the current year are not requested; e.g. when the current
					// month is 3, the last year covers months 0 to 3.
					if (year == currentYear && month > currentMonth) {
						break;
					}
					Ticket[] tickets = getWinners(month, year);
					for (int i = 0; i < tickets.length; i++) {
						set.add(tickets[i]);
					}
				}
			}

			// A negative limit takes every ticket; otherwise the smaller of set size and limit,
			// e.g. 250 tickets with limit 100 gives 100, and with limit 500 gives 250.
			int size = limit < 0 ? set.size() : set.size() <= limit ? set.size()
					: limit;
			Ticket[] tickets = new Ticket[size];
			Iterator iter = set.iterator();
			for (int i = 0; i < size && iter.hasNext(); i++) {
				tickets[i] = (Ticket) iter.next();
			}
			// Any negative limit fills the cache, though only -1 can be served from it later.
			if (limit < 0) {
				this.cacheTickets = tickets;
				this.cacheCmp = cmp;
			}
			return tickets;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new LotteryException(ex);
		}
	}

	/**
	 * @param month
	 *            -- month (e.g. 0=January)
	 * @param year
	 *            -- year (e.g. 2001)
	 * @return lottery tickets for specific month and year.
	 */
	public Ticket[] getWinners(int month, int year) throws LotteryException {
		try {
			// The game number selects both the request parameter and the row marker for this
			// instance.
			int gameIndex = getGameNumber();
			if (gameIndex == -1) {
				throw new LotteryException("Illegal game " + getName());
			}
			String gameSearch = TAG_GAME_SEARCH[gameIndex];
			// One store per game, year and zero-based month, so a past month is fetched once and
			// then served from its store.
			TicketManager manager = new TicketManager("lot_can_" + gameIndex
					+ "_" + year + "_" + month + ".dat");
			// for current month, always reread info
			if (month == this.currentMonth && year == this.currentYear) {
				// Clearing forces the fetch below, because only an empty store triggers a request.
				manager.clear();
			}
			// A month whose page produced no tickets stays empty and is requested again on every
			// call.
			if (manager.size() == 0) {
				HttpCache httpCache = new HttpCache();
				httpCache.setUrl(new URL(DATABASE_URL));
				httpCache.setMethod("GET");
				// The page takes a one-based month, so month 0 is sent as 1.
				httpCache.addParam("month", String.valueOf(month + 1));
				httpCache.addParam("year", String.valueOf(year));
				httpCache.addParam("job", "show_results");
				httpCache.addParam("lottery", TAG_GAME_NAMES[gameIndex]);
				BufferedReader r = new BufferedReader(new InputStreamReader(
						httpCache.submit()));
				String line = r.readLine();
				boolean started = false;
				// Before the first marker line every line is skipped, even a table end; after it,
				// the first line with a closing table tag ends the scan.
				while (line != null
						&& (!started || line.toLowerCase().indexOf("</table>") == -1)) {
					if (line.indexOf(gameSearch) != -1) {
						// count numbers the lines of this row, the marker line being 1.
						int count = 1;
						started = true;
						StringBuffer sb = new StringBuffer(line);
						boolean multiline = false;
						boolean first = true;
						while ((line = r.readLine()) != null) {
							count++;
							if (first) {
								// The line after the marker sets the layout: if it already closes
								// a cell, every line of the row carries the marker and the row
								// ends at the first line without it; otherwise lines are collected
								// until one closes the row.
								multiline = line.toLowerCase().indexOf(
										"</td>") != -1;
								first = false;
							}
							// For the Poule game a multi-line row also keeps marker-less lines
							// while count is at most 16, i.e. up to 15 lines after the marker
							// line.
							if ((!multiline && line.toLowerCase().indexOf(
									"</tr>") != -1)
									|| line.toLowerCase().indexOf("</table>") != -1
									|| (multiline && line.indexOf(gameSearch) == -1
											&& !(this.getName().equals(
													GAME_QUEBEC_POULE) && count <= 16))) {
								break;
							} else {
								sb.append(line);
							}
						}
						// When the row stops at the end of the table, the scan ends and this last
						// row is not parsed.
						if (line != null
								&& line.toLowerCase().indexOf("</table>") != -1) {
							break;
						}
						// A row that fails to parse is logged and skipped so the rest of the month
						// is still read; a null result (too few tokens) adds nothing.
						try {
							Ticket ticket = parse(sb.toString(), month, year);
							if (ticket != null) {
								manager.add(ticket);
							}
						} catch (Exception e) {
							ApplicationModel.getInstance().log(
									this.getClass().getName()
											+ ".getWinners() failed to parse ("
											+ sb + "): ", e);
						}
						// the line that ended this row is examined again
						continue;
					}

					line = r.readLine();
				}
				manager.forceSave();
				r.close();
			}
			return manager.getAll();
		} catch (RuntimeException ex) {
			// Each failure is printed to standard output before it leaves; checked exceptions
			// other than LotteryException are wrapped.
			ex.printStackTrace(System.out);
			throw ex;
		} catch (LotteryException ex) {
			ex.printStackTrace(System.out);
			throw ex;
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
			throw new LotteryException(ex);
		}
	}

	/**
	 * Turns one collected HTML row into a ticket: markup is removed, the first number is the day
	 * of the month and the following numbers, up to the game's pick count, are the drawn numbers.
	 */
	protected Ticket parse(String content, int month, int year) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < content.length(); i++) {
			// Each tag becomes one space; the inner loop stops on the '>' and the for step moves
			// past it, so an unclosed tag swallows the rest of the row.
			if (content.charAt(i) == '<') {
				while (i < content.length() && content.charAt(i) != '>') {
					i++;
				}
				sb.append(' ');
			} else if (content.charAt(i) == '$') {
				i++;
				while (i < content.length()
						&& (Character.isDigit(content.charAt(i))
								|| content.charAt(i) == ',' || content
								.charAt(i) == '.')) {
					i++;
				}
				i--;
				sb.append(' ');
			} else {
				sb.append(content.charAt(i));
			}
		}

		String content2 = sb.toString().toLowerCase();
		// The separators include every lowercase letter, so after lowercasing, words vanish and
		// the tokens left are mostly digit runs.
		String[] tokens = StringHelper.split(content2,
				" \t\r\n-,.;:abcdefghijklmnopqrstuvwxyz&<>");

		// One day token plus one token per pick is the minimum; fewer gives null, which the caller
		// ignores.
		if (tokens.length < rules.getPicks() + 1) {
			ApplicationModel.getInstance().debug(
					"LotteryCanada.parse(" + month + "," + year
							+ ") Insufficient tokens " + tokens.length + ", "
							+ (rules.getPicks() + 1) + "needed: "
							+ StringHelper.join(tokens, " "));
			return null;
		}

		// Midnight of the requested month and year; the day comes from the first token, e.g. token
		// 15 gives day 15 of that month.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.YEAR, year);
		// we assume that format contains day of month
		try {
			// A non-numeric first token is printed and rethrown, and the caller logs and skips the
			// row.
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tokens[0]));
		} catch (NumberFormatException ex) {
			System.out.println("Unable to parse day " + tokens[0] + ": "
					+ content2);
			throw ex;
		}

		java.util.Date date = calendar.getTime();
		ArrayList numberArray = new ArrayList(rules.getPicks());
		// Tokens not starting with a digit are skipped.
		for (int i = 1; i < tokens.length; i++) {
			String token = tokens[i];
			if (token.length() <= 0) {
				continue;
			}
			char ch = token.charAt(0);
			if (Character.isDigit(ch)) {
				// A token that starts with a digit but holds other characters makes parseInt
				// throw, which also drops the row in the caller.
				int number = Integer.parseInt(token);
				if (number >= 0) {
					numberArray.add(new Integer(number));
				}
			}
		}
		// Only the first getPicks() numbers are used and later ones are ignored; e.g. with 6
		// picks, tokens 15 03 11 22 27 34 41 09 give day 15 and numbers 3, 11, 22, 27, 34, 41.
		// Fewer numbers than picks make get throw.
		int numbers[] = new int[rules.getPicks()];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = ((Integer) numberArray.get(i)).intValue();
		}
		return Ticket.newTicket(rules, numbers, date.getTime());
	}

	/**
	 * Position of this instance's name in GAME_NAMES by exact, case-sensitive match, or -1 when it
	 * is not listed.
	 */
	protected int getGameNumber() {
		for (int i = 0; i < GAME_NAMES.length; i++) {
			if (this.getName().equals(GAME_NAMES[i])) {
				return i;
			}
		}
		return -1;
	}

}
