/*
 * Builds the application's menu bar from six menus: Game, Edit, View, Tools, Windows and Help.
 * Their labels, tooltips and mnemonics come from ConfigManager keys, and most of their commands
 * are action objects. Several menus restore saved state while they are built: the View menu
 * reapplies the stored look and feel and Metal theme, the Tools menu reflects the password-protect
 * flag and the favorite games, and the locale submenu marks the configured locale. Choices made
 * later are written back to ConfigManager, which is the shared state every menu reads. The locale
 * and window submenus add their entries in populateMenu, the window list coming from the desktop's
 * internal frames, and choosing a frame entry brings that frame forward.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.DynamicMenu;
import com.telnorix.gui.GenericMenu;
import com.telnorix.gui.themes.AquaTheme;
import com.telnorix.gui.themes.CharcoalTheme;
import com.telnorix.gui.themes.ContrastTheme;
import com.telnorix.gui.themes.EmeraldTheme;
import com.telnorix.gui.themes.RubyTheme;
import com.telnorix.gui.util.SwingUtil;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.gui.actions.AboutAction;
import com.telnorix.lotto.gui.actions.BuyAction;
import com.telnorix.lotto.gui.actions.ConsoleAction;
import com.telnorix.lotto.gui.actions.CopyAction;
import com.telnorix.lotto.gui.actions.CutAction;
import com.telnorix.lotto.gui.actions.DownloadDatabaseAction;
import com.telnorix.lotto.gui.actions.DrawNewTicketsAction;
import com.telnorix.lotto.gui.actions.ExitAction;
import com.telnorix.lotto.gui.actions.FavoriteGameAction;
import com.telnorix.lotto.gui.actions.FiltersAction;
import com.telnorix.lotto.gui.actions.FindWinnersAction;
import com.telnorix.lotto.gui.actions.GameSelectorAction;
import com.telnorix.lotto.gui.actions.IndexHelpAction;
import com.telnorix.lotto.gui.actions.IntroductionHelpAction;
import com.telnorix.lotto.gui.actions.LicenseAction;
import com.telnorix.lotto.gui.actions.LicensePropertiesAction;
import com.telnorix.lotto.gui.actions.OrganizeFavoriteAction;
import com.telnorix.lotto.gui.actions.PageFormatAction;
import com.telnorix.lotto.gui.actions.PasteAction;
import com.telnorix.lotto.gui.actions.PlayedHistoryAction;
import com.telnorix.lotto.gui.actions.PrintAction;
import com.telnorix.lotto.gui.actions.PropertiesAction;
import com.telnorix.lotto.gui.actions.RegistrationAction;
import com.telnorix.lotto.gui.actions.RulesAction;
import com.telnorix.lotto.gui.actions.SearchHelpAction;
import com.telnorix.lotto.gui.actions.SelectAllAction;
import com.telnorix.lotto.gui.actions.StatisticsAction;
import com.telnorix.lotto.gui.actions.TipsAction;
import com.telnorix.lotto.gui.actions.UpgradeAction;
import com.telnorix.lotto.gui.actions.WinnersAction;
import com.telnorix.lotto.license.LicenseManager;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * This class is responsible for creating menu bar for the application.
 *  
 */
public class LottoMenu extends JMenuBar {
    /** list of supported locales */
    private static Locale[] localeList = {
            new Locale("DA", "DK", ""),
            new Locale("EN", "US", ""),
            new Locale("EN", "GB", ""),
            new Locale("EN", "CA", ""),
            new Locale("FR", "FR", ""), 
            new Locale("FR", "CA", ""),
            new Locale("DE", "DE", ""),
            new Locale("IT", "IT", ""),
            new Locale("ES", "ES", ""),
            new Locale("ZH", "CN", ""),
            new Locale("JA", "JP", ""),
            new Locale("KO", "KR", ""),
            new Locale("PT", "PT", ""),
            new Locale("RU", "RU", ""),
    };

    /** GAME menu */
    static class GameMenu extends GenericMenu {
        GameMenu() {
            // The label comes from a configured resource key and the mnemonic from a second key
            // read as a single char; most menus below follow the same pattern.
            super(ConfigManager.getInstance().getString("plexlotto.gui.game"));
            setMnemonic(ConfigManager.getInstance().getChar(
                    "plexlotto.gui.gameMnemonic"));

            // Items appear in the order they are added, with separators grouping the ticket and
            // game commands, page setup and printing, and exit last.
            add(new DrawNewTicketsAction());
            add(new GameSelectorAction());
            add(new RulesAction());
            add(new PlayedHistoryAction());
            add(new DownloadDatabaseAction());
            addSeparator();
            add(new PageFormatAction());
            add(new PrintAction());
            addSeparator();

            /** GAME->EXIT menu item */
            add(new ExitAction());

        }
    }

