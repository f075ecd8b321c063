/*
 * Downloads draws through the games' own LotteryGame classes from a local SiteServer reached
 * through the proxy settings. assertDraws checks each result: at least two draws, numbers valid
 * under the game's GameRules, and one draw per calendar day. Other tests cover the registry's game
 * count, a full month of a daily Canadian game, the LotteryException for a page that is not
 * served, and the skipping of a malformed row served by a private HttpServer.
 */
package com.telnorix.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import sites.SiteServer;

/**
 * Draw downloads through the games' own classes, from the stand-in lottery sites reached as the
 * program's proxy.
 */
public class DownloadsTest {
    /**
     * One game of each parser family but the Canadian one (read a month at a time below).
     */
    private static final String[] GAMES = { "Arizona Fantasy 5", "Maryland Lotto",
            "Australia Powerball", "Belgium Lotto", "California SuperLotto Plus",
            "Connecticut Classic Lotto", "Florida Lotto", "French Loto", "Hot Lotto",
            "Illinois Lotto", "Indiana Lucky 5", "Iowa Cash", "Minnesota Gopher 5",
            "New Jersey Pick 6 Lotto", "New Zealand Lotto Powerball", "Oregon Megabucks",
            "Taiwan Lotto", "Texas Two Step", "The Mega Million Game", "The Powerball Game",
            "The Rolldown Game", "Tri State Win Cash", "UK National Lottery", "Virginia Cash 5",
            "Washington Lotto", "West Virginia Cash 25", "Wisconsin Supercash" };

    /**
     * Started before the first test and stopped after the last.
     */
    private static SiteServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // the settings apply the proxy, as at the program's start
        ConfigManager.getInstance();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Taiwan's main prints the draws it downloads.
     */
    @Test
    public void taiwanMainPrintsItsDraws() throws Exception {
        LotteryTaiwan.persistTickets = null; // as in a JVM where no Taiwan game was made
        // ToolsTest.run calls main by reflection with System.out captured.
        String out = ToolsTest.run(LotteryTaiwan.class, new String[0]);
        assertTrue(out, out.indexOf(LotteryTaiwan.NAME + " ") >= 0);
    }

    /**
     * At least 2 draws, each within the game's rules, no two on one day.
     */
    private static void assertDraws(LotteryGame game, Ticket[] draws) {
        GameRules rules = game.getGameRules();
        String name = game.getName();
        assertTrue(name + ": " + draws.length + " draws", draws.length >= 2);
        // Keys are year plus day-of-year in local time, so two draws on the same day produce the
        // same key, add returns false, and the assertion fails.
        Set days = new HashSet();
        for (int i = 0; i < draws.length; i++) {
            Ticket t = draws[i];
            StringBuffer err = new StringBuffer();
            assertEquals(name, rules.getRegularNumbers(), t.getNumbers().length);
            assertEquals(name, rules.getBonusNumbers(), t.getBonusNumbers().length);
            // isValidNumbers writes its reason into err, which becomes part of the failure
            // message.
            boolean valid = Ticket.isValidNumbers(rules, t.getPicks(), err);
            assertTrue(t.toShortString() + ": " + err, valid);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(t.getDate());
            assertTrue(name + " twice on " + c.getTime(),
                    days.add(c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR)));
        }
    }

    @Test
    public void registryFindsEveryGameInTheRules() {
        // 118 is also the number of GameRules entries that ToolsTest expects the rules printer to
        // print.
        assertEquals(118, GameRegistry.getInstance().size());
    }

    @Test
    public void oneGameOfEachParserDownloads() throws Exception {
        for (int i = 0; i < GAMES.length; i++) {
            LotteryGame game = GameRegistry.getInstance().get(GAMES[i]);
            assertNotNull(GAMES[i], game);
            // Every game in the list is read with the same arguments; the Canadian game below is
            // instead read one month at a time.
            assertDraws(game, game.getWinners(-1, null));
        }
    }

    /**
     * Last month of a daily Canadian game with 0 among its numbers: one draw every day.
     */
    @Test
    public void canadaReadsEveryDayOfAMonth() throws Exception {
        LotteryCanada game = (LotteryCanada) GameRegistry.getInstance().get("Ontario Pick 3");
        Calendar month = Calendar.getInstance();
        // The month and year come straight from Calendar, where MONTH is zero-based. The expected
        // count is that month's length, e.g. 30 draws for April.
        month.add(Calendar.MONTH, -1);
        Ticket[] draws = game.getWinners(month.get(Calendar.MONTH), month.get(Calendar.YEAR));
        assertDraws(game, draws);
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), draws.length);
    }

    @Test
    public void missingPageReportsLotteryException() {
        // This page is expected not to be served, and the LotteryException message is expected to
        // be exactly the URL requested.
        String url = "http://www.lotteryusa.com/lottery/AZ/AZ000_year.html";
        LotteryUsa game = new LotteryUsa("Arizona Fantasy 5", GameRegistry.getInstance().get(
                "Arizona Fantasy 5").getGameRules(), url);
        try {
            game.getWinners(-1, null);
            fail("no exception for a missing page");
        } catch (LotteryException expected) {
            assertEquals(url, expected.getMessage());
        }
    }

    @Test
    public void badRowIsSkipped() throws Exception {
        // The middle row's "1?" is not a number, so only the first and third rows should come
        // back. Their leading zeros are dropped, e.g. "02" is read as 2.
        final String page = "<HTML><BODY>\n<TABLE>\n"
                + "<TR><TD WIDTH=120>Wed Dec 16, '26</TD><TD WIDTH=440>02 14 20 27 31</TD></TR>\n"
                + "<TR><TD WIDTH=120>Tue Dec 15, '26</TD><TD WIDTH=440>02 1? 17 23 33</TD></TR>\n"
                + "<TR><TD WIDTH=120>Mon Dec 14, '26</TD><TD WIDTH=440>02 18 20 23 28</TD></TR>\n"
                + "</TABLE>\n</BODY></HTML>\n";
        // a site of its own: 127.0.0.1 is never reached through the proxy
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets this one page, with status 200 and its exact byte length.
        site.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                byte[] data = page.getBytes("ISO-8859-1");
                ex.sendResponseHeaders(200, data.length);
                OutputStream out = ex.getResponseBody();
                out.write(data);
                out.close();
            }
        });
        site.start();
        try {
            // The URL carries the port that was picked when the server was bound to port 0.
            LotteryUsa game = new LotteryUsa("Arizona Fantasy 5", GameRegistry.getInstance()
                    .get("Arizona Fantasy 5").getGameRules(), "http://127.0.0.1:"
                    + site.getAddress().getPort() + "/AZ535_year.html");
            Ticket[] draws = game.getWinners(-1, null);
            assertEquals(2, draws.length);
            assertEquals("2 14 20 27 31", draws[0].getNumbersAsString());
            assertEquals("2 18 20 23 28", draws[1].getNumbersAsString());
        } finally {
            // stop(0) shuts the server down without waiting, and runs even when an assertion
            // failed.
            site.stop(0);
        }
    }
}
