/*
 * Runs ApplicationModel.main in this JVM with System.out swapped for a buffer. The printed lines
 * are then parsed to check generated tickets against GameRules, the coverage of a wheel, the
 * -winners listing and how -search reads its arguments. A SiteServer, started once per class by
 * TestServer, serves the downloaded draws through the proxy system properties that TestServer
 * sets. The last test swaps ApplicationModel's logger field to check where the log goes when its
 * file cannot be opened.
 */
package com.telnorix.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telnorix.util.Logger;

import sites.SiteServer;

/**
 * The command line, ApplicationModel.main, run in this JVM with System.out captured; the search
 * downloads its draws from the stand-in server through the proxy setting. Also ApplicationModel's
 * log.
 */
public class CommandLineTest {
    /**
     * Shared by all tests. It is started before the first test and stopped after the last, so
     * every run of main reaches the same server.
     */
    private static SiteServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the command line and returns what it printed.
     */
    private static String run(String[] args) throws Exception {
        // System.out is put back in finally so that a failing main does not leave later tests
        // writing into this buffer. Autoflush makes each println reach the buffer at once.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            ApplicationModel.main(args);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    /**
     * The printed tickets: the lines made of numbers only.
     */
    private static ArrayList tickets(String out) {
        ArrayList result = new ArrayList();
        // Only lines made of digits and spaces count as tickets, so headings and messages in the
        // output are skipped. For example, "3 14 27 33 41" becomes an int array of five.
        String[] lines = out.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.length() > 0 && line.matches("[0-9 ]+")) {
                StringTokenizer st = new StringTokenizer(line);
                int[] nums = new int[st.countTokens()];
                for (int j = 0; j < nums.length; j++) {
                    nums[j] = Integer.parseInt(st.nextToken());
                }
                result.add(nums);
            }
        }
        return result;
    }

    /**
     * Comparing sets checks for repeated numbers within a ticket, and for repeated tickets,
     * without regard to order.
     */
    private static HashSet asSet(int[] nums) {
        HashSet set = new HashSet();
        for (int i = 0; i < nums.length; i++) {
            set.add(new Integer(nums[i]));
        }
        return set;
    }

    @Test
    public void generatePrintsValidTickets() throws Exception {
        // -n picks the game and -c the number of tickets; five distinct tickets are expected.
        ArrayList tickets = tickets(run(new String[] { "-n", "The Powerball Game",
                "-generate", "-c", "5" }));
        assertEquals(5, tickets.size());
        GameRules rules = GameRulesManager.getInstance().getByName("The Powerball Game");
        HashSet distinct = new HashSet();
        for (int i = 0; i < tickets.size(); i++) {
            int[] nums = (int[]) tickets.get(i);
            assertEquals(rules.getRegularNumbers(), nums.length);
            // A set smaller than the array would mean a number appears twice on one ticket.
            assertEquals(nums.length, asSet(nums).size());
            for (int j = 0; j < nums.length; j++) {
                assertTrue(nums[j] >= rules.getMinNumber() && nums[j] <= rules.getMaxNumber());
            }
            // Each ticket's number set goes into a set of sets; a final size of 5 means no two
            // tickets hold the same numbers.
            distinct.add(asSet(nums));
        }
        assertEquals(5, distinct.size());
    }

    /**
     * Every three of the numbers 1..10 are on one printed ticket.
     */
    @Test
    public void wheelingCoversEveryTriple() throws Exception {
        // The nested loops below enumerate each of the C(10,3) = 120 triples a < b < c from 1..10
        // and look for a printed ticket that holds all three.
        ArrayList tickets = tickets(run(new String[] { "-generate", "-s", "wheeling",
                "-m", "10", "-g", "3" }));
        assertTrue(tickets.size() > 0);
        for (int a = 1; a <= 10; a++) {
            for (int b = a + 1; b <= 10; b++) {
                for (int c = b + 1; c <= 10; c++) {
                    boolean covered = false;
                    // The scan over tickets stops at the first one that covers the triple.
                    for (int i = 0; i < tickets.size() && !covered; i++) {
                        HashSet t = asSet((int[]) tickets.get(i));
                        covered = t.contains(new Integer(a)) && t.contains(new Integer(b))
                                && t.contains(new Integer(c));
                    }
                    assertTrue(a + " " + b + " " + c + " not covered", covered);
                }
            }
        }
    }

    /**
     * -winners with the default strategy fetches and prints the game's draws.
     */
    @Test
    public void winnersPrintsTheDraws() throws Exception {
        String out = run(new String[] { "-n", "Florida Lotto", "-winners" });
        // The first draw's heading, with the game name, must appear somewhere in the output.
        assertTrue(out, out.indexOf("Winning Ticket #1: Florida Lotto ") >= 0);
    }

    /**
     * -d after the six numbers of -t is not swallowed.
     */
    @Test
    public void searchKeepsTheDateAfterTheTicket() throws Exception {
        // The six numbers of -t are followed by -d. The output must pair that date with those
        // numbers, which fails if -t consumed -d as a seventh number.
        String out = run(new String[] { "-search", "-t", "1", "2", "3", "4", "5", "6",
                "-d", "01/07/2004" });
        assertTrue(out, out.indexOf("01/07/2004 1 2 3 4 5 6 ") >= 0);
    }

    /**
     * A log file that cannot be opened (a folder stands in its place) sends the log to System.err.
     */
    @Test
    public void logGoesToTheConsoleWhenTheLogFileCannotBeOpened() throws Exception {
        ApplicationModel model = ApplicationModel.getInstance();
        // The current logger is saved and restored in finally, so later tests log as before.
        Logger old = model.logger;
        File log = new File(System.getProperty("plexlotto.config.dir"), "plexlotto.log");
        // Any old file is removed and a directory with the log file's name is made in its place,
        // so opening that path as a file fails.
        log.delete();
        assertTrue(log.mkdir());
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            // With no logger set, log has to open the log file itself. The message is expected on
            // the captured System.err when that fails.
            model.logger = null;
            model.log("no log file");
        } finally {
            System.setErr(err);
            model.logger = old;
            log.delete();
        }
        assertTrue(out.toString(), out.toString().indexOf("no log file") >= 0);
    }
}