    /** Edit menu */
    static class EditMenu extends GenericMenu {
        EditMenu() {
            super(ConfigManager.getInstance().getString("plexlotto.gui.edit"));
            setMnemonic(ConfigManager.getInstance().getChar(
                    "plexlotto.gui.editMnemonic"));

            // Clipboard commands come first, then winner search, then the locale submenu, whose
            // entries are added by its populateMenu rather than by its constructor.
            add(new CutAction());
            add(new CopyAction());
            add(new PasteAction());
            add(new SelectAllAction());

            addSeparator();
            add(new FindWinnersAction());

            addSeparator();
            add(new EncodingMenu());

        }
    }

    /**
     * Submenu listing the fixed locale list as one radio group; its title, tooltip and mnemonic
     * are literal strings, not ConfigManager keys.
     */
    static class EncodingMenu extends DynamicMenu {
        /**
         * Plain item labelled with a locale's country, with the full display name as tooltip and
         * "language.country" as action command.
         */
        static class LocaleMenu extends JMenuItem implements ActionListener {

            private Locale locale;

            /**
             * Constructor for LocaleMenu.
             * 
             * @param locale
             */
            LocaleMenu(Locale locale) {
                // getDisplayCountry is rendered in the JVM default locale, so two entries sharing
                // a country, such as English and French for Canada, get the same label and differ
                // only in their tooltips.
                super(locale.getDisplayCountry());
                setToolTipText(locale.getDisplayName());
                // Locale's constructor lowercases the language, so Locale("EN", "GB", "") yields
                // the action command "en.GB".
                setActionCommand(new StringBuffer().append(locale.getLanguage())
                        .append(".").append(locale.getCountry()).toString());
            }

            public void actionPerformed(ActionEvent e) {
                ConfigManager.getInstance().setLocale(locale);
            }

        }

        /**
         * Radio item used by populateMenu for each listed locale; populateMenu attaches the
         * listener that applies the choice.
         */
        static class CommonLocaleMenu extends JRadioButtonMenuItem implements ActionListener {
            private Locale locale;
            /**
             * Constructor for CommonLocaleMenu.
             * 
             * @param locale
             */
            CommonLocaleMenu(Locale locale) {
                // Labelled by the full display name, so entries that share a country still read
                // differently, e.g. English (Canada) and French (Canada) under an English default
                // locale.
                super(locale.getDisplayName());
                setToolTipText(locale.getDisplayName());
                setActionCommand(new StringBuffer().append(locale.getLanguage())
                        .append(".").append(locale.getCountry()).toString());
            }
            public void actionPerformed(ActionEvent e) {
                ConfigManager.getInstance().setLocale(locale);
            }
        }

        EncodingMenu() {
            // Unlike the other menus, these strings are fixed and do not follow the configured
            // language.
            super("Locale/Language");
            setToolTipText("Locale/Language");
            setMnemonic('L');
        }

