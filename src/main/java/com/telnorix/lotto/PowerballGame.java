/*
 * Fetches Powerball draw history and prize-tier text through HttpCache. getWinners skips lines
 * beginning with "!" and keeps lines of 7 or 8 space-separated tokens. From each it builds a
 * Ticket from the date, the regular numbers and token 6 as the powerball, ordered by the
 * comparator, which defaults to descending date. getJackpots reads the first 10-token line and
 * maps its tokens onto fixed tier labels and prize strings. A full winners fetch is kept in
 * cacheTickets for later calls passing -1.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.lotto.util.LottoHelper;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * PowerballGame class downloads database from the website and parses it to
 * return one or more winning numbers with their frequencies, etc
 */
public class PowerballGame extends AbstractGame implements Jackpotsable {
    public static final String NAME = "The Powerball Game";
    public static final String WINNING_NUMBERS_DOWNLOAD_URL =
            "http://www.thepowerball.com/powerball/winnums-text.txt";
    public static final String LOTTO_WINNERS_URL =
            "http://www.powerball.com/results/pbwintiers.txt";
    private Ticket[] cacheTickets;

    public PowerballGame(GameRules rules) {
        super(NAME, rules);
    }

    public Ticket[] getWinners(int maxTickets, Comparator c)
            throws LotteryException {
        try {
            Ticket[] rc = null;
            // Only a maxTickets of exactly -1 reads the cache; other negative values fetch again
            // and then replace it.
            if (cacheTickets != null && cacheTickets.length > 0 &&
                    maxTickets == -1) {
                return cacheTickets;
            }
            if (c == null)
                c = Ticket.DES_DATE_CMP;
            HttpCache cache = new HttpCache();
            cache.setUrl(new URL(WINNING_NUMBERS_DOWNLOAD_URL));
            BufferedReader r =
                    new BufferedReader(new InputStreamReader(cache.submit()));
            // TreeSet keeps just one of any tickets the comparator judges equal.
            TreeSet winners = new TreeSet(c);
            String line = null;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("!"))
                    continue;
                String[] tokens = StringHelper.split(line, " ");
                // An eighth token is allowed but never read.
                if (tokens.length != 7 && tokens.length != 8)
                    continue;
                try {
                    long d = LottoHelper.parseDate(tokens[0]);
                    // With 5 regular numbers, the tokens 3 14 22 38 41 17 after the date give
                    // picks 3 14 22 38 41 and powerball 17.
                    int[] picks = new int[rules.getRegularNumbers()];
                    for (int i = 0; i < rules.getRegularNumbers(); i++) {
                        picks[i] = Integer.parseInt(tokens[i + 1]);
                    }
                    int powerball = Integer.parseInt(tokens[6]);
                    winners.add(new Ticket(NAME, d, picks,
                            new int[] { powerball }));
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
     * Only the first line with exactly 10 tokens is used, and the loop breaks after it. With no
     * such line, the result is an empty array.
     */
    public Jackpot[] getJackpots() throws LotteryException {
        try {
            Vector v = new Vector();
            HttpCache cache = new HttpCache();
            cache.setUrl(new URL(LOTTO_WINNERS_URL));
            BufferedReader r =
                    new BufferedReader(new InputStreamReader(cache.submit()));
            String line = null;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("!"))
                    continue;
                String[] tokens = StringHelper.split(line, " ");
                if (tokens.length != 10)
                    continue;
                // Token 0 is not read. Tokens 1 to 9 fill the tiers from 5+PB down to PB alone,
                // each paired with a fixed prize string.
                v.addElement(new Jackpot(tokens[1], "5+PB", "$Jackpot$"));
                v.addElement(new Jackpot(tokens[2], "5", "$100,000"));
                v.addElement(new Jackpot(tokens[3], "4+PB", "$5,000"));
                v.addElement(new Jackpot(tokens[4], "4", "$100"));
                v.addElement(new Jackpot(tokens[5], "3+PB", "$100"));
                v.addElement(new Jackpot(tokens[6], "3", "$7"));
                v.addElement(new Jackpot(tokens[7], "2+PB", "$7"));
                v.addElement(new Jackpot(tokens[8], "1+PB", "$4"));
                v.addElement(new Jackpot(tokens[9], "PB", "$3"));
                break;
            }
            r.close();
            // copyInto turns the untyped Vector into the Jackpot array the interface returns.
            Jackpot[] rc = new Jackpot[v.size()];
            v.copyInto(rc);
            return rc;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new LotteryException(e);
        }
    }
}
