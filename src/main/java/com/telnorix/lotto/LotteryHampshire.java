/*
 * Holds the download-and-parse logic for games whose results come as one page per year. A subclass
 * supplies getUrl, which maps a year, together with a flag for the current year, to a page
 * address. getWinners fetches the current year and the MAX_PAST_YEARS before it, scans each page
 * from its "<pre><strong>" line, and hands candidate rows to parse. parse strips HTML tags and
 * pulls out the date and numbers. Tickets collect in a TreeSet ordered by the comparator, are
 * trimmed to max, and are cached when max is negative.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.DateUtil;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The LotteryHampshire class provides implement basic functionality.
 * 
 */
public abstract class LotteryHampshire extends AbstractGame {
    public static final String DOWNLOAD_URL_PRE = "http://www.state.nh.us/lottery/";

    /**
     * Number of earlier years fetched besides the current one; 3 means four pages in total.
     */
    public static final int MAX_PAST_YEARS = 3;

    protected Ticket[] cacheTickets;

    public LotteryHampshire(final String name, final GameRules gameRules) {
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
            // A two-digit year is taken to be in the 2000s.
            if (currentYear < 100) {
                currentYear += 2000;
            }
            // For a current year Y this fetches Y-3, Y-2, Y-1 and Y, and passes present as true
            // only for Y. The same HttpCache is pointed at each address in turn.
            for (int year = currentYear - MAX_PAST_YEARS; year <= currentYear; year++) {
                cache.setUrl(new URL(getUrl(year, year == currentYear)));
                final BufferedReader br = new BufferedReader(
                        new InputStreamReader(cache.submit()));
                String line = null;
                boolean read = false;
                while ((line = br.readLine()) != null) {
                    if (line.length() == 0) {
                        continue;
                    }

                    // The "<pre><strong>" line is not skipped; it falls through to the filters
                    // below and may itself be parsed.
                    if (!read) {
                        if (line.startsWith("<pre><strong>")) {
                            read = true;
                        } else {
                            continue;
                        }

                    }

                    // A row must contain both '/' and '-', and any row containing '=' is skipped.
                    if (line.indexOf('/') == -1 || line.indexOf('-') == -1) {
                        continue;
                    }
                    if (line.indexOf('=') != -1) {
                        continue;
                    }
                    try {
                        Ticket ticket = parse(line);
                        if (ticket != null) {
                            winners.add(ticket);
                        }
                    } catch (final Exception e) {
                        ApplicationModel.getInstance().log(
                                this.getClass().getName()
                                        + ".getWinners() failed to parse ("
                                        + line + "): ", e);
                    }
                    // This check comes after parsing, so a row that also holds "</pre>" is parsed
                    // before reading stops for that year.
                    if (read && line.indexOf("</pre>") != -1) {
                        break;
                    }
                }
                br.close();
            }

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

    protected abstract String getUrl(int year, boolean present);

    /**
     * Each '<' through the next '>' is removed, or through the end of the row if no '>' follows.
     * The text is then split on spaces, tabs, '-', ',', ':' and every ASCII letter, so labels
     * disappear. The first token is parsed by DateUtil.shortDate, and only later tokens that start
     * with a digit become picks, so "3-15-22 PB: 9" after the date yields [3, 15, 22, 9].
     */
    public Ticket parse(final String t) throws ParseException {
        String text = t;
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '<') {
                for (; i < text.length() && text.charAt(i) != '>'; i++) {
                }
            } else {
                sb.append(text.charAt(i));
            }
        }

        text = sb.toString();
        final String[] values = StringHelper
                .split(
                        text,
                        " "
                                + '\t'
                                + "-,:ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");

        final Date date = DateUtil.shortDate.parse(values[0]);
        final ArrayList al = new ArrayList();
        for (int i = 1; i < values.length; i++) {
            if (Character.isDigit(values[i].charAt(0))) {
                al.add(new Integer(Integer.parseInt(values[i])));
            }
        }
        final int[] picks = new int[al.size()];
        for (int i = 0; i < al.size(); i++) {
            picks[i] = ((Integer) al.get(i)).intValue();
        }

        return Ticket.newTicket(this.rules, picks, date.getTime());
    }

}