        /**
         * @see com.telnorix.gui.DynamicMenu#populateMenu()
         */
        protected void populateMenu() {
            // Reads the shared static list of fourteen locales; because the constructor normalizes
            // case, new Locale("EN", "US", "") equals Locale.US and can match the configured
            // locale.
            Locale[] locales = localeList;
            // A fresh group for this call makes the radio items mutually exclusive, so selecting
            // one clears the previous mark.
            ButtonGroup buttonGroup = new ButtonGroup();
            // The configured locale is read once before the loop, and every entry is compared with
            // this value.
            Locale locale = ConfigManager.getInstance().getLocale();
            boolean foundMatch = false;
            for (int i = 0; i < locales.length; i++) {
                // Copied into a final local so the anonymous listener below captures this
                // iteration's locale; each item then sets exactly its own locale.
                final Locale xloc = locales[i];
                JRadioButtonMenuItem menuItem = new CommonLocaleMenu(locales[i]);
                menuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The menu only records the choice in ConfigManager; it changes nothing
                        // else itself.
                        ConfigManager.getInstance().setLocale(xloc);
                    }
                });
                buttonGroup.add(menuItem);
                add(menuItem);
                // Locale.equals compares language, country and variant, so only an exact match is
                // selected; e.g. en_AU matches none of the three English entries.
                if (locales[i].equals(locale)) {
                    foundMatch = true;
                    menuItem.setSelected(true);
                }
            }
            // When the configured locale is not in the list, e.g. sv_SE, it is appended as a
            // fifteenth item and selected, so the group still shows the active choice.
            if (!foundMatch) {
                try {
                    JRadioButtonMenuItem menuItem = new CommonLocaleMenu(
                            locale);
                    menuItem.setSelected(true);
                    buttonGroup.add(menuItem);
                    add(menuItem);
                } catch (Throwable t) {
                    // Any failure while building the extra item is only logged. This includes a
                    // null configured locale, which makes getDisplayName throw. The menu then
                    // keeps the listed entries with none selected.
                    ApplicationModel.getInstance().log(new StringBuffer()
                            .append(getClass().getName())
                            .append(" failed to default locale ").append(locale)
                            .toString());
                }
            }
        }
    }

    /** VIEW menu */
    static class ViewMenu extends GenericMenu {
        /**
         * Offers one radio item per look and feel that SwingUtil reports as available, and its
         * constructor applies the saved one.
         */
        static class LookNFeelMenu extends GenericMenu {
            /**
             * Holds the look-and-feel class name and the updater; the four subclasses only supply
             * the class name, action command and the three resource keys.
             */
            static class DefaultLnFMenu extends JRadioButtonMenuItem implements
                    ActionListener {
                protected LnFUpdater updater;

                protected String lnf;

                /**
                 * The item registers itself as its own listener, so a click runs actionPerformed
                 * without extra wiring.
                 */
                DefaultLnFMenu(LnFUpdater lnfUpdater, String lnfName, String acmd,
                        String menuItemKey, String tipKey, String mnemonicKey) {
                    super(ConfigManager.getInstance().getString(menuItemKey));
                    this.updater = lnfUpdater;
                    this.lnf = lnfName;
                    setActionCommand(acmd);
                    setToolTipText(ConfigManager.getInstance()
                            .getString(tipKey));
                    setMnemonic(ConfigManager.getInstance().getChar(
                            mnemonicKey));
                    addActionListener(this);
                }

                /**
                 * Hands the class name to the updater first and then records it in ConfigManager.
                 * LookNFeelMenu calls this with a null event to reapply the saved choice, which
                 * works because the event is never read.
                 */
                public void actionPerformed(ActionEvent e) {
                    updater.update(lnf);
                    ConfigManager.getInstance().setLnf(lnf);
                }
            }

            /**
             * Metal is the fallback: LookNFeelMenu selects it when no saved look and feel matches
             * an available entry.
             */
            static class MetalLnFMenu extends DefaultLnFMenu {
                MetalLnFMenu(LnFUpdater lnfUpdater) {
                    super(lnfUpdater, "javax.swing.plaf.metal.MetalLookAndFeel", "metalLnF", // action
                            // command
                            "plexlotto.gui.metalLnF", // MENU ITEM KEY
                            "plexlotto.gui.metalLnFDesc", // TOOLTIP KEY
                            "plexlotto.gui.metalLnFMnemonic"); // MNEMONIC
                    // ITEM KEY
                }
            }

            /**
             * Added only when SwingUtil.isMacAvailable() is true; its class name is the value
             * compared with the saved setting.
             */
            static class MacLnFMenu extends DefaultLnFMenu {
                MacLnFMenu(LnFUpdater lnfUpdater) {
                    super(lnfUpdater, "com.sun.java.swing.plaf.mac.MacLookAndFeel", "macLnF", // action
                            // command
                            "plexlotto.gui.macLnF", // MENU ITEM KEY
                            "plexlotto.gui.macLnFDesc", // TOOLTIP KEY
                            "plexlotto.gui.macLnFMnemonic"); // MNEMONIC
                    // ITEM KEY
                }
            }

            /**
             * Added only when SwingUtil.isMotifAvailable() is true; compared with the saved
             * setting by its class name.
             */
            static class MotifLnFMenu extends DefaultLnFMenu {
                MotifLnFMenu(LnFUpdater lnfUpdater) {
                    super(lnfUpdater, "com.sun.java.swing.plaf.motif.MotifLookAndFeel", "motifLnF", // action
                            // command
                            "plexlotto.gui.motifLnF", // MENU ITEM KEY
                            "plexlotto.gui.motifLnFDesc", // TOOLTIP KEY
                            "plexlotto.gui.motifLnFMnemonic"); // MNEMONIC
                    // ITEM KEY
                }
            }

            /**
             * Added only when SwingUtil.isWindowsAvailable() is true; compared with the saved
             * setting by its class name.
             */
            static class WindowsLnFMenu extends DefaultLnFMenu {
                WindowsLnFMenu(LnFUpdater lnfUpdater) {
                    super(lnfUpdater, "com.sun.java.swing.plaf.windows.WindowsLookAndFeel", "windowsLnF",
                            // action
                            // command
                            "plexlotto.gui.windowsLnF", // MENU ITEM KEY
                            "plexlotto.gui.windowsLnFDesc", // TOOLTIP KEY
                            "plexlotto.gui.windowsLnFMnemonic"); // MNEMONIC
                    // ITEM KEY
                }
            }

            LookNFeelMenu(LnFUpdater lnfUpdater) {
                super(ConfigManager.getInstance().getString("plexlotto.gui.lnf"));
                setMnemonic(ConfigManager.getInstance().getChar("plexlotto.gui.lnfMnemonic"));
                // One group spans every added entry, so at most one look and feel shows as
                // selected.
                ButtonGroup buttonGroup = new ButtonGroup();
                // The saved look-and-feel class name; null matches no entry and leads to the Metal
                // fallback below.
                String curLnF = ConfigManager.getInstance().getLnf();
                boolean selected = false;
                DefaultLnFMenu defaultLnFMenu = null;
                // Metal is tried first and remembered as the fallback; if Metal is unavailable,
                // defaultLnFMenu stays null and no fallback is possible.
                if (SwingUtil.isMetalAvailable()) {
                    DefaultLnFMenu menu = new MetalLnFMenu(lnfUpdater);
                    defaultLnFMenu = menu;
                    add(menu);
                    buttonGroup.add(menu);
                    if (curLnF != null
                            && curLnF.equals("javax.swing.plaf.metal.MetalLookAndFeel")) {
                        menu.setSelected(true);
                        // setSelected does not fire an action event, so the item is invoked
                        // directly to apply the look and feel and store it again.
                        menu.actionPerformed(null);
                        selected = true;
                    }
                }
                // Each further entry repeats the same steps; since the saved name can equal only
                // one class name, at most one of these blocks applies it.
                if (SwingUtil.isMacAvailable()) {
                    DefaultLnFMenu menu = new MacLnFMenu(lnfUpdater);
                    add(menu);
                    buttonGroup.add(menu);
                    if (curLnF != null
                            && curLnF.equals("com.sun.java.swing.plaf.mac.MacLookAndFeel")) {
                        menu.setSelected(true);
                        menu.actionPerformed(null);
                        selected = true;
                    }
                }
                if (SwingUtil.isMotifAvailable()) {
                    DefaultLnFMenu menu = new MotifLnFMenu(lnfUpdater);
                    add(menu);
                    buttonGroup.add(menu);
                    if (curLnF != null
                            && curLnF.equals("com.sun.java.swing.plaf.motif.MotifLookAndFeel")) {
                        menu.setSelected(true);
                        menu.actionPerformed(null);
                        selected = true;
                    }
                }

                if (SwingUtil.isWindowsAvailable()) {
                    DefaultLnFMenu menu = new WindowsLnFMenu(lnfUpdater);
                    add(menu);
                    buttonGroup.add(menu);
                    if (curLnF != null
                            && curLnF.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
                        menu.setSelected(true);
                        menu.actionPerformed(null);
                        selected = true;
                    }
                }
                // Example: a saved Windows class name on a system where Windows is not available
                // leaves selected false, so Metal, if present, is selected, applied and saved in
                // its place.
                if (!selected && defaultLnFMenu != null) {
                    defaultLnFMenu.setSelected(true);
                    defaultLnFMenu.actionPerformed(null);
                }
            }
        }

        /**
         * Offers six Metal color themes as one radio group and reapplies the saved theme during
         * construction.
         */
        static class ThemesMenu extends GenericMenu {
            /**
             * The base item uses the stock DefaultMetalTheme; subclasses pass their own theme and
             * label.
             */
            static class DefaultThemeMenu extends JRadioButtonMenuItem
                    implements ActionListener {
                protected DefaultMetalTheme theme;

                /**
                 * Delegates to the two-argument constructor with a fresh DefaultMetalTheme and the
                 * configured label.
                 */
                DefaultThemeMenu() {
                    this(new DefaultMetalTheme(), ConfigManager.getInstance()
                            .getString("plexlotto.gui.defaultTheme"));
                }

                /**
                 * Sets the default theme's command, tooltip and mnemonic; subclass constructors
                 * overwrite these right after super returns, so only the label and theme passed in
                 * stay as given.
                 */
                DefaultThemeMenu(DefaultMetalTheme defaultTheme, String s) {
                    super(s);
                    this.theme = defaultTheme;
                    setActionCommand("defaultTheme");
                    setToolTipText(ConfigManager.getInstance().getString(
                            "plexlotto.gui.defaultThemeDesc"));
                    setMnemonic(ConfigManager.getInstance().getChar(
                            "plexlotto.gui.defaultThemeMnemonic"));
                    addActionListener(this);
                }

                /**
                 * Returns without effect unless Metal is the configured look and feel, so choosing
                 * a theme under another look and feel neither changes the display nor saves the
                 * theme.
                 */
                public void actionPerformed(ActionEvent ae) {
                    // Themes only apply to the Metal look and feel
                    final String lnf = ConfigManager.getInstance().getLnf();
                    if (lnf != null
                            && lnf.equals("javax.swing.plaf.metal.MetalLookAndFeel")) {
                        // The theme is set before the look and feel is reinstalled so the new
                        // MetalLookAndFeel picks it up, and the class name is saved even if
                        // reinstalling fails below.
                        MetalLookAndFeel.setCurrentTheme(theme);
                        ConfigManager.getInstance().setTheme(
                                getClass().getName());
                        try {
                            // Installing a new MetalLookAndFeel rebuilds its defaults from the
                            // current theme, and updateComponentTreeUI then pushes the new colors
                            // to every component under the root frame.
                            UIManager.setLookAndFeel(new MetalLookAndFeel());
                            SwingUtilities.updateComponentTreeUI(ApplicationModel
                                    .getInstance().getRootFrame());
                        } catch (Throwable t) {
                            // Failures go to the dispatcher as error events instead of propagating
                            // out of the listener.
                            DispatcherSupport.getInstance().fireErrorEvent(
                                    new StringBuffer().append(
                                            getClass().getName()).append(
                                            ".actionPerformed failed")
                                            .toString(), t);
                        }
                    }
                }
            }

            /**
             * Applies AquaTheme; its command, tooltip and mnemonic replace those set by the base
             * constructor, and it inherits the base listener.
             */
            static class AquaThemeMenu extends DefaultThemeMenu {
                AquaThemeMenu() {
                    super(new AquaTheme(), ConfigManager.getInstance()
                            .getString("plexlotto.gui.aquaTheme"));
                    setActionCommand("aquaTheme");
                    setToolTipText(ConfigManager.getInstance().getString(
                            "plexlotto.gui.aquaThemeDesc"));
                    setMnemonic(ConfigManager.getInstance().getChar(
                            "plexlotto.gui.aquaThemeMnemonic"));
                }
            }

            /**
             * Same pattern as the Aqua entry, using CharcoalTheme and its own keys.
             */
            static class CharcoalThemeMenu extends DefaultThemeMenu {
                CharcoalThemeMenu() {
                    super(new CharcoalTheme(), ConfigManager.getInstance()
                            .getString("plexlotto.gui.charcoalTheme"));
                    setActionCommand("charcoalTheme");
                    setToolTipText(ConfigManager.getInstance().getString(
                            "plexlotto.gui.charcoalThemeDesc"));
                    setMnemonic(ConfigManager.getInstance().getChar(
                            "plexlotto.gui.charcoalThemeMnemonic"));
                }
            }

            /**
             * Same pattern, using ContrastTheme and its own keys.
             */
            static class ContrastThemeMenu extends DefaultThemeMenu {
                ContrastThemeMenu() {
                    super(new ContrastTheme(), ConfigManager.getInstance()
                            .getString("plexlotto.gui.contrastTheme"));
                    setActionCommand("contrastTheme");
                    setToolTipText(ConfigManager.getInstance().getString(
                            "plexlotto.gui.contrastThemeDesc"));
                    setMnemonic(ConfigManager.getInstance().getChar(
                            "plexlotto.gui.contrastThemeMnemonic"));
                }
            }

            /**
             * Same pattern, using EmeraldTheme and its own keys.
             */
            static class EmeraldThemeMenu extends DefaultThemeMenu {
                EmeraldThemeMenu() {
                    super(new EmeraldTheme(), ConfigManager.getInstance()
                            .getString("plexlotto.gui.emeraldTheme"));
                    setActionCommand("emeraldTheme");
                    setToolTipText(ConfigManager.getInstance().getString(
                            "plexlotto.gui.emeraldThemeDesc"));
                    setMnemonic(ConfigManager.getInstance().getChar(
                            "plexlotto.gui.emeraldThemeMnemonic"));
                }
            }

            /**
             * Same pattern, using RubyTheme and its own keys.
             */
            static class RubyThemeMenu extends DefaultThemeMenu {
                RubyThemeMenu() {
                    super(new RubyTheme(), ConfigManager.getInstance().getString(
                            "plexlotto.gui.rubyTheme"));
                    setActionCommand("rubyTheme");
                    setToolTipText(ConfigManager.getInstance().getString(
                            "plexlotto.gui.rubyThemeDesc"));
                    setMnemonic(ConfigManager.getInstance().getChar(
                            "plexlotto.gui.rubyThemeMnemonic"));
                }
            }

            ThemesMenu() {
                super(ConfigManager.getInstance().getString("plexlotto.gui.themes"));
                // All items are created, added and grouped before the saved theme is matched, so
                // the selection lands in a complete group.
                ButtonGroup buttonGroup = new ButtonGroup();
                DefaultThemeMenu defaultThemeMenu = new DefaultThemeMenu();
                DefaultThemeMenu aquaThemeMenu = new AquaThemeMenu();
                DefaultThemeMenu charcoalThemeMenu = new CharcoalThemeMenu();
                DefaultThemeMenu contrastThemeMenu = new ContrastThemeMenu();
                DefaultThemeMenu emeraldThemeMenu = new EmeraldThemeMenu();
                DefaultThemeMenu rubyThemeMenu = new RubyThemeMenu();
                this.add(defaultThemeMenu);
                this.add(aquaThemeMenu);
                this.add(charcoalThemeMenu);
                this.add(contrastThemeMenu);
                this.add(emeraldThemeMenu);
                this.add(rubyThemeMenu);
                buttonGroup.add(defaultThemeMenu);
                buttonGroup.add(aquaThemeMenu);
                buttonGroup.add(charcoalThemeMenu);
                buttonGroup.add(contrastThemeMenu);
                buttonGroup.add(emeraldThemeMenu);
                buttonGroup.add(rubyThemeMenu);
                // The saved value is the class name that actionPerformed stored; null, empty and
                // unmatched values all fall back to the default theme.
                String curTheme = ConfigManager.getInstance().getTheme();
                if (curTheme != null && curTheme.length() != 0) {
                    // The saved theme is the runtime class name of the menu item, written by
                    // DefaultThemeMenu.actionPerformed, so renaming or moving any of these nested
                    // classes makes the stored value stop matching. For example, the Aqua entry is
                    // stored as
                    // "com.telnorix.lotto.gui.LottoMenu$ViewMenu$ThemesMenu$AquaThemeMenu", with
                    // "$" separating the nested classes.
                    if (curTheme.equals(defaultThemeMenu.getClass().getName())) {
                        defaultThemeMenu.setSelected(true);
                        // Invoked directly because setSelected fires no action event; if Metal is
                        // not the configured look and feel at this point, the call returns without
                        // applying the theme.
                        defaultThemeMenu.actionPerformed(null);
                    } else if (curTheme.equals(aquaThemeMenu.getClass()
                            .getName())) {
                        aquaThemeMenu.setSelected(true);
                        aquaThemeMenu.actionPerformed(null);
                    } else if (curTheme.equals(charcoalThemeMenu.getClass()
                            .getName())) {
                        charcoalThemeMenu.setSelected(true);
                        charcoalThemeMenu.actionPerformed(null);
                    } else if (curTheme.equals(contrastThemeMenu.getClass()
                            .getName())) {
                        contrastThemeMenu.setSelected(true);
                        contrastThemeMenu.actionPerformed(null);
                    } else if (curTheme
                            .equals(emeraldThemeMenu.getClass().getName())) {
                        emeraldThemeMenu.setSelected(true);
                        emeraldThemeMenu.actionPerformed(null);
                    } else if (curTheme.equals(rubyThemeMenu.getClass()
                            .getName())) {
                        rubyThemeMenu.setSelected(true);
                        rubyThemeMenu.actionPerformed(null);
                    } else {
                        defaultThemeMenu.setSelected(true);
                        defaultThemeMenu.actionPerformed(null);
                    }
                } else {
                    defaultThemeMenu.setSelected(true);
                    defaultThemeMenu.actionPerformed(null);
                }
            }
        }

        ViewMenu() {
            super(ConfigManager.getInstance().getString("plexlotto.gui.view"));
            setMnemonic(ConfigManager.getInstance().getChar("plexlotto.gui.viewMnemonic"));

            // ThemesMenu is built first because the updater is given this instance. Its
            // constructor reapplies the saved theme using the look and feel stored at that moment,
            // before LookNFeelMenu reapplies the saved look and feel.
            ThemesMenu themesMenu = new ThemesMenu();
            LnFUpdater lafUpdater = new LnFUpdater(themesMenu);
            // Constructing LookNFeelMenu applies the saved look and feel through the updater as a
            // side effect.
            add(new LookNFeelMenu(lafUpdater));
            add(themesMenu);
            addSeparator();
        }
    }

    /** Windows menu */
    static class WindowsMenu extends DynamicMenu {
        /**
         * The menu holds no entries after construction; populateMenu adds them.
         */
        WindowsMenu() {
            super(ConfigManager.getInstance().getString(
                    "plexlotto.gui.windows"));
            setMnemonic(ConfigManager.getInstance().getChar(
                    "plexlotto.gui.windowsMnemonic"));
        }

        /**
         * @see com.telnorix.gui.DynamicMenu#populateMenu()
         */
        protected void populateMenu() {
            // Console and license commands come first, followed by a separator and one entry per
            // internal frame, but only when the desktop has frames.
            add(new ConsoleAction());
            add(new LicenseAction());

            // Frames come from the desktop as a Vector; an element that is not a JInternalFrame
            // would fail the cast below with ClassCastException.
            Vector frames = ApplicationModel.getInstance().getDesktop()
                    .getIframes();
            if (frames.size() > 0) {
                addSeparator();
            }

            for (Enumeration e = frames.elements(); e.hasMoreElements();) {
                JInternalFrame frame = (JInternalFrame) e.nextElement();
                // Each entry captures its frame and that frame's current title; a later title
                // change is not reflected in this item.
                add(new WindowFrameMenu(frame));
            }
        }
    }

    /**
     * Groups favorites, analysis commands, license and security commands, and settings; some
     * entries depend on the license mode and the debug flag.
     */
    static class ToolsMenu extends GenericMenu {
        /**
         * Check box mirroring ConfigManager's password-protect flag; after each click its check
         * state is reset from that flag.
         */
        static class PasswordProtectMenu extends JCheckBoxMenuItem implements
                ActionListener {
            PasswordProtectMenu() {
                super(ConfigManager.getInstance().getString(
                        "plexlotto.gui.passwordProtect"));
                setActionCommand("passwordProtect");
                // The tooltip is built by message formatting, filling two arguments into the
                // configured pattern.
                setToolTipText(ConfigManager.getInstance()
                        .messageFormatWithKey(
                                "plexlotto.gui.passwordProtectDesc",
                                new Object[] { "PlexLotto",
                                        "4.3.1" }));

                // Unlike most items, the mnemonic is the first character of a configured string
                // rather than a getChar lookup.
                setMnemonic(ConfigManager.getInstance().getString(
                        "plexlotto.gui.passwordProtectMnemonic").charAt(0));
                // The initial check state comes from the stored flag, so the box matches the
                // setting at startup.
                setState(ConfigManager.getInstance().isPasswordProtect());
                addActionListener(this);
                setIcon(new ImageIcon(
                        getClass().getResource("/resources/images/Key.gif")));
            }

            /**
             * The check box toggles itself before this runs, so the handler works from the stored
             * flag, not from the box state.
             */
            public void actionPerformed(ActionEvent e) {
                try {
                    // Turning protection off needs no password and leaves the stored password
                    // untouched.
                    if (ConfigManager.getInstance().isPasswordProtect()) {
                        ConfigManager.getInstance().setPasswordProtect(false);
                    } else {
                        // The password is read once show() returns; protection is enabled only for
                        // a non-null, non-empty password, so cancelling or entering nothing keeps
                        // it off.
                        AppPasswordDialog dialog = new AppPasswordDialog(true);
                        dialog.show();
                        final String password = dialog.getPassword();
                        if (password != null && password.length() > 0) {
                            ConfigManager.getInstance()
                                    .setPasswordProtect(true);
                            ConfigManager.getInstance()
                                    .setAppPassword(password);
                        }
                    }
                } catch (Throwable t) {
                    DispatcherSupport.getInstance().fireErrorEvent(
                            new StringBuffer().append(getClass().getName())
                                    .append(".actionPerformed failed")
                                    .toString(), t);
                } finally {
                    // Runs on every path, including a cancelled dialog or an error, so the check
                    // mark ends up matching the stored flag; e.g. cancelling the dialog unchecks
                    // the box the click had checked.
                    this.setState(ConfigManager.getInstance()
                            .isPasswordProtect());
                }
            }
        }

        /**
         * Enabled only while password protection is on, and kept in step by listening to
         * ConfigManager property changes.
         */
        static class LockScreenMenu extends JMenuItem implements
                ActionListener, PropertyChangeListener {
            LockScreenMenu() {
                super(ConfigManager.getInstance().getString(
                        "plexlotto.gui.lockScreen"));
                setActionCommand("lockScreen");
                setToolTipText(ConfigManager.getInstance().getString(
                        "plexlotto.gui.lockScreenDesc"));

                setMnemonic(ConfigManager.getInstance().getString(
                        "plexlotto.gui.lockScreenMnemonic").charAt(0));
                this.setEnabled(ConfigManager.getInstance()
                        .isPasswordProtect());
                addActionListener(this);
                // Registering with ConfigManager means turning protection on or off through the
                // password item also enables or disables this item.
                ConfigManager.getInstance().addPropertyChangeListener(this);
                setIcon(new ImageIcon(
                        getClass().getResource("/resources/images/Lock.gif")));
            }

            public void propertyChange(PropertyChangeEvent evt) {
                // Any property change re-reads the flag; the event's name and values are not
                // inspected.
                setEnabled(ConfigManager.getInstance().isPasswordProtect());
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    if (ConfigManager.getInstance().isPasswordProtect()) {
                        // The flag is checked again at click time, so the screen is locked only
                        // while protection is actually on.
                        LockScreen.lock(-1, false);
                    }
                } catch (Throwable t) {
                    DispatcherSupport.getInstance().fireErrorEvent(
                            new StringBuffer().append(getClass().getName())
                                    .append(".actionPerformed failed")
                                    .toString(), t);
                } finally {
                    // Re-syncs the enabled state after locking or after an error.
                    this.setEnabled(ConfigManager.getInstance()
                            .isPasswordProtect());
                }
            }
        }

        /**
         * Lists one action per favorite game and rebuilds itself whenever the favorites collection
         * reports a property change.
         */
        static class FavoriteMenu extends GenericMenu implements
                PropertyChangeListener {
            FavoriteMenu() {
                super(ConfigManager.getInstance().getString(
                        "plexlotto.gui.favorite"));
                setMnemonic(ConfigManager.getInstance().getChar(
                        "plexlotto.gui.favoriteMnemonic"));
                // If the favorites collection cannot be reached, the exception is ignored; the
                // menu is still built once by refresh but then does not follow later changes.
                try {
                    ApplicationModel.getInstance().getFavoriteGames()
                            .addPropertyChangeListener(this);
                } catch (Exception e) {
                }
                refresh();
            }

            public void propertyChange(PropertyChangeEvent evt) {
                refresh();
            }

            private void refresh() {
                try {
                    // All items are removed first, so each refresh rebuilds the list instead of
                    // appending duplicates.
                    this.removeAll();

                    LotteryGame[] favoriteGames = ApplicationModel
                            .getInstance().getFavoriteGames().getAll();
                    // With favorites present, the items follow the order returned by getAll.
                    if (favoriteGames != null && favoriteGames.length != 0) {
                        for (int i = 0; i < favoriteGames.length; i++) {
                            this.add(new FavoriteGameAction(favoriteGames[i]));
                        }
                    } else {
                        // With no favorites, the configured game is looked up in GameRegistry; if
                        // found, it is added to the favorites and listed, and if the lookup
                        // returns null the menu stays empty.
                        final String lotteryGame = ConfigManager.getInstance()
                                .getLotteryGame();
                        final LotteryGame game = GameRegistry.getInstance()
                                .get(lotteryGame);
                        if (game != null) {
                            ApplicationModel.getInstance().getFavoriteGames()
                                    .add(game);
                            this.add(new FavoriteGameAction(game));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        ToolsMenu() {
            super(ConfigManager.getInstance().getString("plexlotto.gui.tools"));
            setMnemonic(ConfigManager.getInstance().getChar(
                    "plexlotto.gui.toolsMnemonic"));
            add(new FavoriteMenu());
            add(new OrganizeFavoriteAction());
            this.addSeparator();
            add(new WinnersAction());
            add(new FiltersAction());
            add(new StatisticsAction());
            this.addSeparator();
            // The buy entry appears only under a demo license.
            if (LicenseManager.isDemoLicense()) {
                add(new BuyAction());
            }
            // Registration, password protection and screen lock are always present.
            add(new RegistrationAction());
            add(new PasswordProtectMenu());
            add(new LockScreenMenu());
            this.addSeparator();
            add(new PropertiesAction());
            // Upgrade needs JNLP to be off, and license properties needs both the debug flag and
            // JNLP. With the same isJnlpEnabled answer each time, at most one of the two blocks
            // adds entries, each with its own separator.
            if (!LicenseManager.isJnlpEnabled()) {
                this.addSeparator();
                add(new UpgradeAction());
            }
            if (ConfigManager.getInstance().isDebug()
                    && LicenseManager.isJnlpEnabled()) {
                this.addSeparator();
                add(new LicensePropertiesAction());
            }
        }
    }

    /** Help menu */
    static class HelpMenu extends GenericMenu {
        HelpMenu() {
            super(ConfigManager.getInstance().getString("plexlotto.gui.help"));
            setMnemonic(ConfigManager.getInstance().getChar(
                    "plexlotto.gui.helpMnemonic"));

            // Help topics come first, then About after a separator.
            add(new IndexHelpAction());
            add(new IntroductionHelpAction());
            add(new SearchHelpAction());
            add(new TipsAction());

            addSeparator();
            /** HELP->ABOUT menu item */
            add(new AboutAction());
        }
    }

    /**
     * The WindowFrameMenu class defines the menu item that appears at the
     * bottom of a menu and allows the user to bring a specific window forward
     * and make it to be the active window.
     */
    static class WindowFrameMenu extends JMenuItem implements ActionListener {
        /**
         * The frame this item controls; assigned once in the constructor.
         */
        JInternalFrame jif;

        public WindowFrameMenu(JInternalFrame jif) {
            // The Window menu item is the name of the internal frame
            super(jif.getTitle());
            // Save the reference to the JInternalFrame.
            this.jif = jif;

            // Set the ToolTip and the accessible description.
            setToolTipText(jif.getTitle());
            // The accessible description repeats the visible title, so assistive tools announce
            // the same text as the label.
            getAccessibleContext().setAccessibleDescription(jif.getTitle());
            // Add the listener for the user selecting this MenuItem.
            addActionListener(this);
            // Set on the frame itself, not on the menu item, each time an entry is created for it.
            this.jif.setRequestFocusEnabled(true);
        }

        // When the user selects the Window, de-iconify the
        // internal frame and bring it to the front here.
        public void actionPerformed(ActionEvent ev) {

            // Bring the Window to the front.
            try {
                // The frame is de-iconified and selected before show() is called. If either is
                // vetoed, show() still runs.
                jif.setIcon(false);
                // Selecting the frame makes it the active one; because both calls share one try
                // block, a veto on setIcon also skips this call.
                jif.setSelected(true);
            } catch (PropertyVetoException pve) {
                // Do nothing here, the window cannot be de-iconified.
            }

            // show() does nothing for a frame that is already visible.
            jif.moveToFront();
            // moveToFront has already raised the frame within its layer, whether or not a veto was
            // caught above.
            jif.show();
        }
    }

    /**
     * Constructor of LottoMenu
     */
    public LottoMenu() {
        // Set the border of the MenuBar to a Beveled Border
        setBorder(new BevelBorder(javax.swing.border.BevelBorder.RAISED));

        /** GAME menu */
        add(new GameMenu());

        /** EDIT menu */
        add(new EditMenu());

        /** VIEW menu */
        add(new ViewMenu());

        /** TOOLS menu */
        add(new ToolsMenu());

        /** WINDOWS menu */
        add(new WindowsMenu());
        // Help is added last; the order of these add calls is the left-to-right order of the bar,
        // and building the View menu here is what reapplies the saved look and feel and theme.
        add(new HelpMenu());
    }
}
