/*
 * Builds the main window's menu bar, tool bar, status bar and an MdiDesktopPane into one frame
 * once, then checks them against two tables. In MENUS each row is a menu title followed by its
 * items in order, and an item ending in '*' must also have an icon that loaded. BUTTONS lists the
 * tool bar buttons in order by action name, each needing a tool tip and a loaded icon. Menus are
 * read on the event thread and compared on the test thread.
 */
package com.telnorix.lotto.gui;

import static com.telnorix.lotto.gui.TestDesktop.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telnorix.gui.MdiDesktopPane;
import com.telnorix.lotto.ApplicationModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window's parts, built directly (behind the license gate) and laid out as LottoDesktop
 * lays them out: every menu item and tool bar button is there with its text and icon.
 */
public class MainWindowTest {
    /** each menu's items in order; a trailing '*' marks an item whose action sets an icon */
    private static final String[][] MENUS = {
            { "Game", "Draw New Tickets*", "Select Game*", "Game Rules*", "Played History*",
                    "Download Database*", "Page Setup", "Print*", "Exit*" },
            { "Edit", "Cut*", "Copy*", "Paste*", "Select All", "Find Winners*",
                    "Locale/Language" },
            { "View", "Look & Feel", "Themes" },
            { "Tools", "Favorites", "Organize Favorites", "Winners*", "Filters*", "Statistics*",
                    "Buy*", "Registration*", "Password Protect*", "Lock Screen*", "Properties*",
                    "Upgrade" },
            { "Windows", "Console*", "License" },
            { "Help", "Help Index*", "Introduction*", "Search Help*", "Tips*", "About*" } };

    /** the tool bar's buttons in order, by their action's name (the buttons hide the text) */
    private static final String[] BUTTONS = { "Select Game", "Draw New Tickets", "Filters",
            "Statistics", "Game Rules", "Winners", "Find Winners", "Played History",
            "Download Database", "Buy", "Print", "Exit" };

    /**
     * Built once by buildWindow and shared by both tests, which only read it.
     */
    private static LottoMenu menu;

    private static LottoToolbar toolbar;

    @BeforeClass
    public static void buildWindow() throws Exception {
        // createTempFile reserves a unique name; deleting it and making a directory there leaves
        // an empty settings directory for this run.
        File dir = File.createTempFile("plexlotto", "test");
        dir.delete();
        dir.mkdirs();
        System.setProperty("plexlotto.config.dir", dir.getPath());
        onEdt(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("PlexLotto");
                // The root frame is set before the menu and tool bar are built, so they are
                // created with it already in place.
                ApplicationModel.getInstance().setRootFrame(frame);
                menu = new LottoMenu();
                toolbar = new LottoToolbar();
                MdiDesktopPane desktop = new MdiDesktopPane();
                StatusBar statusBar = new StatusBar();
                // Sized to the frame's 800 by 600 and put at index 0 of the desktop, as
                // LottoDesktop lays it out.
                statusBar.refit(new Dimension(800, 600));
                desktop.add(statusBar, 0);
                JPanel menuAndBar = new JPanel(new BorderLayout());
                menuAndBar.add(menu, BorderLayout.NORTH);
                menuAndBar.add(toolbar, BorderLayout.SOUTH);
                frame.getContentPane().add(menuAndBar, BorderLayout.NORTH);
                frame.getContentPane().add(desktop, BorderLayout.CENTER);
                frame.setSize(800, 600);
                frame.setVisible(true);
            }
        });
    }

    private static void assertIcon(String what, Icon icon) {
        assertNotNull(what + " has no icon", icon);
        // A positive width shows the image really loaded; an icon whose image failed reports no
        // positive width.
        assertTrue(what + " has an icon that did not load", icon.getIconWidth() > 0);
    }

    @Test
    public void everyMenuItemHasItsTextAndIcon() throws Exception {
        final Vector found = new Vector();
        onEdt(new Runnable() {
            public void run() {
                for (int m = 0; m < menu.getMenuCount(); m++) {
                    JMenu jmenu = menu.getMenu(m);
                    // The Windows menu is filled only when selected, so selecting it first brings
                    // Console and License into its items.
                    if (jmenu instanceof LottoMenu.WindowsMenu) {
                        try {
                            // opening fills the menu: Console and License, then the open windows
                            jmenu.setSelected(true);
                        } catch (NullPointerException noLottoDesktop) {
                            // the open windows come from the LottoDesktop, which only the start
                            // behind the license gate makes; the two fixed items are in by then
                        }
                    }
                    // Menus are only gathered here; the comparing runs on the test thread
                    // afterward.
                    found.add(jmenu);
                }
            }
        });
        assertEquals(MENUS.length, found.size());
        for (int m = 0; m < MENUS.length; m++) {
            JMenu jmenu = (JMenu) found.get(m);
            assertEquals(MENUS[m][0], jmenu.getText());
            Vector items = new Vector();
            for (int i = 0; i < jmenu.getItemCount(); i++) {
                // getItem returns null for separators, so they are left out and do not shift the
                // positions compared below.
                if (jmenu.getItem(i) != null) {
                    items.add(jmenu.getItem(i));
                }
            }
            // The first entry of a row is the title, so Game must have 8 items for its 9 entries.
            assertEquals(MENUS[m][0] + " items", MENUS[m].length - 1, items.size());
            for (int i = 1; i < MENUS[m].length; i++) {
                JMenuItem item = (JMenuItem) items.get(i - 1);
                String text = MENUS[m][i];
                // For "Print*" the '*' is cut off, leaving "Print", whose icon is checked before
                // the text is compared.
                if (text.endsWith("*")) {
                    text = text.substring(0, text.length() - 1);
                    assertIcon(text, item.getIcon());
                }
                assertEquals(text, item.getText());
            }
        }
    }

    @Test
    public void everyToolBarButtonHasItsActionAndIcon() throws Exception {
        Vector buttons = new Vector();
        // Only AbstractButton children count, so separators in the tool bar are skipped and the
        // order matches BUTTONS.
        Component[] comps = toolbar.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof AbstractButton) {
                buttons.add(comps[i]);
            }
        }
        assertEquals(BUTTONS.length, buttons.size());
        for (int i = 0; i < BUTTONS.length; i++) {
            AbstractButton button = (AbstractButton) buttons.get(i);
            // The buttons hide their text, so the name is read from the button's action instead.
            assertEquals(BUTTONS[i], button.getAction().getValue(Action.NAME));
            assertNotNull(BUTTONS[i] + " has no tool tip", button.getToolTipText());
            assertIcon(BUTTONS[i], button.getIcon());
        }
    }
}
