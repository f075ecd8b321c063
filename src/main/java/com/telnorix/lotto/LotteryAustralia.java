/*
 * Downloads a game's past draws as CSV through an HttpCache, parses each line into a Ticket and
 * returns them sorted. The game's name is matched against GAME_NAMES, and its index picks the URL
 * in DATABASE_URLS. A full read (limit -1) is kept in cacheTickets and returned by later full
 * reads without downloading, while limited reads always download. Lines that fail to parse are
 * logged and skipped, so one bad line does not stop the read.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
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
 * This class represents the Australian lotteries. Each game's past draws are one CSV file: a
 * header line, then one draw per line, <code>draw#,dd/mm/yyyy,n1,...,nk[,b1...]</code>, the
 * regular numbers followed by the bonus numbers.
 * 
 */
public class LotteryAustralia extends AbstractGame {
    public static final String GAME_LOTTO = "Australia Lotto";

    public static final String GAME_OZ_LOTTO = "Australia OZ Lotto";

    public static final String GAME_POWERBALL = "Australia Powerball";

    public static final String GAME_POOLS = "Australia 6 from 38 Pools";

    public static final String GAME_TATTSLOTTO = "Australia Tattslotto";

    public static final String GAME_KENO = "Australia Tatts Keno";

    /**
     * GAME_NAMES and DATABASE_URLS are parallel: entry i of each belongs to the same game.
     */
    public static final String[] GAME_NAMES = { GAME_LOTTO, GAME_OZ_LOTTO,
            GAME_POWERBALL, GAME_POOLS, GAME_TATTSLOTTO, GAME_KENO };

    /** database urls */
    public static final String[] DATABASE_URLS = {
            "http://www.lotteries.example/au/lotto.csv",
            "http://www.lotteries.example/au/ozlotto.csv",
            "http://www.lotteries.example/au/powerball.csv",
            "http://www.lotteries.example/au/pools.csv",
            "http://www.lotteries.example/au/tattslotto.csv",
            "http://www.lotteries.example/au/keno.csv", };

    /** in-memory database */
    protected Ticket[] cacheTickets;

    /**
     * Constructor
     * 
     * @param name
     * @param rules
     */
    public LotteryAustralia(String name, GameRules rules) {
        super(name, rules);
    }

    /**
     * @see AbstractGame#getWinners(int, Comparator)
     */
    public Ticket[] getWinners(int limit, Comparator cmp)
            throws LotteryException {
        try {
            // Only limit == -1 reads the cache, and an empty cache counts as none, so a download
            // that yielded no draws is tried again on the next call.
            if (cacheTickets != null && cacheTickets.length > 0 && limit == -1) {
                return cacheTickets;
            }

            if (cmp == null) {
                cmp = Ticket.DES_DATE_CMP;
            }
            HttpCache cache = new HttpCache();
            cache.setUrl(new URL(DATABASE_URLS[getGameNumber()]));
            // The TreeSet uses cmp for both order and uniqueness, so of tickets that cmp calls
            // equal only the first added is kept.
            TreeSet set = new TreeSet(cmp);

            BufferedReader rd = new BufferedReader(new InputStreamReader(cache
                    .submit()));
            String s;
            // skip header line
            rd.readLine();
            while ((s = rd.readLine()) != null) {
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

            // For example, limit 10 with 500 parsed draws gives 10, limit 10 with 4 draws gives 4,
            // and any negative limit gives all of them.
            int len = (limit < 0) ? set.size()
                    : (set.size() <= limit) ? set.size() : limit;
            Ticket[] tickets = new Ticket[len];
            Iterator it = set.iterator();
            for (int i = 0; i < len && it.hasNext(); i++) {
                tickets[i] = (Ticket) it.next();
            }

            // Any negative limit refills the cache, though only -1 reads it back.
            if (limit < 0) {
                cacheTickets = tickets;
            }
            return tickets;
        }
        catch (RuntimeException ex) {
            // Rethrowing here keeps runtime errors, such as an unknown game name, from being
            // wrapped by the next catch; only checked exceptions such as I/O or URL errors become
            // LotteryException.
            throw ex;
        }
        catch (Exception ex) {
            throw new LotteryException(ex);
        }
    }

    /**
     * Parses one CSV line: draw number, draw date (day/month/year), then the picks, regular
     * numbers first. Extra columns are ignored, too few throw.
     * 
     * @param str
     */
    public Ticket parse(String str) {
        // tokens[0], the draw number, is not read. For example "1234,06/01/2007,3,14,..." gives 6
        // January 2007 at local midnight.
        String[] tokens = StringHelper.split(str, ",");

        String[] els = StringHelper.split(tokens[1], "/");
        Calendar cal = Calendar.getInstance();
        // Calendar.getInstance starts at the current time, so clearing these fields gives every
        // draw on the same day the same millisecond value.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.DATE, Integer.parseInt(els[0]));
        cal.set(Calendar.MONTH, Integer.parseInt(els[1]) - 1);
        cal.set(Calendar.YEAR, Integer.parseInt(els[2]));
        Date date = cal.getTime();

        // Only rules.getPicks() columns after the date are read. Fewer columns throw
        // ArrayIndexOutOfBoundsException, which getWinners logs before skipping the line.
        int[] picks = new int[rules.getPicks()];
        for (int i = 0; i < picks.length; i++) {
            picks[i] = Integer.parseInt(tokens[i + 2]);
        }
        return Ticket.newTicket(rules, picks, date.getTime());
    }

    /**
     * Exact, case-sensitive match against GAME_NAMES.
     */
    protected int getGameNumber() {
        for (int i = 0; i < GAME_NAMES.length; i++) {
            if (this.getName().equals(GAME_NAMES[i])) {
                return i;
            }
        }
        // A name missing from GAME_NAMES ends up here, and getWinners rethrows this exception
        // without wrapping it.
        throw new IllegalArgumentException(this.getName() + " is not found");
    }
}
