/*
 * Stand-in for the lottery web sites and the maker's download site, used by tests and tries
 * (see README). Not part of the program. This file stands in for the Belgian national lottery's
 * results download form (an ASP.NET-style page posting back to itself).
 */
package sites;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The Belgian results site. GET /Themes/standard/show.aspx?q=KEY gives one game's download form:
 * a form posting back to the same page, a view state, month and year lists for the first and last
 * month (the months kept selected), a radio choice and the download button. POSTing the form
 * gives the draws of the chosen months as an HTML table, one row per line, the date dd/MM/yyyy
 * then the numbers, each cell separated by a space.
 */
public class WorldBelgium implements Site {
    static final String PATH = "/Themes/standard/show.aspx";

    /** page key (the site's own opaque q value) -> {game name, field prefix}. */
    static final String[][] GAMES = {
        {"35314F7677636F576D36464941424D644D4A2B3663697774375976627663546664354D74492F32314947675830456D38576C2F56584534686E71693841395A305942724844756139494C773D",
            "Belgium Lotto", "_ctl4:_ctl2:"},
        {"35314F7677636F576D36487A5450645457752B534868632F5933566B737A2F6F6D767345444846705A4A6A567846626F4B2B38416966566B4275466138315277484C56687A5A5A7A774F673D",
            "Belgium Joker", "_ctl4:Download1:"},
        {"35314F7677636F576D364744436F37484855476A527755664F794F3553383741754478795478646E334B4F54464B314361356C4746367065526A7A7374705961726B5148704B556F3747673D",
            "Belgium Keno", "_ctl4:_ctl1:"},
        {"35314F7677636F576D36484758746E37424E5A45506C346D5645353431686962584332356E6F5A48694D65785452536F4843785A555A35656D6A62517853743739456A625747754C54596B3D",
            "Belgium Pick3", "_ctl4:Download1:"},
    };

    static final String[] MONTHS = {"janvier", "f\u00e9vrier", "mars", "avril", "mai", "juin", "juillet",
        "ao\u00fbt", "septembre", "octobre", "novembre", "d\u00e9cembre"};

    /**
     * @see Site#answer(Request)
     */
    public Reply answer(Request r) {
        if (!r.path.equals(PATH)) {
            return null;
        }
        String[] game = null;
        for (int i = 0; i < GAMES.length; i++) {
            if (GAMES[i][0].equals(r.param("q"))) {
                game = GAMES[i];
            }
        }
        if (game == null) {
            return Reply.notFound();
        }
        if ("POST".equals(r.method) && r.param(game[2] + "DownloadButton") != null
                && viewState(game).equals(r.param("__VIEWSTATE"))) {
            return results(r, game);
        }
        return form(game);
    }

    /**
     * @param game the game
     * @return the view state of the game's form (its name and the first month kept)
     */
    static String viewState(String[] game) {
        String s = game[1] + "|" + WorldSites.format(Draws.start(), "yyyyMM");
        return java.util.Base64.getEncoder().encodeToString(Reply.latin1(s));
    }

    private Reply form(String[] game) {
        String prefix = game[2];
        Calendar c = Calendar.getInstance();
        c.setTime(Draws.start());
        int minMonth = c.get(Calendar.MONTH) + 1;
        int minYear = c.get(Calendar.YEAR);
        c.setTime(Draws.today());
        int maxMonth = c.get(Calendar.MONTH) + 1;
        int maxYear = c.get(Calendar.YEAR);

        StringBuffer sb = new StringBuffer();
        sb.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\r\n");
        sb.append("<html>\r\n<head>\r\n<title>Loterie Nationale - " + game[1] + " - t\u00e9l\u00e9chargement"
                + "</title>\r\n</head>\r\n<body>\r\n");
        sb.append("<form name=\"Form1\" method=\"post\" action=\"show.aspx?q=" + game[0] + "\" id=\"Form1\">\r\n");
        sb.append("<input type=\"hidden\" name=\"__VIEWSTATE\" value=\"" + viewState(game) + "\" />\r\n");
        sb.append("<TABLE border=\"0\">\r\n<TR>\r\n<TD>Du</TD>\r\n<TD>\r\n");
        select(sb, prefix + "MinMonth", 1, 12, minMonth, true);
        select(sb, prefix + "MinYear", minYear - 1, maxYear, minYear, false);
        sb.append("</TD>\r\n</TR>\r\n<TR>\r\n<TD>Au</TD>\r\n<TD>\r\n");
        select(sb, prefix + "MaxMonth", 1, 12, maxMonth, true);
        select(sb, prefix + "MaxYear", minYear - 1, maxYear, maxYear, false);
        sb.append("</TD>\r\n</TR>\r\n</TABLE>\r\n");
        sb.append("<input id=\"" + prefix.replace(':', '_') + "r1\" type=\"radio\" name=\"" + prefix
                + "r1\" value=\"Radio1\" checked=\"checked\" />Par p\u00e9riode<br />\r\n");
        sb.append("<input type=\"submit\" name=\"" + prefix + "DownloadButton\" value=\"T\u00e9l\u00e9charger\" />\r\n");
        sb.append("</form>\r\n</body>\r\n</html>\r\n");
        return Reply.html(sb.toString());
    }

    private static void select(StringBuffer sb, String name, int from, int to, int selected, boolean months) {
        sb.append("<select name=\"" + name + "\" id=\"" + name.replace(':', '_') + "\">\r\n");
        for (int v = from; v <= to; v++) {
            sb.append("\t<option " + (v == selected ? "selected=\"selected\" " : "") + "value=\"" + v + "\">"
                    + (months ? MONTHS[v - 1] : String.valueOf(v)) + "</option>\r\n");
        }
        sb.append("</select>\r\n");
    }

    /**
     * The draws from the first day of MinMonth/MinYear to the last day of MaxMonth/MaxYear,
     * newest first, after a header row.
     */
    private Reply results(Request r, String[] game) {
        String prefix = game[2];
        Date from;
        Date to;
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(r.param(prefix + "MinYear")), Integer.parseInt(r.param(prefix + "MinMonth")) - 1, 1);
            from = c.getTime();
            c.clear();
            c.set(Integer.parseInt(r.param(prefix + "MaxYear")), Integer.parseInt(r.param(prefix + "MaxMonth")) - 1, 1);
            c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
            to = c.getTime();
        } catch (RuntimeException e) {
            return form(game);
        }
        List draws = WorldSites.newestFirst(game[1], from, to);
        StringBuffer sb = new StringBuffer();
        sb.append("<html>\r\n<head>\r\n<title>" + game[1] + "</title>\r\n</head>\r\n<body>\r\n");
        sb.append("<table border=\"1\">\r\n");
        sb.append("<tr><th>Date</th> <th>Num\u00e9ros</th></tr>\r\n");
        for (int i = 0; i < draws.size(); i++) {
            Draws.Draw d = (Draws.Draw) draws.get(i);
            sb.append("<tr><td>" + WorldSites.format(d.date, "dd/MM/yyyy") + "</td>");
            int[] all = WorldSites.all(d);
            for (int j = 0; j < all.length; j++) {
                sb.append(" <td>" + all[j] + "</td>");
            }
            sb.append("</tr>\r\n");
        }
        sb.append("</table>\r\n</body>\r\n</html>\r\n");
        return Reply.html(sb.toString());
    }
}
