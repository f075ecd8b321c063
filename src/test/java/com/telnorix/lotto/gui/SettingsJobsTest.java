/*
 * Drives the settings jobs through one shared frame, built once on the event thread with the
 * program's menu bar and desktop after a site server is started, and stopped after the last test.
 * Each test opens a menu by its localized title, clicks an item, and finds any dialog among the
 * showing windows. Checks are polled with waitFor, because most effects arrive later on the event
 * thread. Results are read three ways: from the live ConfigManager singleton, from the saved
 * properties file, and from a freshly constructed ConfigManager standing for the next start. Tests
 * that change shared settings put them back, and closeMenus clears any open menu after each test.
 */
package com.telnorix.lotto.gui;

import static com.telnorix.lotto.gui.TestDesktop.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telnorix.gui.themes.AquaTheme;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.FavoriteGames;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.TestServer;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.NetConnectionEvent;
import com.telnorix.lotto.license.LicenseManager;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sites.SiteServer;

/**
 * The settings jobs of the menus (locale, look and feel and themes, favorites, password, lock
 * screen, properties, console, license, window list, tips, about) and the status bar, each started
 * from its menu item in a frame with the program's menu bar and desktop, behind the license gate.
 */
public class SettingsJobsTest {
    /**
     * Started in setUp before the user interface is built, and kept so stopServer can stop it
     * after the last test.
     */
    private static SiteServer server;

    /**
     * Shared by every test; menu() searches its menu bar, and its size is read by the lock-screen,
     * centering and status-bar checks.
     */
    private static JFrame frame;

    /**
     * Placed in the frame's content pane; tests search it for the status bar and read its internal
     * frames.
     */
    private static LottoDesktop desktop;

    /** A condition polled until it holds. */
    abstract static class Check {
        /**
         * May throw; waitFor calls it once per poll and once more for its final assertion.
         */
        abstract boolean holds() throws Exception;
    }

    @BeforeClass
    public static void setUp() throws Exception {
        // The server is running before the event thread builds the menu and desktop that use it.
        server = TestServer.start();
        onEdt(new Runnable() {
            public void run() {
                try {
                    frame = new JFrame();
                    // Built before the root frame is set, as at start-up.
                    JMenuBar menu = new LottoMenu();
                    desktop = TestDesktop.newDesktop(frame);
                    frame.setJMenuBar(menu);
                    frame.getContentPane().add(desktop);
                    // The status-bar test resizes the frame and ends at this same height of 650,
                    // so later tests see the original size.
                    frame.setBounds(0, 0, 900, 650);
                    frame.setVisible(true);
                } catch (Exception e) {
                    // run cannot throw checked exceptions, so a failure while building the frame
                    // is wrapped unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeMenus() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Without this, a menu left open by one test would still be selected when the next
                // test opens another menu.
                MenuSelectionManager.defaultManager().clearSelectedPath();
            }
        });
    }

    private static void waitFor(Check check) throws Exception {
        // Polls every 100 ms for at most 100 tries, about ten seconds, and stops as soon as the
        // condition holds.
        for (int i = 0; i < 100 && !check.holds(); i++) {
            Thread.sleep(100);
        }
        // One more evaluation after the loop, so a condition that became true during the last
        // sleep passes and one that never held fails here.
        assertTrue(check.holds());
    }

    private static String text(String key) {
        // Menus, items and buttons are found by this localized text, so it must match what the
        // widgets show in the current locale.
        return ConfigManager.getInstance().getString(key);
    }

    /** Opens the menu titled by the key on the menu bar, after closing any open menu. */
    private static JMenu menu(String key) throws Exception {
        // A throwaway instance is made only to reuse the instance method that clears the open menu
        // path.
        new SettingsJobsTest().closeMenus();
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // Titles are compared with the current localized text, which is why the locale test
            // sets the old locale back at its end.
            if (bar.getMenu(i).getText().equals(text(key))) {
                return open(bar.getMenu(i));
            }
        }
        throw new AssertionError("no menu " + key);
    }

