/*
 * Stand-in for the lottery web sites and the maker's download site, used by tests and tries
 * (see README). Not part of the program.
 */
package sites;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Makes the draws of every game the way a lottery does: one draw on each drawing day, numbers
 * within the game's rules (read from the program's own plexlotto.rules on the class path). The
 * numbers of a draw depend only on the game name and the date.
 */
public class Draws {
    /** Where the program keeps its game rules. */
    static final String RULES = "/resources/PlexLotto/plexlotto.rules";
    /** Days of draws kept by the sites, counted back from today. */
    static final int DAYS_BACK = 120;
    /** Rules by name, read once. */
    private static Hashtable rulesByName;

    /**
     * One draw.
     */
    public static class Draw {
        /** Drawing day, local midnight. */
        public Date date;
        /** Regular numbers (sorted unless the game repeats numbers). */
        public int[] numbers;
        /** Bonus numbers (may be empty). */
        public int[] bonus;

        public String toString() {
            return new SimpleDateFormat("yyyy-MM-dd").format(date) + " " + Arrays.toString(numbers)
                    + (bonus.length > 0 ? "+" + Arrays.toString(bonus) : "");
        }
    }

    /**
     * The parts of a game's rules the draws need.
     */
    public static class Rules {
        public String name;
        public int min, max, regular, bonus, bonusMin, bonusMax;
        public boolean repeatable;
        /** Calendar.SUNDAY.. ; empty = every day. */
        public int[] days;
    }

    /**
     * @param gameName game name as in the rules file
     * @return the game's rules
     * @throws IllegalArgumentException for an unknown name
     */
    public static synchronized Rules rules(String gameName) {
        if (rulesByName == null) {
            rulesByName = readRules();
        }
        Rules r = (Rules) rulesByName.get(gameName);
        if (r == null) {
            throw new IllegalArgumentException("no rules for game " + gameName);
        }
        return r;
    }

