/*
 * Scrapes one HTML results page per game: the constructor maps the game name to its page URL.
 * getWinners reads the page line by line and hands each row beginning with "<tr><td>" to parse,
 * which takes the date from the first cell and the numbers from the second. Tickets are sorted in
 * a TreeSet, cut to the limit, and a full result is kept in a private cache. The class is
 * abstract, so it is used only through a subclass.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.DateUtil;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class represents New Jersey Lottery
 * 
 */
public abstract class LotteryNewJersey extends AbstractGame {
    /** name of game */
    public static final String LOTZEE_GAME = "New Jersey Lotzee";

    /** name of game */
    public static final String PICK6_GAME = "New Jersey Pick 6 Lotto";

    /** name of game */
    public static final String CASH5_GAME = "New Jersey Cash 5";

    /** url of game */
    public static final String PICK6_URL = "http://www.state.nj.us/lottery/winning6.htm";

    /** url of game */
    public static final String CASH5_URL = "http://www.state.nj.us/lottery/winning5.htm";

    /** url of game */
    public static final String LOTZEE_URL = "http://www.state.nj.us/lottery/winningl.htm";

    /** database url */
    private String downloadUrl;

    /** in-memory database */
    private Ticket[] cacheTickets;

    /**
     * Constructor
     * 
     * @param name
     * @param rules
     */
    public LotteryNewJersey(String name, GameRules rules) {
        super(name, rules);

        // Only the three known names are accepted; any other name fails at construction with
        // IllegalArgumentException, so downloadUrl is never null afterwards.
        if (name.equals(LOTZEE_GAME)) {
            this.downloadUrl = LOTZEE_URL;
        }
        else if (name.equals(PICK6_GAME)) {
            this.downloadUrl = PICK6_URL;
        }
        else if (name.equals(CASH5_GAME)) {
            this.downloadUrl = CASH5_URL;
        }
        else {
            throw new IllegalArgumentException("Illegal game name " + name);
        }
    }

    /**
     * @see AbstractGame#getWinners(int, Comparator)
     */
    public Ticket[] getWinners(int limit, Comparator cmp)
            throws LotteryException {
        try {
            // Only a limit of exactly -1 is served from a non-empty cache; everything else
            // downloads the page again.
            if (cacheTickets != null && cacheTickets.length > 0 && limit == -1) {
                return cacheTickets;
            }

            if (cmp == null) {
                cmp = Ticket.DES_DATE_CMP;
            }
            HttpCache cache = new HttpCache();
            cache.setUrl(new URL(downloadUrl));
            BufferedReader rd = new BufferedReader(new InputStreamReader(cache
                    .submit()));
            String s;
            TreeSet set = new TreeSet(cmp);
            // Only lines that begin exactly with this text are parsed, so indented rows, or tr and
            // td tags with attributes, are skipped.
            String prefix = "<tr><td>";
            while ((s = rd.readLine()) != null) {
                if (!s.startsWith(prefix)) {
                    continue;
                }

                try {
                    Ticket t = parse(s);
                    // parse returns null for a row missing either cell; such rows are dropped
                    // without logging.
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

            // A negative limit keeps every ticket; otherwise at most limit are kept, taken in
            // comparator order.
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
     * Parses one table row, whose first cell holds the date and second cell
     * the numbers
     * 
     * @param line
     * @throws ParseException
     */
    public Ticket parse(String line) throws ParseException {
        final String openTd = "<td>";

        // first cell: draw date
        int start = line.indexOf(openTd);
        if (start == -1)
            return null;
        // The += moves start past "<td>" before the search, so the cell text begins at start: in
        // "<tr><td>D</td>" the tag is at 4, start becomes 8 and end is the '<' of "</td>".
        int end = line.indexOf('<', start += openTd.length());
        if (end == -1)
            return null;
        String date = line.substring(start, end);
        Date listDate = DateUtil.shortDate.parse(date);

        // second cell: numbers separated by whitespace
        start = line.indexOf(openTd, end);
        if (start == -1)
            return null;
        end = line.indexOf('<', start += openTd.length());
        if (end == -1)
            return null;
        // Numbers are split on spaces and tabs, so "5 12 23 34 40" gives five picks; a non-numeric
        // token throws, and getWinners logs it.
        String[] tokens = StringHelper.split(line.substring(start, end), " \t");
        int[] numbers = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            numbers[i] = Integer.parseInt(tokens[i]);
        }
        return Ticket.newTicket(rules, numbers, listDate.getTime());
    }
}
