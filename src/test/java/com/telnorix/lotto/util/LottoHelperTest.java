/*
 * Tests LottoHelper's statistics, ticket generation, winner search and date parsing, plus Ticket
 * equality. Helpers build the test game, midnight dates and five hand-made draws; each test passes
 * them to a static LottoHelper method and checks counts, dates or orders worked out by hand from
 * those draws. Generation tests check every ticket with assertGood: valid numbers, no ticket
 * repeated and a sum inside an inclusive range. customFiltersCountOnlyWhileTurnedOn changes the
 * shared ConfigManager instance, and its custom-filter switch stays off after that test.
 */
package com.telnorix.lotto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.NumberStats;
import com.telnorix.lotto.Ticket;
import com.telnorix.lotto.TripleStats;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Properties;

import org.junit.Test;

/**
 * Statistics, generation, search and dates of LottoHelper on a small made-up game: 5 numbers of
 * 1..20 and one bonus number of 1..10; and the tickets' comparison.
 */
public class LottoHelperTest {

    /**
     * Each call makes a new GameRules, and each test adds its filters to the manager of the one it
     * got.
     */
    private static GameRules rules() {
        return new GameRules("Test Lotto", 1, 20, 1, 1, 10, 5, 1f, null, null, null, null,
                false, false, null, null);
    }

    private static long day(int year, int month, int date) {
        Calendar cal = Calendar.getInstance();
        // clear zeroes the time of day first, so two calls for the same date give the same value,
        // local midnight.
        cal.clear();
        // Calendar months count from 0.
        cal.set(year, month - 1, date);
        return cal.getTimeInMillis();
    }

    private static Ticket draw(int date, int[] numbers, int bonus) {
        return new Ticket("Test Lotto", day(2006, 1, date), numbers, new int[] { bonus });
    }

    /** Five draws on January 1..5, handed over out of date order. */
    private static Ticket[] draws() {
        // By day: Jan 1 gives 1 6 7 8 9 bonus 2, Jan 2 gives 2 6 10 14 15 bonus 3, Jan 3 gives 1 2
        // 3 4 5 bonus 7, Jan 4 gives 1 16 17 18 19 bonus 3, Jan 5 gives 1 2 11 12 13 bonus 1; the
        // expected values below are traced from this table.
        return new Ticket[] { draw(3, new int[] { 1, 2, 3, 4, 5 }, 7),
                draw(1, new int[] { 1, 6, 7, 8, 9 }, 2),
                draw(5, new int[] { 1, 2, 11, 12, 13 }, 1),
                draw(2, new int[] { 2, 6, 10, 14, 15 }, 3),
                draw(4, new int[] { 1, 16, 17, 18, 19 }, 3) };
    }

    private static void assertGood(GameRules rules, Ticket[] tickets, int min, int max) {
        // The key joins the regular and the bonus numbers, so two tickets count as repeats only
        // when both parts agree.
        HashSet seen = new HashSet();
        for (int i = 0; i < tickets.length; i++) {
            int[] picks = tickets[i].getPicks();
            assertTrue(tickets[i].toShortString(), Ticket.isValidNumbers(rules, picks, null));
            assertTrue("duplicate " + tickets[i].toShortString(),
                    seen.add(tickets[i].getNumbersAsString() + "+"
                            + tickets[i].getBonusNumbersAsString()));
            int sum = 0;
            for (int j = 0; j < picks.length; j++) {
                sum += picks[j];
            }
            // Both bounds are inclusive, matching the 40..60 filter ranges the tests set.
            assertTrue("sum " + sum, sum >= min && sum <= max);
        }
    }

    @Test
    public void everyStrategyGivesValidDistinctTicketsPassingAnActiveFilter() throws Exception {
        GameRules rules = rules();
        // A SumFilter turned on for 40..60; every strategy below is checked for sums in that
        // range.
        rules.getGameFilterManager().add(new GameFilter("SumFilter", true, 40, 60,
                new Properties()));
        // a custom filter added before any filter is built leaves the built-in ones in force
        GameFilter custom = new GameFilter("com.telnorix.lotto.filters.RangeFilter", false, -1,
                -1, new Properties());
        custom.setCustom(true);
        rules.getGameFilterManager().add(custom);

        // All 30 random tickets must pass the sum filter.
        Ticket[] random = LottoHelper.generateTicketsByRandom(30, rules);
        assertEquals(30, random.length);
        assertGood(rules, random, 40, 60);

        NumberStats[] stats = LottoHelper.getNumberStats(draws(), rules, null, -1);
        // The last argument switches between two modes of odds-based generation; both must give
        // ten good tickets.
        Ticket[] odds = LottoHelper.generateTicketsByOdds(10, stats, 12, rules, true);
        assertEquals(10, odds.length);
        assertGood(rules, odds, 40, 60);
        Ticket[] ranked = LottoHelper.generateTicketsByOdds(10, stats, 12, rules, false);
        assertEquals(10, ranked.length);
        assertGood(rules, ranked, 40, 60);

        // Wheeling seven chosen numbers must give at least one ticket, each passing the same
        // checks.
        Ticket[] wheel = LottoHelper.generateTicketsByWheeling(new int[] { 4, 6, 8, 10, 12, 14,
                16 }, 3, rules);
        assertTrue(wheel.length > 0);
        assertGood(rules, wheel, 40, 60);
    }

