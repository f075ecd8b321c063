/*
 * Reads yearly fixed-column result files in which each row holds one date and the results of
 * several games side by side, and extracts the column that belongs to this game. getIndex maps the
 * game's name to its position in GAMES, and that position chooses which column marker the game's
 * numbers start under. For the current year and the MAX_PAST_YEARS before it, getWinners finds
 * each file's header and records every game's column from the marker line beneath it. It then
 * parses each dated row at this game's column. Tickets are sorted by the comparator, trimmed to
 * max, and cached when max is negative.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.DateUtil;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The LotteryIndiana class provides implement game rules and models down load
 * and parse functionality.
 * 
 *  
 */
public class LotteryIndiana extends AbstractGame {
    public static final int MAX_PAST_YEARS = 4;

    public static final String DATABASE_URL_PRE = "http://www.state.in.us/hoosierlottery/num";

    public static final String[] DATABASE_URL_MID = { "Win", "win" };

    public static final String DATABASE_URL_SUF = ".txt";

    public static final String GAME_DAILY3 = "Indiana Daily 3";

    public static final String GAME_DAILY4 = "Indiana Daily 4";

    public static final String GAME_LUCKY5 = "Indiana Lucky 5";

    public static final String GAME_CARD_CASH = "Indiana Card Cash";

    public static final String GAME_LOTTO = "Indiana Hoosier Lotto";

    public static final String GAME_POWERBALL = "The Powerball Game";

    public static final String GAME_MID_DAY3 = "Indiana Mid Day 3";

    public static final String GAME_MID_DAY4 = "Indiana Mid Day 4";

    /**
     * These values match the positions of the same games in GAMES, so TAG_GAME_LOTTO equals
     * getIndex(GAME_LOTTO).
     */
    public static final int TAG_GAME_DAILY3 = 0;

    public static final int TAG_GAME_DAILY4 = 1;

    public static final int TAG_GAME_LUCKY5 = 2;

    public static final int TAG_GAME_CARD_CASH = 3;

    public static final int TAG_GAME_LOTTO = 4;

    public static final int TAG_GAME_POWERBALL = 5;

    public static final int TAG_GAME_MID_DAY3 = 6;

    public static final int TAG_GAME_MID_DAY4 = 7;

    public static final String RULER = "----+----1----+----2----+----3----+----4----+----5----+----6----+----7----+----8";

    /**
     * The order must follow the order of the game columns in the files, because the i-th " ="
     * marker is assigned to GAMES[i].
     */
    public static final String[] GAMES = { GAME_DAILY3, GAME_DAILY4,
            GAME_LUCKY5, GAME_CARD_CASH, GAME_LOTTO, GAME_POWERBALL,
            GAME_MID_DAY3, GAME_MID_DAY4, };

    protected Ticket[] cacheTickets;

    public LotteryIndiana(final String name, final GameRules gameRules) {
        super(name, gameRules);
    }

