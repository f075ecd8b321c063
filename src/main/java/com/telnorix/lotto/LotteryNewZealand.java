/*
 * Reads a comma-separated draw history shared by the two games, skips its header line, and turns
 * each non-empty line into a Ticket whose number of picks comes from the game rules. Lines with a
 * zero pick come back from parse as null and are dropped, and lines that throw are logged and
 * dropped. Results are sorted by the comparator, trimmed to the limit and, for a full fetch,
 * cached in cacheTickets.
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

/**
 * This class represents New Zealand Lottery.
 * 
 */
public class LotteryNewZealand extends AbstractGame {
    /** name of lotto game */
    public static final String GAME_LOTTO = "New Zealand Lotto";

    public static final String GAME_POWERBALL = "New Zealand Lotto Powerball";

    /** database url */
    public static final String DATABASE_URL = "http://lotto.nzpages.net.nz/nzlotto.csv";

    /**
     * Both games read the same file and columns from index 2; they differ only in how many picks
     * their rules' getPicks asks for.
     */
    public static final String[] GAME_NAMES = { GAME_LOTTO, GAME_POWERBALL };

    /** in-memory database */
    protected Ticket[] cacheTickets;

    /**
     * Constructor
     * 
     * @param name
     * @param rules
     */
    public LotteryNewZealand(String name, GameRules rules) {
        super(name, rules);
    }

    /**
     * @see AbstractGame#getWinners(int, Comparator)
     */
    public Ticket[] getWinners(int limit, Comparator cmp)
            throws LotteryException {
        try {
            // Only a limit of exactly -1 is served from a non-empty cache.
            if (cacheTickets != null && cacheTickets.length > 0 && limit == -1) {
                return cacheTickets;
            }

            if (cmp == null) {
                cmp = Ticket.DES_DATE_CMP;
            }
            HttpCache cache = new HttpCache();
            cache.setUrl(new URL(DATABASE_URL));
            TreeSet set = new TreeSet(cmp);

            BufferedReader rd = new BufferedReader(new InputStreamReader(cache
                    .submit()));
            String s;
            // skip header line
            rd.readLine();
            while ((s = rd.readLine()) != null) {
                // Blank lines are skipped before parse, which would otherwise fail on tokens[1].
                if (s.length() == 0) {
                    continue;
                }

                try {
                    Ticket t = parse(s);
                    if (t != null) {
                        set.add(t);
                    }
                }
                catch (Exception ex) {
                    ApplicationModel.getInstance().log(
                            getClass().getName()
                                    + ".getWinners() failed to parse (" + s
                                    + "): ", ex);
                }
            }
            rd.close();

            int len = (limit < 0) ? set.size()
                    : (set.size() <= limit) ? set.size() : limit;
            Ticket[] tickets = new Ticket[len];
            Iterator it = set.iterator();
            for (int i = 0; i < len && it.hasNext(); i++) {
                tickets[i] = (Ticket) it.next();
            }

            if (limit < 0) {
                cacheTickets = tickets;
            }
            return tickets;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new LotteryException(ex);
        }
    }

    /**
     * Parses one CSV line: draw number, draw date, then the picks.
     * Returns null if any pick is zero.
     * 
     * @param str
     * @throws ParseException
     */
    public Ticket parse(String str) throws ParseException {
        String[] tokens = StringHelper.split(str, ",");

        // date is in day/month/year form
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        String[] els = StringHelper.split(tokens[1], "/");

        cal.set(Calendar.DATE, Integer.parseInt(els[0]));
        // The file's months are 1-based and Calendar's are 0-based, hence the minus one.
        cal.set(Calendar.MONTH, Integer.parseInt(els[1]) - 1);
        int year = Integer.parseInt(els[2]);
        // Years below 1900 are widened: above 80 means the 1900s and otherwise the 2000s, so 97
        // becomes 1997, 05 becomes 2005 and 80 becomes 2080.
        if (year < 1900) {
            if (year > 80) {
                year += 1900;
            }
            else {
                year += 2000;
            }
        }
        cal.set(Calendar.YEAR, year);
        java.util.Date date = cal.getTime();

        // Picks are read from column 2 on, one for each of rules.getPicks(); extra columns are
        // ignored, and too few throw ArrayIndexOutOfBoundsException, which getWinners logs.
        int[] picks = new int[rules.getPicks()];
        for (int i = 0; i < picks.length; i++) {
            picks[i] = Integer.parseInt(tokens[i + 2]);
            // A single zero pick makes the whole line return null, so getWinners drops it.
            if (picks[i] == 0) {
                return null;
            }
        }
        return Ticket.newTicket(rules, picks, date.getTime());
    }
}
