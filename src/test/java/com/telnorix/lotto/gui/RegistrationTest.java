/*
 * Opens the Registration dialog through invokeLater and finds it by title by polling the showing
 * dialogs. The queued runnable sets the volatile closed flag once showDialog returns, and
 * waitClosed polls that flag to learn the dialog has gone. One test fills the form, is refused
 * once for a bad email and then accepted, reads plexlotto.license back from the settings directory
 * and checks the license still fails; the other closes the window from the close box and checks
 * the typed name was not kept. A SiteServer runs for the whole class.
 */
package com.telnorix.lotto.gui;

import static com.telnorix.lotto.gui.TestDesktop.onEdt;
import static com.telnorix.lotto.gui.TestDesktop.button;
import static com.telnorix.lotto.gui.TestDesktop.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telnorix.license.LicenseExpireException;
import com.telnorix.lotto.TestServer;
import com.telnorix.lotto.license.LicenseManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sites.SiteServer;

/**
 * The Registration dialog as the start opens it when the license check fails: OK writes what was
 * typed to plexlotto.license, the close box closes it like Cancel, and the check still fails.
 */
public class RegistrationTest {
    /**
     * Started before the tests and stopped after all of them.
     */
    private static SiteServer server;

    private static File dir;

    /** true once showDialog has returned */
    private volatile boolean closed;

    @BeforeClass
    public static void startServer() throws Exception {
        // LicenseManager sends the registration through the proxy; the stand-in refuses it
        server = TestServer.start();
        // Read from the property as it stands when the class starts; the license file is looked
        // for in this directory.
        dir = new File(System.getProperty("plexlotto.config.dir"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Opens the dialog as LottoDesktop does and waits until it shows.
     */
    private JDialog showRegistration() throws Exception {
        // Reset before each opening so a true left by an earlier dialog does not count.
        closed = false;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Registration().showDialog();
                // Runs only after showDialog returns, so waitClosed sees true only once this
                // dialog is gone.
                closed = true;
            }
        });
        return shown("Registration");
    }

    /** Waits until a dialog with the given title shows. */
    private static JDialog shown(String title) throws Exception {
        // Polls for about ten seconds; the return after fail is never reached but the compiler
        // needs it.
        for (int i = 0; i < 100; i++) {
            Dialog shown = showing(title);
            if (shown instanceof JDialog) {
                return (JDialog) shown;
            }
            Thread.sleep(100);
        }
        fail("no " + title + " dialog");
        return null;
    }

    private void waitClosed() throws Exception {
        // Waits up to five seconds without failing; callers assert closed themselves.
        for (int i = 0; i < 50 && !closed; i++) {
            Thread.sleep(100);
        }
    }

    /** the text fields in the order of the form: organization, key, name, email, street, ... */
    private static Vector fields(Container c, Vector out) {
        // Depth first in component order, which matches the form's order; a text component's own
        // children are not searched.
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JTextComponent) {
                out.add(comps[i]);
            } else if (comps[i] instanceof Container) {
                fields((Container) comps[i], out);
            }
        }
        return out;
    }

    /** OK with an illegal email shows the field's error and keeps the dialog open. */
    @Test
    public void okWritesTheLicenseFileAndTheCheckStillFails() throws Exception {
        final JDialog dialog = showRegistration();
        // One entry per field in form order: the key is left empty, and index 3 holds an email
        // with no '@' so that the first OK is refused.
        final String[] typed = { "Acme Org", "", "Jane Q Public", "jane.example.com",
                "1 Main St", "555-0100", "Springfield", "IL", "62701", "USA", "myhost" };
        // Two passes: the first is refused for its email, the second, with a valid email, is
        // accepted.
        for (int attempt = 0; attempt < 2; attempt++) {
            // Queued because OK may open a modal error box, which would stop an onEdt call from
            // returning.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Vector f = fields(dialog.getContentPane(), new Vector());
                    assertEquals(typed.length, f.size());
                    for (int i = 0; i < typed.length; i++) {
                        ((JTextComponent) f.get(i)).setText(typed[i]);
                    }
                    AbstractButton ok = button(dialog.getContentPane(), "OK");
                    assertNotNull(ok);
                    ok.doClick();
                }
            });
            if (attempt == 0) {
                // The error box is titled after the field; once it is dismissed the form must
                // still be showing, and the email is replaced with a valid one for the second
                // pass.
                final JDialog error = shown("E-mail address");
                onEdt(new Runnable() {
                    public void run() {
                        button(error.getContentPane(), "OK").doClick();
                    }
                });
                assertTrue(dialog.isShowing());
                typed[3] = "jane@example.org";
            }
        }
        waitClosed();
        assertTrue("OK left the dialog open", closed);

        Properties p = new Properties();
        InputStream in = new FileInputStream(new File(dir, "plexlotto.license"));
        p.load(in);
        in.close();
        // Same order as typed, so typed[i] must be stored under "plexlotto.license." plus keys[i];
        // the empty key is checked as well.
        String[] keys = { "user.company", "key", "user.name", "user.email",
                "user.streetAddress", "user.daytimePhone", "user.city", "user.state",
                "user.zipcode", "user.country", "user.host" };
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], typed[i], p.getProperty("plexlotto.license." + keys[i]));
        }
        assertEquals("true", p.getProperty("plexlotto.license.installed"));

        // with no key the demo, expired in 2003, still stops the program
        try {
            // Only LicenseExpireException passes; any other exception fails the test.
            LicenseManager.getInstance().checkLicense();
            fail("the license check passed");
        } catch (LicenseExpireException expected) {
        }
    }

    @Test
    public void closeBoxClosesLikeCancel() throws Exception {
        final JDialog dialog = showRegistration();
        onEdt(new Runnable() {
            public void run() {
                ((JTextComponent) fields(dialog.getContentPane(), new Vector()).get(2))
                        .setText("Closed Box");
            }
        });
        // Posting WINDOW_CLOSING on the system event queue goes through the dialog's own close
        // handling, as a click on the close box would.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        waitClosed();
        assertTrue("the close box left the dialog open", closed);
        assertFalse(dialog.isShowing());
        // The name typed before closing must not have reached the license manager's user.
        assertFalse("Closed Box".equals(LicenseManager.getInstance().getUser().getName()));
    }
}
