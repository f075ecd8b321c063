/*
 * Downloads the Oregon Megabucks results page through HttpCache and turns each draw line into a
 * Ticket. getWinners skips ahead to the second line starting with <pre>, passes each date-led line
 * to parse until a line containing </pre>, and collects the tickets in a TreeSet ordered by the
 * comparator, which defaults to descending date. Lines that fail to parse are logged and skipped.
 * A full fetch, where maxTickets is negative, is kept in cacheTickets and returned again on later
 * calls passing -1.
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
 * OregonMegabucks class implements games played in Oregon
 */
public class OregonMegabucks extends AbstractGame {
    public static final String NAME = "Oregon Megabucks";
    public static final String DATABASE_URL = "http://www.oregonlottery.org/night/m_result.htm";
    protected Ticket[] cacheTickets;

    public OregonMegabucks(GameRules rules) {
        super(NAME, rules);
    }

    public Ticket[] getWinners(int maxTickets, Comparator c)
            throws LotteryException {
        try {
            Ticket[] rc = null;
            // Only a maxTickets of exactly -1 reads the cache; other negative values fetch again
            // and then replace the cache.
            if (cacheTickets != null && cacheTickets.length > 0 &&
                    maxTickets == -1) {
                return cacheTickets;
            }
            if (c == null)
                c = Ticket.DES_DATE_CMP;
            HttpCache cache = new HttpCache();
            cache.setUrl(new URL(DATABASE_URL));
            // TreeSet keeps just one of any tickets the comparator judges equal.
            TreeSet winners = new TreeSet(c);
            BufferedReader r =
                    new BufferedReader(new InputStreamReader(cache.submit()));
            String line = null;
            int matches = 0;
            boolean timesFound = false;
            while ((line = r.readLine()) != null) {
                // The first <pre> block is passed over; parsing begins only after the second <pre>
                // line.
                if (line.startsWith("<pre>")) {
                    matches++;
                    if (matches == 2)
                        timesFound = true;
                    continue;
                } else if (timesFound && line.indexOf("</pre>") != -1) {
                    break;
                } else {
                    // Only lines with slashes at positions 2 and 5, a date like 07/07/07, are
                    // parsed; blank and shorter lines are skipped.
                    if (!timesFound || line.length() < 6 || line.charAt(2) != '/' ||
                            line.charAt(5) != '/')
                        continue;
                }
                // A bad row is logged and skipped, so one malformed line does not lose the rest.
                try {
                    winners.add(parse(line));
                } catch (Exception e) {
                    ApplicationModel.getInstance().log(
                            getClass().getName() +
                                    ".getWinners() failed to parse (" + line +
                                    "): ", e);
                }
            }
            r.close();
            // With 40 parsed tickets, maxTickets 10 gives 10, maxTickets 50 gives 40, and -1 gives
            // 40.
            int count;
            if (maxTickets < 0)
                count = winners.size();
            else if (winners.size() <= maxTickets)
                count = winners.size();
            else
                count = maxTickets;
            Iterator it = winners.iterator();
            rc = new Ticket[count];
            for (int i = 0; i < count && it.hasNext(); i++)
                rc[i] = (Ticket) it.next();
            if (maxTickets < 0)
                cacheTickets = rc;
            return rc;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new LotteryException(e);
        }
    }

    /**
     * Splits on spaces and tabs: token 0 is the date and the next rules.getPicks() tokens are the
     * picks. A row with too few tokens throws ArrayIndexOutOfBoundsException, which getWinners
     * logs.
     */
    public Ticket parse(String line) throws ParseException {
        // 07/07/07 08 25 28 30 37
        String[] tokens = StringHelper.split(line, " \t");
        Date date = DateUtil.shortDate.parse(tokens[0]); // 07/07/07
        int[] picks = new int[rules.getPicks()];
        for (int i = 0; i < picks.length; i++)
            picks[i] = Integer.parseInt(tokens[i + 1]); // 08
        return Ticket.newTicket(rules, picks, date.getTime());
    }
}
