/*
 * Stand-in for the lottery web sites and the maker's download site, used by tests and tries
 * (see README). Not part of the program. This file stands in for the Canadian results site
 * (one page per game and month).
 */
package sites;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The Canadian results site: GET /lottery/?month=M&year=YYYY&job=show_results&lottery=TAG gives
 * that month's draws of one game as an HTML table, newest first. The row layout differs between
 * games (the program finds each game's rows by its own marker): one draw per row, the whole row
 * on one line beginning with the game's marker, closed by a line of its own. A month without
 * draws gives the page with no rows.
 */
public class WorldCanada implements Site {
    static final String ROWSPAN = " ROWSPAN=";
    static final String CLASS_BODY = " CLASS=\"body\"";
    static final String TD_BODY = "        <td class=\"body\">";
    static final String TD = "        <TD ";

    /** tag -> {game name, row layout}. */
    static final String[][] GAMES = {
        {"na_lotto_649", "Canada Lotto 6/49", ROWSPAN},
        {"na_super_7", "Canada Super 7", ROWSPAN},
        {"at_wild_5", "Atlantic Wild 5", ROWSPAN},
        {"at_keno", "Atlantic Keno", TD_BODY},
        {"at_pik_4", "Atlantic Pik 4", CLASS_BODY},
        {"at_tag", "Atlantic Tag", TD},
        {"qc_31_jours", "Quebec 31 jours de chance", TD},
        {"qc_banco", "Quebec Banco", TD},
        {"qc_banco_special", "Quebec Banco Special", TD},
        {"qc_extra", "Quebec Extra", TD},
        {"qc_la_mini", "Quebec La Mini", TD},
        {"qc_la_poule", "Quebec La Poule Aux Oeufs D'Or", ROWSPAN},
        {"qc_la_quotidienne", "Quebec La Quotidienne", TD},
        {"qc_49", "Quebec 49", ROWSPAN},
        {"on_49", "Ontario 49", ROWSPAN},
        {"on_encore", "Ontario Encore", TD_BODY},
        {"on_daily_keno", "Ontario Daily Keno", CLASS_BODY},
        {"on_pick_3", "Ontario Pick 3", CLASS_BODY},
        {"on_lottario", "Ontario Lottario", ROWSPAN},
        {"on_winner_take_all", "Ontario Winner Take All", CLASS_BODY},
        {"we_pick_3", "Western Pick 3", CLASS_BODY},
        {"we_649", "Western 6/49", ROWSPAN},
        {"we_the_plus", "Western The PLUS", CLASS_BODY},
        {"we_prairie_keno", "Western Prairie Keno", CLASS_BODY},
        {"we_extra", "Western Extra", CLASS_BODY},
        {"bc_all_but_one", "British Columbia All But One", CLASS_BODY},
        {"bc_49", "British Columbia 49", ROWSPAN},
        {"bc_extra", "British Columbia Extra", CLASS_BODY},
        {"bc_daily_3", "British Columbia Daily 3", CLASS_BODY},
    };

    /**
     * @see Site#answer(Request)
     */
    public Reply answer(Request r) {
        if (!r.host.equals("www.lotterycanada.com") || !r.path.equals("/lottery/")) {
            return null;
        }
        String[] game = null;
        for (int i = 0; i < GAMES.length; i++) {
            if (GAMES[i][0].equals(r.param("lottery"))) {
                game = GAMES[i];
            }
        }
        if (game == null || !"show_results".equals(r.param("job"))) {
            return Reply.notFound();
        }
        int month, year;
        try {
            month = Integer.parseInt(r.param("month"));
            year = Integer.parseInt(r.param("year"));
        } catch (RuntimeException e) {
            return Reply.notFound();
        }
        if (month < 1 || month > 12) {
            return Reply.notFound();
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        Date first = c.getTime();
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        Date last = c.getTime();
        List draws = WorldSites.newestFirst(game[1], first, last);

        StringBuffer sb = new StringBuffer();
        sb.append("<HTML>\n<HEAD>\n<TITLE>Lottery Canada - " + game[1] + " - "
                + WorldSites.format(first, "MMMM yyyy") + "</TITLE>\n</HEAD>\n<BODY>\n");
        sb.append("<H2>" + game[1] + " winning numbers for " + WorldSites.format(first, "MMMM yyyy") + "</H2>\n");
        sb.append("<TABLE WIDTH=\"100%\" BORDER=\"0\">\n");
        sb.append("<TR><TH>Draw date</TH><TH>Winning numbers</TH><TH>Bonus</TH></TR>\n");
        if (draws.isEmpty()) {
            sb.append("<TR><TH COLSPAN=3>No draws for this month.</TH></TR>\n");
        }
        for (int i = 0; i < draws.size(); i++) {
            Draws.Draw d = (Draws.Draw) draws.get(i);
            // the date cell holds weekday, month name and day only: the first number of the row is
            // the day of the month
            String date = WorldSites.format(d.date, "EEE MMM d");
            String numbers = WorldSites.join(d.numbers, " ", false);
            String bonus = d.bonus.length > 0 ? "Bonus " + WorldSites.join(d.bonus, " ", false) : "&nbsp;";
            String layout = game[2];
            if (layout == ROWSPAN) {
                sb.append("<TR><TD ROWSPAN=1>" + date + "</TD><TD>" + numbers + "</TD><TD>" + bonus + "</TD>\n");
                sb.append("</TR>\n");
            } else if (layout == CLASS_BODY) {
                sb.append("<TR><TD CLASS=\"body\">" + date + "</TD><TD>" + numbers + "</TD><TD>" + bonus + "</TD>\n");
                sb.append("</TR>\n");
            } else if (layout == TD_BODY) {
                sb.append("      <tr>\n");
                sb.append(TD_BODY + date + "</td><td>" + numbers + "</td><td>" + bonus + "</td>\n");
                sb.append("      </tr>\n");
            } else {
                sb.append("      <TR>\n");
                sb.append(TD + "ALIGN=\"left\">" + date + "</TD><TD>" + numbers + "</TD><TD>" + bonus + "</TD>\n");
                sb.append("      </TR>\n");
            }
        }
        sb.append("</TABLE>\n</BODY>\n</HTML>\n");
        return Reply.html(sb.toString());
    }
}