    /** A custom filter (a class named by the filter) rejects tickets only while turned on. */
    @Test
    public void customFiltersCountOnlyWhileTurnedOn() throws Exception {
        GameRules rules = rules();
        GameFilter custom = new GameFilter("com.telnorix.lotto.filters.SumFilter", true, 40, 60,
                new Properties());
        custom.setCustom(true);
        rules.getGameFilterManager().add(custom);
        // Turns the shared custom-filter switch on, so the custom SumFilter applies to the next
        // tickets.
        ConfigManager.getInstance().setCustomFilter(true);
        assertGood(rules, LottoHelper.generateTicketsByRandom(30, rules), 40, 60);

        // turned off, some of 30 random tickets sum outside 40..60
        ConfigManager.getInstance().setCustomFilter(false);
        try {
            assertGood(rules, LottoHelper.generateTicketsByRandom(30, rules), 40, 60);
        } catch (AssertionError outside) {
            // A failure here is the expected outcome: some unfiltered ticket summed outside
            // 40..60.
            return;
        }
        // Reached only when all 30 tickets passed assertGood.
        fail("the custom filter still rejects tickets while turned off");
    }

    @Test
    public void numberStatsOfHandMadeDraws() throws Exception {
        NumberStats[] stats = LottoHelper.getNumberStats(draws(), rules(), null, 2);
        // One entry per number 1..20; the checks below read stats[i] as number i + 1.
        assertEquals(20, stats.length);

        // 1 is drawn on days 1, 3, 4, 5: runs hit 1, skip 1, hit 3
        NumberStats one = stats[0];
        assertEquals(1, one.getNumber());
        assertEquals(4, one.getFrequency());
        // 4 of 5 draws is 80 percent.
        assertEquals(80f, one.getPercentage(), 0.001f);
        assertEquals(day(2006, 1, 1), one.getFirstDate());
        assertEquals(day(2006, 1, 5), one.getLastDate());
        // 1 was in the latest draw, so it has waited 0 draws.
        assertEquals(0, one.getDueFreq());
        assertEquals(2, one.getHotDueFreq());
        assertEquals(0, one.getColdDueFreq());
        // Hit runs of 1 (Jan 1) and 3 (Jan 3 to 5) with one skip (Jan 2) between them.
        assertEquals("[1, 3]", java.util.Arrays.toString(one.getHits()));
        assertEquals("[1]", java.util.Arrays.toString(one.getSkips()));
        NumberStats.HitSkipHistory[] h = one.getHitSkipHistory();
        int[] runs = new int[h.length];
        for (int i = 0; i < h.length; i++) {
            runs[i] = h[i].hitskip;
        }
        // every history starts with a skip run
        assertEquals("[0, 1, 1, 3]", java.util.Arrays.toString(runs));
        // h[3] is the run of three hits, dated by its first draw, January 3.
        assertEquals(day(2006, 1, 3), h[3].date);

        // 6 is drawn on days 1 and 2: due for 3 draws; bonus 3 on days 2 and 4
        assertEquals(2, stats[5].getFrequency());
        // 6 is missing from January 3, 4 and 5.
        assertEquals(3, stats[5].getDueFreq());
        assertEquals("[0, 2, 3]", java.util.Arrays.toString(new int[] {
                stats[5].getHitSkipHistory()[0].hitskip, stats[5].getHitSkipHistory()[1].hitskip,
                stats[5].getHitSkipHistory()[2].hitskip }));
        // stats[2] is number 3: bonus on January 2 and 4; its regular draw on January 3 is not
        // counted here.
        assertEquals(2, stats[2].getBonusFrequency());
        assertEquals(day(2006, 1, 2), stats[2].getBonusFirstDate());
        assertEquals(day(2006, 1, 4), stats[2].getBonusLastDate());

        // 20 is never drawn: the most overdue, first by PROB_CMP
        assertEquals(0, stats[19].getFrequency());
        NumberStats[] byProb = LottoHelper.getNumberStats(draws(), rules(),
                NumberStats.PROB_CMP, -1);
        // Every number from 1 to 19 is drawn somewhere, so the only entry with frequency 0 is 20.
        assertEquals(0, byProb[0].getFrequency());

        // by first appearance, regular or bonus: 20 never, then January 1: 1, 6, 7, 8, 9 (regular
        // numbers; 1 and 7 are bonus numbers later) and 2 (bonus; regular on January 2)
        NumberStats[] byFirst = LottoHelper.getNumberStats(draws(), rules(),
                NumberStats.FIRST_DATE_CMP, -1);
        int[] first = new int[7];
        for (int i = 0; i < first.length; i++) {
            first[i] = byFirst[i].getNumber();
        }
        // Numbers with the same first date come out in ascending order.
        assertEquals("[20, 1, 2, 6, 7, 8, 9]", java.util.Arrays.toString(first));
    }

