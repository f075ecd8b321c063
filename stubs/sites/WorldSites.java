/*
 * Stand-in for the lottery web sites and the maker's download site, used by tests and tries
 * (see README). Not part of the program. This file stands in for the sites of the UK, Canada,
 * New Zealand, Taiwan, France, Belgium, California, Australia and the multi-state games
 * (Hot Lotto, Mega Millions, Powerball, Rolldown).
 */
package sites;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The lottery sites outside the lotteryusa.com family. Every page is written from
 * {@link Draws}, in the layout the program's parser for that game reads.
 */
public class WorldSites implements Site {
    /** Australian games: file name on the site -> game name. */
    static final String[][] AUSTRALIA = {
        {"lotto", "Australia Lotto"},
        {"ozlotto", "Australia OZ Lotto"},
        {"powerball", "Australia Powerball"},
        {"pools", "Australia 6 from 38 Pools"},
        {"tattslotto", "Australia Tattslotto"},
        {"keno", "Australia Tatts Keno"},
    };

    /** French games: path -> {game name, entry name, kind (L = Loto layout, K = Keno layout)}. */
    static final String[][] FRANCE = {
        {"/validee/loto/loto.zip", "French Loto", "loto.csv", "L"},
        {"/validee/superLoto/superloto.zip", "French Super Loto", "superloto.csv", "L"},
        {"/validee/keno/keno.zip", "French Keno", "keno.csv", "K"},
    };

    static final String[] FRENCH_DAYS = {"DIMANCHE", "LUNDI", "MARDI", "MERCREDI", "JEUDI",
        "VENDREDI", "SAMEDI"};

    private final WorldCanada canada = new WorldCanada();
    private final WorldBelgium belgium = new WorldBelgium();

    /**
     * @see Site#answer(Request)
     */
    public Reply answer(Request r) throws Exception {
        String h = r.host;
        String p = r.path;
        if (h.equals("www.national-lottery.co.uk")) {
            return uk(r);
        }
        if (h.equals("www.lotterycanada.com")) {
            return canada.answer(r);
        }
        if (h.equals("www.loterie-nationale.be")) {
            return belgium.answer(r);
        }
        if (h.equals("lotto.nzpages.net.nz") && p.equals("/nzlotto.csv")) {
            return newZealand();
        }
        if (h.equals("www.roclotto.com.tw") && p.equals("/query_number.asp")) {
            return taiwan(r);
        }
        if (h.equals("www.powerball.com")) {
            if (p.equals("/hotlotto/winnums-view.asp")) {
                return "POST".equals(r.method) ? hotLottoResults(r) : hotLottoForm();
            }
            if (p.equals("/results/pbwintiers.txt")) {
                return powerballTiers();
            }
            if (p.equals("/results/rdhist.txt")) {
                return rolldown();
            }
            if (p.equals("/results/rdwintiers.txt")) {
                return rolldownTiers();
            }
            return null;
        }
        if (h.equals("www.thepowerball.com") && p.equals("/powerball/winnums-text.txt")) {
            return powerball();
        }
        if (h.equals("www.megamillions.com") && p.equals("/winningpicks/download_numbers_execute.asp")
                && "15".equals(r.param("game"))) {
            return megaMillions();
        }
        if (h.equals("www.fdjeux.com")) {
            for (int i = 0; i < FRANCE.length; i++) {
                if (p.equals(FRANCE[i][0])) {
                    return france(FRANCE[i]);
                }
            }
            return null;
        }
        if (h.equals("www.calottery.com")) {
            if (p.equals("/files/fantasy5.zip")) {
                return california("California Fantasy 5", "fantasy5.txt");
            }
            if (p.equals("/files/super.zip")) {
                return california("California SuperLotto Plus", "superlotto.txt");
            }
            return null;
        }
        if (h.equals("www.lotteries.example")) {
            for (int i = 0; i < AUSTRALIA.length; i++) {
                if (p.equals("/au/" + AUSTRALIA[i][0] + ".csv")) {
                    return australia(AUSTRALIA[i][1]);
                }
            }
            return null;
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * @param d a date
     * @param pattern SimpleDateFormat pattern
     * @return d formatted in English
     */
    static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(d);
    }

    /**
     * @param game game name
     * @return its recent draws, newest first
     */
    static List newestFirst(String game) {
        List l = new ArrayList(Draws.recent(game));
        Collections.reverse(l);
        return l;
    }

    /**
     * @param game game name
     * @param from first day
     * @param to last day
     * @return the draws in [from, to], newest first
     */
    static List newestFirst(String game, Date from, Date to) {
        List l = new ArrayList(Draws.draws(game, from, to));
        Collections.reverse(l);
        return l;
    }

    /**
     * @param n a number
     * @return n with at least 2 digits
     */
    static String two(int n) {
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    /**
     * @param d a draw
     * @return regular then bonus numbers
     */
    static int[] all(Draws.Draw d) {
        int[] a = new int[d.numbers.length + d.bonus.length];
        System.arraycopy(d.numbers, 0, a, 0, d.numbers.length);
        System.arraycopy(d.bonus, 0, a, d.numbers.length, d.bonus.length);
        return a;
    }

    /**
     * @param a numbers
     * @param sep separator
     * @param pad whether to write 2 digits
     * @return the numbers joined
     */
    static String join(int[] a, String sep, boolean pad) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < a.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(pad ? two(a[i]) : String.valueOf(a[i]));
        }
        return sb.toString();
    }

