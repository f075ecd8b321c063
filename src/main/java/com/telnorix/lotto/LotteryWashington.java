/*
 * Builds a draw history from one results page per year, covering the current year and the
 * MAX_PAST_YEARS before it. The subclass supplies each year's address through getUrl. On every
 * page only the lines between a line starting "<pre>" and the line containing "</pre>" are parsed,
 * lower-cased, into tickets. All years go into one comparator-ordered set, which is then truncated
 * and cached as in the other games.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.DateUtil;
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

public abstract class LotteryWashington extends AbstractGame {
    /**
     * With 4, five pages are read: from the current year minus 4 through the current year.
     */
    public static final int MAX_PAST_YEARS = 4;
    public static final String DATABASE_URL_PRE = "http://www.wa.gov/lot/";
    public static final String[] MONTHS = { "jan", "feb", "mar", "apr", "may",
            "jun", "jul", "aug", "sep", "oct", "nov", "dec" };
    protected Ticket[] cacheTickets;

    public LotteryWashington(String name, GameRules rules) {
        super(name, rules);
    }

    public Ticket[] getWinners(int numWinners, Comparator cmp)
            throws LotteryException {

        try {
            if (cacheTickets != null && cacheTickets.length > 0) {
                if (numWinners == -1) {
                    return cacheTickets;
                }
            }
            if (cmp == null) {
                cmp = Ticket.DES_DATE_CMP;
            }
            // One HttpCache serves all years; each pass only changes its URL before submit.
            HttpCache httpcache = new HttpCache();
            TreeSet tickets = new TreeSet(cmp);
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            int currentYear = now.get(Calendar.YEAR);
            // A year below 100 is treated as two-digit and moved into the 2000s before the year
            // range is built.
            if (currentYear < 100)
                currentYear += 2000;
            for (int year = currentYear - MAX_PAST_YEARS; year <= currentYear; year++) {
                String url = getUrl(DATABASE_URL_PRE, year);
                httpcache.setUrl(new URL(url));
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        httpcache.submit()));

                String line;
                boolean start = false;
                while ((line = br.readLine()) != null) {
                    String lowerLine = line.toLowerCase();
                    try {
                        if (lowerLine.startsWith("<pre>")) {
                            start = true;
                            continue;
                        }
                        // Lines before "<pre>" are skipped, and the "</pre>" line ends this page's
                        // loop so the next year begins.
                        if (!start || lowerLine.indexOf("</pre>") != -1) {
                            if (!start) {
                                continue;
                            }
                            break;
                        }
                        Ticket ticket = parse(lowerLine);
                        if (ticket != null)
                            tickets.add(ticket);
                    } catch (Exception ex) {
                        ApplicationModel.getInstance().log(
                                getClass().getName()
                                        + ".getWinners() failed to parse ("
                                        + lowerLine + "): ", ex);
                    }
                }
                br.close();
            }
            int limit = numWinners < 0 ? tickets.size()
                    : (tickets.size() <= numWinners ? tickets.size()
                            : numWinners);
            Ticket[] results = new Ticket[limit];
            Iterator it = tickets.iterator();
            for (int i = 0; i < limit && it.hasNext(); i++) {
                results[i] = (Ticket) it.next();
            }
            if (numWinners < 0) {
                cacheTickets = results;
            }
            return results;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new LotteryException(ex);
        }
    }

    /**
     * Builds the page address for one year from the shared prefix and that four-digit year.
     */
    public abstract String getUrl(String dataUrlPre, int year);

    public Ticket parse(String line) throws ParseException {
        Calendar c = Calendar.getInstance();
        String[] tokens = StringHelper.split(line, ",;:-* \t\r\n");
        // Rows with fewer tokens than the pick count plus one cannot hold a draw, so they give
        // null.
        if (tokens.length < rules.getPicks() + 1) {
            return null;
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        int start = -1;
        Date date = null;
        // Months are tried in calendar order, each against every token, so a row with both a "mar"
        // and a "jan" token takes January. start records the month token, and the day and year
        // follow it.
        for (int n = 0; n < MONTHS.length; n++) {
            for (int m = 0; m < tokens.length; m++) {
                if (tokens[m].startsWith(MONTHS[n])) {
                    c.set(Calendar.MONTH, n);
                    start = m;
                    break;
                }
            }
            if (start != -1) {
                break;
            }
        }
        if (start != -1) {
            c.set(Calendar.DATE, Integer.parseInt(tokens[start + 1]));
            c.set(Calendar.YEAR, Integer.parseInt(tokens[start + 2]));
            date = c.getTime();
        } else {
            // With no month word, token 1 must be a slash date parsed by DateUtil.shortDate;
            // setting start to -1 makes the picks begin at token 2.
            if (tokens[1].indexOf("/") == -1) {
                return null;
            }
            date = DateUtil.shortDate.parse(tokens[1]);
            start = -1;
        }

        int picks[] = new int[rules.getPicks()];
        for (int n = 0; n < picks.length; n++) {
            // Picks follow the year, so with the month at token m they are tokens m+3 onward; e.g.
            // a month at token 0 gives picks from token 3.
            String token = tokens[start + (n + 3)];
            // Trailing letters are trimmed: "15xy" has a non-digit second-to-last character and
            // loses two, giving "15"; "23b" passes this test and loses one in the next, giving
            // "23".
            if (token.length() > 2
                    && !Character.isDigit(token.charAt(token.length() - 2))) {
                token = token.substring(0, token.length() - 2);
            }
            if (token.length() > 1
                    && !Character.isDigit(token.charAt(token.length() - 1))) {
                token = token.substring(0, token.length() - 1);
            }
            picks[n] = Integer.parseInt(token);
        }
        return Ticket.newTicket(rules, picks, date.getTime());
    }
}