    @Test
    public void pairAndTripleCounts() {
        Ticket[] draws = draws();
        // 1 and 2 are together on January 1 (2 as bonus), 3 and 5
        assertEquals(3, LottoHelper.getPairStats(draws, rules(), null)[0].getFrequency());
        TripleStats[] triples = LottoHelper.getTripleStats(draws, rules(),
                TripleStats.FIRST_DATE_CMP);
        // Sorted by first date, the first triple starts on January 1, the earliest draw.
        assertEquals(day(2006, 1, 1), triples[0].getFirstDate());
        triples = LottoHelper.getTripleStats(draws, rules(), TripleStats.LAST_DATE_CMP);
        // Sorted by last date, the last triple ends on January 5, the latest draw.
        assertEquals(day(2006, 1, 5), triples[triples.length - 1].getLastDate());
    }

    @Test
    public void searchWinnersFindsExactlyTheDrawsWithEnoughMatches() {
        // the bonus 3 matches bonus numbers only, not the regular 3 of January 3
        Ticket mine = new Ticket("Test Lotto", 0L, new int[] { 1, 2, 6, 13, 0 },
                new int[] { 3 });
        // Matches per draw: Jan 5 has 1 2 13 and Jan 2 has 2 6 plus bonus 3, three each; Jan 1 (1
        // 6), Jan 3 (1 2) and Jan 4 (1 plus bonus 3) have two each.
        Ticket[] found = LottoHelper.searchWinners(draws(), mine, 3);
        assertEquals(2, found.length);
        assertEquals(day(2006, 1, 5), found[0].getDate()); // 1 2 13
        assertEquals(day(2006, 1, 2), found[1].getDate()); // 2 6 +3
        // most matches first, then the latest draw
        found = LottoHelper.searchWinners(draws(), mine, 2);
        int[] days = new int[found.length];
        for (int i = 0; i < found.length; i++) {
            // Characters 3 and 4 of the formatted date hold the day of the month.
            days[i] = Integer.parseInt(LottoHelper.formatDate(found[i].getDate()).substring(3,
                    5));
        }
        // The two three-match draws come first, then the two-match draws from latest to earliest:
        // 4, 3, 1.
        assertEquals("[5, 2, 4, 3, 1]", java.util.Arrays.toString(days));
    }

    /**
     * A ticket made with no bonus array equals its copy read back from XML, as the played tickets
     * are kept, in both directions.
     */
    @Test
    public void ticketWithoutBonusArrayEqualsItsReloadedCopy() {
        Ticket ticket = new Ticket("Test Lotto", day(2006, 1, 1), new int[] { 1, 2, 3, 4, 5 },
                null);
        Ticket reloaded = Ticket.newTicket(ticket.toXml());
        assertTrue(ticket.equals(reloaded));
        assertTrue(reloaded.equals(ticket));
        // A ticket with bonus 6 differs from one made with no bonus array.
        assertFalse(ticket.equals(draw(1, new int[] { 1, 2, 3, 4, 5 }, 6)));
    }

    @Test
    public void parseDateReadsTheParsersFormatsAndRefusesGarbage() {
        // Month comes first: 08/01/2006 is August 1.
        assertEquals(day(2006, 8, 1), LottoHelper.parseDate("08/01/2006"));
        // Surrounding spaces and one-digit month and day are accepted.
        assertEquals(day(2006, 8, 1), LottoHelper.parseDate(" 8/1/2006 "));
        // Two-digit years: 07 gives 2007 and 99 gives 1999.
        assertEquals(day(2007, 7, 7), LottoHelper.parseDate("07/07/07"));
        assertEquals(day(1999, 12, 31), LottoHelper.parseDate("12/31/99"));
        assertEquals(day(2004, 1, 7), LottoHelper.parseDate("2004-01-07"));
        long d = day(2005, 2, 28);
        // A formatted date parses back to the same millisecond value.
        assertEquals(d, LottoHelper.parseDate(LottoHelper.formatDate(d)));
        assertEquals("Never", LottoHelper.formatDate(0));
        // Empty text, no date, month 13, February 30, a three-digit year and trailing text must
        // each throw IllegalArgumentException.
        String[] bad = { "", "garbage", "13/01/2006", "02/30/2006", "1/2/345", "2006-1-2x" };
        for (int i = 0; i < bad.length; i++) {
            try {
                LottoHelper.parseDate(bad[i]);
                fail("accepted " + bad[i]);
            } catch (IllegalArgumentException expected) {
            }
        }
        assertFalse(LottoHelper.formatDate(d).equals("Never"));
    }
}
