/*
 * Builds real jars of the compiled classes and lets an Upgrader loaded from them fetch and apply
 * patches over HTTP. build() copies the compiled class folder into a jar and appends "Build n" to
 * one text entry, so changed() can later tell which build a jar holds, and JarDiff makes the
 * patches between builds. upgrader() sets the proxy port and loads Upgrader through a class loader
 * of its own built on the distribution jar, so every call to it goes through reflection. setUp
 * must run first: its system properties give the upgrader a temporary config folder and a local
 * proxy host.
 */
package com.telnorix.lotto.gui;

import static com.telnorix.lotto.gui.TestDesktop.button;
import static com.telnorix.lotto.gui.TestDesktop.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.jnlp.ServiceManager;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jnlp.sample.jardiff.JarDiff;
import jnlp.sample.jardiff.JarDiffPatcher;

import org.junit.BeforeClass;
import org.junit.Test;

import sites.SiteServer;

/**
 * Tools > Upgrade against the stand-in download site. Upgrader finds plexlotto.jar beside its own
 * code, so it is loaded from a plexlotto.jar of the compiled program in a temporary distribution
 * folder.
 */
public class UpgraderTest {
    /**
     * The only entry build() alters, so jars of different builds differ and the patches between
     * them are not empty.
     */
    private static final String CHANGED = "resources/PlexLotto/LICENSE";

    /**
     * Set in setUp from where Upgrader's classes were loaded; build() copies this whole folder
     * into each jar.
     */
    private static File classes;

    @BeforeClass
    public static void setUp() throws Exception {
        // Going through toURI and then File keeps a path with spaces intact, where URL.getPath
        // would leave them escaped.
        classes = new File(Upgrader.class.getProtectionDomain().getCodeSource().getLocation()
                .toURI());
        // Each run gets its own empty config folder.
        System.setProperty("plexlotto.config.dir", Files.createTempDirectory("upgrader")
                .toString());
        System.setProperty("plexlotto.firewall.proxy", "proxy");
        System.setProperty("plexlotto.proxy.host", "127.0.0.1");
    }

    /**
     * @return builds 1 to n of plexlotto.jar, each in a folder of its own
     */
    private static File[] builds(int n) throws Exception {
        // Builds go in folders named 1 to n so every jar keeps the same file name; jars[0] is
        // build 1.
        File builds = Files.createTempDirectory("builds").toFile();
        File[] jars = new File[n];
        for (int i = 0; i < jars.length; i++) {
            File dir = new File(builds, String.valueOf(i + 1));
            dir.mkdir();
            jars[i] = build(dir, String.valueOf(i + 1));
        }
        return jars;
    }

    /**
     * Writes a plexlotto.jar of the compiled program whose license text ends with the build name.
     */
    private static File build(File dir, String name) throws Exception {
        File jar = new File(dir, "plexlotto.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        // An empty prefix makes entry names paths relative to the class folder, joined with '/'.
        add(out, classes, "", name);
        out.close();
        return jar;
    }

    private static void add(JarOutputStream out, File dir, String prefix, String name)
            throws Exception {
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            String entry = prefix + files[i].getName();
            if (files[i].isDirectory()) {
                // Folders get no entry of their own; only their files are written, under the
                // folder's prefix.
                add(out, files[i], entry + "/", name);
                continue;
            }
            out.putNextEntry(new JarEntry(entry));
            out.write(Files.readAllBytes(files[i].toPath()));
            // For build 2 this appends "\nBuild 2", so the entry's last line names the build.
            if (entry.equals(CHANGED)) {
                out.write(("\nBuild " + name).getBytes("ISO-8859-1"));
            }
            out.closeEntry();
        }
    }

    private static String changed(File jar) throws Exception {
        JarFile file = new JarFile(jar);
        InputStream in = file.getInputStream(file.getEntry(CHANGED));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads the whole entry in 8 KB chunks.
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        file.close();
        String text = new String(bytes.toByteArray(), "ISO-8859-1");
        // Returns the text after the last newline, e.g. "Build 3"; with no newline lastIndexOf
        // gives -1 and the whole text comes back.
        return text.substring(text.lastIndexOf('\n') + 1);
    }

    /**
     * The jar or folder the class was loaded from.
     */
    private static URL codeOf(Class c) throws Exception {
        return c.getProtectionDomain().getCodeSource().getLocation();
    }

