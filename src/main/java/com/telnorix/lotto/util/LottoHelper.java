package com.telnorix.lotto.util;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.DecadesStats;
import com.telnorix.lotto.DozensStats;
import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameFilterManager;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.LotteryException;
import com.telnorix.lotto.NumberStats;
import com.telnorix.lotto.PairStats;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.TripleStats;
import com.telnorix.lotto.filters.CustomFilter;
import com.telnorix.lotto.filters.FilterI;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * Statistics, ticket generation, searching and date helpers used by the games, the filters and
 * the command line. Every member is static.
 */
public class LottoHelper {
    /**
     * The date text of Ticket.toSaveString and toShortString. parseDate reads it back. The format
     * is shared by the parser threads, so its format and parse calls are serialised.
     */
    public static final DateFormat dateFmt = new SharedDateFormat("MM/dd/yyyy");

    /**
     * A generator gives up after this many candidate tickets per requested ticket, so that rules
     * or filters that let too few tickets through cannot make it loop for ever.
     */
    private static final int TRIES_PER_TICKET = 200;

    /**
     * Most tickets one wheel may hold. A full wheel of 49 numbers (about 1.9 million tickets for
     * 5 of 49) is cut here.
     */
    private static final int MAX_WHEEL_TICKETS = 1000;

    /**
     * Most covered sub-sets a wheel keeps track of; a wheel whose tickets hold many sub-sets
     * (large games, small guarantees) gets fewer tickets.
     */
    private static final int MAX_WHEEL_SUBSETS = 200000;

    /**
     * Most sub-set look-ups spent choosing one number of a wheel ticket. Above it the ticket is
     * filled with the next numbers in the given order.
     */
    private static final int MAX_WHEEL_SCORE_WORK = 50000;

    /**
     * getWheelIndexes returns null rather than more rows than this.
     */
    private static final int MAX_WHEEL_INDEXES = 100000;

    private static final Random random = new Random();

    /**
     * How choose draws: uniformly, weighted towards the front of the pool, or the first ones.
     */
    private static final int UNIFORM = 0;

    private static final int WEIGHTED = 1;

    private static final int FIRST = 2;

    /**
     * A SimpleDateFormat whose format and parse calls are synchronized.
     */
    private static class SharedDateFormat extends SimpleDateFormat {
        SharedDateFormat(String pattern) {
            super(pattern);
        }

        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo,
                FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    }

    /**
     * The counts of one number over the draws, as regular or as bonus number.
     */
    private static class Tally {
        int frequency;

        long firstDate;

        long lastDate;

        int due;

        int hotDue;

        int coldDue;

        long probability;

        int[] hits;

        int[] skips;

        NumberStats.HitSkipHistory[] history;
    }

    // ------------------------------------------------------------------ dates

