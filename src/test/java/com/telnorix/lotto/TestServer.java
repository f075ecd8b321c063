package com.telnorix.lotto;

import java.io.File;
import java.nio.file.Files;

import sites.SiteServer;

/**
 * The stand-in server for a test class, as the README runs the program against it.
 */
public class TestServer {

    /**
     * Starts the stand-in server on a free port, gives the program a new, empty settings folder
     * and points the program's proxy setting at the server.
     * 
     * @return the server; the settings folder is the system property plexlotto.config.dir
     */
    public static SiteServer start() throws Exception {
        SiteServer server = SiteServer.start(0, null);
        File dir = Files.createTempDirectory("plexlotto").toFile();
        System.setProperty("plexlotto.config.dir", dir.getPath());
        System.setProperty("plexlotto.firewall.proxy", "proxy");
        System.setProperty("plexlotto.proxy.host", "127.0.0.1");
        System.setProperty("plexlotto.proxy.port", String.valueOf(server.getPort()));
        return server;
    }
}