    /**
     * @return a new Upgrader loaded from the distribution's plexlotto.jar, talking to the server
     */
    private static Object upgrader(File dist, int port) throws Exception {
        // The proxy port is the server's own port, set before this upgrader is built.
        System.setProperty("plexlotto.proxy.port", String.valueOf(port));
        // Holds the distribution jar plus the jar-diff and JNLP library locations; with the
        // platform loader as parent the test's own program classes stay hidden, so Upgrader finds
        // its jar in dist.
        URLClassLoader loader = new URLClassLoader(new URL[] {
                new File(dist, "plexlotto.jar").toURI().toURL(), codeOf(JarDiffPatcher.class),
                codeOf(ServiceManager.class) }, ClassLoader.getPlatformClassLoader());
        // Loaded by name through the new loader, the result's class is not the test's Upgrader, so
        // it is typed as Object and used by reflection.
        return loader.loadClass(Upgrader.class.getName()).getConstructor(new Class[0])
                .newInstance(new Object[0]);
    }

    private static boolean available(Object upgrader) throws Exception {
        // Calls upgradeAvailable reflectively and unboxes its Boolean.
        return ((Boolean) upgrader.getClass().getMethod("upgradeAvailable", new Class[0])
                .invoke(upgrader, new Object[0])).booleanValue();
    }

    /**
     * With the stand-in's empty patch list there is no upgrade.
     */
    @Test
    public void emptyPatchListMeansNoUpgrade() throws Exception {
        File dist = Files.createTempDirectory("dist").toFile();
        build(dist, "1");
        // Port 0 picks a free port; the empty folder gives the server no patch files.
        SiteServer server = SiteServer.start(0, Files.createTempDirectory("patches").toFile());
        try {
            assertFalse(available(upgrader(dist, server.getPort())));
        } finally {
            server.stop();
        }
    }

    /**
     * Patches 999 (build 1 to 2) and 1000 (build 2 to 3) made by JarDiff are applied in that
     * order, and build 3 takes the place of plexlotto.jar, the old one kept beside it; a later
     * check offers them no more. The distribution folder's name holds a space.
     */
    @Test
    public void patchesMadeByJarDiffUpgradeToTheNewestBuild() throws Exception {
        File[] jars = builds(3);
        File patches = Files.createTempDirectory("patches").toFile();
        // Makes patch 999 from build 1 to 2 and patch 1000 from build 2 to 3; as text "1000" sorts
        // before "999", so they apply in order only when compared as numbers.
        for (int i = 0; i < 2; i++) {
            FileOutputStream out = new FileOutputStream(new File(patches, "plexlotto.jar.patch."
                    + (999 + i)));
            JarDiff.createPatch(jars[i].getPath(), jars[i + 1].getPath(), out, true);
            out.close();
        }
        File dist = Files.createTempDirectory("plexlotto dist").toFile();
        // The distribution starts with build 1 installed.
        Files.copy(jars[0].toPath(), new File(dist, "plexlotto.jar").toPath());

        SiteServer server = SiteServer.start(0, patches);
        try {
            Object upgrader = upgrader(dist, server.getPort());
            assertTrue(available(upgrader));
            // doUpgrade is private and runs straight on this thread, without the dialog upgrade()
            // shows.
            Method doUpgrade = upgrader.getClass().getDeclaredMethod("doUpgrade", new Class[0]);
            doUpgrade.setAccessible(true);
            doUpgrade.invoke(upgrader, new Object[0]);
            Field message = upgrader.getClass().getDeclaredField("messageL");
            message.setAccessible(true);
            // The status text must start with "Upgraded " once the patches are in.
            String said = ((JTextField) message.get(upgrader)).getText();
            assertTrue(said, said.startsWith("Upgraded "));
            // a later check in the same session knows what was installed
            assertFalse(available(upgrader));
        } finally {
            server.stop();
        }
        // After the upgrade the jar holds build 3, the .old copy holds build 1, and no .new file
        // is left behind.
        assertEquals("Build 3", changed(new File(dist, "plexlotto.jar")));
        assertEquals("Build 1", changed(new File(dist, "plexlotto.jar.old")));
        assertFalse(new File(dist, "plexlotto.jar.new").exists());
    }

