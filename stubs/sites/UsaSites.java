/*
 * Stand-in for the lottery web sites (United States lotteries and lotteryusa.com), used by tests
 * and tries (see README). Not part of the program.
 */
package sites;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * The sites of the United States lotteries the program reads: lotteryusa.com's yearly pages,
 * Maryland's spreadsheet and the state lotteries' own pages, each written the way that site
 * writes its winning numbers, with the draws made by {@link Draws}.
 */
public class UsaSites implements Site {
    /** lotteryusa.com page ("ST/CODE") -> game name. */
    static final String[][] LOTTERY_USA = {
        {"AZ/AZ641", "Arizona The Pick"}, {"AZ/AZ535", "Arizona Fantasy 5"},
        {"CO/CO532", "Colorado Cash 5"}, {"CO/CO642", "Colorado Lotto"},
        {"DE/DE636", "Delaware Lotto"}, {"DC/DC533", "DC Hot 5"}, {"DC/DC639", "DC Quick Cash"},
        {"LS/LS555", "Lotto South"}, {"GA/GA539", "Georgia Fantasy"}, {"GA/GA646", "Georgia Lotto"},
        {"KS/KS635", "Kansas Cash"}, {"KS/KS533", "Kansas Winners Take All"},
        {"KY/KY533", "Kentucky Cash"}, {"LA/LA640", "Louisiana Lotto"},
        {"LA/LA450", "Louisiana Cash Quest"}, {"MA/MA535", "Mass Cash"},
        {"MA/MA649", "Mass Millions"}, {"MI/MI651", "Michigan Millions"},
        {"MI/MI533", "Michigan Rolldown"}, {"MI/MIKENO", "Michigan Keno"},
        {"MO/MO644", "Missouri Lotto"}, {"MO/MO544", "Missouri Show Me 5"},
        {"MT/MT537", "Montana Cash"}, {"NE/NE535", "Nebraska Pick 5"},
        {"NM/NM531", "New Mexico RoadRunner Cash"}, {"NY/NY651", "New York Lotto"},
        {"NY/NYKENO", "New York Pick 10"}, {"NY/NY539", "New York Take 5"},
        {"OH/OH537", "Ohio Buckeye"}, {"OH/OH649", "Ohio Super Lotto Plus"},
        {"OH/OHK", "Ohio Kicker"}, {"SC/SC3", "Pick 3"}, {"SC/SC555", "Carolina 5"},
        {"PA/PA669", "Pennsylvania Super 6 Lotto"}, {"PA/PA539", "Pennsylvania Cash 5"},
        {"SD/SD535", "Dakota Cash"},
        {"MD/MD731", "Maryland Cash in Hand"}, {"MD/MD649", "Maryland Lotto"}};
    /** Maryland's spreadsheet columns. */
    static final String[] MD_COLUMNS = {"DATE", "M3", "M4", "P3", "P4", "CASH IN HAND",
        "MATCHING 5", "BON", "Lotto", "The Big Game", "Money Ball"};
    /** Connecticut's columns (after the date) and the games in them. */
    static final String[][] CT_COLUMNS = {{"Play3", "Connecticut Play3"},
        {"Play4", "Connecticut Play4"}, {"Classic Lotto", "Connecticut Classic Lotto"},
        {"Cash5", "Connecticut Cash 5"}, {"Powerball", "The Powerball Game"},
        {"Mid-Day3", "Connecticut Mid Day 3"}, {"Mid-Day4", "Connecticut Mid Day 4"}};
    /** Indiana's columns and the games in them. */
    static final String[][] IN_COLUMNS = {{"DAILY3", "Indiana Daily 3"},
        {"DAILY4", "Indiana Daily 4"}, {"LUCKY5", "Indiana Lucky 5"},
        {"CARD", "Indiana Card Cash"}, {"LOTTO", "Indiana Hoosier Lotto"},
        {"POWERBALL", "The Powerball Game"}, {"MID3", "Indiana Mid Day 3"},
        {"MID4", "Indiana Mid Day 4"}};
    /** Illinois' game tags and the games. */
    static final String[][] IL_GAMES = {{"Lotto", "Illinois Lotto"},
        {"Little Lotto", "Illinois Little Lotto"}};