    public Ticket[] getWinners(final int max, Comparator cmp)
            throws LotteryException {
        try {
            if (cacheTickets != null && cacheTickets.length > 0 && max == -1) {
                return cacheTickets;
            }
            if (cmp == null) {
                cmp = Ticket.DES_DATE_CMP;
            }
            final HttpCache cache = new HttpCache();

            final TreeSet winners = new TreeSet(cmp);

            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int currentYear = calendar.get(Calendar.YEAR);
            if (currentYear < 100) {
                currentYear += 2000;
            }

            final int gameIndex = getIndex(getName());
            for (int year = currentYear - MAX_PAST_YEARS; year <= currentYear; year++) {
                // Past files are named by a two-digit year: 1999 gives 99, 2000 gives 0 written as
                // "00", and 2005 gives 5 padded to "05". The current year always uses a fixed
                // address instead.
                int url_year = year;
                if (url_year < 2000) {
                    url_year -= 1900;
                } else {
                    url_year -= 2000;
                }

                String urlStr = null;
                if (year == currentYear) {
                    urlStr = "http://www.state.in.us/hoosierlottery/numbers.txt";
                } else if (url_year == 0) {
                    urlStr = DATABASE_URL_PRE + "00" + DATABASE_URL_SUF;
                } else if (url_year < 10) {
                    urlStr = DATABASE_URL_PRE + "0" + url_year
                            + DATABASE_URL_SUF;
                } else {
                    urlStr = DATABASE_URL_PRE + url_year + DATABASE_URL_SUF;
                }
                cache.setUrl(new URL(urlStr));
                final BufferedReader br = new BufferedReader(
                        new InputStreamReader(cache.submit()));
                String line = null;

                // Everything before the line starting ". DATE" is discarded; a file without that
                // line is skipped and the next year is tried.
                while ((line = br.readLine()) != null) {
                    // throw away till we find header
                    if (line.startsWith(". DATE")) {
                        break;
                    }
                }
                if (line == null) {
                    continue;
                }
                int start = 0;
                // The line after the header holds the " =" markers; a file that ends here is also
                // skipped.
                line = br.readLine();
                if (line == null) {
                    continue;
                }
                // column start of each game, taken from the " =" markers
                final int[] indexes = new int[GAMES.length];
                for (int i = 0; i < GAMES.length; i++) {
                    // Each marker is searched from just past the previous one, and indexes[i] is
                    // the position of its '='. If the first " =" is at 10, game 0 starts at 11 and
                    // the next search begins at 12.
                    indexes[i] = line.indexOf(" =", start) + 1;
                    start = indexes[i] + 1;
                    if (start == 0) {
                        break;
                    }
                }

                while ((line = br.readLine()) != null) {
                    try {
                        start = indexes[gameIndex];
                        // Only rows with '/' at index 2 that are long enough to reach this game's
                        // column are read; a blank at that column means the row has no result for
                        // this game.
                        if (line.length() > start && line.charAt(2) == '/') {
                            if (!Character.isWhitespace(line.charAt(start))) {
                                // The first eight characters of the row are the date, which is
                                // parsed by DateUtil.shortDate.
                                final String dateStr = line.substring(0, 8);
                                // The game's value runs from its column to the next space or to
                                // the end of the row, so "3-7-1" splits into [3, 7, 1].
                                int finish = line.indexOf(' ', start);
                                if (finish == -1) {
                                    finish = line.length();
                                }
                                final Date date = DateUtil.shortDate
                                        .parse(dateStr);
                                final String[] values = StringHelper.split(line
                                        .substring(start, finish), " -[]");
                                final int[] numbers = new int[values.length];
                                for (int l = 0; l < values.length; l++) {
                                    numbers[l] = Integer.parseInt(values[l]);
                                }
                                winners.add(Ticket.newTicket(this.rules, numbers,
                                        date.getTime()));
                            }
                        }
                    } catch (final Exception e) {
                        // A failure on one row is logged and the row is skipped; the other rows
                        // and years still load.
                        ApplicationModel.getInstance().log(
                                this.getClass().getName()
                                        + ".getWinners() failed to parse ("
                                        + line + "): ", e);
                    }

                }
                br.close();

            }

            // A negative max returns all tickets; otherwise at most max are returned, so 40
            // tickets with max 10 give 10.
            final int n = max < 0 ? winners.size()
                    : winners.size() <= max ? winners.size() : max;
            final Ticket[] result = new Ticket[n];

            final Iterator it = winners.iterator();
            for (int i = 0; i < n && it.hasNext(); i++) {
                result[i] = (Ticket) it.next();
            }
            if (max < 0) {
                cacheTickets = result;
            }
            return result;
        } catch (final RuntimeException e) {
            throw e;
        } catch (final Exception e) {
            throw new LotteryException(e);
        }
    }

    /**
     * Returns the position of the exact name in GAMES, or -1 when the name is not listed.
     */
    public static int getIndex(final String name) {
        for (int i = 0; i < GAMES.length; i++) {
            if (name.equals(GAMES[i])) {
                return i;
            }
        }
        return -1;
    }
}