    /**
     * Tools > Upgrade as the desktop runs it, on the event thread over a frame of the upgrader's
     * program, until its dialog closes; Cancel is pressed in the dialog if asked.
     * 
     * @return what upgrade() threw, or null
     */
    private static Throwable upgrade(final Object upgrader, boolean cancel) throws Exception {
        // The upgrader's loader has its own copy of the model class, so its root frame is set by
        // reflection on that copy.
        Class model = upgrader.getClass().getClassLoader().loadClass(
                "com.telnorix.lotto.ApplicationModel");
        Object instance = model.getMethod("getInstance", new Class[0]).invoke(null,
                new Object[0]);
        model.getMethod("setRootFrame", new Class[] { Frame.class }).invoke(instance,
                new Object[] { new JFrame() });
        final Throwable[] thrown = new Throwable[1];
        // Counted down once however upgrade() ends: returned, threw, or could not be called.
        final CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Runs on the event thread as the desktop runs it; the poll loop below waits
                    // until this call returns.
                    upgrader.getClass().getMethod("upgrade", new Class[0]).invoke(upgrader,
                            new Object[0]);
                } catch (InvocationTargetException e) {
                    // Unwraps reflection's wrapper so the caller sees what upgrade() itself threw.
                    thrown[0] = e.getCause();
                } catch (Exception e) {
                    thrown[0] = e;
                } finally {
                    done.countDown();
                }
            }
        });
        // Polls about ten seconds at most, looking every 100 ms for the upgrader's dialog while a
        // cancel is still wanted.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            Dialog shown = cancel ? showing(Upgrader.TITLE) : null;
            if (shown != null) {
                final AbstractButton button = button(shown, "Cancel");
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // doClick(0) presses without holding the button; it is queued because the
                        // event thread is busy inside upgrade().
                        button.doClick(0);
                    }
                });
                // Cancel is pressed once only.
                cancel = false;
            }
            Thread.sleep(100);
        }
        // Fails if upgrade() had not finished within the polling time.
        assertEquals(0, done.getCount());
        return thrown[0];
    }

    /**
     * Cancel pressed while the patch downloads stops the upgrade: the installed jar stays and
     * the upgrade ends as canceled, not as done. A second try installs the patch.
     */
    @Test
    public void cancelKeepsTheInstalledJarAndASecondTryUpgrades() throws Exception {
        File[] jars = builds(2);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        JarDiff.createPatch(jars[0].getPath(), jars[1].getPath(), patch, true);
        final byte[] patchBytes = patch.toByteArray();
        File dist = Files.createTempDirectory("dist").toFile();
        Files.copy(jars[0].toPath(), new File(dist, "plexlotto.jar").toPath());

        // the download site: the patch is sent once the test lets it go
        final CountDownLatch release = new CountDownLatch(1);
        // A plain JDK server lets the test hold the patch download open; port 0 picks a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws IOException {
                // Every path gets a patch list naming only patch 777, except the patch path
                // itself.
                byte[] body = "plexlotto.jar.patch.777\n".getBytes("ISO-8859-1");
                if (x.getRequestURI().getPath().endsWith(".patch.777")) {
                    try {
                        // The patch reply waits here until the test counts down release, so Cancel
                        // lands during the download; an interrupt just sends it at once.
                        release.await();
                    } catch (InterruptedException e) {
                    }
                    body = patchBytes;
                }
                x.sendResponseHeaders(200, body.length);
                x.getResponseBody().write(body);
                x.close();
            }
        });
        // A cached pool serves other requests while the patch request waits.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // This test gets a new empty config folder instead of the one set in setUp.
        System.setProperty("plexlotto.config.dir", Files.createTempDirectory("cancel")
                .toString());
        try {
            Object upgrader = upgrader(dist, server.getAddress().getPort());
            Throwable thrown = upgrade(upgrader, true);
            // The cancel ends upgrade() with a plain Exception of that message; if nothing was
            // thrown, String.valueOf gives "null" and the match fails.
            assertEquals("java.lang.Exception: Upgrade canceled", String.valueOf(thrown));
            // Lets the held download finish, then joins the upgrader's thread for up to ten
            // seconds so its file work is over before the jar is checked.
            release.countDown();
            Field thread = upgrader.getClass().getDeclaredField("thread");
            thread.setAccessible(true);
            ((Thread) thread.get(upgrader)).join(10000);
            assertEquals("Build 1", changed(new File(dist, "plexlotto.jar")));
            assertFalse(new File(dist, "plexlotto.jar.new").exists());

            // A second try on the same upgrader, without cancel, must return normally and install
            // build 2.
            assertEquals(null, upgrade(upgrader, false));
            assertEquals("Build 2", changed(new File(dist, "plexlotto.jar")));
        } finally {
            server.stop(0);
        }
    }

    /**
     * A patch that cannot be applied fails the upgrade, which upgrade() reports, so it is not
     * offered as done; the installed jar stays.
     */
    @Test
    public void aPatchThatCannotBeAppliedFailsTheUpgrade() throws Exception {
        File dist = Files.createTempDirectory("dist").toFile();
        build(dist, "1");
        File patches = Files.createTempDirectory("patches").toFile();
        // These bytes are not a patch JarDiff made, so applying them must fail.
        Files.write(new File(patches, "plexlotto.jar.patch.555").toPath(), "no patch".getBytes());
        System.setProperty("plexlotto.config.dir", Files.createTempDirectory("failed")
                .toString());
        SiteServer server = SiteServer.start(0, patches);
        try {
            Throwable thrown = upgrade(upgrader(dist, server.getPort()), false);
            // On failure the message shows String.valueOf(thrown), which is "null".
            assertTrue(String.valueOf(thrown), thrown != null);
        } finally {
            server.stop();
        }
        // The failed patch leaves build 1 installed.
        assertEquals("Build 1", changed(new File(dist, "plexlotto.jar")));
    }
}