    /** Pages of one file per year. */
    private static final Pattern ILLINOIS = Pattern.compile("/(Win|win)(\\d{4})\\.(txt|htm)");
    private static final Pattern INDIANA = Pattern.compile("/hoosierlottery/num(\\d\\d)\\.txt");
    private static final Pattern HAMPSHIRE = Pattern.compile("/lottery/past(mb|wc)(\\d*)\\.html?");
    private static final Pattern MINNESOTA = Pattern.compile("/g5_(\\d{4})\\.txt");
    private static final Pattern WASHINGTON = Pattern.compile("/lot/(lot|ken)(\\d{4})x\\.htm");
    private static final Pattern WV_DATE = Pattern.compile("(\\d{4})-(\\d\\d)-(\\d\\d)");

    /**
     * @see Site#answer(Request)
     */
    public Reply answer(Request r) throws Exception {
        String h = r.host;
        String p = r.path;
        Matcher m;
        if (h.equals("www.lotteryusa.com")) {
            for (int i = 0; i < LOTTERY_USA.length; i++) {
                if (p.equals("/lottery/" + LOTTERY_USA[i][0] + "_year.html")) {
                    return lotteryUsa(LOTTERY_USA[i][1]);
                }
            }
        } else if (h.equals("www.mdlottery.com") && p.equals("/HistoricalNumbers2000.xls")) {
            return maryland();
        } else if (h.equals("www.ctlottery.org") && p.equals("/wnnmbrslst.htm")) {
            return connecticut();
        } else if (h.equals("www.flalottery.com")) {
            if (p.equals("/lottery/games/fant5/f5mach.shtml")) {
                return florida("Florida Fantasy 5");
            } else if (p.equals("/lottery/games/lotto/l653mach.shtml")) {
                return florida("Florida Lotto");
            }
        } else if (h.equals("www.illinoislottery.com") && (m = ILLINOIS.matcher(p)).matches()) {
            return illinois(Integer.parseInt(m.group(2)), m.group(3).equals("htm"));
        } else if (h.equals("www.state.in.us")) {
            if (p.equals("/hoosierlottery/numbers.txt")) {
                return indiana(year(today()));
            } else if ((m = INDIANA.matcher(p)).matches()) {
                return indiana(fullYear(Integer.parseInt(m.group(1))));
            }
        } else if (h.equals("www.ialottery.com")) {
            if (p.equals("/results/daily.txt")) {
                return iowa("Iowa Cash");
            } else if (p.equals("/results/freeplay.txt")) {
                return iowa("Iowa Freeplay Replay");
            }
        } else if (h.equals("www.state.nh.us") && (m = HAMPSHIRE.matcher(p)).matches()) {
            String digits = m.group(2);
            int year = digits.length() == 0 ? year(today()) : fullYear(Integer.parseInt(digits));
            return hampshire(m.group(1).equals("mb"), year);
        } else if (h.equals("www.lottery.state.mn.us") && (m = MINNESOTA.matcher(p)).matches()) {
            return minnesota(Integer.parseInt(m.group(1)));
        } else if (h.equals("www.state.nj.us")) {
            if (p.equals("/lottery/winning5.htm")) {
                return newJersey("New Jersey Cash 5");
            } else if (p.equals("/lottery/winningl.htm")) {
                return newJersey("New Jersey Lotzee");
            } else if (p.equals("/lottery/winning6.htm")) {
                return newJersey("New Jersey Pick 6 Lotto");
            }
        } else if (h.equals("www.oregonlottery.org") && p.equals("/night/m_result.htm")) {
            return oregon();
        } else if (h.equals("www.txlottery.org")) {
            if (p.equals("/ExportFile/twostep.csv")) {
                return texas("Texas Two Step");
            } else if (p.equals("/ExportFile/cash.csv")) {
                return texas("Texas Cash 5");
            } else if (p.equals("/ExportFile/lotto.csv")) {
                return texas("Texas Lotto");
            }
        } else if (h.equals("www.valottery.com") && p.equals("/download.asp")
                && "1030".equals(r.param("game"))) {
            String y = r.param("myyear");
            return virginia(y == null || y.length() == 0 ? year(today()) : Integer.parseInt(y));
        } else if (h.equals("www.wa.gov") && (m = WASHINGTON.matcher(p)).matches()) {
            String game = m.group(1).equals("lot") ? "Washington Lotto" : "Washington Keno";
            return washington(game, Integer.parseInt(m.group(2)));
        } else if (h.equals("www.state.wv.us") && p.equals("/scripts/lotto/numbers/c25text.cfm")) {
            return westVirginia(r.param("Start"), r.param("End"));
        } else if (h.equals("www.wilottery.com")) {
            if (p.equals("/ascash.cfm")) {
                return wisconsin("Wisconsin Supercash");
            } else if (p.equals("/ambuck.cfm")) {
                return wisconsin("Wisconsin Megabucks");
            } else if (p.equals("/money.cfm")) {
                return wisconsin("Wisconsin Moneyroll");
            }
        }
        return null;
    }

