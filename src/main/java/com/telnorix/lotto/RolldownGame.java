/*
 * Fetches Rolldown draw history and prize tiers as text through HttpCache. getWinners skips lines
 * starting with "!", turns each 6-token line into a date plus regular numbers via
 * Ticket.newTicket, and orders the tickets with the comparator, which defaults to descending date.
 * A full fetch is cached for later calls passing -1. getJackpots takes the first 9-token line and
 * pairs tokens 1 to 8 into four tiers, 5 down to 2, with the prize text read from the line itself.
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
 * RolldownGame class downloads database from the website and parses it to
 * return one or more winning numbers with their frequencies, etc
 */
public class RolldownGame extends AbstractGame implements Jackpotsable {
    public static final String NAME = "The Rolldown Game";
    public static final String WINNING_NUMBERS_DOWNLOAD_URL =
            "http://www.powerball.com/results/rdhist.txt";
    public static final String LOTTO_WINNERS_URL =
            "http://www.powerball.com/results/rdwintiers.txt";
    private Ticket[] cacheTickets;

    public RolldownGame(GameRules rules) {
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
                // Lines with any other token count are skipped silently, whereas parse failures
                // below are logged.
                if (tokens.length != 6)
                    continue;
                try {
                    long d = LottoHelper.parseDate(tokens[0]);
                    // With 5 regular numbers, the tokens 4 11 19 27 33 after the date become the
                    // picks. More than 5 would read past the row, and that failure would be
                    // logged.
                    int[] picks = new int[rules.getRegularNumbers()];
                    for (int i = 0; i < rules.getRegularNumbers(); i++) {
                        picks[i] = Integer.parseInt(tokens[i + 1]);
                    }
                    winners.add(Ticket.newTicket(rules, picks, d));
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
     * Only the first line with exactly 9 tokens is used, and the loop breaks after it. With no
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
                if (tokens.length != 9)
                    continue;
                // 08/01/2006 969,167 $100,000.00 46,947 $1,000.00 982,082
                // $10.00 8,432 $2.00
                v.addElement(new Jackpot(tokens[1], "5", tokens[2]));
                // Each tier takes the next pair of tokens: 3 and 4 for tier 4, 5 and 6 for tier 3,
                // and 7 and 8 for tier 2. Token 0, the date in the sample, is not read.
                v.addElement(new Jackpot(tokens[3], "4", tokens[4]));
                v.addElement(new Jackpot(tokens[5], "3", tokens[6]));
                v.addElement(new Jackpot(tokens[7], "2", tokens[8]));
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
