package com.telnorix.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telnorix.license.IllegalLicenseException;
import com.telnorix.lotto.license.LicenseManager;
import com.telnorix.lotto.util.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command-line tools: the rules printer, the password encoder and the license tool.
 */
public class ToolsTest {
    private static File dir;

    @BeforeClass
    public static void settings() throws Exception {
        dir = File.createTempFile("plexlotto", "test");
        dir.delete();
        dir.mkdirs();
        System.setProperty("plexlotto.config.dir", dir.getPath());
        // a scheme that encrypts (neither "plain" nor "mime")
        System.setProperty("plexlotto.encryption.scheme", "crypto");
        // the license manager sends its registration in the background: to a closed local port
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        System.setProperty("plexlotto.firewall.proxy", "proxy");
        System.setProperty("plexlotto.proxy.host", "127.0.0.1");
        System.setProperty("plexlotto.proxy.port", String.valueOf(port));
    }

    /**
     * Runs a main method with System.out captured.
     */
    static String run(Class c, String[] args) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            c.getMethod("main", new Class[] { String[].class }).invoke(null,
                    new Object[] { args });
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void rulesManagerPrintsEveryGame() throws Exception {
        String out = run(GameRulesManager.class, new String[0]);
        assertEquals(118, out.split("<GameRules>", -1).length - 1);
        assertEquals(118, out.split("</GameRules>", -1).length - 1);
    }

    /**
     * The last-digit demo prints how often each pattern came up: two of its tickets end in six
     * different digits.
     */
    @Test
    public void lastDigitStatsPrintsItsDemo() throws Exception {
        String out = run(LastDigitStats.class, new String[0]);
        assertTrue(out, out.indexOf("1-1-1-1-1-1 = 2") >= 0);
    }

    /**
     * What E prints, D gives back, with the default key and with a password.
     */
    @Test
    public void configManagerDecryptsWhatItEncrypts() throws Exception {
        String e = run(ConfigManager.class, new String[] { "E", "my secret" }).trim();
        assertFalse(e.indexOf("my secret") >= 0);
        assertEquals("my secret", run(ConfigManager.class, new String[] { "D", e }).trim());

        String p = run(ConfigManager.class, new String[] { "e", "my secret", "pass" }).trim();
        assertFalse(p.equals(e));
        assertEquals("my secret",
                run(ConfigManager.class, new String[] { "d", p, "pass" }).trim());
    }

    /**
     * Signing a key and converting a license file both stop at the maker's key store, which is
     * not shipped; none is made.
     */
    @Test
    public void licenseManagerStopsAtTheKeyStore() throws Exception {
        File store = new File("plexlotto.store");
        assertFalse(store.exists());
        try {
            LicenseManager.main(new String[] { "-c", "ACME", "-n", "John Doe", "-e",
                    "john@acme.example", "-h", "host", "-x", "12/31/27", "-t", "0" });
            fail("a key was signed");
        } catch (IllegalLicenseException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().indexOf("plexlotto.store") >= 0);
        }

        File in = new File(dir, "in.license");
        FileWriter w = new FileWriter(in);
        w.write("plexlotto.license.user.name=John Doe\nplexlotto.license.user.email=john@acme.example\n");
        w.close();
        File out = new File(dir, "out.license");
        try {
            LicenseManager.main(new String[] { "-i", in.getPath(), "-o", out.getPath() });
            fail("a license file was converted");
        } catch (IllegalLicenseException expected) {
        }
        assertFalse(out.exists());
        assertFalse(store.exists());
    }
}
