package com.telnorix.lotto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.jnlp.ServiceManager;
import javax.swing.JTextField;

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
    private static final String CHANGED = "resources/PlexLotto/LICENSE";

    private static File classes;

    @BeforeClass
    public static void setUp() throws Exception {
        classes = new File(Upgrader.class.getProtectionDomain().getCodeSource().getLocation()
                .toURI());
        System.setProperty("plexlotto.config.dir", Files.createTempDirectory("upgrader")
                .toString());
        System.setProperty("plexlotto.firewall.proxy", "proxy");
        System.setProperty("plexlotto.proxy.host", "127.0.0.1");
    }

    /**
     * Writes a plexlotto.jar of the compiled program whose license text ends with the build name.
     */
    private static File build(File dir, String name) throws Exception {
        File jar = new File(dir, "plexlotto.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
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
                add(out, files[i], entry + "/", name);
                continue;
            }
            out.putNextEntry(new JarEntry(entry));
            out.write(Files.readAllBytes(files[i].toPath()));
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
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        file.close();
        String text = new String(bytes.toByteArray(), "ISO-8859-1");
        return text.substring(text.lastIndexOf('\n') + 1);
    }

    private static URL codeOf(Class c) throws Exception {
        return c.getProtectionDomain().getCodeSource().getLocation();
    }

    /**
     * @return a new Upgrader loaded from the distribution's plexlotto.jar, talking to the server
     */
    private static Object upgrader(File dist, SiteServer server) throws Exception {
        System.setProperty("plexlotto.proxy.port", String.valueOf(server.getPort()));
        URLClassLoader loader = new URLClassLoader(new URL[] {
                new File(dist, "plexlotto.jar").toURI().toURL(), codeOf(JarDiffPatcher.class),
                codeOf(ServiceManager.class) }, ClassLoader.getPlatformClassLoader());
        return loader.loadClass(Upgrader.class.getName()).getConstructor(new Class[0])
                .newInstance(new Object[0]);
    }

    private static boolean available(Object upgrader) throws Exception {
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
        SiteServer server = SiteServer.start(0, Files.createTempDirectory("patches").toFile());
        try {
            assertFalse(available(upgrader(dist, server)));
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
        File builds = Files.createTempDirectory("builds").toFile();
        File[] jars = new File[3];
        for (int i = 0; i < jars.length; i++) {
            File dir = new File(builds, String.valueOf(i + 1));
            dir.mkdir();
            jars[i] = build(dir, String.valueOf(i + 1));
        }
        File patches = Files.createTempDirectory("patches").toFile();
        for (int i = 0; i < 2; i++) {
            FileOutputStream out = new FileOutputStream(new File(patches, "plexlotto.jar.patch."
                    + (999 + i)));
            JarDiff.createPatch(jars[i].getPath(), jars[i + 1].getPath(), out, true);
            out.close();
        }
        File dist = Files.createTempDirectory("plexlotto dist").toFile();
        Files.copy(jars[0].toPath(), new File(dist, "plexlotto.jar").toPath());

        SiteServer server = SiteServer.start(0, patches);
        try {
            Object upgrader = upgrader(dist, server);
            assertTrue(available(upgrader));
            Method doUpgrade = upgrader.getClass().getDeclaredMethod("doUpgrade", new Class[0]);
            doUpgrade.setAccessible(true);
            doUpgrade.invoke(upgrader, new Object[0]);
            Field message = upgrader.getClass().getDeclaredField("messageL");
            message.setAccessible(true);
            String said = ((JTextField) message.get(upgrader)).getText();
            assertTrue(said, said.startsWith("Upgraded "));
            // a later check in the same session knows what was installed
            assertFalse(available(upgrader));
        } finally {
            server.stop();
        }
        assertEquals("Build 3", changed(new File(dist, "plexlotto.jar")));
        assertEquals("Build 1", changed(new File(dist, "plexlotto.jar.old")));
        assertFalse(new File(dist, "plexlotto.jar.new").exists());
    }
}
