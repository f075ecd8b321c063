/*
 * Downloads draw results for one game from a web page and turns them into Ticket objects. query
 * first reads the page to find the value of the selected date option, then POSTs a range from that
 * date to today through HttpCache. It scans the reply line by line, collecting one Ticket per draw
 * into a set ordered by the given comparator. getWinners trims that set to a requested count and
 * caches the full list when all tickets are requested.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.HttpCache;
import com.telnorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class HotLottoGame extends AbstractGame {
    public static final String NAME = "Hot Lotto";
    public static final String WINNING_NUMBERS_DOWNLOAD_URL = "http://www.powerball.com/hotlotto/winnums-view.asp";

    public HotLottoGame(GameRules rules) {
        super(NAME, rules);
    }

    /**
     * Full result of the last getWinners call with a negative count; reused only when count is
     * exactly -1, whatever comparator is passed.
     */
    private Ticket[] cacheTickets;

    public Ticket[] getWinners(int count, Comparator c) throws LotteryException {
        try {
            if (cacheTickets != null && cacheTickets.length > 0 && count == -1) {
                return this.cacheTickets;
            }
            Set s = query(c);
            // Returns all tickets for a negative count, otherwise min(count, size): for 50 draws,
            // count 10 gives 10 and count 80 gives 50.
            int n = count;
            if (count < 0) {
                n = s.size();
            } else if (s.size() <= count) {
                n = s.size();
            }
            Ticket[] t = new Ticket[n];
            Iterator i = s.iterator();
            for (int j = 0; j < n; j++) {
                if (i.hasNext()) {
                    t[j] = (Ticket) i.next();
                } else {
                    break;
                }
            }
            if (count < 0) {
                this.cacheTickets = t;
            }
            return t;
        } catch (RuntimeException e) {
            throw e;
        } catch (LotteryException e) {
            throw e;
        } catch (Exception e) {
            throw new LotteryException(e);
        }
    }

    protected static Set query(Comparator c) throws IOException, LotteryException {
        try {
            if (c == null) {
                c = Ticket.DES_DATE_CMP;
            }
            String startDate = null;
            URL url = new URL(WINNING_NUMBERS_DOWNLOAD_URL);
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.indexOf(" SELECTED>") == -1) {
                    continue;
                }
                int idx = line.indexOf("<option value=\"");
                if (idx == -1) {
                    continue;
                }
                // Skips the 15 characters of the <option value=" prefix; the date value runs up to
                // the next quote.
                idx += 15;
                if (!Character.isDigit(line.charAt(idx))) {
                    continue;
                }
                startDate = line.substring(idx, line.indexOf("\"", idx + 2));
                break;
            }
            reader.close();
            HttpCache cache = new HttpCache();

            cache.setUrl(new URL(WINNING_NUMBERS_DOWNLOAD_URL));
            cache.setMethod("POST");
            cache.addParam("startDate", startDate);
            cache.addParam("endDate", dateF.format(new Date()));

            reader = new BufferedReader(new InputStreamReader(cache.submit()));

            // A TreeSet keeps one ticket per comparator-equal key, so draws that the comparator
            // ranks equal collapse into one.
            TreeSet result = new TreeSet(c);
            int j = 0;
            long date = 0;
            dateF.setLenient(true);
            // Holds the current draw's white balls; a sixth white-ball line before the orange ball
            // would overflow it.
            int[] whiteBalls = new int[5];
            String st;
            for (int k = 0; (st = reader.readLine()) != null; k++) {
                if (st.indexOf("<td width=\"69\">") != -1) {
                    st = html2text(st);
                    date = dateF.parse(st).getTime();
                } else if (st.indexOf("/images/balls/whiteball.gif") != -1) {
                    st = html2text(st);
                    whiteBalls[j++] = Integer.parseInt(st);
                } else if (st.indexOf("/images/balls/orangeball.gif") != -1) {
                    st = html2text(st);
                    int p = Integer.parseInt(st);
                    result.add(new Ticket(NAME, date, whiteBalls, new int[] { p }));
                    date = 0;
                    j = 0;
                    whiteBalls = new int[5];
                }
            }
            reader.close();

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new LotteryException(e);
        }
    }
    /**
     * After StringHelper.html2text, every whitespace character is dropped, including inner spaces,
     * so a cell reading " 23 " yields "23" for parseInt or the date parser.
     */
    public static String html2text(String s) {
        s = StringHelper.html2text(s);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c))
                continue;
            sb.append(c);
        }
        return sb.toString();
    }
    
    public static void main(String[] args) {
        try {
            
            for (Iterator i = query(null).iterator(); i.hasNext();) {
                Ticket t = (Ticket) i.next();
                System.out.println(t.toShortString());
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared MM/dd/yyyy formatter used both to build endDate and to parse draw dates; query
     * switches it to lenient.
     */
    public static final SimpleDateFormat dateF = new SimpleDateFormat("MM/dd/yyyy");
}
