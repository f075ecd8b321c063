/*
 * Reads the Connecticut winning numbers table, where each row holds a draw date followed by one
 * cell per game, and returns the draws of the one game named by this instance. getWinners fetches
 * the page and walks its lines with a column counter that advances once per cell. It hands the
 * matching cell to parse and collects the tickets in a set ordered by the comparator before
 * trimming to the limit. The unlimited result is kept in memory and returned for later unlimited
 * calls.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.DateUtil;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class queries the Connecticut lottery web site and parses the content
 * of the winning numbers page.
 */
public class LotteryConnecticut extends AbstractGame {
	/**
	 * Column positions within a table row in page order: the draw date comes first and each later
	 * position is one game's cell; state holds the position of the next cell.
	 */
	public static final int TAG_STATE_DATE = 0;
	public static final int TAG_STATE_PLAY3 = 1;
	public static final int TAG_STATE_PLAY4 = 2;
	public static final int TAG_STATE_CLASSIC_LOTTO = 3;
	public static final int TAG_STATE_CASH5 = 4;
	public static final int TAG_STATE_POWERBALL = 5;
	public static final int TAG_STATE_MID_DAY3 = 6;
	public static final int TAG_STATE_MID_DAY4 = 7;
	public static final String DATABASE_URL = "http://www.ctlottery.org/wnnmbrslst.htm";

	/**
	 * Instance names that select a column; getName() must equal one of these for any ticket to be
	 * collected.
	 */
	public static final String GAME_PLAY3 = "Connecticut Play3";
	public static final String GAME_PLAY4 = "Connecticut Play4";
	public static final String GAME_CLASSIC_LOTTO = "Connecticut Classic Lotto";
	public static final String GAME_CASH5 = "Connecticut Cash 5";
	public static final String GAME_POWERBALL = "The Powerball Game";
	public static final String GAME_MID_DAY3 = "Connecticut Mid Day 3";
	public static final String GAME_MID_DAY4 = "Connecticut Mid Day 4";

	protected Ticket[] cacheTickets;

