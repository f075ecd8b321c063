/*
 * Downloads a plain-text draw history from the URL given at construction and turns each line that
 * contains a '/' into a Ticket through parse. It returns the tickets sorted by a comparator and
 * optionally cut to a limit. A non-empty full fetch (negative limit) is kept in cacheTickets and
 * handed back by later calls with a limit of exactly -1, so those calls skip the network.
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
 * This class represent Iowa Lottery
 * 
 */
public class LotteryIowa extends AbstractGame {

    /** database url */
    protected String downloadUrl;

    /** in-memory database */
    protected Ticket[] cacheTickets;

    /**
     * Constructor
     * 
     * @param name
     * @param rules
     * @param downloadUrl
     */
    public LotteryIowa(String name, GameRules rules,
            String downloadUrl) {
        super(name, rules);

        this.downloadUrl = downloadUrl;

    }

    /**
     * @see AbstractGame#getWinners(int, Comparator)
     */
    public Ticket[] getWinners(int limit, Comparator cmp)
            throws LotteryException {
        try {
            // Only -1 is served from the cache; other negative limits download again, though they
            // also refill the cache below.
            if (cacheTickets != null && cacheTickets.length > 0 && limit == -1) {
                return cacheTickets;
            }

            if (cmp == null) {
                cmp = Ticket.DES_DATE_CMP;
            }
            HttpCache cache = new HttpCache();
            cache.setUrl(new URL(downloadUrl));
            // The TreeSet sorts as it fills, and a ticket the comparator ranks equal to one
            // already present is dropped.
            TreeSet set = new TreeSet(cmp);

            BufferedReader rd = new BufferedReader(new InputStreamReader(cache
                    .submit()));
            String s;
            while ((s = rd.readLine()) != null) {
                // Lines with no '/' are skipped unparsed, so only lines that may carry a date
                // reach parse.
                if (s.indexOf('/') == -1) {
                    continue;
                }

                try {
                    set.add(parse(s));
                }
                catch (Exception ex) {
                    // A bad line is logged and skipped, so one malformed row never aborts the
                    // whole download.
                    ApplicationModel.getInstance().log(
                            getClass().getName()
                                    + ".getWinners() failed to parse (" + s
                                    + "): ", ex);
                }
            }
            rd.close();

            // A negative limit keeps the whole set, otherwise min(size, limit) is kept: 120 parsed
            // draws with limit 10 give 10, and with limit 500 give 120.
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
     * Parses one line, which should contain a date followed by the numbers
     * 
     * @param line
     * @throws ParseException
     */
    public Ticket parse(String line) throws ParseException {
        // Token 0 is the date and every later token is one number, so a date followed by "4 9 17
        // 28 33 41" yields six numbers; a non-numeric token throws NumberFormatException, which
        // getWinners logs.
        String[] tokens = StringHelper.split(line, " \t");
        Date date = DateUtil.shortDate.parse(tokens[0]);

        int[] numbers = new int[tokens.length - 1];
        for (int i = 1; i < tokens.length; i++) {
            numbers[i - 1] = Integer.parseInt(tokens[i]);
        }
        return Ticket.newTicket(rules, numbers, date.getTime());
    }
}