    /**
     * Reads every GameRules element of the rules file.
     * @return name -> Rules
     */
    private static Hashtable readRules() {
        Hashtable h = new Hashtable();
        InputStream in = Draws.class.getResourceAsStream(RULES);
        if (in == null) {
            throw new IllegalStateException(RULES + " is not on the class path");
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList list = doc.getElementsByTagName("GameRules");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                Rules r = new Rules();
                r.name = text(e, "Name");
                if (r.name == null) {
                    continue;
                }
                r.min = integer(e, "MinNumber", 0);
                r.max = integer(e, "MaxNumber", -1);
                r.regular = integer(e, "RegularNumbers", 0);
                r.bonus = Math.max(0, integer(e, "BonusNumbers", 0));
                r.bonusMin = integer(e, "BonusMinNumber", -1);
                r.bonusMax = integer(e, "BonusMaxNumber", -1);
                r.repeatable = "true".equalsIgnoreCase(text(e, "RepeatableNumbers"));
                r.days = days(text(e, "DrawingDays"));
                h.put(r.name, r);
            }
        } catch (Exception ex) {
            throw new IllegalStateException("can not read " + RULES + ": " + ex);
        } finally {
            try {
                in.close();
            } catch (Exception ex) {
            }
        }
        return h;
    }

    /**
     * @param e a GameRules element
     * @param tag child name
     * @return the trimmed text of the direct child, or null
     */
    private static String text(Element e, String tag) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getNodeName())) {
                return n.getTextContent().trim();
            }
        }
        return null;
    }

    private static int integer(Element e, String tag, int def) {
        String s = text(e, tag);
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /**
     * @param s drawing days as in the rules file ("Wednesday Saturday", "Mon,Thu", "Daily"...)
     * @return the Calendar days; empty for every day
     */
    static int[] days(String s) {
        if (s == null) {
            return new int[0];
        }
        String[] names = {"su", "mo", "tu", "we", "th", "fr", "sa"};
        boolean[] set = new boolean[7];
        int count = 0;
        StringTokenizer st = new StringTokenizer(s, " ,;:\t\n");
        while (st.hasMoreTokens()) {
            String t = st.nextToken().toLowerCase();
            for (int i = 0; i < 7; i++) {
                if (t.startsWith(names[i]) && !set[i]) {
                    set[i] = true;
                    count++;
                }
            }
        }
        if (count == 7) {
            count = 0;
        }
        int[] d = new int[count];
        for (int i = 0, j = 0; i < 7 && count > 0; i++) {
            if (set[i]) {
                d[j++] = Calendar.SUNDAY + i;
            }
        }
        return d;
    }

    /**
     * @param d a time
     * @return that day at local midnight
     */
    static Date midnight(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * @return today at local midnight
     */
    public static Date today() {
        return midnight(new Date());
    }

    /**
     * @return the first day with draws: today minus 120 days, at local midnight
     */
    public static Date start() {
        Calendar c = Calendar.getInstance();
        c.setTime(today());
        c.add(Calendar.DAY_OF_MONTH, -DAYS_BACK);
        return c.getTime();
    }

    /**
     * @param gameName game name
     * @return draws(gameName, start(), today)
     */
    public static List recent(String gameName) {
        return draws(gameName, start(), today());
    }

    /**
     * @param gameName game name
     * @param from first day
     * @param to last day
     * @return the game's draws in [from, to], oldest first (List of Draw)
     */
    public static List draws(String gameName, Date from, Date to) {
        Rules r = rules(gameName);
        List list = new ArrayList();
        Date first = midnight(from);
        if (first.before(start())) {
            first = start();
        }
        Date last = midnight(to);
        if (last.after(today())) {
            last = today();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(first);
        while (!c.getTime().after(last)) {
            if (isDrawingDay(r, c.get(Calendar.DAY_OF_WEEK))) {
                list.add(draw(r, c.getTime()));
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    static boolean isDrawingDay(Rules r, int day) {
        if (r.days.length == 0) {
            return true;
        }
        for (int i = 0; i < r.days.length; i++) {
            if (r.days[i] == day) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param r rules
     * @param day drawing day (midnight)
     * @return the draw of that day
     */
    private static Draw draw(Rules r, Date day) {
        Random random = new Random((r.name + new SimpleDateFormat("yyyyMMdd").format(day)).hashCode());
        Draw d = new Draw();
        d.date = day;
        d.numbers = pick(random, r.regular, r.min, r.max, r.repeatable, new int[0]);
        if (!r.repeatable) {
            Arrays.sort(d.numbers);
        }
        int bMin = r.bonusMin < 0 ? r.min : r.bonusMin;
        int bMax = r.bonusMax < 0 ? r.max : r.bonusMax;
        d.bonus = pick(random, r.bonus, bMin, bMax, r.repeatable, d.numbers);
        return d;
    }

    /**
     * @param random the draw's generator
     * @param count how many
     * @param min lowest
     * @param max highest
     * @param repeatable whether a number may come twice
     * @param taken numbers already drawn that may not come again (unless repeatable)
     * @return the numbers, in drawing order
     */
    private static int[] pick(Random random, int count, int min, int max, boolean repeatable, int[] taken) {
        int[] n = new int[count];
        int free = max - min + 1;
        for (int i = 0; i < taken.length; i++) {
            if (taken[i] >= min && taken[i] <= max) {
                free--;
            }
        }
        boolean distinct = !repeatable && free >= count;
        for (int i = 0; i < count; i++) {
            int v;
            do {
                v = min + random.nextInt(max - min + 1);
            } while (distinct && (contains(n, i, v) || contains(taken, taken.length, v)));
            n[i] = v;
        }
        return n;
    }

    private static boolean contains(int[] a, int len, int v) {
        for (int i = 0; i < len; i++) {
            if (a[i] == v) {
                return true;
            }
        }
        return false;
    }
}