	/**
	 * @param game
	 *            -- name of the game (e.g. Connecticut Play3)
	 * @param rules
	 *            -- rules for the game defining numbers
	 */
	public LotteryConnecticut(String game, GameRules rules) {
		super(game,	rules);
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
			// Only limit -1 with a non-empty cache is served from memory; the comparator is not
			// checked, so cached tickets keep the order of the call that filled the cache.
			if (this.cacheTickets != null && this.cacheTickets.length > 0
					&& limit == -1) {
				return this.cacheTickets;
			}

			if (cmp == null) {
				cmp = Ticket.DES_DATE_CMP;
			}

			HttpCache httpCache = new HttpCache();
			httpCache.setUrl(new URL(DATABASE_URL));

			String line;
			TreeSet sortedSet = new TreeSet(cmp);
			BufferedReader r = new BufferedReader(new InputStreamReader(
					httpCache.submit()));
			boolean started = false;
			// state starts at -1, so cells met before the first row boundary fall to the default
			// case; date carries the row's date to the game cells after it, and nullified marks
			// that this row's game cell has been read.
			int state = -1;
			Date date = null;
			boolean nullified = false;
			// Lines before the first one starting with two tabs and a td tag are skipped; after
			// that, the first line holding a closing table tag (case-sensitive here) ends the
			// scan.
			while ((line = r.readLine()) != null
					&& (!started || line.indexOf("</table>") == -1)) {
				if (!started) {

					if (line.startsWith("\t\t<td>")) {
						started = true;
						nullified = false;
					} else {
						continue;
					}
				}
				// A line holding a row tag, or any line without a cell, starts a new row, so the
				// next cell read is the date.
				if (line.indexOf("tr>") != -1 || line.indexOf("<td") == -1) {
					state = TAG_STATE_DATE;
					nullified = false;
					continue;
				}
				// Header cells are skipped without advancing the column counter.
				if (line.indexOf(">Date<") != -1
						|| line.indexOf(">Play3<") != -1
						|| line.indexOf(">Play4<") != -1
						|| line.indexOf(">Classic Lotto<") != -1
						|| line.indexOf(">Cash5<") != -1
						|| line.indexOf(">Powerball<") != -1
						|| line.indexOf(">Mid-Day3<") != -1
						|| line.indexOf(">Mid-Day4<") != -1) {
					nullified = false;
					continue;
				} else if (nullified) {
					continue;
				}
				// The cell text runs from the first '>' at or after index 20 to the next '<'; e.g.
				// if the opening tag ends at index 20, the text starts at 21. A line with no '<'
				// after that point makes substring throw and ends the whole call.
				int start = line.indexOf(">", 20) + 1;
				int end = line.indexOf("<", start);
				String field = line.substring(start, end);
				// The post-increment moves to the next column for the following cell whatever this
				// case does; a matched game resets it to the date column.
				switch (state++) {
				case TAG_STATE_DATE:
					if (field.length() > 10) {
						field = field.substring(0, 10);
					}
					// Only the first 10 characters are parsed as the date; a parse failure is not
					// caught in the loop and fails the whole call.
					date = DateUtil.shortDate.parse(field);
					break;
				case TAG_STATE_PLAY3:
					// Each game case acts only when the instance name matches its column; a cell
					// reading No Draw adds nothing, and a cell that fails to parse is logged and
					// skipped.
					if (getName().equals(GAME_PLAY3)) {
						if (field.indexOf("No Draw") == -1) {
							try {
								sortedSet.add(parse(field, date));
							} catch (Exception ex) {
								ApplicationModel.getInstance()
										.log(this.getClass().getName()
												+ ".getWinners() failed to parse ("
												+ line + "): ", ex);
							}
						}
						state = TAG_STATE_DATE;
						nullified = true;
					}
					break;
				case TAG_STATE_PLAY4:
					if (getName().equals(GAME_PLAY4)) {
						if (field.indexOf("No Draw") == -1) {
							try {
								sortedSet.add(parse(field, date));
							} catch (Exception ex) {
								ApplicationModel.getInstance()
										.log(this.getClass().getName()
												+ ".getWinners() failed to parse ("
												+ line + "): ", ex);
							}
						}
						state = TAG_STATE_DATE;
						nullified = true;
					}
					break;
				case TAG_STATE_CLASSIC_LOTTO:
					if (getName().equals(GAME_CLASSIC_LOTTO)) {
						if (field.indexOf("No Draw") == -1) {
							try {
								sortedSet.add(parse(field, date));
							} catch (Exception ex) {
								ApplicationModel.getInstance()
										.log(this.getClass().getName()
												+ ".getWinners() failed to parse ("
												+ line + "): ", ex);
							}
						}
						state = TAG_STATE_DATE;
						nullified = true;
					}
					break;
				case TAG_STATE_CASH5:
					if (getName().equals(GAME_CASH5)) {
						if (field.indexOf("No Draw") == -1) {
							try {
								sortedSet.add(parse(field, date));
							} catch (Exception ex) {
								ApplicationModel.getInstance()
										.log(this.getClass().getName()
												+ ".getWinners() failed to parse ("
												+ line + "): ", ex);
							}
						}
						state = TAG_STATE_DATE;
						nullified = true;
					}
					break;
				case TAG_STATE_POWERBALL:
					if (getName().equals(GAME_POWERBALL)) {
						if (field.indexOf("No Draw") == -1) {
							try {
								sortedSet.add(parse(field, date));
							} catch (Exception ex) {
								ApplicationModel.getInstance()
										.log(this.getClass().getName()
												+ ".getWinners() failed to parse ("
												+ line + "): ", ex);
							}
						}
						state = TAG_STATE_DATE;
						nullified = true;
					}
					break;
				case TAG_STATE_MID_DAY3:
					if (getName().equals(GAME_MID_DAY3)) {
						if (field.indexOf("No Draw") == -1) {
							try {
								sortedSet.add(parse(field, date));
							} catch (Exception ex) {
								ApplicationModel.getInstance()
										.log(this.getClass().getName()
												+ ".getWinners() failed to parse ("
												+ line + "): ", ex);
							}
						}

						state = TAG_STATE_DATE;
						nullified = true;
					}
					break;
				case TAG_STATE_MID_DAY4:
					if (getName().equals(GAME_MID_DAY4)) {
						if (field.indexOf("No Draw") == -1) {
							try {
								sortedSet.add(parse(field, date));
							} catch (Exception ex) {
								ApplicationModel.getInstance()
										.log(this.getClass().getName()
												+ ".getWinners() failed to parse ("
												+ line + "): ", ex);
							}
						}

						state = TAG_STATE_DATE;
						nullified = true;
					}
					break;
				default:
					break; // do nothing
				}
			}
			r.close();
			// A negative limit returns every ticket, otherwise at most limit of them, taken first
			// in comparator order (descending date when none is given).
			int size = limit < 0 ? sortedSet.size() : sortedSet.size() <= limit ? sortedSet
					.size()
					: limit;
			Ticket[] tickets = new Ticket[size];
			Iterator iter = sortedSet.iterator();
			for (int i = 0; i < size && iter.hasNext(); i++) {
				tickets[i] = (Ticket) iter.next();
			}
			if (limit < 0) {
				this.cacheTickets = tickets;
			}

			return tickets;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new LotteryException(ex);
		}
	}

	/**
	 * @param line
	 *            -- winning numbers separated by spaces or dashes
	 * @param date
	 *            -- date of the draw
	 * @return parsed ticket, or null if there was no draw
	 */
	public Ticket parse(String line, Date date) {
		// Same No Draw check as the caller, so a direct call with such a cell gets null.
		if (line.indexOf("No Draw") != -1) {
			return null;
		}
		// Splits on spaces and dashes and keeps every number found, not just the game's pick
		// count, e.g. 3-7-1 gives 3, 7, 1; a non-numeric token makes parseInt throw.
		String[] tokens = StringHelper.split(line, " -");
		int[] numbers = new int[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			numbers[i] = Integer.parseInt(tokens[i]);
		}
		return Ticket.newTicket(this.rules, numbers, date.getTime());
	}
}
