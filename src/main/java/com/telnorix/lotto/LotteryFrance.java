/*
 * Fetches the zipped draw history of one of several games, reads the first entry of the archive as
 * semicolon-separated rows, and turns each row into a Ticket. getGameNumber finds this game's name
 * in GAME_NAMES. That position selects both the download address and the field positions that are
 * passed to parse. Results are sorted by the comparator, trimmed to max and cached in the same way
 * as the other games. Rows that throw are logged, and rows that parse rejects are dropped.
 */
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
 * The LotteryFrance class provides implementation for French games.
 * 
 */
public class LotteryFrance extends AbstractGame {
    public static final String FRANCE_LOTTO = "French Loto";

    public static final String FRANCE_SUPER_LOTTO = "French Super Loto";

    public static final String FRANCE_KENO = "French Keno";

    public static final String FRANCE_LOTOFOOT = "French LotoFoot Matches";

    public static final String FRANCE_SPORTIT = "French Sportit";

    public static final String FRANCE_EUROPEAN_LOTOFOOT = "French LotoFoot Matches";

    public static final String FRANCE_EUROPEAN_SPORTIT = "French Sportit";

    public static final String FRANCE_DUOFOOT = "French Duofoot";

    /**
     * GAME_NAMES, DOWNLOAD_URLS and START_INDEXES are parallel arrays: entry i of each belongs to
     * the same game.
     */
    public static final String[] GAME_NAMES = { FRANCE_LOTTO,
            FRANCE_SUPER_LOTTO, FRANCE_KENO, FRANCE_LOTOFOOT, FRANCE_SPORTIT,
            FRANCE_EUROPEAN_LOTOFOOT, FRANCE_EUROPEAN_SPORTIT, FRANCE_DUOFOOT };

    public static final String[] DOWNLOAD_URLS = {
            "http://www.fdjeux.com/validee/loto/loto.zip",
            "http://www.fdjeux.com/validee/superLoto/superloto.zip",
            "http://www.fdjeux.com/validee/keno/keno.zip",
            "http://www.fdjeux.com/validee/footMatch/matches.zip",
            "http://www.fdjeux.com/validee/LS.XLS.ZIP",
            "http://www.fdjeux.com/validee/footMatcheurop/matches.zip",
            "http://www.fdjeux.com/validee/LS.XLS.ZIP",
            "http://www.fdjeux.com/validee/duofoot/duoFoot.zip", };

    /**
     * Each entry gives the field index of the draw date and then of the first pick, so {4, 8}
     * means field 4 holds the date and the picks begin at field 8.
     */
    public static final int[][] START_INDEXES = { { 4, 8 },
            { 4, 8 }, { 4, 7 }, { -1, -1 }, { -1, -1 }, { -1, -1 }, { -1, -1 },
            { -2 }, };

    public static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May",
            "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    /**
     * Filled only when max is negative and returned only for max -1, in the order of the
     * comparator used when it was filled.
     */
    protected Ticket[] cacheTickets;

    public LotteryFrance(final String name, final GameRules gameRules) {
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
            final int gameNumber = getGameNumber();
            final int[] indexes = START_INDEXES[gameNumber];
            cache.setUrl(new URL(DOWNLOAD_URLS[gameNumber]));

            final TreeSet winners = new TreeSet(cmp);

            // Only the first zip entry is read; an archive with no entries gives an empty result.
            final ZipInputStream zis = new ZipInputStream(cache.submit());
            BufferedReader br = null;
            final ZipEntry entry = zis.getNextEntry();
            if (entry != null) {
                // The whole entry is copied into memory in 4096-byte chunks before any line is
                // read.
                final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                final byte[] buf = new byte[4096];
                int c;
                while ((c = zis.read(buf, 0, buf.length)) != -1) {
                    bos.write(buf, 0, c);
                }
                final ByteArrayInputStream bis = new ByteArrayInputStream(bos
                        .toByteArray());
                br = new BufferedReader(new InputStreamReader(bis));

                // The first line is a header, so it is read and discarded.
                String line = br.readLine(); // skip first line

                while ((line = br.readLine()) != null) {

                    try {
                        Ticket ticket = parse(line, indexes[0], indexes[1]);
                        // A null from parse means a pick was zero or less; such rows are skipped
                        // without logging.
                        if (ticket != null) {
                            winners.add(ticket);
                        }
                    } catch (final Exception e) {
                        ApplicationModel.getInstance().log(
                                this.getClass().getName()
                                        + ".getWinners() failed to parse ("
                                        + line + "): ", e);
                    }
                }
                br.close();
            }
            zis.close();

            // A negative max returns every ticket; otherwise at most max are returned, so 40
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
            // Both branches print the stack trace to standard output; unchecked exceptions are
            // then rethrown unchanged, and checked ones are wrapped in LotteryException.
            e.printStackTrace(System.out);
            throw e;
        } catch (final Exception e) {
            e.printStackTrace(System.out);
            throw new LotteryException(e);
        }
    }

    /**
     * Splits a row on ';' and builds a ticket from the date field at idx and the rules.getPicks()
     * picks that start at field pickIdx. Returns null if any pick is zero or less. A short row or
     * a non-numeric field throws, and the exception reaches getWinners.
     */
    public Ticket parse(final String text, int idx, int pickIdx) {
        final Calendar calendar = Calendar.getInstance();
        final String[] values = StringHelper.split(text, ";");
        // Clears the time of day before setting the date fields.
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);
        // The date field is read as digits: characters 0 to 3 are the year, 4 and 5 the month, and
        // the rest the day. The month has 1 subtracted because Calendar months count from 0, so
        // "03" becomes 2.
        calendar.set(Calendar.YEAR, Integer.parseInt(values[idx].substring(0,
                4)));
        calendar.set(Calendar.MONTH, Integer.parseInt(values[idx].substring(4,
                6)) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(values[idx]
                .substring(6)));
        final Date date = calendar.getTime();
        // With six picks and pickIdx 8, fields 8 through 13 are read.
        final int[] picks = new int[rules.getPicks()];
        for (int i = 0; i < picks.length; i++) {
            picks[i] = Integer.parseInt(values[i + pickIdx]);
            if (picks[i] <= 0) {
                return null;
            }
        }
        return Ticket.newTicket(this.rules, picks, date.getTime());
    }

    /**
     * Returns the first position whose entry equals this game's name, so a name listed twice
     * resolves to the earlier index. An unknown name throws IllegalArgumentException, which
     * getWinners rethrows.
     */
    protected int getGameNumber() {
        for (int i = 0; i < GAME_NAMES.length; i++) {
            if (this.getName().equals(GAME_NAMES[i])) {
                return i;
            }
        }

        throw new IllegalArgumentException(this.getName() + " is not found");
    }

}
