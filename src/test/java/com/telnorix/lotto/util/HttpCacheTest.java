/*
 * Tests HttpCache against an in-process HTTP server on a free loopback port, whose /echo handler
 * answers with five lines: the request method, the raw query, the body, the Content-Type header
 * and the Accept-Encoding header. The class setup points the configuration property at a new
 * temporary directory, starts the server and records its base URL. Each test then builds its own
 * HttpCache, sets a URL, method, properties and parameters, calls submit and splits the echoed
 * answer with read. The static hits counter counts handler calls, so a test can tell a cached
 * answer from a second request.
 */
package com.telnorix.lotto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * HttpCache against a local web server that answers /echo with what it got.
 */
public class HttpCacheTest {

    private static HttpServer server;
    private static String base;
    /**
     * Volatile because the handler runs on the server's dispatcher thread while the test thread
     * resets and reads it.
     */
    private static volatile int hits;

    @BeforeClass
    public static void start() throws IOException {
        File dir = Files.createTempDirectory("httpcache").toFile();
        // Set during class setup, before any test runs.
        System.setProperty("plexlotto.config.dir", dir.getAbsolutePath());
        // the program saves its files there in the background; they go at exit
        dir.deleteOnExit();
        String[] names = { "plexlotto.cache", "plexlotto.properties", "plexlotto.log" };
        // These are registered after the directory, and File.deleteOnExit deletes in reverse order
        // of registration, so the files go first and leave the directory empty enough to be
        // removed.
        for (int i = 0; i < names.length; i++) {
            new File(dir, names[i]).deleteOnExit();
        }
        // Port 0 lets the system pick a free port; a backlog of 0 keeps the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                hits++;
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int c;
                // The whole body is read before answering; a GET with no body gives an empty third
                // line.
                while ((c = in.read()) != -1) {
                    body.write(c);
                }
                // getRawQuery and getFirst give null when there is no query or no such header, and
                // concatenation turns that into the text "null", which the tests compare against.
                String answer = ex.getRequestMethod() + "\n"
                        + ex.getRequestURI().getRawQuery() + "\n"
                        + body.toString("US-ASCII") + "\n"
                        + ex.getRequestHeaders().getFirst("Content-Type") + "\n"
                        + ex.getRequestHeaders().getFirst("Accept-Encoding") + "\n";
                byte[] data = answer.getBytes("US-ASCII");
                // The exact byte count is sent as the length, so the client reads a fixed-length
                // body.
                ex.sendResponseHeaders(200, data.length);
                OutputStream out = ex.getResponseBody();
                out.write(data);
                out.close();
            }
        });
        server.start();
        // getAddress reports the port the system actually chose.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    private static String[] read(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in));
        // Exactly five lines, one per line the handler writes; a missing line comes back as null.
        String[] lines = new String[5];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = r.readLine();
        }
        r.close();
        return lines;
    }

    @Test
    public void getSendsParamsInQueryAndIsCached() throws IOException {
        // The counter is static and other tests also call /echo, so it is reset before counting.
        hits = 0;
        HttpCache cache = new HttpCache();
        cache.setUrl(new URL(base + "/echo"));
        cache.addProperty("accept-encoding", "gzip, deflate");
        cache.addParam("job", "show results");
        // A null value is sent as an empty one, so the query ends in startDate=.
        cache.addParam("startDate", null);
        String[] answer = read(cache.submit());
        assertEquals("GET", answer[0]);
        assertEquals("job=show+results&startDate=", answer[1]);
        assertEquals("null", answer[4]); // no compressed answers asked for
        assertNull(cache.getRedirectUrl());

        // the same request again is answered from the cache
        String[] again = read(cache.submit());
        assertEquals(answer[1], again[1]);
        // One handler call for two submits shows the second answer came from the cache.
        assertEquals(1, hits);
    }

    @Test
    public void postSendsFormBody() throws IOException {
        HttpCache cache = new HttpCache();
        cache.setUrl(new URL(base + "/echo"));
        cache.setMethod("POST");
        cache.addParam("Start", "{d '1997-01-01'}");
        cache.addParam("Submit", "View in text format");
        String[] answer = read(cache.submit());
        assertEquals("POST", answer[0]);
        // POST parameters travel in the body, so there is no query.
        assertEquals("null", answer[1]);
        // Braces and quotes are percent-encoded and spaces become +, as in form encoding.
        assertEquals("Start=%7Bd+%271997-01-01%27%7D&Submit=View+in+text+format",
                answer[2]);
        assertEquals("application/x-www-form-urlencoded", answer[3]);
    }

    @Test
    public void missingPageThrows() {
        HttpCache cache = new HttpCache();
        try {
            // No context serves /missing, so the server answers 404 and submit must throw an
            // IOException.
            cache.setUrl(new URL(base + "/missing"));
            cache.submit();
            fail("no exception for a missing page");
        } catch (IOException expected) {
        }
    }
}
