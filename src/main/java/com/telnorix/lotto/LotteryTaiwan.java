/*
 * Collects results by querying a web page once for each past draw day and scraping each HTML
 * response for the numbers and a special number. For a full fetch, getWinners loads a persisted
 * map of earlier results from FILE_NAME, calls query(cmp), then saves the map again. query(cmp)
 * walks back through Tuesdays and Fridays from today, looks in the map before the network, and
 * adds new non-empty days to it. The map is static, so every instance and main share it, and the
 * constructor empties it.
 */
package com.telnorix.lotto;

import com.telnorix.util.StringHelper;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class represents Taiwan Lottery.
 * 
 */
public class LotteryTaiwan extends AbstractGame {
    /** TR element */
    public static final String TR = "<tr bordercolor=\"#FFE7C1\">";

    /** cache file name */
    public static final String FILE_NAME = "taiwan.dat";

    /** name of game */
    public static final String NAME = "Taiwan Lotto";

    /** database url */
    public static final String QUERY_URL = "http://www.roclotto.com.tw/query_number.asp?item=%BC%D6%B3z%B1m&lp=&lp1=&lp2=&Submit=%ACd%B8%DF";

    /** in-memory database */
    protected Ticket[] cacheTickets;

    /** persist game results */
    protected static HashMap persistTickets;

    /**
     * Constructor
     * 
     * @param rules
     */
    public LotteryTaiwan(GameRules rules) {
        super(NAME, rules);
        // Because persistTickets is static, constructing another instance discards whatever an
        // earlier one had loaded or fetched.
        persistTickets = new HashMap();
    }

    /**
     * @see AbstractGame#getWinners(int, Comparator)
     */
    public Ticket[] getWinners(int limit, Comparator cmp)
            throws LotteryException {
        try {
            if (cacheTickets != null && cacheTickets.length > 0 && limit < 0) {
                return cacheTickets;
            }

            if (cmp == null) {
                cmp = Ticket.DES_DATE_CMP;
            }
            // Only a full fetch loads and saves the file; a limited fetch uses the map as it
            // stands in memory, possibly empty, and does not write it.
            if (limit < 0) {
                loadPersist();
            }

            Set set = query(cmp);

            if (limit < 0) {
                savePersist();
            }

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
            ex.printStackTrace(System.out);
            throw ex;
        }
        catch (Exception ex) {
            ex.printStackTrace(System.out);
            throw new LotteryException(ex);
        }
    }

