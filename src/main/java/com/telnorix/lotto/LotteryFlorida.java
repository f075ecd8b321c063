/*
 * Downloads one page of past draws from the address given to the constructor and turns the rows
 * between the "<PRE>" and "</PRE>" markers into Tickets through parse. getWinners collects the
 * tickets in a TreeSet ordered by the caller's comparator and trims the result to max. When max is
 * negative it also stores the full list in cacheTickets, so a later call with max -1 skips the
 * download. A row that fails to parse is logged and dropped, and the remaining rows still load.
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
 * The LotteryFlorida class provides implement game rules and models down load
 * and parse functionality.
 * 
 */
public class LotteryFlorida extends AbstractGame {
    /**
     * Stored only when max is negative and returned only for max -1; a cached return ignores cmp
     * and keeps the order of the comparator used when it was filled.
     */
    protected Ticket[] cacheTickets;

    protected String downloadUrl;

    public LotteryFlorida(final String name, final GameRules gameRules,
            final String downloadUrl) {
        super(name, gameRules);
        this.downloadUrl = downloadUrl;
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
            cache.setUrl(new URL(downloadUrl));

            // The TreeSet drops any ticket that the comparator ranks equal to one already held.
            final TreeSet winners = new TreeSet(cmp);
            BufferedReader br = new BufferedReader(new InputStreamReader(cache
                    .submit()));
            String line = null;
            int count = 0;
            while ((line = br.readLine()) != null) {
                // count only records that the "<PRE>" line was seen; that line itself is skipped,
                // and data starts on the next line.
                if (count == 0) {
                    if (line.indexOf("<PRE>") != -1) {
                        ++count;
                    }
                    continue;
                }
                if (line.indexOf("</PRE>") != -1) {
                    break;
                }

                if (line.startsWith("*") || line.indexOf("-") == -1) {
                    continue;
                }

                try {
                    winners.add(parse(line));
                } catch (final Exception e) {
                    ApplicationModel.getInstance().log(
                            this.getClass().getName()
                                    + ".getWinners() failed to parse (" + line
                                    + "): ", e);
                }
            }
            br.close();

            // A negative max means all tickets; otherwise the smaller of max and the set size is
            // used, so 40 tickets with max 10 give 10 and max 0 gives an empty array.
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
     * This helper method parses string to produce ticket.
     * 
     * @param text
     *            - a ticket entry
     * @return ticket for the entry
     */
    public Ticket parse(final String text) throws ParseException {
        // The row is split on spaces and tabs: field 0 is parsed by DateUtil.shortDate, field 1 is
        // a dash-joined pick list, and later fields are ignored, so "<date> 4-11-23-30-41-52"
        // gives [4, 11, 23, 30, 41, 52]. A missing field or a non-numeric pick throws, and
        // getWinners logs and skips that row.
        final String[] values = StringHelper.split(text, " \t");
        final Date date = DateUtil.shortDate.parse(values[0]);

        final String[] picks = StringHelper.split(values[1], "-");
        final int[] numbers = new int[picks.length];
        for (int i = 0; i < picks.length; i++) {
            numbers[i] = Integer.parseInt(picks[i]);
        }

        return Ticket.newTicket(this.rules, numbers, date.getTime());
    }
}
