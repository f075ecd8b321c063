/*
 * Collects the draws of one game from yearly result files that list several games together,
 * keeping only rows whose game label equals the tag given to the constructor. For the current year
 * and each of the MAX_PAST_YEARS before it, getWinners tries four address variants. Each row is
 * split into date, label and pick text, and a Ticket is built from the numbers. Tickets collect in
 * a TreeSet ordered by the comparator, are trimmed to max, and are cached when max is negative. A
 * row that fails is logged and skipped.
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
 * The LotteryIllinois class provides implement game rules and models down load
 * and parse functionality.
 * 
 *  
 */
public class LotteryIllinois extends AbstractGame {
    /**
     * Number of earlier years fetched besides the current one; 4 gives five years.
     */
    public static final int MAX_PAST_YEARS = 4;

    public static final String DATABASE_URL_PRE = "http://www.illinoislottery.com/";

    public static final String[] DATABASE_URL_MID = { "Win", "win" };

    public static final String[] DATABASE_URL_SUF = { ".txt", ".htm" };

    public static final String GAME_LITTLE_LOTTO = "Little Lotto";

    public static final String GAME_LOTTO = "Lotto";

    public static final String GAME_BIG_GAME = "The Big Game";

    public static final String GAME_MID_DAY3 = "Midday Pick 3";

    public static final String GAME_MID_DAY4 = "Midday Pick 4";

    public static final String GAME_EVENING_DAY3 = "Evening Pick 3";

    public static final String GAME_EVENING_DAY4 = "Evening Pick 4";

    protected Ticket[] cacheTickets;

    /**
     * Label that identifies this game's rows in the shared files, compared exactly after trimming;
     * it is kept apart from the display name.
     */
    protected String tag;

    public LotteryIllinois(final String name, final String tag,
            final GameRules gameRules) {
        super(name, gameRules);
        this.tag = tag;
    }

    public Ticket[] getWinners(final int max, Comparator cmp)
            throws LotteryException {
        try {
            // The cached array is returned only for max -1, and it keeps the order of the
            // comparator used when it was stored.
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
            for (int year = currentYear - MAX_PAST_YEARS; year <= currentYear; year++) {
                // Each middle part is paired with each suffix, so every year is requested four
                // times, twenty requests in all. Rows that appear in several variants collapse
                // into one only if the comparator ranks them equal.
                for (int i = 0; i < DATABASE_URL_MID.length; i++) {
                    for (int j = 0; j < DATABASE_URL_SUF.length; j++) {
                        cache.setUrl(new URL(DATABASE_URL_PRE
                                + DATABASE_URL_MID[i] + year
                                + DATABASE_URL_SUF[j]));
                        final BufferedReader br = new BufferedReader(
                                new InputStreamReader(cache.submit()));
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            try {
                                if (line.length() >= 20 && line.charAt(2) == '/') {
                                    // The row is cut into three parts. The date runs up to the
                                    // first space. The label runs from the next non-space
                                    // character to the whitespace just before the first '-'. The
                                    // picks follow. A row "dd/dd/dd  Lotto  5-12-20-33-40-51"
                                    // gives the label "Lotto" and the picks "5-12-20-33-40-51".
                                    int k = line.indexOf(' ');
                                    final String dateStr = line.substring(0, k)
                                            .trim();
                                    for (; Character.isWhitespace(line
                                            .charAt(k)); k++) {
                                    }
                                    // Steps back from the first '-' to the whitespace in front of
                                    // the first pick, so the label must not contain '-'.
                                    int k2 = line.indexOf('-');
                                    for (; !Character
                                            .isWhitespace(line.charAt(k2)); k2--) {
                                    }
                                    String gameTag = line.substring(k, k2)
                                            .trim();
                                    final String picks = line
                                            .substring(k2 + 1).trim();

                                    if (this.tag.equals(gameTag)) {
                                        final Date date = DateUtil.shortDate
                                                .parse(dateStr);
                                        // Splitting on space, '-', '[' and ']' turns
                                        // "5-12-20-33-40-51" into [5, 12, 20, 33, 40, 51], and
                                        // bracketed numbers are read as plain picks.
                                        final String[] values = StringHelper
                                                .split(picks, " -[]");
                                        final int[] numbers = new int[values.length];
                                        for (int l = 0; l < values.length; l++) {
                                            numbers[l] = Integer
                                                    .parseInt(values[l]);
                                        }
                                        winners.add(Ticket.newTicket(
                                                this.rules, numbers, date
                                                        .getTime()));
                                    }
                                }
                            } catch (final Exception e) {
                                // Any failure on a row, including index errors from an unexpected
                                // layout, is logged, and reading continues with the next row.
                                ApplicationModel.getInstance().log(
                                        this.getClass().getName()
                                                + ".getWinners() failed to parse ("
                                                + line + "): ", e);
                            }

                        }
                        br.close();
                    }
                }
            }

            // A negative max returns all tickets; otherwise at most max are returned.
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
}