    /**
     * lotteryusa.com's yearly page: one table row per draw, newest first.
     * @param game game name
     * @return the page
     */
    Reply lotteryUsa(String game) {
        Draws.Rules rules = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        sb.append("<HTML>\n<HEAD><TITLE>").append(game).append(" - Past Year</TITLE></HEAD>\n<BODY>\n");
        sb.append("<H2>").append(game).append(" winning numbers</H2>\n");
        sb.append("<TABLE>\n");
        List draws = newestFirst(Draws.recent(game));
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            sb.append("<TR><TD WIDTH=120>").append(format(d.date, "EEE MMM dd, ''yy"));
            sb.append("</TD><TD WIDTH=440>").append(join(rules, d.numbers, " "));
            if (d.bonus.length > 0) {
                sb.append(" Bonus ").append(join(rules, d.bonus, " "));
            }
            sb.append("</TD></TR>\n");
        }
        sb.append("</TABLE>\n</BODY>\n</HTML>\n");
        return Reply.html(sb.toString());
    }

    /**
     * Maryland's spreadsheet of past numbers (Excel, text cells), one row per drawing day.
     * @return the .xls file
     * @throws Exception when jxl can not write it
     */
    Reply maryland() throws Exception {
        Draws.Rules cashRules = Draws.rules("Maryland Cash in Hand");
        Draws.Rules lottoRules = Draws.rules("Maryland Lotto");
        TreeMap rows = new TreeMap(Collections.reverseOrder());
        addColumn(rows, Draws.recent("Maryland Cash in Hand"), 5, cashRules);
        addColumn(rows, Draws.recent("Maryland Lotto"), 8, lottoRules);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        WritableWorkbook wb = Workbook.createWorkbook(bos);
        WritableSheet sheet = wb.createSheet("Historical Numbers", 0);
        sheet.addCell(new Label(0, 0, "Maryland Lottery Winning Numbers"));
        for (int i = 0; i < MD_COLUMNS.length; i++) {
            sheet.addCell(new Label(i, 1, MD_COLUMNS[i]));
        }
        int row = 2;
        for (Iterator it = rows.entrySet().iterator(); it.hasNext(); row++) {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            sheet.addCell(new Label(0, row, format((Date) e.getKey(), "MM/dd/yy")));
            String[] cells = (String[]) e.getValue();
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    sheet.addCell(new Label(i, row, cells[i]));
                }
            }
        }
        wb.write();
        wb.close();
        return Reply.bytes(bos.toByteArray(), "application/vnd.ms-excel");
    }

    /**
     * @param rows date -> cells of the row
     * @param draws draws of one game
     * @param column that game's column
     * @param rules its rules
     */
    private static void addColumn(TreeMap rows, List draws, int column, Draws.Rules rules) {
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            String[] cells = (String[]) rows.get(d.date);
            if (cells == null) {
                cells = new String[MD_COLUMNS.length];
                rows.put(d.date, cells);
            }
            cells[column] = join(rules, all(d), ".");
        }
    }

    /**
     * Connecticut's list of winning numbers: one cell per line, one row per drawing day.
     * @return the page
     */
    Reply connecticut() {
        TreeMap rows = rowsOf(CT_COLUMNS, null, false);
        StringBuffer sb = new StringBuffer();
        sb.append("<html>\n<head><title>Winning Numbers</title></head>\n<body>\n<table>\n");
        sb.append("\t<tr>\n\t\t<td>Date</td>\n");
        for (int i = 0; i < CT_COLUMNS.length; i++) {
            sb.append("\t\t<td>").append(CT_COLUMNS[i][0]).append("</td>\n");
        }
        sb.append("\t</tr>\n");
        for (Iterator it = rows.entrySet().iterator(); it.hasNext();) {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            sb.append("\t<tr>\n");
            sb.append("\t\t<td class=\"text10\">").append(format((Date) e.getKey(), "MM/dd/yyyy"))
                    .append("</td>\n");
            String[] cells = (String[]) e.getValue();
            for (int i = 0; i < cells.length; i++) {
                sb.append("\t\t<td class=\"text10\">").append(cells[i] == null ? "No Draw" : cells[i])
                        .append("</td>\n");
            }
            sb.append("\t</tr>\n");
        }
        sb.append("</table>\n</body>\n</html>\n");
        return Reply.html(sb.toString());
    }

    /**
     * Florida's page of past numbers: a preformatted list.
     * @param game game name
     * @return the page
     */
    Reply florida(String game) {
        Draws.Rules rules = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        sb.append("<HTML>\n<HEAD><TITLE>").append(game).append("</TITLE></HEAD>\n<BODY>\n<PRE>\n");
        sb.append("****************************************\n");
        sb.append("*  ").append(game).append(" winning numbers\n");
        sb.append("*  DATE      NUMBERS\n");
        sb.append("****************************************\n");
        List draws = newestFirst(Draws.recent(game));
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            sb.append(format(d.date, "MM/dd/yy")).append("  ").append(join(rules, all(d), "-"))
                    .append("\n");
        }
        sb.append("</PRE>\n</BODY>\n</HTML>\n");
        return Reply.html(sb.toString());
    }

    /**
     * Illinois' winning numbers of one year, as text or as a page.
     * @param year the year
     * @param html whether the .htm form
     * @return the file
     */
    Reply illinois(int year, boolean html) {
        List lines = new ArrayList();
        for (int g = 0; g < IL_GAMES.length; g++) {
            Draws.Rules rules = Draws.rules(IL_GAMES[g][1]);
            List draws = Draws.draws(rules.name, firstDay(year), lastDay(year));
            for (Iterator it = draws.iterator(); it.hasNext();) {
                Draws.Draw d = (Draws.Draw) it.next();
                String tag = (IL_GAMES[g][0] + "              ").substring(0, 14);
                String picks = join(rules, d.numbers, "-");
                if (d.bonus.length > 0) {
                    picks += "[" + join(rules, d.bonus, "-") + "]";
                }
                lines.add(format(d.date, "yyyyMMdd") + g + format(d.date, "MM/dd/yy") + "  " + tag + picks);
            }
        }
        Collections.sort(lines, Collections.reverseOrder());
        StringBuffer sb = new StringBuffer();
        if (html) {
            sb.append("<html>\n<head><title>Winning Numbers ").append(year).append("</title></head>\n");
            sb.append("<body>\n<pre>\n");
        }
        sb.append("ILLINOIS LOTTERY WINNING NUMBERS ").append(year).append("\n\n");
        for (Iterator it = lines.iterator(); it.hasNext();) {
            sb.append(((String) it.next()).substring(9)).append("\n");
        }
        if (html) {
            sb.append("</pre>\n</body>\n</html>\n");
            return Reply.html(sb.toString());
        }
        return Reply.text(sb.toString());
    }

    /**
     * Indiana's numbers of one year: a fixed-column text file, the columns marked by "=".
     * @param year the year
     * @return the file
     */
    Reply indiana(int year) {
        TreeMap rows = rowsOf(IN_COLUMNS, new Date[] {firstDay(year), lastDay(year)}, true);
        int[] widths = new int[IN_COLUMNS.length];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = IN_COLUMNS[i][0].length() + 1;
        }
        for (Iterator it = rows.values().iterator(); it.hasNext();) {
            String[] cells = (String[]) it.next();
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null && cells[i].length() + 1 > widths[i]) {
                    widths[i] = cells[i].length() + 1;
                }
            }
        }
        StringBuffer sb = new StringBuffer();
        sb.append("HOOSIER LOTTERY WINNING NUMBERS ").append(year).append("\n\n");
        StringBuffer head = new StringBuffer(". DATE    ");
        StringBuffer marks = new StringBuffer("          ");
        for (int i = 0; i < widths.length; i++) {
            head.append(pad(IN_COLUMNS[i][0], widths[i]));
            marks.append(pad("=", widths[i]));
        }
        sb.append(head.toString().trim()).append("\n").append(marks.toString().replaceAll("\\s+$", ""))
                .append("\n");
        for (Iterator it = rows.entrySet().iterator(); it.hasNext();) {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            StringBuffer line = new StringBuffer(pad(format((Date) e.getKey(), "MM/dd/yy"), 10));
            String[] cells = (String[]) e.getValue();
            for (int i = 0; i < cells.length; i++) {
                line.append(pad(cells[i] == null ? "" : cells[i], widths[i]));
            }
            sb.append(line.toString().replaceAll("\\s+$", "")).append("\n");
        }
        return Reply.text(sb.toString());
    }

    /**
     * Iowa's results file: one line per draw.
     * @param game game name
     * @return the file
     */
    Reply iowa(String game) {
        Draws.Rules rules = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        sb.append(game.toUpperCase()).append(" WINNING NUMBERS\n\n");
        List draws = newestFirst(Draws.recent(game));
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            sb.append(format(d.date, "MM/dd/yy")).append(" ").append(join(rules, all(d), " "))
                    .append("\n");
        }
        return Reply.text(sb.toString());
    }

    /**
     * New Hampshire's page of one year of Tri-State numbers.
     * @param megabucks Megabucks (else Win Cash)
     * @param year the year
     * @return the page
     */
    Reply hampshire(boolean megabucks, int year) {
        String game = megabucks ? "Tri State Megabucks Game" : "Tri State Win Cash";
        Draws.Rules rules = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        sb.append("<html>\n<head><title>").append(game).append(" ").append(year)
                .append("</title></head>\n<body>\n");
        sb.append("<pre><strong>DRAW DATE    WINNING NUMBERS</strong>\n");
        List draws = newestFirst(Draws.draws(game, firstDay(year), lastDay(year)));
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            sb.append(format(d.date, "MM/dd/yy")).append("     ").append(join(rules, d.numbers, "-"));
            if (d.bonus.length > 0) {
                sb.append("  ").append(megabucks ? "Megaball" : "Bonus").append(": ")
                        .append(join(rules, d.bonus, " "));
            }
            sb.append("\n");
        }
        sb.append("</pre>\n</body>\n</html>\n");
        return Reply.html(sb.toString());
    }

    /**
     * Minnesota's Gopher 5 numbers of one year: draw lines only.
     * @param year the year
     * @return the file
     */
    Reply minnesota(int year) {
        String game = "Minnesota Gopher 5";
        Draws.Rules rules = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        List draws = newestFirst(Draws.draws(game, firstDay(year), lastDay(year)));
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            sb.append(format(d.date, "MM/dd/yy")).append("\t").append(join(rules, all(d), " "))
                    .append("\n");
        }
        return Reply.text(sb.toString());
    }

    /**
     * New Jersey's table of winning numbers: one row per line.
     * @param game game name
     * @return the page
     */
    Reply newJersey(String game) {
        Draws.Rules rules = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        sb.append("<html>\n<head><title>").append(game).append("</title></head>\n<body>\n");
        sb.append("<table>\n<tr><th>Date</th><th>Winning Numbers</th></tr>\n");
        List draws = newestFirst(Draws.recent(game));
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            sb.append("<tr><td>").append(format(d.date, "MM/dd/yy")).append("</td><td>")
                    .append(join(rules, all(d), " ")).append("</td></tr>\n");
        }
        sb.append("</table>\n</body>\n</html>\n");
        return Reply.html(sb.toString());
    }

    /**
     * Oregon's Megabucks results: the draw times block, then the numbers block.
     * @return the page
     */
    Reply oregon() {
        String game = "Oregon Megabucks";
        Draws.Rules rules = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        sb.append("<html>\n<head><title>Megabucks Results</title></head>\n<body>\n");
        sb.append("<pre>\nDrawings are held Monday, Wednesday and Saturday evenings.\n</pre>\n");
        sb.append("<pre>\n\n");
        List draws = newestFirst(Draws.recent(game));
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            sb.append(format(d.date, "MM/dd/yy")).append(" ").append(join(rules, all(d), " "))
                    .append("\n");
        }
        sb.append("</pre>\n</body>\n</html>\n");
        return Reply.html(sb.toString());
    }

    /**
     * Texas' export file: game, month, day, year, numbers.
     * @param game game name
     * @return the CSV file
     */
    Reply texas(String game) {
        Draws.Rules rules = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        List draws = newestFirst(Draws.recent(game));
        Calendar c = Calendar.getInstance();
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            c.setTime(d.date);
            sb.append(game).append(",").append(c.get(Calendar.MONTH) + 1).append(",")
                    .append(c.get(Calendar.DAY_OF_MONTH)).append(",").append(c.get(Calendar.YEAR));
            int[] n = all(d);
            for (int i = 0; i < n.length; i++) {
                sb.append(",").append(n[i]);
            }
            sb.append("\n");
        }
        return Reply.bytes(Reply.latin1(sb.toString()), "text/csv");
    }

    /**
     * Virginia's download of one year of Cash 5.
     * @param year the year asked for
     * @return the file
     */
    Reply virginia(int year) {
        String game = "Virginia Cash 5";
        Draws.Rules rules = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        sb.append("Virginia Lottery Cash 5 winning numbers ").append(year).append("\r\n");
        List draws = newestFirst(Draws.draws(game, firstDay(year), lastDay(year)));
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            sb.append(format(d.date, "MM/dd/yyyy")).append(";").append(join(rules, all(d), ";"))
                    .append("\r\n");
        }
        return Reply.text(sb.toString());
    }

    /**
     * Washington's page of one year of a game.
     * @param game game name
     * @param year the year
     * @return the page
     */
    Reply washington(String game, int year) {
        Draws.Rules rules = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        sb.append("<HTML>\n<HEAD><TITLE>").append(game).append(" ").append(year)
                .append("</TITLE></HEAD>\n<BODY>\n<H3>").append(game).append(" winning numbers ")
                .append(year).append("</H3>\n<PRE>\n");
        List draws = newestFirst(Draws.draws(game, firstDay(year), lastDay(year)));
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            sb.append(format(d.date, "EEE MMM dd yyyy")).append("   ").append(join(rules, all(d), "-"))
                    .append("\n");
        }
        sb.append("</PRE>\n</BODY>\n</HTML>\n");
        return Reply.html(sb.toString());
    }

    /**
     * West Virginia's Cash 25 numbers between two dates, in text format.
     * @param start "{d 'yyyy-MM-dd'}" or null
     * @param end "{d 'yyyy-MM-dd'}" or null
     * @return the text
     */
    Reply westVirginia(String start, String end) {
        String game = "West Virginia Cash 25";
        Draws.Rules rules = Draws.rules(game);
        Date from = Draws.start();
        Date to = today();
        Matcher m;
        if (start != null && (m = WV_DATE.matcher(start)).find()) {
            from = day(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
                    Integer.parseInt(m.group(3)));
        }
        if (end != null && (m = WV_DATE.matcher(end)).find()) {
            to = day(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
                    Integer.parseInt(m.group(3)));
        }
        StringBuffer sb = new StringBuffer();
        sb.append("Cash25 Winning Numbers\r\n");
        List draws = newestFirst(Draws.draws(game, from, to));
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            sb.append(format(d.date, "dd-MMM-yy")).append(",").append(join(rules, all(d), ","))
                    .append("\r\n");
        }
        return Reply.text(sb.toString());
    }

    /**
     * Wisconsin's page of past numbers: numbers, then the date, ended by a line break tag.
     * @param game game name
     * @return the page
     */
    Reply wisconsin(String game) {
        Draws.Rules rules = Draws.rules(game);
        StringBuffer sb = new StringBuffer();
        sb.append("<html>\n<head><title>").append(game).append("</title></head>\n<body>\n");
        sb.append("<h3>").append(game).append(" past winning numbers</h3>\n");
        List draws = newestFirst(Draws.recent(game));
        for (Iterator it = draws.iterator(); it.hasNext();) {
            Draws.Draw d = (Draws.Draw) it.next();
            int[] n = all(d);
            for (int i = 0; i < n.length; i++) {
                sb.append("<b>").append(number(rules, n[i])).append("</b> ");
            }
            sb.append(" ").append(format(d.date, "MM/dd/yy")).append("<br>\n");
        }
        sb.append("</body>\n</html>\n");
        return Reply.html(sb.toString());
    }

    /**
     * The rows of a page that shows several games side by side, newest first.
     * @param columns {header, game name} per column; games without rules stay empty
     * @param range {from, to} or null for all recent draws
     * @param brackets bonus numbers written in brackets (else after a "-")
     * @return date -> cell texts (null where that game has no draw)
     */
    private static TreeMap rowsOf(String[][] columns, Date[] range, boolean brackets) {
        TreeMap rows = new TreeMap(Collections.reverseOrder());
        for (int i = 0; i < columns.length; i++) {
            Draws.Rules rules;
            try {
                rules = Draws.rules(columns[i][1]);
            } catch (IllegalArgumentException e) {
                continue;
            }
            List draws = range == null ? Draws.recent(rules.name)
                    : Draws.draws(rules.name, range[0], range[1]);
            for (Iterator it = draws.iterator(); it.hasNext();) {
                Draws.Draw d = (Draws.Draw) it.next();
                String[] cells = (String[]) rows.get(d.date);
                if (cells == null) {
                    cells = new String[columns.length];
                    rows.put(d.date, cells);
                }
                String text = join(rules, d.numbers, "-");
                if (d.bonus.length > 0) {
                    text += brackets ? "[" + join(rules, d.bonus, "-") + "]"
                            : "-" + join(rules, d.bonus, "-");
                }
                cells[i] = text;
            }
        }
        return rows;
    }

    /**
     * @param d a draw
     * @return its regular numbers followed by its bonus numbers
     */
    static int[] all(Draws.Draw d) {
        int[] n = new int[d.numbers.length + d.bonus.length];
        System.arraycopy(d.numbers, 0, n, 0, d.numbers.length);
        System.arraycopy(d.bonus, 0, n, d.numbers.length, d.bonus.length);
        return n;
    }

    /**
     * @param rules the game's rules
     * @param n numbers
     * @param sep separator
     * @return the numbers as the sites write them (two digits when the game goes past 9)
     */
    static String join(Draws.Rules rules, int[] n, String sep) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(number(rules, n[i]));
        }
        return sb.toString();
    }

    /**
     * @param rules the game's rules
     * @param n a number
     * @return the number, two digits when the game goes past 9
     */
    static String number(Draws.Rules rules, int n) {
        if (n >= 0 && n < 10 && Math.max(rules.max, rules.bonusMax) >= 10) {
            return "0" + n;
        }
        return String.valueOf(n);
    }

    /**
     * @param draws oldest first
     * @return newest first
     */
    static List newestFirst(List draws) {
        List l = new ArrayList(draws);
        Collections.reverse(l);
        return l;
    }

    /**
     * @param d a day
     * @param pattern SimpleDateFormat pattern
     * @return the day in English
     */
    static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    static String pad(String s, int width) {
        StringBuffer sb = new StringBuffer(s);
        while (sb.length() < width) {
            sb.append(' ');
        }
        return sb.toString();
    }

    static Date today() {
        return Draws.today();
    }

    static int year(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.YEAR);
    }

    /**
     * @param yy a two-digit year of a file name
     * @return the year it stands for (up to this year: 20yy, else 19yy)
     */
    static int fullYear(int yy) {
        int year = 2000 + yy;
        return year > year(today()) ? year - 100 : year;
    }

    static Date day(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, date);
        return c.getTime();
    }

    static Date firstDay(int year) {
        return day(year, Calendar.JANUARY, 1);
    }

    static Date lastDay(int year) {
        return day(year, Calendar.DECEMBER, 31);
    }
}