    /** Opens a menu, so a menu built on opening fills itself. */
    private static JMenu open(final JMenu menu) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // A zero-length press opens the menu, so a menu that fills its items when selected
                // has them before item() searches it.
                menu.doClick(0);
            }
        });
        return menu;
    }

    private static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            // getItem yields null for entries that are not menu items, such as separators, so
            // those are skipped.
            if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Clicks now, for buttons that open no modal dialog. */
    private static void click(final AbstractButton b) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                b.doClick(0);
            }
        });
    }

    /** Clicks later, for buttons that open a modal dialog. */
    private static void clickLater(final AbstractButton b) {
        // invokeLater returns at once, so when the click shows a modal dialog only the event
        // thread waits in the dialog's loop and the test thread is free to find it and answer it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick(0);
            }
        });
    }

    private static Dialog dialog(final Class type, final String title) throws Exception {
        // A one-element array, because the anonymous Check can only capture final locals; it
        // receives the matching dialog.
        final Dialog[] found = new Dialog[1];
        waitFor(new Check() {
            boolean holds() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    // A null title accepts the first showing window of the type, as in
                    // dialog(AppPasswordDialog.class, null); otherwise the title must match
                    // exactly.
                    if (type.isInstance(windows[i]) && windows[i].isShowing()
                            && (title == null || title.equals(((Dialog) windows[i])
                                    .getTitle()))) {
                        found[0] = (Dialog) windows[i];
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * Depth first, adding matches in traversal order, which the tests rely on when they take
     * fields.get(0), get(1) and so on; the container passed in is not itself checked.
     */
    private static List find(Container c, Class type, List found) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i])) {
                found.add(cs[i]);
            }
            // Every Swing component is a Container, so the search descends into every branch of
            // the tree.
            if (cs[i] instanceof Container) {
                find((Container) cs[i], type, found);
            }
        }
        return found;
    }

    private static AbstractButton button(Container c, String text) {
        // The first button in traversal order whose text equals the given text exactly is
        // returned.
        List buttons = find(c, AbstractButton.class, new ArrayList());
        for (int i = 0; i < buttons.size(); i++) {
            if (text.equals(((AbstractButton) buttons.get(i)).getText())) {
                return (AbstractButton) buttons.get(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void type(final JTextComponent field, final String s) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // setText replaces the document content on the event thread without sending any
                // key events.
                field.setText(s);
            }
        });
    }

    /** Answers the error box with the given title. */
    private static void answerErrorBox(String title) throws Exception {
        // Found by its title among the showing dialogs, so the title must be the localized text
        // the box uses.
        final Dialog box = dialog(Dialog.class, title);
        // Clicked later because the box is modal; the test thread then waits until the box has
        // gone.
        clickLater(button(box, text("plexlotto.gui.ok")));
        waitFor(new Check() {
            boolean holds() {
                return !box.isShowing();
            }
        });
    }

    /** The settings file as saved. */
    private static Properties saved() throws IOException {
        // Writes the current settings first, so the file read below includes changes made moments
        // ago.
        ConfigManager.getInstance().forceSave();
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(new File(ConfigManager.getConfigDir(),
                ConfigManager.PROPERTY_FILE_NAME));
        p.load(in);
        in.close();
        return p;
    }

    /** The settings a new start of the program reads, once the settings are saved. */
    private static ConfigManager nextStart() throws Exception {
        ConfigManager.getInstance().forceSave();
        // The private no-argument constructor is called through reflection to build a second
        // instance apart from getInstance(), so its values come from what it reads at construction
        // rather than from the singleton's memory.
        Constructor c = ConfigManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return (ConfigManager) c.newInstance();
    }

    private static void close(final HtmlViewer viewer) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                viewer.close();
            }
        });
    }

    private static StatusBar statusBar() {
        // Takes the first StatusBar in the desktop's tree; get(0) throws IndexOutOfBoundsException
        // if there is none.
        return (StatusBar) find(desktop, StatusBar.class, new ArrayList()).get(0);
    }

    private static void select(final JList list, final String name) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    // Matches on each element's toString; if several match, the last one is
                    // selected, and if none match the selection is left as it was.
                    if (list.getModel().getElementAt(i).toString().equals(name)) {
                        list.setSelectedIndex(i);
                    }
                }
            }
        });
    }

    private static LotteryGame game(String name) {
        // The favorite test compares the desktop's game to this result with ==, so it relies on
        // the registry giving back the same object for a name.
        return GameRegistry.getInstance().get(name);
    }

    @Test
    public void localeChosenInTheEditMenuIsReadAtTheNextStart() throws Exception {
        // Kept so the locale can be set back at the end, because later tests find menus by their
        // text in the current locale.
        Locale before = ConfigManager.getInstance().getLocale();
        JMenu locales = open((JMenu) item(menu("plexlotto.gui.edit"), "Locale/Language"));
        // The item is located by the locale's display name, which is rendered in the JVM's default
        // locale.
        click(item(locales, Locale.FRANCE.getDisplayName()));
        assertEquals(Locale.FRANCE, ConfigManager.getInstance().getLocale());
        // The locale is written to the file as soon as it is chosen, in the string form checked
        // here.
        assertEquals("fr.FR.", saved().getProperty("plexlotto.locale"));
        assertEquals(Locale.FRANCE, nextStart().getLocale());
        ConfigManager.getInstance().setLocale(before);
    }

    /**
     * A theme reaches the colors of the Metal look and feel, in the session and at the next
     * start; a look and feel change keeps the status bar without a title bar.
     */
    @Test
    public void themeAndLookAndFeelAreAppliedSavedAndReappliedAtTheNextStart() throws Exception {
        // The expected desktop color comes from a new theme instance, so the check compares colors
        // rather than theme objects.
        final Object aquaDesktop = new AquaTheme().getDesktopColor();
        JMenu view = menu("plexlotto.gui.view");
        click(item(open((JMenu) item(view, text("plexlotto.gui.themes"))),
                text("plexlotto.gui.aquaTheme")));
        // The theme counts as applied once UIManager hands out its desktop color.
        assertEquals(aquaDesktop, UIManager.getColor("Desktop.background"));
        String aquaMenu = LottoMenu.ViewMenu.ThemesMenu.AquaThemeMenu.class.getName();
        // What is saved is the class name of the theme's menu item class, not the theme's own
        // class.
        assertEquals(aquaMenu, nextStart().getTheme());

        // a new start begins with the default theme; building the menu applies the saved one
        onEdt(new Runnable() {
            public void run() {
                try {
                    // Puts back the plain Metal theme as at a fresh start, so the next assertion
                    // can only pass if building the menu applies the saved theme.
                    MetalLookAndFeel.setCurrentTheme(new OceanTheme());
                    UIManager.setLookAndFeel(new MetalLookAndFeel());
                    new LottoMenu();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Proves the color comes from the saved setting and not from UI defaults left over from
        // the earlier click.
        assertEquals(aquaDesktop, UIManager.getColor("Desktop.background"));

        JMenu lnf = open((JMenu) item(menu("plexlotto.gui.view"), text("plexlotto.gui.lnf")));
        click(item(lnf, text("plexlotto.gui.motifLnF")));
        String motif = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
        assertEquals(motif, UIManager.getLookAndFeel().getClass().getName());
        // A null north pane means the status bar's internal frame has no title bar even after the
        // look and feel change rebuilt its UI.
        assertNull(((BasicInternalFrameUI) statusBar().getUI()).getNorthPane());
        assertEquals(motif, nextStart().getLnf());
        // Switched back to Metal so the tests that follow run under the same look and feel as the
        // others.
        click(item(open((JMenu) item(menu("plexlotto.gui.view"), text("plexlotto.gui.lnf"))),
                text("plexlotto.gui.metalLnF")));
        assertEquals(MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass());
    }

    @Test
    public void favoriteSwitchesTheGameAndOrganizeSetsTheDefaultRemovesAndAdds() throws Exception {
        final FavoriteGames favorites = ApplicationModel.getInstance().getFavoriteGames();
        // Two favorites are added so that, after one is removed, the list still has an entry and
        // the removal can be seen.
        favorites.add(game("Florida Lotto"));
        favorites.add(game("Maryland Lotto"));
        JMenu tools = menu("plexlotto.gui.tools");
        click(item(open((JMenu) item(tools, text("plexlotto.gui.favorite"))), "Florida Lotto"));
        // The desktop switches game after the click has returned, so the switch is polled.
        waitFor(new Check() {
            boolean holds() {
                return desktop.getLotteryGame() == game("Florida Lotto");
            }
        });

        // Organize opens a modal dialog, hence the later click.
        clickLater(item(menu("plexlotto.gui.tools"), text("plexlotto.gui.organizefavorite")));
        final Dialog dialog = dialog(OrganizeFavoriteDialog.class, null);
        // A width above 100 shows the dialog was sized and laid out rather than shown empty.
        assertTrue(dialog.getWidth() > 100);
        // The first list in the dialog's tree is the favorites list.
        final JList list = (JList) find(dialog, JList.class, new ArrayList()).get(0);
        select(list, "Maryland Lotto");
        click(button(dialog, text("plexlotto.gui.setdefault")));
        // Setting the default is saved at once, before the dialog closes.
        assertEquals("Maryland Lotto", saved().getProperty("plexlotto.lottery.game"));
        click(button(dialog, text("plexlotto.gui.remove")));
        assertFalse(favorites.getAsList().contains(game("Maryland Lotto")));
        // The list model shrinks along with the favorites, keeping both the same size.
        assertEquals(favorites.size(), list.getModel().getSize());
        // Add opens the game selector on the default game; its OK makes that a favorite again
        clickLater(button(dialog, text("plexlotto.gui.add")));
        // The selector opens modally from within the organize dialog, so both its opening and its
        // OK are clicked later.
        clickLater(((GameSelectorDialog) dialog(GameSelectorDialog.class, null)).okButton);
        waitFor(new Check() {
            boolean holds() {
                // Both conditions are needed, because the list model can lag behind the favorites
                // it shows.
                return list.getModel().getSize() == favorites.size()
                        && favorites.getAsList().contains(game("Maryland Lotto"));
            }
        });
        clickLater(button(dialog, text("plexlotto.gui.done")));
        waitFor(new Check() {
            boolean holds() {
                return !dialog.isShowing();
            }
        });
    }

    @Test
    public void passwordProtectionNeedsTwoMatchingEntries() throws Exception {
        // The same item switches protection on through a dialog and off again with a single click.
        JMenuItem protect = item(menu("plexlotto.gui.tools"), text("plexlotto.gui.passwordProtect"));
        clickLater(protect);
        Dialog dialog = dialog(AppPasswordDialog.class, null);
        assertTrue(dialog.getWidth() > 100);
        // The two password fields in traversal order are the entry and its confirmation.
        List fields = find(dialog, JPasswordField.class, new ArrayList());
        type((JPasswordField) fields.get(0), "secret");
        type((JPasswordField) fields.get(1), "other");
        clickLater(button(dialog, text("plexlotto.gui.ok")));
        // Mismatched entries bring up the try-again box and leave protection off.
        answerErrorBox(text("plexlotto.gui.try_again"));
        assertFalse(ConfigManager.getInstance().isPasswordProtect());

        // Only the confirmation is retyped; the first field still holds the earlier entry, so the
        // two now match.
        type((JPasswordField) fields.get(1), "secret");
        clickLater(button(dialog, text("plexlotto.gui.ok")));
        // The OK runs later on the event thread, so the change is polled.
        waitFor(new Check() {
            boolean holds() {
                return ConfigManager.getInstance().isPasswordProtect();
            }
        });
        assertEquals("secret", ConfigManager.getInstance().getAppPassword());
        assertEquals("true", saved().getProperty("plexlotto.passwordProtect"));
        // Lock Screen is enabled only once a password is set.
        assertTrue(item(menu("plexlotto.gui.tools"), text("plexlotto.gui.lockScreen")).isEnabled());

        // turning it off asks for nothing
        click(item(menu("plexlotto.gui.tools"), text("plexlotto.gui.passwordProtect")));
        // Because no dialog opens, the plain click is used and the result is checked at once.
        assertFalse(ConfigManager.getInstance().isPasswordProtect());
    }

    @Test
    public void lockScreenHidesTheWindowUntilThePasswordIsRight() throws Exception {
        // Kept so the frame can be seen to get back exactly this size once the screen is unlocked.
        final Dimension size = frame.getSize();
        // Protection and password are set directly on the settings, without going through the
        // menu.
        ConfigManager.getInstance().setPasswordProtect(true);
        ConfigManager.getInstance().setAppPassword("opensesame");
        try {
            clickLater(item(menu("plexlotto.gui.tools"), text("plexlotto.gui.lockScreen")));
            final Dialog dialog = dialog(AppPasswordDialog.class, null);
            // While locked, the frame is shrunk to a width of 1 so its content cannot be used.
            assertEquals(1, frame.getWidth());
            JPasswordField field = (JPasswordField) find(dialog, JPasswordField.class,
                    new ArrayList()).get(0);
            type(field, "wrong");
            clickLater(button(dialog, text("plexlotto.gui.ok")));
            answerErrorBox(text("plexlotto.gui.try_again"));
            // After the error box is answered, the password dialog is shown again for another try.
            waitFor(new Check() {
                boolean holds() {
                    return dialog.isShowing();
                }
            });
            assertEquals(1, frame.getWidth());
            type(field, "opensesame");
            clickLater(button(dialog, text("plexlotto.gui.ok")));
            waitFor(new Check() {
                boolean holds() {
                    // The right password gives the frame back its size from before the lock.
                    return frame.getSize().equals(size);
                }
            });
        } finally {
            // In a finally block, so a failure here cannot leave later tests facing a locked
            // screen.
            ConfigManager.getInstance().setPasswordProtect(false);
        }
    }

    @Test
    public void propertiesApplyTheFirewallAndChangeAnyProperty() throws Exception {
        clickLater(item(menu("plexlotto.gui.tools"), text("plexlotto.gui.properties")));
        final PropertyEditer dialog = (PropertyEditer) dialog(PropertyEditer.class, null);
        try {
            // centered on the frame, so its buttons are on the frame
            assertTrue(dialog.getX() > 0
                    && dialog.getX() + dialog.getWidth() < frame.getWidth());
            // Choosing SOCKS makes the first two text fields of the firewall panel its host and
            // port.
            click(button(dialog, text("plexlotto.gui.socks")));
            List fields = find(dialog.firewallPanel, JTextField.class, new ArrayList());
            type((JTextField) fields.get(0), "127.0.0.1");
            type((JTextField) fields.get(1), "1081");

            final JSpinner spinner = (JSpinner) find(dialog, JSpinner.class, new ArrayList())
                    .get(0);
            onEdt(new Runnable() {
                public void run() {
                    // The spinner's value is a property key; choosing TAG_MAX_PAIRS picks which
                    // property the value field beside it changes.
                    spinner.setValue(ConfigManager.TAG_MAX_PAIRS);
                }
            });
            // The text field sharing the spinner's parent is the value field for the chosen key.
            Component[] bottom = spinner.getParent().getComponents();
            for (int i = 0; i < bottom.length; i++) {
                if (bottom[i] instanceof JTextField) {
                    type((JTextField) bottom[i], "40");
                }
            }
            // Change writes the value into the settings immediately, before the dialog is closed.
            click(button(dialog, text("plexlotto.gui.change")));
            assertEquals("40", ConfigManager.getInstance().getProperty(ConfigManager.TAG_MAX_PAIRS));

            // The firewall settings are applied when the dialog closes, so the firewall flag is
            // polled after Close.
            clickLater(button(dialog, text("plexlotto.gui.close")));
            waitFor(new Check() {
                boolean holds() {
                    return ConfigManager.getInstance().isFirewall();
                }
            });
            // SOCKS settings take effect as the standard java.net system properties for SOCKS
            // proxying.
            assertEquals("127.0.0.1", System.getProperty("socksProxyHost"));
            assertEquals("1081", System.getProperty("socksProxyPort"));
            Properties saved = saved();
            assertEquals("firewall", saved.getProperty("plexlotto.firewall.proxy"));
            assertEquals("40", saved.getProperty(ConfigManager.TAG_MAX_PAIRS));
        } finally {
            // back to the stand-in server
            ConfigManager.getInstance().setFirewallProxy("proxy");
            // The proxy host is set back as well as the proxy mode.
            ConfigManager.getInstance().setProxyHost("127.0.0.1");
        }
    }

    /**
     * A proxy port that is not a number is not taken, and the settings after it still are.
     */
    @Test
    public void propertiesTakeTheOtherSettingsWhenAPortIsNoNumber() throws Exception {
        // Kept to show that a port which is not a number leaves the old value in place.
        int port = ConfigManager.getInstance().getProxyPort();
        clickLater(item(menu("plexlotto.gui.tools"), text("plexlotto.gui.properties")));
        final PropertyEditer dialog = (PropertyEditer) dialog(PropertyEditer.class, null);
        try {
            // host, port, user and password of the proxy, which is the one in use
            List fields = find(dialog.firewallPanel, JTextField.class, new ArrayList());
            // Index 3 gets the port that is not a number and index 4 the user, so a user that is
            // applied shows parsing went on past the bad port.
            type((JTextField) fields.get(3), "80a");
            type((JTextField) fields.get(4), "someone");
            clickLater(button(dialog, text("plexlotto.gui.close")));
            waitFor(new Check() {
                boolean holds() {
                    return "someone".equals(ConfigManager.getInstance().getProxyUser());
                }
            });
            // The port keeps its previous value.
            assertEquals(port, ConfigManager.getInstance().getProxyPort());
        } finally {
            // The user is cleared afterwards so later tests do not see it.
            ConfigManager.getInstance().setProxyUser("");
        }
    }

    /**
     * The upgrade check made at start-up from a background thread leaves the window answering:
     * its wait and its reading of the patch list are not done on the event thread.
     */
    @Test
    public void upgradeCheckAtStartUpLeavesTheWindowAnswering() throws Exception {
        // upgrade(false) is called from a background thread, as at start-up.
        new Thread(new Runnable() {
            public void run() {
                desktop.upgrade(false);
            }
        }).start();
        // Half a second gives the check time to begin its work before the event thread is
        // measured.
        Thread.sleep(500);
        long start = System.currentTimeMillis();
        // The time an empty task takes to get through onEdt measures how long the event thread is
        // held; under 2000 ms shows the upgrade's waiting is done elsewhere.
        onEdt(new Runnable() {
            public void run() {
            }
        });
        long waited = System.currentTimeMillis() - start;
        assertTrue(waited + " ms", waited < 2000);
    }

    @Test
    public void consoleShowsTheLog() throws Exception {
        // Logged before the console opens, so its text must include the line.
        ApplicationModel.getInstance().log("console test line");
        click(item(menu("plexlotto.gui.windows"), text("plexlotto.gui.console")));
        // Exactly one console frame is expected, which holds only because every test closes the
        // frames it opens.
        List frames = find(desktop, ConsoleFrame.class, new ArrayList());
        assertEquals(1, frames.size());
        ConsoleFrame console = (ConsoleFrame) frames.get(0);
        assertTrue(console.getViewerPane().getText().indexOf("console test line") != -1);
        // Closed so the window-list test finds only its own frames at positions 0 and 1.
        close(console);
    }

    @Test
    public void licenseShowsTheLicenseText() throws Exception {
        click(item(menu("plexlotto.gui.windows"), text("plexlotto.gui.license")));
        // The newest internal frame is the last one in the desktop's list.
        HtmlViewer viewer = (HtmlViewer) desktop.getIframes().lastElement();
        assertEquals(text("plexlotto.gui.license"), viewer.getTitle());
        BufferedReader in = new BufferedReader(new InputStreamReader(getClass()
                .getResourceAsStream("/resources/PlexLotto/LICENSE")));
        String firstLine = in.readLine();
        in.close();
        assertTrue(viewer.getViewerPane().getText().startsWith(firstLine));
        close(viewer);
    }

    @Test
    public void windowsMenuListsTheOpenFramesAndBringsOneToTheFront() throws Exception {
        click(item(menu("plexlotto.gui.windows"), text("plexlotto.gui.console")));
        click(item(menu("plexlotto.gui.windows"), text("plexlotto.gui.license")));
        // Positions 0 and 1 hold the two frames just opened, which depends on no other internal
        // frames being open.
        HtmlViewer console = (HtmlViewer) desktop.getIframes().elementAt(0);
        HtmlViewer license = (HtmlViewer) desktop.getIframes().elementAt(1);
        JMenu windows = menu("plexlotto.gui.windows");
        List listed = new ArrayList();
        LottoMenu.WindowFrameMenu consoleItem = null;
        for (int i = 0; i < windows.getItemCount(); i++) {
            // Only entries of this type stand for open frames; other items in the Windows menu are
            // passed over.
            if (windows.getItem(i) instanceof LottoMenu.WindowFrameMenu) {
                LottoMenu.WindowFrameMenu item = (LottoMenu.WindowFrameMenu) windows.getItem(i);
                listed.add(item.jif);
                if (item.jif == console) {
                    consoleItem = item;
                }
            }
        }
        try {
            // List equality compares the elements in order, so the menu lists the same frames in
            // the same order as the desktop.
            assertEquals(desktop.getIframes(), listed);
            click(consoleItem);
            // Position 0 is the front of the frame's layer in the desktop pane.
            assertEquals(0, console.getDesktopPane().getPosition(console));
            assertTrue(console.isSelected());
        } finally {
            // Both frames are closed in a finally block, so a failed check does not leave them
            // open for later tests.
            close(console);
            close(license);
        }
    }

    @Test
    public void tipsShowTheNextTipAndKeepTheShowAtStartChoice() throws Exception {
        // Opened with a plain click, since the tips dialog does not block the caller.
        click(item(menu("plexlotto.gui.help"), text("plexlotto.gui.tips")));
        final Dialog dialog = dialog(TipsDialog.class, null);
        // centered on the frame
        assertEquals(frame.getWidth() / 2 - dialog.getWidth() / 2, dialog.getX());
        JEditorPane tip = (JEditorPane) find(dialog, JEditorPane.class, new ArrayList()).get(0);
        String first = tip.getText();
        // Tips are shown as HTML.
        assertTrue(first.indexOf("<body>") != -1);
        click(button(dialog, text("plexlotto.gui.next_tip")));
        assertFalse(first.equals(tip.getText()));

        boolean show = ConfigManager.getInstance().showTips();
        // The first checkbox is the show-at-start choice; a click toggles it and saves it
        // immediately.
        click((JCheckBox) find(dialog, JCheckBox.class, new ArrayList()).get(0));
        assertEquals(String.valueOf(!show), saved().getProperty("plexlotto.showTips"));
        click(button(dialog, text("plexlotto.gui.close")));
        // Close hides the dialog at once, so no polling is needed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutShowsTheLicenseInformation() throws Exception {
        clickLater(item(menu("plexlotto.gui.help"), text("plexlotto.gui.about")));
        final Dialog dialog = dialog(AboutDialog.class, null);
        List labels = find(dialog, JLabel.class, new ArrayList());
        // The first label in traversal order carries the license information text.
        assertEquals(LicenseManager.getInstance().getLicenseInfo(), ((JLabel) labels.get(0))
                .getText());
        clickLater(button(dialog, text("plexlotto.gui.ok")));
        waitFor(new Check() {
            boolean holds() {
                return !dialog.isShowing();
            }
        });
    }

    @Test
    public void statusBarShowsTheClockMessagesErrorsAndConnection() throws Exception {
        final StatusBar bar = statusBar();
        // along the bottom of the desktop pane, also after the window is resized
        for (int h = 500; h <= 650; h += 150) {
            final int height = h;
            onEdt(new Runnable() {
                public void run() {
                    frame.setSize(900, height);
                }
            });
            waitFor(new Check() {
                boolean holds() {
                    // The bar's parent is the desktop pane, lower than the frame by less than 50
                    // pixels; the bar's bottom edge must lie within 2 pixels of the pane's bottom.
                    int pane = bar.getParent().getHeight();
                    return pane < height && pane > height - 50
                            && Math.abs(bar.getY() + bar.getHeight() - pane) <= 2;
                }
            });
        }
        waitFor(new Check() {
            boolean holds() {
                // The clock is filled in later, so it is polled until the label holds text.
                return bar.timeL.getText() != null && bar.timeL.getText().length() > 0;
            }
        });
        // Status events reach the labels later on the event thread, so each change is polled.
        DispatcherSupport.getInstance().fireMessageStatusEvent("Downloading Florida Lotto");
        waitFor(new Check() {
            boolean holds() {
                return "Downloading Florida Lotto".equals(bar.messageStatus.getText());
            }
        });
        // Errors are shown in the same label as messages, replacing the previous one.
        DispatcherSupport.getInstance().fireErrorEvent("Download failed", new IOException());
        waitFor(new Check() {
            boolean holds() {
                return "Download failed".equals(bar.messageStatus.getText());
            }
        });
        DispatcherSupport.getInstance().fireNetConnectionEvent(NetConnectionEvent.CONNECTION_ONLINE);
        waitFor(new Check() {
            boolean holds() {
                return text("plexlotto.gui.online").equals(bar.connectionStatus.getText());
            }
        });
        // The online state shows an icon as well as its text.
        assertNotNull(bar.connectionStatus.getIcon());
        DispatcherSupport.getInstance().fireNetConnectionEvent(NetConnectionEvent.CONNECTION_OFFLINE);
        waitFor(new Check() {
            boolean holds() {
                return text("plexlotto.gui.offline").equals(bar.connectionStatus.getText());
            }
        });
    }
}
