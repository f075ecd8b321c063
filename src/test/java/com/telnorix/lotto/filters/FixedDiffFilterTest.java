package com.telnorix.lotto.filters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameFilterManager;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.Ticket;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FixedDiffFilter with a max of 3: a ticket is rejected once three of its picks share a last digit.
 * The sibling filters that count picks per last digit or digit sum are checked here too.
 */
public class FixedDiffFilterTest {
    private static GameRules rules;
    private static FixedDiffFilter filter;

    @BeforeClass
    public static void setUp() throws Exception {
        File dir = Files.createTempDirectory("fixeddiff").toFile();
        System.setProperty("plexlotto.config.dir", dir.getAbsolutePath());
        rules = new GameRules("Test Lotto 6/49", 1, 49, 0, -1, -1, 6, 1f,
                new String[0], new String[0], null, null, false, false, null, null);
        filter = new FixedDiffFilter(new GameFilter(
                GameFilterManager.FIXED_DIFF_FILTER, true, -1, 3, new Properties()), rules);
    }

    @Test
    public void acceptsPicksWithDifferentLastDigits() {
        assertTrue(filter.accept(Ticket.newTicket(rules, new int[] {1, 12, 23, 34, 45, 6})));
    }

    @Test
    public void rejectsThreePicksWithTheSameLastDigit() {
        assertFalse(filter.accept(Ticket.newTicket(rules, new int[] {3, 13, 23, 34, 45, 6})));
    }

    /** A min set with the max left unset limits nothing that the max limits. */
    @Test
    public void aMaxLeftUnsetRejectsNoTicket() {
        Ticket ticket = Ticket.newTicket(rules, new int[] {3, 13, 24, 25, 40, 7});
        assertTrue(new FixedDiffFilter(unsetMax(GameFilterManager.FIXED_DIFF_FILTER), rules)
                .accept(ticket));
        assertTrue(new PatternFilter(unsetMax(GameFilterManager.PATTERN_FILTER), rules)
                .accept(ticket));
        assertTrue(new ConsecutiveFilter(unsetMax(GameFilterManager.SEQUENTIAL_FILTER), rules)
                .accept(ticket));
    }

    /** A min of 2 asks each last digit (or digit sum) of the ticket to occur twice or more. */
    @Test
    public void aMinCountsOnlyTheDigitsTheTicketHas() {
        LastDigitFilter lastDigit = new LastDigitFilter(new GameFilter(
                GameFilterManager.LAST_DIGIT_FILTER, true, 2, -1, new Properties()), rules);
        assertTrue(lastDigit.accept(Ticket.newTicket(rules, new int[] {1, 11, 21, 2, 12, 22})));
        assertFalse(lastDigit.accept(Ticket.newTicket(rules, new int[] {1, 11, 2, 12, 22, 5})));
        assertTrue(new DigitsSumFilter(new GameFilter(GameFilterManager.DIGITS_SUM_FILTER, true,
                2, -1, new Properties()), rules).accept(Ticket.newTicket(rules, new int[] {1, 10,
                19, 2, 11, 20})));
    }

    private static GameFilter unsetMax(String name) {
        return new GameFilter(name, true, 1, -1, new Properties());
    }
}