    /**
     * Queries winnings of past draw days (Tuesdays and Fridays), going back
     * from today until more than four draw days had no results.
     * 
     * @param cmp
     * @return set of winnings
     */
    protected static Set query(Comparator cmp) throws IOException {
        try {
            if (cmp == null) {
                cmp = Ticket.DES_DATE_CMP;
            }
            TreeSet set = new TreeSet(cmp);
            Calendar cal = Calendar.getInstance();
            // i counts days back from today (0, -1, -2, ...). The calendar is reset to today's
            // midnight on each pass before i is added, so offsets never accumulate; the only exit
            // is the break below.
            for (int i = 0, emptyDrawDays = 0;; i--) {
                cal.setTime(new Date());
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                // step back one day at a time
                cal.add(Calendar.DATE, i);
                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                // Only Tuesdays and Fridays are looked up; other days cost no request and never
                // count as empty.
                if (dayOfWeek != Calendar.FRIDAY
                        && dayOfWeek != Calendar.TUESDAY) {
                    continue;
                }
                // Keys and requests use the tai year: 2003 gives 92, and each later year adds one.
                int taiYear = toTaiYear(cal.get(Calendar.YEAR));
                int taiMonth = cal.get(Calendar.MONTH) + 1;
                int taiDay = cal.get(Calendar.DATE);
                String key = toKey(taiYear, taiMonth, taiDay);
                // A stored non-empty result is used without a request; a missing or empty one is
                // fetched again, and only non-empty results are stored.
                Ticket[] p = (Ticket[]) persistTickets.get(key);
                if (p == null || p.length == 0) {
                    p = query(taiYear, taiMonth, taiDay);
                    if (p != null && p.length > 0) {
                        persistTickets.put(key, p);
                    }
                }
                // Empty draw days are counted in total, not consecutively, and the counter is
                // checked before it is raised, so four empty days are tolerated and the fifth ends
                // the walk.
                if (p == null || p.length == 0) {
                    if (emptyDrawDays > 3) {
                        break;
                    }
                    emptyDrawDays++;
                }
                // query(int,int,int) always returns an array, so p is not null here; an empty p
                // adds nothing.
                for (int j = 0; j < p.length; j++) {
                    set.add(p[j]);
                }
            }
            return set;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * Converts gregorian year to tai year.
     * 
     * @param greg
     * @return tai year
     */
    protected static int toTaiYear(int greg) {
        // 92 + (greg - 2003) equals greg - 1911, and toGregYear undoes it exactly.
        return 92 + (greg - 2003);
    }

    /**
     * Converts tai year to greg year.
     * 
     * @param tai
     * @return gregorian year
     */
    protected static int toGregYear(int tai) {
        return 2003 + (tai - 92);
    }

    /**
     * Converts tai-year-month-day to a date in milliseconds.
     * 
     * @param taiYear
     * @param month
     * @param day
     * @return date
     */
    protected static long toGregDate(int taiYear, int month, int day) {
        // The time fields are cleared so the result is local midnight of the given day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.YEAR, toGregYear(taiYear));
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        return cal.getTime().getTime();
    }

    /**
     * Queries winners of the given draw date.
     * 
     * @param taiYear
     * @param taiMonth
     * @param taiDay
     */
    protected static Ticket[] query(int taiYear, int taiMonth, int taiDay)
            throws IOException {
        try {
            // result rows start with a TR line; the numbers follow 8 lines
            // later and the special number 4 lines after that
            URL url = new URL(QUERY_URL + "&ly=" + taiYear + "&lm=" + taiMonth
                    + "&ld=" + taiDay);
            String s = null;
            BufferedReader rd = new BufferedReader(new InputStreamReader(url
                    .openStream()));
            ArrayList list = new ArrayList();
            while ((s = rd.readLine()) != null) {
                // Each line containing the TR marker starts one result row; the row's later lines
                // are read here by position, so the outer loop resumes after the special-number
                // line.
                int start = s.indexOf(TR);
                if (start == -1) {
                    continue; // eat all non-tr
                }
                // eat up next 8 lines
                for (int i = 0; i < 8; i++) {
                    rd.readLine();
                }
                // The ninth line after the marker holds the numbers; it goes through
                // StringHelper.unfilterHtmlTags and is split on whitespace, and a non-numeric
                // token throws out of the whole query rather than skipping the row.
                String numbersLine = rd.readLine();
                String[] tokens = StringHelper.split(StringHelper
                        .unfilterHtmlTags(numbersLine), " \t\r\n");
                int[] numbers = new int[tokens.length];
                for (int i = 0; i < tokens.length; i++) {
                    numbers[i] = Integer.parseInt(tokens[i]);
                }

                // skip 3 lines
                for (int i = 0; i < 3; i++) {
                    rd.readLine();
                }

                // number sits between the second '>' and the following '<'
                String specialLine = rd.readLine();
                int specialNumber;
                try {
                    // For "<td><font>7</font></td>" the second '>' is at 9 and the next '<' at 11,
                    // so the text at 10, "7", is read; a missing '>' or '<' or a null line throws
                    // and is caught below.
                    start = specialLine.indexOf('>');
                    start = specialLine.indexOf('>', start + 1);
                    int end = specialLine.indexOf('<', start + 1);
                    specialNumber = Integer.parseInt(specialLine.substring(start + 1, end));
                } catch (RuntimeException e) {
                    // A row whose special number can't be read is logged and skipped.
                    ApplicationModel.getInstance().log(
                            "LotteryTaiwan.query failed to parse (" + specialLine + "): ", e);
                    continue;
                }
                // Every ticket from this call gets midnight of the requested day as its date;
                // nothing on the row is read for it.
                long winDate = toGregDate(taiYear, taiMonth, taiDay);
                // Tickets are built directly with the game name and a one-element special array,
                // not through Ticket.newTicket and the rules.
                list.add(new Ticket(NAME, winDate, numbers, new int[] { specialNumber }));
            }
            rd.close();

            Ticket[] result = new Ticket[list.size()];
            Iterator it = list.iterator();
            for (int i = 0; i < list.size() && it.hasNext(); i++) {
                result[i] = (Ticket) it.next();
            }
            return result;
        }
        catch (RuntimeException ex) {
            ex.printStackTrace(System.out);
            throw ex;
        }
        catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * Converts tai date to key.
     * 
     * @param taiYear
     * @param month
     * @param day
     * @return string key
     */
    protected static String toKey(int taiYear, int month, int day) {
        // Month and day are not zero-padded, so 92/1/7 and 92/10/7 differ; keys must all come from
        // this method to match the stored ones.
        return taiYear + "/" + month + "/" + day;
    }

    /**
     * Loads persisted data.
     * 
     */
    protected static void loadPersist() {
        try {
            XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(
                    ApplicationModel.getInstance().getInputStream(FILE_NAME)));
            persistTickets = (HashMap) decoder.readObject();
            for (Iterator it = persistTickets.keySet().iterator(); it
                    .hasNext();) {
                // Calling toString on every stored ticket makes a value that is not a Ticket
                // array, or that holds null, fail here, so the catch resets to an empty map
                // instead of failing later in query.
                Ticket[] p = (Ticket[]) persistTickets.get(it.next());
                for (int i = 0; i < p.length; i++) {
                    p[i].toString();
                }
            }
            decoder.close();
            ApplicationModel.getInstance().debug(
                    "LotteryTaiwan.loadPersist " + persistTickets.size());
            return;
        }
        catch (FileNotFoundException ex) {
            persistTickets = new HashMap(); // reset
        }
        catch (Throwable ex) {
            persistTickets = new HashMap(); // reset
            ex.printStackTrace();
        }
    }

    /**
     * Saves persisted data.
     * 
     */
    protected static void savePersist() {
        try {
            XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(
                    ApplicationModel.getInstance().getOutputStream(FILE_NAME)));
            encoder.writeObject(persistTickets);
            encoder.close();
            ApplicationModel.getInstance().debug(
                    "LotteryTaiwan.savePersist " + persistTickets.size());
        }
        catch (Throwable ex) {
            // A failed save also empties the in-memory map, so lookups that do not reload the file
            // fetch every day again.
            persistTickets = new HashMap(); // reset
            ex.printStackTrace();
        }
    }

    /**
     * Main driver routine - test routine.
     * 
     * @param args
     */
    public static void main(String[] args) {
        try {
            // Starts from an empty map and never loads or saves the file, so every draw day is
            // fetched; query(null) falls back to DES_DATE_CMP.
            persistTickets = new HashMap();
            Set set = query(null);
            for (Iterator it = set.iterator(); it.hasNext();) {
                Ticket t = (Ticket) it.next();
                System.out.println(t.toShortString());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
