/*
 * Builds draw history for one of two games from two sources merged into one sorted TreeSet. First
 * the inherited getWinnersImpl supplies tickets. Then a spreadsheet is downloaded, turned into CSV
 * text in memory with jxl, and the game's column is parsed row by row. The game name picks both
 * the page URL and the column, and any other name is rejected only when getWinners runs. A full
 * result is cached in the inherited cacheTickets, as in the other games.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.DateUtil;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

import jxl.Workbook;
import jxl.demo.CSV;

/**
 * This class represents Maryland Lottery
 * 
 */
public class LotteryMaryland extends LotteryUsa {
    /** database url */
    public static final String DATABASE_URL = "http://www.mdlottery.com/HistoricalNumbers2000.xls";

    /** database url */
    public static final String CASH_DATABASE_URL = "http://www.lotteryusa.com/lottery/MD/MD731_year.html";

    /** database url */
    public static final String LOTTO_DATABASE_URL = "http://www.lotteryusa.com/lottery/MD/MD649_year.html";

    /** name of cash in hand game */
    public static final String GAME_CASH = "Maryland Cash in Hand";

    /** lotto */
    public static final String GAME_LOTTO = "Maryland Lotto";

    /**
     * Spreadsheet columns in order; picks are read by position, index 5 (CASH IN HAND) for the
     * cash game and index 8 (Lotto) for the lotto game.
     */
    public static final String[] COLUMNS = new String[] { "DATE", "M3", "M4",
            "P3", "P4", "CASH IN HAND", "MATCHING 5", "BON", "Lotto",
            "The Big Game", "Money Ball" };

    /**
     * Constructor
     * 
     * @param name
     * @param rules
     */
    public LotteryMaryland(String name, GameRules rules) {
        // No URL is passed here; getWinners assigns the inherited downloadUrl from the game name
        // on each uncached call.
        super(name, rules, null);
    }

    /**
     * @see AbstractGame#getWinners(int, Comparator)
     */
    public Ticket[] getWinners(int limit, Comparator cmp)
            throws LotteryException {
        try {
            if (cacheTickets != null && cacheTickets.length > 0 && limit == -1) {
                return cacheTickets;
            }

            boolean cash = false;
            if (getName().equals(GAME_CASH)) {
                cash = true;
                this.downloadUrl = CASH_DATABASE_URL;
            }
            else if (getName().equals(GAME_LOTTO)) {
                this.downloadUrl = LOTTO_DATABASE_URL;
            }
            else {
                throw new RuntimeException("Illegal game " + getName());
            }

            if (cmp == null) {
                cmp = Ticket.DES_DATE_CMP;
            }
            HttpCache cache = new HttpCache();
            TreeSet set = new TreeSet(cmp);

            // Limit and comparator also go to the inherited fetch; its tickets are merged with the
            // spreadsheet rows, and the merged set is cut to the limit again below.
            Ticket[] lotteryTickets = getWinnersImpl(limit, cmp);
            for (int i = 0; i < lotteryTickets.length; i++) {
                set.add(lotteryTickets[i]);
            }

            cache.setUrl(new URL(DATABASE_URL));
            InputStream is = cache.submit();
            Workbook workbook = Workbook.getWorkbook(is);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
            // The CSV object itself is never used; its constructor writes the workbook as CSV text
            // into bos, which is what the reader below consumes.
            @SuppressWarnings("unused")
            CSV csv = new CSV(workbook, bos, "UTF8", false);
            byte[] bytes = bos.toByteArray();
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            BufferedReader rd = new BufferedReader(new InputStreamReader(bis));
            // skip the two header lines
            rd.readLine();
            rd.readLine();
            String s;
            while ((s = rd.readLine()) != null) {
                try {
                    String[] tokens = StringHelper.fsplit(s, ",");
                    Date date = null;
                    String[] picks = null;
                    if (cash) {
                        // Rows too short to reach the column, or with an empty cell, are skipped
                        // quietly, as are cells with no '.' separator.
                        if (tokens.length <= 5 || tokens[5].length() == 0) {
                            continue;
                        }

                        if (tokens[5].indexOf('.') == -1) {
                            continue;
                        }
                        // Picks in a cell are joined by dots, so "3.14.22.27.30" becomes 3, 14,
                        // 22, 27 and 30.
                        picks = StringHelper.split(tokens[5], ".");
                    }
                    else {
                        if (tokens.length <= 8 || tokens[8].length() == 0) {
                            continue;
                        }

                        if (tokens[8].indexOf('.') == -1) {
                            continue;
                        }
                        picks = StringHelper.split(tokens[8], ".");
                    }
                    // The date is parsed only after the column checks, so rows skipped for an
                    // empty cell never fail on their date.
                    date = DateUtil.shortDate.parse(tokens[0]);

                    int[] numbers = new int[picks.length];
                    for (int i = 0; i < picks.length; i++) {
                        numbers[i] = Integer.parseInt(picks[i]);
                    }
                    set.add(Ticket.newTicket(rules, numbers, date.getTime()));
                }
                catch (Exception ex) {
                    // Any other failure in a row, such as a bad date or a non-numeric pick, is
                    // logged and only that row is dropped.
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
}