    /**
     * The serial number of a draw: drawing days counted from 1 January 2000.
     * @param game game name
     * @param day drawing day
     * @return its draw number
     */
    static int drawNumber(String game, Date day) {
        Draws.Rules r = Draws.rules(game);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000, Calendar.JANUARY, 1);
        long days = Math.round((Draws.midnight(day).getTime() - c.getTime().getTime()) / 86400000.0);
        int perWeek = r.days.length == 0 ? 7 : r.days.length;
        long n = (days / 7) * perWeek;
        c.add(Calendar.DATE, (int) ((days / 7) * 7));
        for (int i = 0; i <= days % 7; i++) {
            if (Draws.isDrawingDay(r, c.get(Calendar.DAY_OF_WEEK))) {
                n++;
            }
            c.add(Calendar.DATE, 1);
        }
        return (int) n;
    }

    /**
     * @param entry name of the only entry
     * @param text its text
     * @return a zip archive holding it
     * @throws IOException never
     */
    static byte[] zip(String entry, String text) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bos);
        zos.putNextEntry(new ZipEntry(entry));
        zos.write(Reply.latin1(text));
        zos.closeEntry();
        zos.close();
        return bos.toByteArray();
    }

    // ------------------------------------------------------------------ UK

    /**
     * UK National Lottery: the current results page (last 8 weeks) and the past results page
     * (everything up to 4 weeks ago); UK Thunderball: one page. Rows are read by LotteryUK: the
     * row tag, then draw number, weekday, day, month name, 4-digit year, numbers.
     */
    private Reply uk(Request r) {
        Date today = Draws.today();
        Calendar c = Calendar.getInstance();
        if (r.path.equals("/game/history.html")) {
            c.setTime(today);
            c.add(Calendar.DATE, -56);
            return Reply.html(ukNational("Lotto results: the last 8 weeks",
                    newestFirst("UK National Lottery", c.getTime(), today)));
        }
        if (r.path.equals("/game/pre_numorder.html")) {
            c.setTime(today);
            c.add(Calendar.DATE, -28);
            return Reply.html(ukNational("Lotto results: past draws",
                    newestFirst("UK National Lottery", Draws.start(), c.getTime())));
        }
        if (r.path.equals("/thunderball/history_of_results/index.html")) {
            String game = "UK Thunderball";
            StringBuffer sb = new StringBuffer();
            sb.append("<HTML>\n<HEAD><TITLE>Thunderball - history of results</TITLE></HEAD>\n<BODY>\n");
            sb.append("<TABLE border=\"0\">\n");
            sb.append("<TR valign=\"middle\"><TH>Draw</TH><TH>Draw date</TH><TH>Balls</TH>"
                    + "<TH>Thunderball</TH></TR>\n");
            List l = newestFirst(game);
            for (int i = 0; i < l.size(); i++) {
                Draws.Draw d = (Draws.Draw) l.get(i);
                sb.append("<TR valign=\"top\"><TD>" + drawNumber(game, d.date) + "</TD><TD>"
                        + format(d.date, "EEE dd MMM yyyy") + "</TD><TD>" + join(d.numbers, " ", true)
                        + "</TD><TD>" + join(d.bonus, " ", true) + "</TD></TR>\n");
            }
            sb.append("</TABLE>\n</BODY>\n</HTML>\n");
            return Reply.html(sb.toString());
        }
        return null;
    }

    private String ukNational(String title, List draws) {
        String game = "UK National Lottery";
        StringBuffer sb = new StringBuffer();
        sb.append("<HTML>\n<HEAD><TITLE>" + title + "</TITLE></HEAD>\n<BODY>\n<H1>" + title + "</H1>\n");
        sb.append("<TABLE border=\"1\">\n");
        sb.append("<TR class=\"head\"><TH>Draw</TH><TH>Day</TH><TH>Date</TH><TH colspan=\"6\">Balls</TH>"
                + "<TH>Bonus</TH></TR>\n");
        for (int i = 0; i < draws.size(); i++) {
            Draws.Draw d = (Draws.Draw) draws.get(i);
            sb.append("<TR>\n<TD>" + drawNumber(game, d.date) + "</TD><TD>" + format(d.date, "EEE")
                    + "</TD><TD>" + format(d.date, "dd MMM yyyy") + "</TD>\n");
            for (int j = 0; j < d.numbers.length; j++) {
                sb.append("<TD>" + d.numbers[j] + "</TD>");
            }
            sb.append("<TD>" + join(d.bonus, " ", false) + "</TD>\n</TR>\n");
        }
        sb.append("</TABLE>\n</BODY>\n</HTML>\n");
        return sb.toString();
    }

    // ------------------------------------------------------------------ New Zealand

    /**
     * One CSV for both New Zealand games (they are one draw): draw number, date, the six Lotto
     * numbers, the Lotto bonus numbers, then the Powerball.
     */
    private Reply newZealand() {
        String lotto = "New Zealand Lotto";
        String power = "New Zealand Lotto Powerball";
        Draws.Rules pr = Draws.rules(power);
        Draws.Rules lr = Draws.rules(lotto);
        StringBuffer sb = new StringBuffer("Draw,Date,1,2,3,4,5,6");
        for (int i = 0; i < lr.bonus; i++) {
            sb.append(",Bonus");
        }
        sb.append(",Powerball\r\n");
        List l = newestFirst(lotto);
        for (int i = 0; i < l.size(); i++) {
            Draws.Draw d = (Draws.Draw) l.get(i);
            List pd = Draws.draws(power, d.date, d.date);
            int ball;
            int lo = pr.bonusMin < 0 ? pr.min : pr.bonusMin;
            int hi = pr.bonusMax < 0 ? pr.max : pr.bonusMax;
            if (pd.size() > 0 && ((Draws.Draw) pd.get(0)).bonus.length > 0) {
                int[] b = ((Draws.Draw) pd.get(0)).bonus;
                ball = b[b.length - 1];
            } else {
                // Powerball not drawn that day: the site writes its number from the Lotto draw
                ball = lo + new Random((power + format(d.date, "yyyyMMdd")).hashCode()).nextInt(hi - lo + 1);
            }
            // the Powerball game's row (Lotto numbers, bonus, Powerball) holds no number twice
            int[] taken = all(d);
            for (int k = 0; k < taken.length; k++) {
                if (taken[k] == ball) {
                    ball = ball == hi ? lo : ball + 1;
                    k = -1;
                }
            }
            sb.append(drawNumber(lotto, d.date) + "," + format(d.date, "dd/MM/yyyy") + ","
                    + join(all(d), ",", false) + "," + ball + "\r\n");
        }
        return Reply.text(sb.toString());
    }

    // ------------------------------------------------------------------ Taiwan

    /**
     * One page per day (ROC year ly = year - 1911, month lm, day ld). A day with a draw holds one
     * result row: the row tag, 8 lines, the numbers on a line of their own, 3 lines, the special
     * number in a font tag. A day without a draw holds no row.
     */
    private Reply taiwan(Request r) {
        String game = "Taiwan Lotto";
        int ly, lm, ld;
        try {
            ly = Integer.parseInt(r.param("ly"));
            lm = Integer.parseInt(r.param("lm"));
            ld = Integer.parseInt(r.param("ld"));
        } catch (RuntimeException e) {
            return Reply.html("<html><body>Please choose a date.</body></html>\n");
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.setLenient(false);
        Date day;
        try {
            c.set(ly + 1911, lm - 1, ld);
            day = c.getTime();
        } catch (IllegalArgumentException e) {
            return Reply.html("<html><body>No such date.</body></html>\n");
        }
        List l = Draws.draws(game, day, day);
        StringBuffer sb = new StringBuffer();
        sb.append("<html>\n<head><title>Lotto " + ly + "/" + lm + "/" + ld + "</title></head>\n<body>\n");
        sb.append("<table border=\"1\">\n");
        sb.append("<tr bgcolor=\"#FFCC66\">\n<td>Period</td>\n<td>Date</td>\n<td>Numbers</td>\n"
                + "<td>Special</td>\n</tr>\n");
        if (l.isEmpty()) {
            sb.append("<tr>\n<td colspan=\"4\">No draw on this date</td>\n</tr>\n");
        } else {
            Draws.Draw d = (Draws.Draw) l.get(0);
            int special = d.bonus.length > 0 ? d.bonus[0] : 0;
            sb.append("<tr bordercolor=\"#FFE7C1\">\n");
            sb.append("<td align=\"center\">\n");                                   // 1
            sb.append(ly + "" + two(drawNumber(game, d.date) % 1000) + "\n");       // 2
            sb.append("</td>\n");                                                    // 3
            sb.append("<td align=\"center\">\n");                                   // 4
            sb.append(ly + "/" + two(lm) + "/" + two(ld) + "\n");                    // 5
            sb.append("</td>\n");                                                    // 6
            sb.append("<td align=\"center\">\n");                                   // 7
            sb.append("<font color=\"blue\">\n");                                   // 8
            sb.append(join(d.numbers, " ", true) + "\n");                            // numbers
            sb.append("</font>\n");                                                  // 1
            sb.append("</td>\n");                                                    // 2
            sb.append("<td align=\"center\">\n");                                   // 3
            sb.append("<b><font color=\"red\">" + two(special) + "</font></b>\n");   // special
            sb.append("</td>\n</tr>\n");
        }
        sb.append("</table>\n</body>\n</html>\n");
        return Reply.html(sb.toString());
    }

    // ------------------------------------------------------------------ Hot Lotto

    /**
     * The query page: two date lists (start and end) of every drawing day kept, the oldest
     * selected as start and the newest as end.
     */
    private Reply hotLottoForm() {
        List l = Draws.recent("Hot Lotto");
        StringBuffer sb = new StringBuffer();
        sb.append("<html>\n<head><title>Hot Lotto Winning Numbers</title></head>\n<body>\n");
        sb.append("<form method=\"post\" action=\"winnums-view.asp\">\n");
        String[] names = {"startDate", "endDate"};
        for (int k = 0; k < 2; k++) {
            sb.append("<select name=\"" + names[k] + "\">\n");
            for (int i = 0; i < l.size(); i++) {
                String v = format(((Draws.Draw) l.get(i)).date, "MM/dd/yyyy");
                boolean sel = k == 0 ? i == 0 : i == l.size() - 1;
                sb.append("<option value=\"" + v + "\"" + (sel ? " SELECTED>" : ">") + v + "</option>\n");
            }
            sb.append("</select>\n");
        }
        sb.append("<input type=\"submit\" value=\"View\">\n</form>\n</body>\n</html>\n");
        return Reply.html(sb.toString());
    }

    /**
     * The results of the posted range, startDate to endDate; with no endDate, up to the latest
     * draw.
     */
    private Reply hotLottoResults(Request r) {
        String game = "Hot Lotto";
        SimpleDateFormat f = new SimpleDateFormat("M/d/yyyy");
        f.setLenient(false);
        Date from = Draws.start();
        Date to = Draws.today();
        try {
            from = f.parse(r.param("startDate"));
        } catch (Exception e) {
            // no start: everything kept
        }
        try {
            to = f.parse(r.param("endDate"));
        } catch (Exception e) {
            // no end: up to the latest draw
        }
        List l = newestFirst(game, from, to);
        StringBuffer sb = new StringBuffer();
        sb.append("<html>\n<head><title>Hot Lotto Winning Numbers</title></head>\n<body>\n");
        sb.append("<table border=\"0\">\n<tr><th>Draw Date</th><th colspan=\"5\">Winning Numbers</th>"
                + "<th>Hot Ball</th></tr>\n");
        for (int i = 0; i < l.size(); i++) {
            Draws.Draw d = (Draws.Draw) l.get(i);
            sb.append("<tr>\n<td width=\"69\">" + format(d.date, "MM/dd/yyyy") + "</td>\n");
            for (int j = 0; j < d.numbers.length; j++) {
                sb.append("<td><img src=\"/images/balls/whiteball.gif\" alt=\"\">" + d.numbers[j] + "</td>\n");
            }
            for (int j = 0; j < d.bonus.length; j++) {
                sb.append("<td><img src=\"/images/balls/orangeball.gif\" alt=\"\">" + d.bonus[j] + "</td>\n");
            }
            sb.append("</tr>\n");
        }
        sb.append("</table>\n</body>\n</html>\n");
        return Reply.html(sb.toString());
    }

    // ------------------------------------------------------------------ Powerball, Rolldown, Mega Millions

    /**
     * Powerball history: "!" comment lines, then date, the white balls, the Powerball and the
     * Power Play multiplier, newest first.
     */
    private Reply powerball() {
        String game = "The Powerball Game";
        StringBuffer sb = new StringBuffer();
        sb.append("! Powerball winning numbers, newest first\n");
        sb.append("! Draw Date   WB1 WB2 WB3 WB4 WB5 PB  PP\n");
        List l = newestFirst(game);
        for (int i = 0; i < l.size(); i++) {
            Draws.Draw d = (Draws.Draw) l.get(i);
            int pp = 2 + new Random((game + "PP" + format(d.date, "yyyyMMdd")).hashCode()).nextInt(4);
            sb.append(format(d.date, "MM/dd/yyyy") + "  " + join(d.numbers, " ", true) + "  "
                    + join(d.bonus, " ", true) + "  " + pp + "\n");
        }
        return Reply.text(sb.toString());
    }

    /**
     * Rolldown history: "!" comment lines, then date and the numbers, newest first.
     */
    private Reply rolldown() {
        String game = "The Rolldown Game";
        StringBuffer sb = new StringBuffer();
        sb.append("! Rolldown winning numbers, newest first\n");
        sb.append("! Draw Date   N1 N2 N3 N4 N5\n");
        List l = newestFirst(game);
        for (int i = 0; i < l.size(); i++) {
            Draws.Draw d = (Draws.Draw) l.get(i);
            sb.append(format(d.date, "MM/dd/yyyy") + "  " + join(all(d), " ", true) + "\n");
        }
        return Reply.text(sb.toString());
    }

    /**
     * Mega Millions history: "date; n1, n2, ...; Mega Ball: m", newest first.
     */
    private Reply megaMillions() {
        String game = "The Mega Million Game";
        StringBuffer sb = new StringBuffer();
        sb.append("Mega Millions winning numbers\n");
        sb.append("Draw date; winning numbers; Mega Ball\n");
        List l = newestFirst(game);
        for (int i = 0; i < l.size(); i++) {
            Draws.Draw d = (Draws.Draw) l.get(i);
            sb.append(format(d.date, "MM/dd/yyyy") + "; " + join(d.numbers, ", ", false) + "; Mega Ball: "
                    + join(d.bonus, " ", false) + "\n");
        }
        return Reply.text(sb.toString());
    }

    /**
     * @param n how many ways
     * @param k chosen
     * @return n choose k
     */
    static double choose(int n, int k) {
        if (k < 0 || k > n) {
            return 0;
        }
        double c = 1;
        for (int i = 0; i < k; i++) {
            c = c * (n - i) / (i + 1);
        }
        return c;
    }

    /**
     * @param r rules
     * @param match regular numbers matched
     * @return the chance of matching exactly that many
     */
    static double odds(Draws.Rules r, int match) {
        int pool = r.max - r.min + 1;
        return choose(r.regular, match) * choose(pool - r.regular, r.regular - match) / choose(pool, r.regular);
    }

    /**
     * @param random generator of the draw
     * @param sales tickets sold
     * @param chance chance of one ticket
     * @return the number of winners, near sales * chance
     */
    static long winners(Random random, long sales, double chance) {
        double mean = sales * chance;
        return Math.max(0, Math.round(mean + random.nextGaussian() * Math.sqrt(mean)));
    }

    static final DecimalFormat COUNT = new DecimalFormat("#,##0");
    static final DecimalFormat MONEY = new DecimalFormat("$#,##0.00");

    /**
     * Powerball prize tiers: one line per draw, newest first: date, then the winners of 5+PB, 5,
     * 4+PB, 4, 3+PB, 3, 2+PB, 1+PB and PB, counted from the tickets sold and the odds.
     */
    private Reply powerballTiers() {
        String game = "The Powerball Game";
        Draws.Rules r = Draws.rules(game);
        int bMin = r.bonusMin < 0 ? r.min : r.bonusMin;
        int bMax = r.bonusMax < 0 ? r.max : r.bonusMax;
        double pb = 1.0 / (bMax - bMin + 1);
        int[] match = {5, 5, 4, 4, 3, 3, 2, 1, 0};
        boolean[] withPb = {true, false, true, false, true, false, true, true, true};
        StringBuffer sb = new StringBuffer();
        sb.append("! Powerball winners by prize tier, newest first\n");
        sb.append("! Date  5+PB 5 4+PB 4 3+PB 3 2+PB 1+PB PB\n");
        List l = newestFirst(game);
        for (int i = 0; i < l.size(); i++) {
            Draws.Draw d = (Draws.Draw) l.get(i);
            Random random = new Random((game + "tiers" + format(d.date, "yyyyMMdd")).hashCode());
            long sales = 20000000L + random.nextInt(40000000);
            sb.append(format(d.date, "MM/dd/yyyy"));
            for (int t = 0; t < match.length; t++) {
                double chance = odds(r, match[t]) * (withPb[t] ? pb : 1 - pb);
                sb.append(" " + COUNT.format(winners(random, sales, chance)));
            }
            sb.append("\n");
        }
        return Reply.text(sb.toString());
    }

    /**
     * Rolldown prize tiers: one line per draw, newest first: date, then winners and prize of
     * match 5, 4, 3 and 2. With no match-5 winner the top prize rolls down to match 4.
     */
    private Reply rolldownTiers() {
        String game = "The Rolldown Game";
        Draws.Rules r = Draws.rules(game);
        double[] prizes = {100000, 1000, 10, 2};
        StringBuffer sb = new StringBuffer();
        sb.append("! Rolldown winners by prize tier, newest first\n");
        sb.append("! Date  Match5 Prize Match4 Prize Match3 Prize Match2 Prize\n");
        List l = newestFirst(game);
        for (int i = 0; i < l.size(); i++) {
            Draws.Draw d = (Draws.Draw) l.get(i);
            Random random = new Random((game + "tiers" + format(d.date, "yyyyMMdd")).hashCode());
            long sales = 500000L + random.nextInt(1500000);
            long[] count = new long[4];
            for (int t = 0; t < 4; t++) {
                count[t] = winners(random, sales, odds(r, r.regular - t));
            }
            double[] prize = prizes.clone();
            if (count[0] == 0 && count[1] > 0) {
                prize[1] += prizes[0] / count[1];
            }
            sb.append(format(d.date, "MM/dd/yyyy"));
            for (int t = 0; t < 4; t++) {
                sb.append(" " + COUNT.format(count[t]) + " " + MONEY.format(prize[t]));
            }
            sb.append("\n");
        }
        return Reply.text(sb.toString());
    }

    // ------------------------------------------------------------------ France

    /**
     * A zip whose only entry is a ';' CSV: header line, then draw id, weekday, date, claim
     * deadline, yyyyMMdd, then for Loto draw-of-day, currency, week number and the numbers from
     * field 8; for Keno draw-of-day, currency and the numbers from field 7.
     */
    private Reply france(String[] g) throws IOException {
        String game = g[1];
        boolean keno = g[3].equals("K");
        StringBuffer sb = new StringBuffer();
        sb.append(keno ? "annee_numero_de_tirage;jour_de_tirage;date_de_tirage;date_de_forclusion;date_tri;"
                + "moment_du_tirage;devise;boules\r\n"
                : "annee_numero_de_tirage;jour_de_tirage;date_de_tirage;date_de_forclusion;date_tri;"
                + "numero_de_tirage_dans_le_cycle;devise;semaine;boules;complementaire\r\n");
        List l = newestFirst(game);
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < l.size(); i++) {
            Draws.Draw d = (Draws.Draw) l.get(i);
            c.setTime(d.date);
            int dow = c.get(Calendar.DAY_OF_WEEK);
            int week = c.get(Calendar.WEEK_OF_YEAR);
            int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
            c.add(Calendar.DATE, 60);
            Date deadline = c.getTime();
            sb.append(format(d.date, "yyyy") + (dayOfYear < 100 ? "0" : "") + two(dayOfYear) + ";"
                    + FRENCH_DAYS[dow - 1] + ";" + format(d.date, "dd/MM/yyyy") + ";"
                    + format(deadline, "dd/MM/yyyy") + ";" + format(d.date, "yyyyMMdd") + ";");
            if (keno) {
                sb.append("soir;EUR;");
            } else {
                sb.append("1;EUR;" + week + ";");
            }
            sb.append(join(all(d), ";", false) + "\r\n");
        }
        return Reply.bytes(zip(g[2], sb.toString()), "application/zip");
    }

    // ------------------------------------------------------------------ California

    /**
     * A zip whose only entry is a text report: title and column headers, then one draw per line:
     * draw number, weekday, month day, year, the numbers (and the Mega number).
     */
    private Reply california(String game, String entry) throws IOException {
        Draws.Rules r = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        sb.append("                         " + game.toUpperCase() + "\r\n\r\n");
        sb.append("Draw #  Draw Date           Winning Numbers" + (r.bonus > 0 ? "         Mega" : "") + "\r\n");
        sb.append("------  -----------------   ------------------" + (r.bonus > 0 ? "    ----" : "") + "\r\n");
        List l = newestFirst(game);
        for (int i = 0; i < l.size(); i++) {
            Draws.Draw d = (Draws.Draw) l.get(i);
            String no = String.valueOf(drawNumber(game, d.date));
            while (no.length() < 6) {
                no = " " + no;
            }
            sb.append(no + "  " + format(d.date, "EEE. MMM dd, yyyy") + "   " + join(d.numbers, "  ", true));
            if (d.bonus.length > 0) {
                sb.append("    " + join(d.bonus, "  ", true));
            }
            sb.append("\r\n");
        }
        return Reply.bytes(zip(entry, sb.toString()), "application/zip");
    }

    // ------------------------------------------------------------------ Australia

    /**
     * A CSV: header line, then draw number, dd/mm/yyyy, the numbers, then the supplementary
     * (bonus) numbers, newest first.
     */
    private Reply australia(String game) {
        Draws.Rules r = Draws.rules(game);
        StringBuffer sb = new StringBuffer("Draw Number,Draw Date");
        for (int i = 1; i <= r.regular; i++) {
            sb.append(",Winning Number " + i);
        }
        for (int i = 1; i <= r.bonus; i++) {
            sb.append(",Supplementary " + i);
        }
        sb.append("\r\n");
        List l = newestFirst(game);
        for (int i = 0; i < l.size(); i++) {
            Draws.Draw d = (Draws.Draw) l.get(i);
            sb.append(drawNumber(game, d.date) + "," + format(d.date, "dd/MM/yyyy") + ","
                    + join(all(d), ",", false) + "\r\n");
        }
        return Reply.text(sb.toString());
    }
}