    /**
     * Reads a drawing date: M/d/yyyy (dateFmt's own output included), M/d/yy or yyyy-MM-dd.
     * Two-digit years 81 to 99 are 1981 to 1999, the others 2000 to 2080. Returns local midnight
     * of that day in milliseconds.
     * 
     * @throws IllegalArgumentException
     *             if the text is not such a date
     */
    public static long parseDate(String text) {
        if (text == null) {
            throw new IllegalArgumentException("No date");
        }
        final String s = text.trim();
        String[] fields;
        int year, month, day;
        if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            fields = s.split("-");
            year = Integer.parseInt(fields[0]);
            month = Integer.parseInt(fields[1]);
            day = Integer.parseInt(fields[2]);
        } else if (s.matches("\\d{1,2}/\\d{1,2}/(\\d{2}|\\d{4})")) {
            fields = s.split("/");
            month = Integer.parseInt(fields[0]);
            day = Integer.parseInt(fields[1]);
            year = Integer.parseInt(fields[2]);
            if (fields[2].length() == 2) {
                year += year > 80 ? 1900 : 2000;
            }
        } else {
            throw new IllegalArgumentException("Illegal date " + text);
        }
        final Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setLenient(false);
        cal.set(year, month - 1, day);
        try {
            return cal.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Illegal date " + text);
        }
    }

    /**
     * Formats a date with dateFmt; 0 gives "Never".
     */
    public static String formatDate(long millis) {
        if (millis == 0) {
            return "Never";
        }
        return dateFmt.format(new Date(millis));
    }

    // ------------------------------------------------------------------ statistics

    /**
     * Returns one NumberStats per number of the game, from the smaller of MinNumber and
     * BonusMinNumber to the larger of MaxNumber and BonusMaxNumber, with regular and bonus draws
     * counted apart. The order of tickets does not matter: the draws are sorted by date first.
     * <ul>
     * <li>frequency, percentage, first and last date: over all draws;</li>
     * <li>dueFreq: draws since the number was last drawn (all draws if never);</li>
     * <li>hotDueFreq / coldDueFreq: draws with / without the number among the last lastNumTickets
     * draws (-1 or 0: all draws);</li>
     * <li>probability: the date the number is next expected, its last date plus the mean time
     * between its hits over the whole period, so ascending order puts the most overdue
     * first;</li>
     * <li>hits / skips: the lengths of the runs of draws with / without the number, oldest first;
     * hitSkipHistory: these runs alternating, each with the date of its first draw, every number
     * starting with a skip run (of length 0 if it was in the first draw);</li>
     * <li>hot / cold: the ConfigManager maxHotNumbers regular numbers with the most, and the
     * maxColdNumbers with the fewest, hits in that window; due: the maxDueNumbers with the
     * largest dueFreq; each flag goes to at most half of the regular numbers.</li>
     * </ul>
     * 
     * @param cmp
     *            the order of the result, null for number order
     */
    public static NumberStats[] getNumberStats(Ticket[] tickets, GameRules rules,
            Comparator cmp, int lastNumTickets) throws LotteryException {
        final Ticket[] draws = (Ticket[]) tickets.clone();
        Arrays.sort(draws, new Comparator() {
            public int compare(Object o1, Object o2) {
                Ticket t1 = (Ticket) o1;
                Ticket t2 = (Ticket) o2;
                if (t1.getDate() != t2.getDate()) {
                    return t1.getDate() < t2.getDate() ? -1 : 1;
                }
                return t1.getNumbersAsString().compareTo(t2.getNumbersAsString());
            }
        });
        final int n = draws.length;
        final int window = lastNumTickets > 0 && lastNumTickets < n ? lastNumTickets : n;
        int lo = rules.getMinNumber();
        int hi = rules.getMaxNumber();
        if (rules.hasBonusNumbers()) {
            lo = Math.min(lo, rules.getBonusMinNumber());
            hi = Math.max(hi, rules.getBonusMaxNumber());
        }
        final int size = Math.max(0, hi - lo + 1);
        final boolean[][] hit = new boolean[size][n];
        final boolean[][] bonusHit = new boolean[size][n];
        for (int d = 0; d < n; d++) {
            mark(hit, draws[d].getNumbers(), lo, d);
            mark(bonusHit, draws[d].getBonusNumbers(), lo, d);
        }

        final NumberStats[] stats = new NumberStats[size];
        final Vector regulars = new Vector();
        for (int i = 0; i < size; i++) {
            final Tally r = tally(hit[i], draws, window);
            final Tally b = rules.hasBonusNumbers() ? tally(bonusHit[i], draws, window)
                    : new Tally();
            stats[i] = new NumberStats(lo + i, r.frequency, n > 0 ? r.frequency * 100f / n
                    : 0f, r.due, r.hotDue, r.coldDue, r.probability, r.firstDate,
                    r.lastDate, b.frequency, n > 0 ? b.frequency * 100f / n : 0f, b.due,
                    b.hotDue, b.coldDue, b.probability, b.firstDate, b.lastDate, r.hits,
                    r.skips, r.history);
            if (rules.isValidRegularNumber(lo + i)) {
                regulars.add(stats[i]);
            }
        }

        if (n > 0) {
            final ConfigManager config = ConfigManager.getInstance();
            final int half = regulars.size() / 2;
            // the sorts are stable, so equal counts keep number order
            Collections.sort(regulars, NumberStats.HOT_DUE_CMP);
            final int hot = Math.min(config.getMaxHotNumbers(), half);
            final int cold = Math.min(config.getMaxColdNumbers(), half);
            for (int i = 0; i < cold; i++) {
                ((NumberStats) regulars.get(i)).setCold(true);
            }
            for (int i = 0; i < hot; i++) {
                ((NumberStats) regulars.get(regulars.size() - 1 - i)).setHot(true);
            }
            Collections.sort(regulars, NumberStats.DUE_CMP);
            final int due = Math.min(config.getMaxDueNumbers(), half);
            for (int i = 0; i < due; i++) {
                ((NumberStats) regulars.get(regulars.size() - 1 - i)).setDue(true);
            }
        }

        Arrays.sort(stats, cmp == null ? NumberStats.NUM_CMP : cmp);
        return stats;
    }

    /**
     * Sets hit[v - lo][draw] for every number v of nums inside the table.
     */
    private static void mark(boolean[][] hit, int[] nums, int lo, int draw) {
        for (int i = 0; nums != null && i < nums.length; i++) {
            final int v = nums[i] - lo;
            if (v >= 0 && v < hit.length) {
                hit[v][draw] = true;
            }
        }
    }

    /**
     * Counts one number over the draws (oldest first); hit[d] tells whether draw d holds it.
     */
    private static Tally tally(boolean[] hit, Ticket[] draws, int window) {
        final Tally t = new Tally();
        final int n = draws.length;
        final Vector hits = new Vector();
        final Vector skips = new Vector();
        final Vector history = new Vector();
        int run = 0;
        for (int d = 0; d < n; d++) {
            final long date = draws[d].getDate();
            if (hit[d]) {
                if (t.frequency == 0) {
                    t.firstDate = date;
                }
                t.frequency++;
                t.lastDate = date;
                t.due = 0;
            } else {
                t.due++;
            }
            if (d >= n - window) {
                if (hit[d]) {
                    t.hotDue++;
                } else {
                    t.coldDue++;
                }
            }
            if (d == 0 && hit[d]) {
                // every history starts with a skip run
                history.add(new NumberStats.HitSkipHistory(0, date - 1));
            }
            run++;
            if (d == n - 1 || hit[d + 1] != hit[d]) {
                (hit[d] ? hits : skips).add(new Integer(run));
                history.add(new NumberStats.HitSkipHistory(run, draws[d - run + 1].getDate()));
                run = 0;
            }
        }
        if (n > 0) {
            final long span = draws[n - 1].getDate() - draws[0].getDate();
            t.probability = t.frequency > 0 ? t.lastDate + span / t.frequency : draws[0]
                    .getDate();
        }
        t.hits = toIntArray(hits);
        t.skips = toIntArray(skips);
        t.history = (NumberStats.HitSkipHistory[]) history
                .toArray(new NumberStats.HitSkipHistory[history.size()]);
        return t;
    }

    private static int[] toIntArray(Vector v) {
        final int[] a = new int[v.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = ((Integer) v.get(i)).intValue();
        }
        return a;
    }

    /**
     * Counts every unordered pair of different numbers among the picks of the tickets, once per
     * ticket, with the first and last date it was seen and the dates in its history.
     * 
     * @param cmp
     *            the order of the result, null for descending frequency
     */
    public static PairStats[] getPairStats(Ticket[] tickets, GameRules rules, Comparator cmp) {
        final HashMap map = new HashMap();
        final Vector list = new Vector();
        for (int k = 0; k < tickets.length; k++) {
            final int[] p = tickets[k].getPicks();
            final long date = tickets[k].getDate();
            final HashSet done = new HashSet();
            for (int i = 0; i < p.length; i++) {
                for (int j = i + 1; j < p.length; j++) {
                    final Object key = PairStats.toKey(p[i], p[j]);
                    if (p[i] == p[j] || !done.add(key)) {
                        continue;
                    }
                    PairStats ps = (PairStats) map.get(key);
                    if (ps == null) {
                        ps = new PairStats(Math.min(p[i], p[j]), Math.max(p[i], p[j]), 0);
                        ps.setFirstDate(date);
                        ps.setLastDate(date);
                        map.put(key, ps);
                        list.add(ps);
                    }
                    ps.incrFrequency();
                    ps.setFirstDate(Math.min(ps.getFirstDate(), date));
                    ps.setLastDate(Math.max(ps.getLastDate(), date));
                    ps.addHistory(formatDate(date));
                }
            }
        }
        final PairStats[] stats = (PairStats[]) list.toArray(new PairStats[list.size()]);
        Arrays.sort(stats, cmp == null ? PairStats.DESC_FREQ_CMP : cmp);
        return stats;
    }

    /**
     * Counts every unordered triple of different numbers among the picks of the tickets, as
     * getPairStats does for pairs.
     * 
     * @param cmp
     *            the order of the result, null for descending frequency
     */
    public static TripleStats[] getTripleStats(Ticket[] tickets, GameRules rules,
            Comparator cmp) {
        final HashMap map = new HashMap();
        final Vector list = new Vector();
        for (int k = 0; k < tickets.length; k++) {
            final int[] p = tickets[k].getPicks();
            final long date = tickets[k].getDate();
            final HashSet done = new HashSet();
            for (int i = 0; i < p.length; i++) {
                for (int j = i + 1; j < p.length; j++) {
                    for (int l = j + 1; l < p.length; l++) {
                        final int[] nums = new int[] { p[i], p[j], p[l] };
                        final Object key = TripleStats.toKey(nums);
                        if (nums[0] == nums[1] || nums[1] == nums[2] || !done.add(key)) {
                            continue;
                        }
                        TripleStats ts = (TripleStats) map.get(key);
                        if (ts == null) {
                            ts = new TripleStats(nums[0], nums[1], nums[2], 0);
                            ts.setFirstDate(date);
                            ts.setLastDate(date);
                            map.put(key, ts);
                            list.add(ts);
                        }
                        ts.incrFrequency();
                        ts.setFirstDate(Math.min(ts.getFirstDate(), date));
                        ts.setLastDate(Math.max(ts.getLastDate(), date));
                        ts.addHistory(formatDate(date));
                    }
                }
            }
        }
        final TripleStats[] stats = (TripleStats[]) list.toArray(new TripleStats[list.size()]);
        Arrays.sort(stats, cmp == null ? TripleStats.DESC_FREQ_CMP : cmp);
        return stats;
    }

    /**
     * The dozens patterns of the tickets. The tickets must belong to a registered game.
     */
    public static DozensStats getDozensStats(Ticket[] tickets) {
        final DozensStats stats = new DozensStats();
        for (int i = 0; i < tickets.length; i++) {
            stats.add(tickets[i]);
        }
        return stats;
    }

    /**
     * The decades patterns of the tickets. The tickets must belong to a registered game.
     */
    public static DecadesStats getDecadesStats(Ticket[] tickets) {
        final DecadesStats stats = new DecadesStats();
        for (int i = 0; i < tickets.length; i++) {
            stats.add(tickets[i]);
        }
        return stats;
    }

    // ------------------------------------------------------------------ generation

    /**
     * Returns up to maxTickets different tickets drawn at random: regular numbers from the
     * regular range, then bonus numbers from the bonus range. Each is valid for the rules and
     * passes every active filter of the game; fewer are returned if too few pass.
     * 
     * @throws LotteryException
     *             if not a single ticket could be made
     */
    public static Ticket[] generateTicketsByRandom(int maxTickets, GameRules rules)
            throws LotteryException {
        final int[] range = range(rules.getMinNumber(), rules.getMaxNumber());
        final int[] bonusRange = range(rules.getBonusMinNumber(), rules.getBonusMaxNumber());
        final boolean filtered = hasActiveFilter(rules);
        final boolean distinct = !rules.isRepeatableNumbers();
        final Vector tickets = new Vector();
        final HashSet seen = new HashSet();
        for (int tries = maxTickets * TRIES_PER_TICKET; tickets.size() < maxTickets
                && tries > 0; tries--) {
            final int[] regular = choose(range, rules.getRegularNumbers(), UNIFORM, distinct,
                    null);
            addTicket(rules, regular, choose(bonusRange, rules.getBonusNumbers(), UNIFORM,
                    distinct, regular), filtered, seen, tickets);
        }
        return toTickets(tickets, maxTickets);
    }

    /**
     * Returns up to maxTickets different tickets made of the numbers the statistics rank best
     * (NumberStats.PROB_CMP). The pool is the minDue best regular numbers (all of them if minDue
     * is not positive or too large, at least a ticket's worth). With random each number is drawn
     * from the pool with a weight falling with its rank, otherwise the tickets are the
     * combinations of the pool in rank order. Bonus numbers are ranked by bonus probability.
     * Each ticket is valid and passes every active filter of the game.
     * 
     * @throws LotteryException
     *             if there are no statistics or not a single ticket could be made
     */
    public static Ticket[] generateTicketsByOdds(int maxTickets, NumberStats[] stats,
            int minDue, GameRules rules, boolean random) throws LotteryException {
        if (stats == null || stats.length == 0) {
            throw new LotteryException("No statistics for " + rules.getName());
        }
        final NumberStats[] ranked = (NumberStats[]) stats.clone();
        Arrays.sort(ranked, NumberStats.PROB_CMP);
        final Vector regulars = new Vector();
        for (int i = 0; i < ranked.length; i++) {
            if (rules.isValidRegularNumber(ranked[i].getNumber())) {
                regulars.add(new Integer(ranked[i].getNumber()));
            }
        }
        final int k = rules.getRegularNumbers();
        int poolSize = minDue > 0 && minDue < regulars.size() ? Math.max(minDue, k)
                : regulars.size();
        poolSize = Math.min(poolSize, regulars.size());
        final int[] pool = toIntArray(new Vector(regulars.subList(0, poolSize)));

        Arrays.sort(ranked, NumberStats.BONUS_PROB_CMP);
        final Vector bonuses = new Vector();
        for (int i = 0; i < ranked.length; i++) {
            if (rules.isValidBonusNumber(ranked[i].getNumber())) {
                bonuses.add(new Integer(ranked[i].getNumber()));
            }
        }
        final int[] bonusPool = toIntArray(bonuses);

        final boolean filtered = hasActiveFilter(rules);
        final boolean distinct = !rules.isRepeatableNumbers();
        final Vector tickets = new Vector();
        final HashSet seen = new HashSet();
        final int[] comb = k <= pool.length ? firstCombination(k) : null;
        boolean more = comb != null;
        for (int tries = maxTickets * TRIES_PER_TICKET; tickets.size() < maxTickets
                && tries > 0 && more; tries--) {
            int[] regular;
            if (random) {
                regular = choose(pool, k, WEIGHTED, distinct, null);
            } else {
                regular = new int[k];
                for (int i = 0; i < k; i++) {
                    regular[i] = pool[comb[i]];
                }
                more = nextCombination(comb, pool.length);
            }
            addTicket(rules, regular, choose(bonusPool, rules.getBonusNumbers(),
                    random ? WEIGHTED : FIRST, distinct, regular), filtered, seen, tickets);
        }
        return toTickets(tickets, maxTickets);
    }

    /**
     * Returns a covering wheel of the given numbers: every atLeastMatchesCount numbers of them
     * (clamped to 1..RegularNumbers) lie together on at least one ticket, so if that many of the
     * drawn numbers are among them, one ticket matches them all. It is built greedily: the first
     * uncovered sub-set is extended with the numbers that cover the most uncovered sub-sets.
     * Numbers that are not valid regular numbers, and repeats, are dropped; fewer numbers than a
     * ticket holds are padded with the lowest other numbers. The wheel is cut at 1000 tickets
     * (fewer for games with many numbers per ticket); a cut wheel covers the sub-sets of the
     * first numbers given. Tickets that an active filter rejects are left out, leaving their
     * sub-sets uncovered. Bonus numbers are drawn at random.
     * 
     * @throws LotteryException
     *             if the game has fewer numbers than a ticket holds, or no ticket passes the
     *             filters
     */
    public static Ticket[] generateTicketsByWheeling(int[] numbers, int atLeastMatchesCount,
            GameRules rules) throws LotteryException {
        final int k = rules.getRegularNumbers();
        final Vector poolV = new Vector();
        for (int i = 0; i < numbers.length; i++) {
            final Integer v = new Integer(numbers[i]);
            if (rules.isValidRegularNumber(numbers[i]) && !poolV.contains(v)) {
                poolV.add(v);
            }
        }
        for (int v = rules.getMinNumber(); v <= rules.getMaxNumber() && poolV.size() < k; v++) {
            if (!poolV.contains(new Integer(v))) {
                poolV.add(new Integer(v));
            }
        }
        if (k <= 0 || poolV.size() < k) {
            throw new LotteryException("Too few numbers to wheel for " + rules.getName());
        }
        final int[] pool = toIntArray(poolV);
        final int n = pool.length;
        final int t = Math.max(1, Math.min(atLeastMatchesCount, k));
        final long subsetsPerTicket = binomial(k, t);
        final int maxTickets = (int) Math.max(1, Math.min(MAX_WHEEL_TICKETS,
                MAX_WHEEL_SUBSETS / subsetsPerTicket));
        final boolean scoring = binomial(k - 1, t - 1) * n <= MAX_WHEEL_SCORE_WORK;
        final int[] bonusRange = range(rules.getBonusMinNumber(), rules.getBonusMaxNumber());
        final boolean filtered = hasActiveFilter(rules);
        final boolean distinct = !rules.isRepeatableNumbers();

        final HashSet covered = new HashSet();
        final Vector tickets = new Vector();
        final HashSet seen = new HashSet();
        final int[] cursor = firstCombination(t);
        boolean more = true;
        int tries = maxTickets * TRIES_PER_TICKET + MAX_WHEEL_SUBSETS;
        while (more && tickets.size() < maxTickets && tries-- > 0) {
            if (covered.contains(key(cursor, t))) {
                more = nextCombination(cursor, n);
                continue;
            }
            // extend the uncovered sub-set to a whole ticket
            final int[] idx = new int[k];
            final boolean[] used = new boolean[n];
            for (int i = 0; i < t; i++) {
                idx[i] = cursor[i];
                used[cursor[i]] = true;
            }
            for (int size = t; size < k; size++) {
                int best = -1;
                int bestScore = -1;
                for (int x = 0; x < n && (scoring || best < 0); x++) {
                    if (used[x]) {
                        continue;
                    }
                    final int score = scoring ? uncovered(idx, size, x, t, covered) : 0;
                    if (score > bestScore) {
                        best = x;
                        bestScore = score;
                    }
                }
                idx[size] = best;
                used[best] = true;
            }
            // every sub-set of the ticket is covered now
            final int[] sub = firstCombination(t);
            final int[] subIdx = new int[t];
            do {
                for (int i = 0; i < t; i++) {
                    subIdx[i] = idx[sub[i]];
                }
                covered.add(key(subIdx, t));
            } while (nextCombination(sub, k));
            final int[] regular = new int[k];
            for (int i = 0; i < k; i++) {
                regular[i] = pool[idx[i]];
            }
            addTicket(rules, regular, choose(bonusRange, rules.getBonusNumbers(), UNIFORM,
                    distinct, regular), filtered, seen, tickets);
        }
        if (more && tickets.size() >= maxTickets) {
            ApplicationModel.getInstance().log(
                    "LottoHelper.generateTicketsByWheeling: wheel of " + n + " numbers, "
                            + t + " of " + k + ", cut at " + maxTickets + " tickets");
        }
        if (tickets.size() == 0) {
            throw new LotteryException("No ticket of " + rules.getName()
                    + " passes the active filters");
        }
        return (Ticket[]) tickets.toArray(new Ticket[tickets.size()]);
    }

    /**
     * How many t-sub-sets made of x and t - 1 of the first size entries of idx are not covered.
     */
    private static int uncovered(int[] idx, int size, int x, int t, HashSet covered) {
        int count = 0;
        final int[] sub = firstCombination(t - 1);
        final int[] subIdx = new int[t];
        do {
            for (int i = 0; i < t - 1; i++) {
                subIdx[i] = idx[sub[i]];
            }
            subIdx[t - 1] = x;
            if (!covered.contains(key(subIdx, t))) {
                count++;
            }
        } while (nextCombination(sub, size));
        return count;
    }

    /**
     * The set of the first len indexes, usable as a HashSet key whatever their order.
     */
    private static BitSet key(int[] idx, int len) {
        final BitSet b = new BitSet();
        for (int i = 0; i < len; i++) {
            b.set(idx[i]);
        }
        return b;
    }

    /**
     * Returns every k-combination of the indexes 0..n-1, one per row, in lexicographic order, or
     * null if k is not in 1..n or there would be more than 100000 rows.
     */
    public static int[][] getWheelIndexes(int k, int n) {
        if (k <= 0 || k > n || binomial(n, k) > MAX_WHEEL_INDEXES) {
            return null;
        }
        final int[][] rows = new int[(int) binomial(n, k)][];
        final int[] c = firstCombination(k);
        int i = 0;
        do {
            rows[i++] = (int[]) c.clone();
        } while (nextCombination(c, n));
        return rows;
    }

    /**
     * Returns true if done already holds the same set of indexes as idx (in any order);
     * otherwise records it in done and returns false.
     */
    public static boolean alreadyProcessed(Vector done, int[] idx) {
        final int[] sorted = (int[]) idx.clone();
        Arrays.sort(sorted);
        for (Iterator it = done.iterator(); it.hasNext();) {
            if (Arrays.equals((int[]) it.next(), sorted)) {
                return true;
            }
        }
        done.add(sorted);
        return false;
    }

    /**
     * The first combination of r indexes: 0..r-1.
     */
    private static int[] firstCombination(int r) {
        final int[] c = new int[r];
        for (int i = 0; i < r; i++) {
            c[i] = i;
        }
        return c;
    }

    /**
     * Steps c to the next combination of indexes below n in lexicographic order; false if c was
     * the last.
     */
    private static boolean nextCombination(int[] c, int n) {
        final int r = c.length;
        int i = r - 1;
        while (i >= 0 && c[i] == n - r + i) {
            i--;
        }
        if (i < 0) {
            return false;
        }
        c[i]++;
        for (int j = i + 1; j < r; j++) {
            c[j] = c[j - 1] + 1;
        }
        return true;
    }

    /**
     * n over k, or Integer.MAX_VALUE if it is larger.
     */
    private static long binomial(int n, int k) {
        if (k < 0 || k > n) {
            return 0;
        }
        long r = 1;
        for (int i = 1; i <= Math.min(k, n - k); i++) {
            r = r * (n - Math.min(k, n - k) + i) / i;
            if (r > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
        }
        return r;
    }

    /**
     * The numbers lo..hi.
     */
    private static int[] range(int lo, int hi) {
        final int[] r = new int[Math.max(0, hi - lo + 1)];
        for (int i = 0; i < r.length; i++) {
            r[i] = lo + i;
        }
        return r;
    }

    /**
     * Draws count numbers from pool: at random (UNIFORM), at random with weights falling from
     * the first entry to the last (WEIGHTED), or the first ones (FIRST). If distinct, no number
     * is drawn twice or taken from taken. Returns null if the pool runs out.
     */
    private static int[] choose(int[] pool, int count, int mode, boolean distinct,
            int[] taken) {
        final Vector left = new Vector();
        for (int i = 0; i < pool.length; i++) {
            boolean free = true;
            for (int j = 0; distinct && taken != null && j < taken.length; j++) {
                free &= taken[j] != pool[i];
            }
            if (free) {
                left.add(new Integer(pool[i]));
            }
        }
        final int[] picks = new int[count];
        for (int i = 0; i < count; i++) {
            final int m = left.size();
            if (m == 0) {
                return null;
            }
            int j = 0;
            synchronized (random) {
                if (mode == WEIGHTED) {
                    // weights m, m-1, ..., 1
                    int w = random.nextInt(m * (m + 1) / 2);
                    for (; w >= m - j; j++) {
                        w -= m - j;
                    }
                } else if (mode == UNIFORM) {
                    j = random.nextInt(m);
                }
            }
            picks[i] = ((Integer) left.get(j)).intValue();
            if (distinct) {
                left.remove(j);
            }
        }
        return picks;
    }

    /**
     * Makes a ticket of the regular and bonus numbers (the regular ones sorted unless numbers may
     * repeat) and adds it to tickets if it is valid, new and passes the active filters.
     */
    private static void addTicket(GameRules rules, int[] regular, int[] bonus,
            boolean filtered, HashSet seen, Vector tickets) {
        if (regular == null || bonus == null) {
            return;
        }
        final int[] picks = new int[regular.length + bonus.length];
        System.arraycopy(regular, 0, picks, 0, regular.length);
        if (!rules.isRepeatableNumbers()) {
            Arrays.sort(picks, 0, regular.length);
        }
        System.arraycopy(bonus, 0, picks, regular.length, bonus.length);
        if (!Ticket.isValidNumbers(rules, picks, null)) {
            return;
        }
        final StringBuffer key = new StringBuffer();
        for (int i = 0; i < picks.length; i++) {
            key.append(picks[i]).append(' ');
        }
        if (seen.contains(key.toString())) {
            return;
        }
        final Ticket ticket = Ticket.newTicket(rules, picks);
        if (filtered && !passesFilters(rules, ticket)) {
            return;
        }
        seen.add(key.toString());
        tickets.add(ticket);
    }

    private static Ticket[] toTickets(Vector tickets, int maxTickets) throws LotteryException {
        if (tickets.size() == 0 && maxTickets > 0) {
            throw new LotteryException("No ticket could be made that passes the active filters");
        }
        return (Ticket[]) tickets.toArray(new Ticket[tickets.size()]);
    }

    /**
     * True if some filter of the game is active. Only then is the filter registry touched: its
     * first use builds every filter, and LastDrawFilter downloads the winners.
     */
    private static boolean hasActiveFilter(GameRules rules) {
        final GameFilterManager manager = rules.getGameFilterManager();
        if (manager == null) {
            return false;
        }
        final GameFilter[] all = manager.getAll();
        for (int i = 0; i < all.length; i++) {
            if (all[i].isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True unless an active filter of the game rejects the ticket. Custom filters count only
     * while custom filters are turned on.
     */
    private static boolean passesFilters(GameRules rules, Ticket ticket) {
        for (Iterator it = rules.getGameFilterManager().getAllFilters(); it.hasNext();) {
            final FilterI f = (FilterI) it.next();
            if (f instanceof CustomFilter && !ConfigManager.getInstance().isCustomFilter()) {
                continue;
            }
            if (f.isActive() && !f.accept(ticket)) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ search

    /**
     * Returns the winners that match at least leastMatches picks of t, regular numbers against
     * regular numbers and bonus against bonus; picks of t that are 0 or less are not chosen and
     * never match. The most matches come first, then the latest draws.
     */
    public static Ticket[] searchWinners(final Ticket[] winners, Ticket t,
            int leastMatches) {
        final int[] matches = new int[winners.length];
        final Vector found = new Vector();
        for (int i = 0; i < winners.length; i++) {
            matches[i] = countMatches(t.getNumbers(), winners[i].getNumbers())
                    + countMatches(t.getBonusNumbers(), winners[i].getBonusNumbers());
            if (matches[i] >= leastMatches) {
                found.add(new Integer(i));
            }
        }
        Collections.sort(found, new Comparator() {
            public int compare(Object o1, Object o2) {
                final int i1 = ((Integer) o1).intValue();
                final int i2 = ((Integer) o2).intValue();
                if (matches[i1] != matches[i2]) {
                    return matches[i2] - matches[i1];
                }
                final long d1 = winners[i1].getDate();
                final long d2 = winners[i2].getDate();
                return d1 > d2 ? -1 : (d1 < d2 ? 1 : 0);
            }
        });
        final Ticket[] result = new Ticket[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = winners[((Integer) found.get(i)).intValue()];
        }
        return result;
    }

    /**
     * How many picks of mine above 0 are among drawn.
     */
    private static int countMatches(int[] mine, int[] drawn) {
        int count = 0;
        for (int i = 0; mine != null && drawn != null && i < mine.length; i++) {
            for (int j = 0; mine[i] > 0 && j < drawn.length; j++) {
                if (mine[i] == drawn[j]) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    // ------------------------------------------------------------------ debug

    /**
     * Writes msg and the picks to the debug log.
     */
    public static void print(String msg, int[] picks) {
        final StringBuffer sb = new StringBuffer(msg);
        for (int i = 0; picks != null && i < picks.length; i++) {
            sb.append(' ').append(picks[i]);
        }
        ApplicationModel.getInstance().debug(sb.toString());
    }
}
