/*
 * Keeps the application's settings in one shared instance backed by a Properties table. The table
 * is loaded from a file obtained through ApplicationModel and then overlaid with any JVM system
 * properties whose keys start with "plexlotto.". init runs once from the private constructor. It
 * parses typed values into fields, builds the locale manager, pushes proxy settings into JVM
 * system properties, and starts a once-a-minute background save plus a shutdown-hook save. Most
 * setters go through setProperty, which marks the table dirty and fires a PropertyChangeEvent.
 * Getters either return fields cached at init or re-read and parse the table on every call.
 */
package com.telnorix.lotto.util;

import com.telnorix.locale.LocaleManager;
import com.telnorix.lotto.ApplicationI;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.tools.tpool.ThreadPool;
import com.telnorix.util.StringHelper;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * Only one instance exists, through getInstance. Because the constructor calls init, the first
 * getInstance call reads the file, starts the saver task and registers the shutdown hook.
 */
public class ConfigManager {
    /**
     * A minimal XML document that contains only an empty metadata root element.
     */
    public static final String NULL_XML_FILE = "<?xml version=\"1.0\"?>\n"
            + "<metadata>\n" + "</metadata>\n";
    /**
     * Stored by setAppSize as "width,height" and split on whitespace, comma, semicolon or colon
     * when read back.
     */
    public static final String TAG_LAST_APPLICATION_SIZE = "plexlotto.lastAppSize";
    /**
     * Stored by setAppLocation as "x,y" and parsed the same way as the size.
     */
    public static final String TAG_LAST_APPLICATION_LOCATION = "plexlotto.lastAppLocation";
    /**
     * Filter names joined with commas by saveCustomFiltersProperty. init splits them on
     * whitespace, comma, semicolon or colon.
     */
    public static final String TAG_CUSTOM_FILTERS = "plexlotto.customFilters";
    public static final String TAG_CUSTOM_FILTERS_CP = "plexlotto.customFiltersClassPath";
    public static final String TAG_MAX_DUE_ENTRIES = "plexlotto.maxDueEntries";
    public static final String TAG_MAX_DUE_NUMBERS = "plexlotto.maxDueNumbers";
    public static final String TAG_MAX_COLD_NUMBERS = "plexlotto.maxColdNumbers";
    public static final String TAG_MAX_HOT_NUMBERS = "plexlotto.maxHotNumbers";
    public static final String TAG_CLUSTER_RANGE = "plexlotto.clusterRange";
    public static final String TAG_CHECK_UPGRADE = "plexlotto.checkUpgradeAtStartup";
    /**
     * getLastPatch and setLastPatch append ApplicationI.MAJOR_VERSION to this key, so each major
     * version keeps its own patch level.
     */
    public static final String TAG_LAST_PATCH = "plexlotto.lastPatch";
    public static final String TAG_GROUP_RANGE = "plexlotto.groupRange";
    public static final String TAG_MIN_PAIR_FREQ = "plexlotto.minPairFreq";
    public static final String TAG_MIN_TRIPLE_FREQ = "plexlotto.minTripleFreq";
    public static final String TAG_MAX_PAIRS = "plexlotto.maxPairs";
    public static final String TAG_MAX_TRIPLES = "plexlotto.maxTriples";
    public static final String TAG_CONSOLE = "plexlotto.console";
    public static final String TAG_FILTER_CUSTOM = "plexlotto.filter.custom";
    /**
     * An empty string stands for an empty filter list, both when parsing at init and when
     * setCustomFilters is given no filters.
     */
    public static final String DEFAULT_CUSTOM_FILTERS = ""; // no custom filters
    // Various constant configuration values
    static final public String RESOURCES_FILE_NAME = "resources.PlexLottoResources";
    /**
     * The name is passed to ApplicationModel getInputStream and getOutputStream, which decide
     * where the file actually lives.
     */
    static final public String PROPERTY_FILE_NAME = "plexlotto.properties";
    static final public String LOG_FILE_NAME = "plexlotto.log";
    static final public String SHORTCUTS_FILE_NAME = "plexlotto.shortcuts";
    static final public String TICKETS_FILE_NAME = "plexlotto.tickets";
    static final public String FILTERS_FILE_NAME = "plexlotto.filters";
    static final public String RULES_FILE_NAME = "plexlotto.rules";
    static final public String COOKIE_FILE_NAME = "plexlotto.cookies";
    static final public String CACHE_FILE_NAME = "plexlotto.cache";
    /**
     * System configuration variables
     */
    static final public String TAG_CONFIG_DIR = "plexlotto.config.dir";
    static final public String TAG_CACHE_SIZE = "plexlotto.cache.size";
    static final public String TAG_DEBUG = "plexlotto.debug";
    static final public String TAG_TRACE = "plexlotto.trace";
    static final public String TAG_LOCALE = "plexlotto.locale";
    static final public String TAG_ENCRYPTION_SCHEME = "plexlotto.encryption.scheme";
    static final public String TAG_PASSWORD_PROTECT = "plexlotto.passwordProtect";
    /**
     * The value is stored encrypted with SEED, and getAppPassword decrypts it into appPassword.
     */
    static final public String TAG_APP_PASSWORD = "plexlotto.appPassword";
    static final public String TAG_SHOW_TIPS = "plexlotto.showTips";
    static final public String TAG_LAST_TIP_INDEX = "plexlotto.lastTipIndex";
    static final public String TAG_THEME = "plexlotto.theme";
    static final public String TAG_LNF = "plexlotto.lnf";
    static final public String TAG_LOTTERY_GAME = "plexlotto.lottery.game";
    static final public String TAG_EXIT_TIMEOUT = "plexlotto.exitTimeout";
    static final public String TAG_GENERATE_TICKETS_MAX_WINNING_NUMBERS = "plexlotto.generate.tickets.max.winning.numbers";
    static final public String TAG_GENERATE_TICKETS_INCR_WINNING_NUMBERS = "plexlotto.generate.tickets.incr.winning.numbers";
    static final public String TAG_GENERATE_TICKETS_NUMBERS = "plexlotto.generate.tickets.numbers";
    static final public String TAG_GENERATE_TICKETS_MAX_TOP_NUMBERS = "plexlotto.generate.tickets.max.top.numbers";
    static final public String TAG_GENERATE_TICKETS_INCR_TOP_NUMBERS = "plexlotto.generate.tickets.max.incr.numbers";
    /*
     * Various default values
     */
    static final public String DEFAULT_GROUP_RANGE = "20";
    static final public String DEFAULT_MAX_PAIRS = "50";
    static final public String DEFAULT_MAX_TRIPLES = "50";
    static final public String DEFAULT_MIN_PAIR_FREQ = "3";
    static final public String DEFAULT_MIN_TRIPLE_FREQ = "2";
    static final public String DEFAULT_MAX_DUE_ENTRIES = "15";
    static final public String DEFAULT_MAX_DUE_NUMBERS = "20";
    static final public String DEFAULT_MAX_HOT_NUMBERS = "15";
    static final public String DEFAULT_MAX_COLD_NUMBERS = "15";
    static final public String DEFAULT_EXIT_TIMEOUT = "5000";
    static final public String DEFAULT_CLUSTER_RANGE = "6";
    static final public String DEFAULT_LNF = "javax.swing.plaf.metal.MetalLookAndFeel";
    static final public String DEFAULT_LOTTERY_GAME = "The Mega Million Game";
    static final public String DEFAULT_THEME = "";
    /**
     * With a null default, getProperty writes nothing to the table, so no password key exists
     * until setAppPassword stores one.
     */
    static final public String DEFAULT_APP_PASSWORD = null;
    static final public String DEFAULT_PASSWORD_PROTECT = "false";
    static final public String DEFAULT_SHOW_TIPS = "true";
    static final public String DEFAULT_LAST_TIP_INDEX = "-1";
    static final public String DEFAULT_GENERATE_TICKETS_NUMBERS = "10";
    static final public String DEFAULT_GENERATE_TICKETS_MAX_TOP_NUMBERS = "30";
    static final public String DEFAULT_GENERATE_TICKETS_INCR_TOP_NUMBERS = "5";
    static final public String DEFAULT_GENERATE_TICKETS_MAX_WINNING_NUMBERS = "100";
    static final public String DEFAULT_GENERATE_TICKETS_INCR_WINNING_NUMBERS = "10";
    // minimum patch level
    protected static final int PATCH = 425;
    /**
     * File separator (e.g. "/" on Unix)
     */
    static public final char fileSeparator;
    /**
     * Path separator (e.g. ":" on Unix)
     */
    static public final char pathSeparator;
    /**
     * Line separator (e.g. "\n" on Unix)
     */
    static public final String lineSeparator;
    /**
     * This live table backs every getter. init fills it, setProperty and getProperty's default
     * writes change it, and saveProperties writes it out.
     */
    private Properties properties; // property object
    private boolean trace;
    private boolean debug;
    /**
     * Static and resolved lazily by getConfigDir the first time it is needed, then reused for the
     * life of the JVM.
     */
    static private File configDir;
    private int lastTipIndex;
    private boolean showTips;
    private int exitTimeout;
    private int maxDueEntries;
    private int maxDueNumbers;
    private int maxHotNumbers;
    private int maxColdNumbers;
    private int minPairFreq;
    private int minTripleFreq;
    private int maxPairs;
    private int maxTriples;
    private int clusterRange;
    private int groupRange;
    /**
     * Created at the start of init, before the first setProperty call, because setProperty fires
     * its events through it.
     */
    private PropertyChangeSupport pcs; // support for events
    /**
     * Set by setProperty and many setters and cleared by saveProperties. SaverThread checks it
     * once a minute to decide whether to write.
     */
    private boolean dirty; // needs saving
    private LocaleManager locMgr; // caching
    private File propFile = null;
    private Dimension appSize;
    private Point appLocation;
    /**
     * Holds the decrypted password after getAppPassword has loaded it once. Later calls return
     * this cached value instead of decrypting again.
     */
    private String appPassword;
    private boolean passwordProtect;
    private String lnf; // look and feel
    private String theme;
    /**
     * Gate for the custom filter list. When it is false, the list accessors report an empty list
     * and the mutators return without changing anything.
     */
    private boolean customFilter;
    private Vector customFilters;
    private String lotteryGame;
    private boolean devHost;
    private String customFiltersClassPath;
    private static ConfigManager instance;
    static {
        fileSeparator = System.getProperties().getProperty("file.separator").charAt(
                0);
        pathSeparator = System.getProperties().getProperty("path.separator").charAt(
                0);
        lineSeparator = System.getProperties().getProperty("line.separator");
    }

    /**
     * synchronized so that concurrent first calls build only one instance. The instance's init
     * runs while this lock is held.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void init() {
        // This must come before any setProperty call further down, such as the locale fallback,
        // since setProperty uses pcs.
        pcs = new PropertyChangeSupport(this);
        properties = new Properties();
        InputStream in;
        try {
            in = ApplicationModel.getInstance().getInputStream(PROPERTY_FILE_NAME);
            properties.load(in);
            properties.load(new BufferedInputStream(in));
            in.close();
        } catch (FileNotFoundException fnfe) {
            // no saved properties yet
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Other I/O errors are logged, and init carries on with whatever was read.
            ApplicationModel.getInstance().log(
                    "ConfigManager failed to load properties file " + ioe);
        }
        // System properties may override existing config values
        // configurations with keys prefixed with «plexlotto.» are
        // forwarded to our configuration
        Enumeration enumP = System.getProperties().propertyNames();
        // System properties win over file values. For example, -Dplexlotto.debug=true puts "true"
        // under TAG_DEBUG before debug is read. Because they are copied into the table, they are
        // also saved to the file.
        while (enumP.hasMoreElements()) {
            String key = (String) enumP.nextElement();
            if (key.startsWith("plexlotto.")) {
                String value = System.getProperty(key);
                properties.setProperty(key, value);
            }
        }
        debug = getBooleanProperty(TAG_DEBUG);
        // True only when debug is on and the user.name system property equals one fixed name.
        devHost = (debug && System.getProperty("user.name", "")
                .equals("devuser"));
        trace = getBooleanProperty(TAG_TRACE);
        try {
            // The default has the form language.country.variant, built from the JVM locale. For
            // example, en_US with no variant gives "en.US.".
            String locale = getProperty(TAG_LOCALE, Locale.getDefault()
                    .getLanguage()
                    + "."
                    + Locale.getDefault().getCountry()
                    + "."
                    + Locale.getDefault().getVariant());
            // The token count picks the Locale constructor: one token gives the language only, two
            // give language and country, and three or more use the first three.
            String[] tokens = StringHelper.split(locale, ".");
            if (tokens.length == 1) {
                locMgr = new LocaleManager(new Locale(tokens[0]));
            } else if (tokens.length == 2) {
                locMgr = new LocaleManager(new Locale(tokens[0], tokens[1]));
            } else {
                locMgr = new LocaleManager(
                        new Locale(tokens[0], tokens[1], tokens[2]));
            }
            // test to make sure resource files can be read properly
            locMgr.getString(RESOURCES_FILE_NAME, "plexlotto.gui.close");
        } catch (Throwable t) {
            // Falls back to the JVM default locale and writes it to the table in the same dotted
            // form, so the next start parses it cleanly.
            locMgr = new LocaleManager(Locale.getDefault());
            setProperty(TAG_LOCALE, locMgr.getLocale().getLanguage() + "."
                    + locMgr.getLocale().getCountry() + "."
                    + locMgr.getLocale().getVariant());
        }
        // Each of these reads stores its default in the table when the key is absent, so after the
        // first save the file lists every key read here.
        showTips = getBooleanProperty(TAG_SHOW_TIPS, DEFAULT_SHOW_TIPS);
        lastTipIndex = getIntegerProperty(TAG_LAST_TIP_INDEX,
                DEFAULT_LAST_TIP_INDEX);
        lnf = getProperty(TAG_LNF, DEFAULT_LNF);
        theme = getProperty(TAG_THEME, DEFAULT_THEME);
        exitTimeout = getIntegerProperty(TAG_EXIT_TIMEOUT, DEFAULT_EXIT_TIMEOUT);
        maxPairs = getIntegerProperty(TAG_MAX_PAIRS, DEFAULT_MAX_PAIRS);
        maxTriples = getIntegerProperty(TAG_MAX_TRIPLES, DEFAULT_MAX_TRIPLES);
        clusterRange = getIntegerProperty(TAG_CLUSTER_RANGE, DEFAULT_CLUSTER_RANGE);
        groupRange = getIntegerProperty(TAG_GROUP_RANGE, DEFAULT_GROUP_RANGE);
        minPairFreq = getIntegerProperty(TAG_MIN_PAIR_FREQ, DEFAULT_MIN_PAIR_FREQ);
        minTripleFreq = getIntegerProperty(TAG_MIN_TRIPLE_FREQ,
                DEFAULT_MIN_TRIPLE_FREQ);
        maxDueEntries = getIntegerProperty(TAG_MAX_DUE_ENTRIES,
                DEFAULT_MAX_DUE_ENTRIES);
        maxDueNumbers = getIntegerProperty(TAG_MAX_DUE_NUMBERS,
                DEFAULT_MAX_DUE_NUMBERS);
        maxHotNumbers = getIntegerProperty(TAG_MAX_HOT_NUMBERS,
                DEFAULT_MAX_HOT_NUMBERS);
        maxColdNumbers = getIntegerProperty(TAG_MAX_COLD_NUMBERS,
                DEFAULT_MAX_COLD_NUMBERS);
        lotteryGame = getProperty(TAG_LOTTERY_GAME, DEFAULT_LOTTERY_GAME);
        customFiltersClassPath = getProperty(TAG_CUSTOM_FILTERS_CP, "");
        customFilter = getBooleanProperty(TAG_FILTER_CUSTOM);
        // Must run after customFilter is read. setCustomFilters clears the list and stops early
        // when the flag is false, leaving the stored property untouched.
        setCustomFilters(StringHelper.split(getProperty(TAG_CUSTOM_FILTERS,
                DEFAULT_CUSTOM_FILTERS), " \t,;:"));
        // Copies the proxy or SOCKS settings now in the table into JVM system properties.
        updateProxy();
        // save asynchronously after every minute
        dirty = true;
        // SaverThread loops forever, so this takes one pool thread for the life of the
        // application.
        ThreadPool.getDefaultThreadPool().allocateThread(new SaverThread());
        try {
            // The hook saves once more when the JVM exits, so changes made since the last
            // one-minute save are not lost. Errors during exit are swallowed.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    try {
                        saveProperties();
                    } catch (Throwable t) {
                        // ignored on exit
                    }
                }
            });
        } catch (Throwable ise) {
            System.out
                    .println(getClass().getName()
                            + " Unable to register shutdown hook: "
                            + ise.toString());
        }
    }

    public boolean getBooleanProperty(String key) {
        // Uses "false" as the default, so a missing key gives false without ever passing null into
        // trim.
        return getBooleanProperty(key, "false");
    }

    /**
     * Only "true", in any case and with surrounding whitespace trimmed, gives true; values such as
     * "yes" or "1" give false. If the key may be missing, dflt must not be null, since trim is
     * called on the result.
     */
    public boolean getBooleanProperty(String key, String dflt) {
        String val = this.getProperty(key, dflt).trim();
        if (val.equalsIgnoreCase("true")) { // NON-NLS
            return true;
        } else {
            return false;
        }
    }

    public int getIntegerProperty(String key) {
        // A null default means a missing key makes val null, so the catch below returns -1.
        return getIntegerProperty(key, null);
    }

    /**
     * If parsing fails and val is null (key missing and no default), the result is -1. Otherwise
     * dflt is parsed: a stored "abc" with dflt "15" returns 15. If dflt itself is not a number, a
     * NumberFormatException is thrown.
     */
    public int getIntegerProperty(String key, String dflt) {
        String val = this.getProperty(key, dflt);
        try {
            return Integer.parseInt(val);
        } catch (RuntimeException e) {
            return (val == null) ? -1 : Integer.parseInt(dflt);
        }
    }

    public void setBooleanProperty(String key, boolean val) {
        // Stores "true" or "false" through setProperty, so the table is marked dirty and listeners
        // are notified.
        setProperty(key, String.valueOf(val));
    }

    public void setIntegerProperty(String key, int val) {
        setProperty(key, String.valueOf(val));
    }

    // Parses a period such as "2d", "3h", "10m", "30s" or plain milliseconds
    static long parsePeriod(String s) {
        // Uses -1 as the fallback when s is null or cannot be parsed.
        return parsePeriod(s, -1);
    }

    /**
     * The first unit letter found, checked in the order d, h, m, s, decides the scale, and only
     * the text before it is parsed. So "2d" gives 172800000, "10m" gives 600000, and "1h30m" gives
     * 3600000 because the trailing part is ignored. Unit-less text is parsed as an int, so values
     * beyond int range, or a null s, return dflt.
     */
    static long parsePeriod(String s, long dflt) {
        long millis = dflt;
        try {
            String sl = s.toLowerCase();
            int index;
            if ((index = sl.indexOf('d')) != -1) {
                millis = Long.parseLong(sl.substring(0, index));
                millis *= 24 * 60 * 60 * 1000;
            } else if ((index = sl.indexOf('h')) != -1) {
                millis = Long.parseLong(sl.substring(0, index));
                millis *= 60 * 60 * 1000;
            } else if ((index = sl.indexOf('m')) != -1) {
                millis = Long.parseLong(sl.substring(0, index));
                millis *= 60 * 1000;
            } else if ((index = sl.indexOf('s')) != -1) {
                millis = Long.parseLong(sl.substring(0, index));
                millis *= 1000;
            } else {
                millis = Integer.parseInt(sl);
            }
        } catch (Throwable t) {
            millis = dflt;
        }
        return millis;
    }

    public String getProperty(String key) {
        // Returns null when the key is absent, and stores nothing.
        return getProperty(key, null);
    }

    /**
     * When the key is absent and dflt is non-null, dflt is written into the table. This write does
     * not set dirty or fire an event, but it is saved with the next write of the file.
     */
    public String getProperty(String key, String dflt) {
        String val = properties.getProperty(key);
        if (val == null) {
            val = dflt;
            if (val != null)
                properties.setProperty(key, val);
        }
        return val;
    }

    /**
     * Properties rejects null values, so val must be non-null. PropertyChangeSupport fires no
     * event when the old and new values are equal and non-null. dirty is still set in that case.
     */
    public void setProperty(String key, String val) {
        String oldVal = properties.getProperty(key);
        properties.setProperty(key, val);
        dirty = true;
        pcs.firePropertyChange(key, oldVal, val);
    }

    /**
     * Resolution order: the plexlotto.config.dir system property, then a "data" directory next to
     * the code location, then one level above it, then user.home. For example, code in
     * /app/bin/x.jar checks /app/bin/data and then /app/data. The result is cached in the static
     * field.
     */
    public static File getConfigDir() {
        if (configDir == null) {
            String dir = System.getProperty(TAG_CONFIG_DIR, null);
            if (dir == null || dir.length() <= 0) {
                try {
                    File f = new File(URI.create(ConfigManager.class.
                            getProtectionDomain().getCodeSource().getLocation().toString()).getPath());
                    File dataDir = new File(f.getParentFile(), "data");
                    // if no data under bin, see if one is under parent one
                    if (!dataDir.exists()) {
                        dataDir = new File(f.getParentFile().getParent(), "data");
                    }
                    if (dataDir.exists() && dataDir.isDirectory()) {
                        configDir = dataDir;
                    } else {
                        configDir = new File(System.getProperty("user.home"));
                    }
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                    configDir = new File(System.getProperty("user.home"));
                }
            } else {
                configDir = new File(dir);
            }
        }
        return configDir;
    }

    // Retrieves the configuration properties of the application
    public Properties getProperties() {
        // Returns the live table. Changes made through it skip the dirty flag and the change
        // events.
        return properties;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean b) {
        // Changes only the in-memory flag and leaves TAG_DEBUG in the table as it was.
        debug = b;
    }

    public boolean isDevHost() {
        return devHost;
    }

    public boolean isTrace() {
        return trace;
    }

    public void setTrace(boolean b) {
        trace = b;
    }

    /**
     * Saves even when nothing changed since the last save.
     */
    public synchronized void forceSave() throws IOException {
        dirty = true;
        saveProperties();
    }

    /**
     * dirty is cleared before writing, so a setProperty that runs during the write marks the table
     * dirty again for the next pass. If writing fails, dirty stays false and the IOException is
     * rethrown. Being synchronized, it cannot overlap forceSave or another call from SaverThread
     * or the shutdown hook.
     */
    public synchronized void saveProperties() throws IOException {
        try {
            dirty = false;
            OutputStream out = ApplicationModel.getInstance().getOutputStream(
                    PROPERTY_FILE_NAME);
            properties.store(out, "PlexLotto 4.3.1 Properties");
            out.close();
        } catch (IOException ioe) {
            ioe.printStackTrace(System.out);
            throw ioe;
        }
    }

    /**
     * Add a listener for changes to any property
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    /**
     * Remove a listener for property changes
     */
    public synchronized void removePropertyChangeListener(
            PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }

    /**
     * Add a listener for a specific property
     */
    public synchronized void addPropertyChangeListener(String prop,
                                                       PropertyChangeListener l) {
        pcs.addPropertyChangeListener(prop, l);
    }

    /**
     * Remove a listener for a specific property
     */
    public synchronized void removePropertyChangeListener(String prop,
                                                          PropertyChangeListener l) {
        pcs.removePropertyChangeListener(prop, l);
    }

    /**
     * @return true if there are any listeners for a specific property, or if
     * there are any listeners for all properties
     */
    public synchronized boolean hasListeners(String prop) {
        return pcs.hasListeners(prop);
    }

    /**
     * Indicates if the configuration has changed since it was last saved.
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Returns the last application size, falling back to the screen size.
     */
    public Dimension getAppSize() {
        // Parsed once and cached. Width must lie between 300 and the screen width, and height
        // between 200 and the screen height. On a 1920x1080 screen "1024,768" is accepted.
        // "200,768", a missing value or a bad number instead falls back to the full screen size,
        // which is stored.
        if (appSize == null) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            try {
                String[] tokens = StringHelper.split(getProperty(TAG_LAST_APPLICATION_SIZE),
                        " \t,;:");
                int width = Integer.parseInt(tokens[0]);
                if (width < 300 || width > screenSize.width) {
                    throw new IllegalArgumentException("Illegal application width "
                            + width);
                }
                int height = Integer.parseInt(tokens[1]);
                if (height < 200 || height > screenSize.height) {
                    throw new IllegalArgumentException("Illegal application height "
                            + height);
                }
                appSize = new Dimension(width, height);
            } catch (Throwable t) {
                setAppSize(screenSize);
            }
        }
        return appSize;
    }

    public void setAppSize(Dimension d) {
        dirty = true;
        appSize = d;
        // Written as "width,height", the format getAppSize parses.
        setProperty(TAG_LAST_APPLICATION_SIZE, String.valueOf(d.width + ","
                + d.height));
    }

    public Point getAppLocation() {
        // x must lie between 0 and the screen width minus 600, and y between 0 and the screen
        // height minus 400. On 1920x1080 that allows x up to 1320 and y up to 680. Anything else
        // resets the location to (0,0) and stores it.
        if (appLocation == null) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            try {
                String[] tokens = StringHelper.split(
                        getProperty(TAG_LAST_APPLICATION_LOCATION), " \t,;:");
                int x = Integer.parseInt(tokens[0]);
                if (x < 0 || x > (screenSize.width - 600)) {
                    throw new IllegalArgumentException("Illegal application x "
                            + x);
                }
                int y = Integer.parseInt(tokens[1]);
                if (y < 0 || y > (screenSize.height - 400)) {
                    throw new IllegalArgumentException("Illegal application y "
                            + y);
                }
                appLocation = new Point(x, y);
            } catch (Throwable t) {
                setAppLocation(new Point(0, 0));
            }
        }
        return appLocation;
    }

    public void setAppLocation(Point p) {
        dirty = true;
        setProperty(TAG_LAST_APPLICATION_LOCATION, String.valueOf(p.x + ","
                + p.y));
        appLocation = p;
    }

    public Locale getLocale() {
        return locMgr.getLocale();
    }

    public void setLocale(Locale loc) {
        // Persists the locale in the language.country.variant form that init splits on dots.
        locMgr.setLocale(loc);
        setProperty(TAG_LOCALE, loc.getLanguage() + "." + loc.getCountry()
                + "." + loc.getVariant());
    }

    public String getString(String key) {
        return locMgr.getString(RESOURCES_FILE_NAME, key);
    }

    public char getChar(String key) {
        // An empty resource string makes charAt(0) throw StringIndexOutOfBoundsException.
        return locMgr.getString(RESOURCES_FILE_NAME, key).charAt(0);
    }

    public String messageFormatWithKey(String key, Object[] args) {
        return locMgr.messageFormat(RESOURCES_FILE_NAME, key, args);
    }

    public String messageFormat(String fmt, Object[] args) {
        return locMgr.messageFormat(fmt, args);
    }

    /*
     * Various configuration options
     */
    public int getCacheSize() {
        // Re-read on every call. A missing key stores "1000", and a non-numeric stored value also
        // yields 1000.
        return getIntegerProperty(TAG_CACHE_SIZE, "1000"); // NON-NLS
    }
    /**
     * Fixed key used both to encrypt the stored application password and as the encrypting
     * password while protection is off.
     */
    private static final String SEED = "c64vbIjNc7eu8+q3mLJv+JKQ6E5cli3Lq6CzIjFXU3j58OMLlq946Q==";

    public String getEncryptionScheme() {
        return getProperty(TAG_ENCRYPTION_SCHEME, "mime");
    }

    /**
     * Reads the passwordProtect field as last set by getAppPassword or setPasswordProtect. Before
     * either has run, the field is false, so SEED is returned.
     */
    public String getEncryptingPassword() {
        if (passwordProtect) {
            return getAppPassword();
        }
        return SEED;
    }

    public String getAppPassword() {
        // Refreshes the protection flag from the table on every call, so this method also keeps
        // the field in step with the stored value.
        passwordProtect = this.getBooleanProperty(TAG_PASSWORD_PROTECT,
                DEFAULT_PASSWORD_PROTECT);
        // Decryption happens only on the first load. Later calls reuse the plaintext cached in
        // appPassword.
        if (appPassword == null) {
            appPassword = getProperty(TAG_APP_PASSWORD, DEFAULT_APP_PASSWORD);
            if (appPassword != null && appPassword.length() > 0) {
                appPassword = ApplicationModel.getInstance().decrypt(appPassword,
                        SEED);
            }
        }
        // Returns null whenever protection is off, even if a password is stored.
        return passwordProtect ? appPassword : null;
    }

    public void setAppPassword(String s) {
        // Does nothing unless protection is on, so setPasswordProtect(true) must come first. A
        // null or empty password updates the cache but leaves the stored value in place.
        if (!passwordProtect) {
            return;
        }
        dirty = true;
        appPassword = s;
        if (appPassword != null && appPassword.length() > 0) {
            setProperty(TAG_APP_PASSWORD, ApplicationModel.getInstance().encrypt(
                    appPassword, SEED));
        }
    }

    public boolean isPasswordProtect() {
        // Called for its side effects: it refreshes passwordProtect and loads appPassword before
        // the check below.
        getAppPassword();
        return passwordProtect && appPassword != null
                && appPassword.length() > 0;
    }

    public void setPasswordProtect(boolean b) {
        dirty = true;
        passwordProtect = b;
        setProperty(TAG_PASSWORD_PROTECT, String.valueOf(b));
    }

    public boolean showTips() {
        return showTips;
    }

    public void setShowTips(boolean b) {
        dirty = true;
        showTips = b;
        setProperty(TAG_SHOW_TIPS, String.valueOf(b));
    }

    public int getLastTipIndex() {
        return lastTipIndex;
    }

    public void setLastTipIndex(int i) {
        dirty = true;
        lastTipIndex = i;
        setProperty(TAG_LAST_TIP_INDEX, String.valueOf(i));
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        dirty = true;
        this.theme = theme;
        setProperty(TAG_THEME, theme);
    }

    public String getLotteryGame() {
        // An unregistered name is replaced by the default game. If the default is not registered
        // either, any registered game is used. Each replacement is written back to the table.
        if (GameRegistry.getInstance().get(lotteryGame) == null) {
            lotteryGame = DEFAULT_LOTTERY_GAME;
            setProperty(TAG_LOTTERY_GAME, lotteryGame);
        }
        if (GameRegistry.getInstance().get(lotteryGame) == null) {
            lotteryGame = GameRegistry.getInstance().getAny().getName();
            setProperty(TAG_LOTTERY_GAME, lotteryGame);
        }
        return lotteryGame;
    }

    public void setLotteryGame(String g) {
        // Not checked against GameRegistry here. The next getLotteryGame call replaces an unknown
        // name.
        this.lotteryGame = g;
        setProperty(TAG_LOTTERY_GAME, g);
    }

    public int getGroupRange() {
        return groupRange;
    }

    public void setGroupRange(int g) {
        this.groupRange = g;
        setProperty(TAG_GROUP_RANGE, String.valueOf(g));
    }

    public int getClusterRange() {
        return clusterRange;
    }

    public void setClusterRange(int g) {
        this.clusterRange = g;
        setProperty(TAG_CLUSTER_RANGE, String.valueOf(g));
    }

    public String getLnf() {
        return lnf;
    }

    public void setLnf(String lnf) {
        dirty = true;
        this.lnf = lnf;
        setProperty(TAG_LNF, lnf);
    }

    public int getMaxDueEntries() {
        // This and the other analysis limits below are cached once by init. Changing their keys
        // later with setProperty does not update these fields.
        return maxDueEntries;
    }

    public int getMaxDueNumbers() {
        return maxDueNumbers;
    }

    public int getMaxHotNumbers() {
        return maxHotNumbers;
    }

    public int getMaxColdNumbers() {
        return maxColdNumbers;
    }

    public int getMinPairFreq() {
        return minPairFreq;
    }

    public int getMinTripleFreq() {
        return minTripleFreq;
    }

    public int getMaxPairs() {
        return maxPairs;
    }

    public int getMaxTriples() {
        return maxTriples;
    }

    public int getExitTimeout() {
        return exitTimeout;
    }

    public void setExitTimeout(int v) {
        dirty = true;
        exitTimeout = v;
        setProperty(TAG_EXIT_TIMEOUT, String.valueOf(exitTimeout));
    }

    public int getGenerateTicketsNumbers() {
        // Unlike the cached limits, the ticket-generation values are re-read from the table on
        // every call, so a setProperty takes effect at once.
        return getIntegerProperty(TAG_GENERATE_TICKETS_NUMBERS,
                DEFAULT_GENERATE_TICKETS_NUMBERS);
    }

    public void setGenerateTicketsNumbers(int n) {
        setProperty(TAG_GENERATE_TICKETS_NUMBERS, String.valueOf(n));
    }

    public int getGenerateTicketsMaxTopNumbers() {
        return getIntegerProperty(TAG_GENERATE_TICKETS_MAX_TOP_NUMBERS,
                DEFAULT_GENERATE_TICKETS_MAX_TOP_NUMBERS);
    }

    public int getGenerateTicketsIncrTopNumbers() {
        return getIntegerProperty(TAG_GENERATE_TICKETS_INCR_TOP_NUMBERS,
                DEFAULT_GENERATE_TICKETS_INCR_TOP_NUMBERS);
    }

    public int getGenerateTicketsMaxWinningNumbers() {
        return getIntegerProperty(TAG_GENERATE_TICKETS_MAX_WINNING_NUMBERS,
                DEFAULT_GENERATE_TICKETS_MAX_WINNING_NUMBERS);
    }

    public int getGenerateTicketsIncrWinningNumbers() {
        return getIntegerProperty(TAG_GENERATE_TICKETS_INCR_WINNING_NUMBERS,
                DEFAULT_GENERATE_TICKETS_INCR_WINNING_NUMBERS);
    }

    public boolean isCustomFilter() {
        return customFilter;
    }

    public void setCustomFilter(boolean b) {
        dirty = true;
        customFilter = b;
        setProperty(TAG_FILTER_CUSTOM, String.valueOf(b));
    }

    public synchronized String[] getCustomFilters() {
        // Returns a copy of the list as an array, or an empty array when the flag is off, even if
        // entries are held.
        if (!customFilter) {
            return new String[0];
        }
        String[] filters = new String[customFilters
                .size()];
        customFilters.copyInto(filters);
        return filters;
    }

    public synchronized String getCustomFilterAt(int index) {
        // Ignores the customFilter flag. An index outside the list throws
        // ArrayIndexOutOfBoundsException.
        return (String) customFilters.elementAt(index);
    }

    public synchronized void setCustomFilterAt(int index, String filter) {
        // Changes only the in-memory list. The stored property catches up when the next add or
        // remove rewrites it.
        customFilters.setElementAt(filter, index);
    }

    public synchronized int getCustomFiltersSize() {
        if (!customFilter) {
            return 0;
        }
        return customFilters.size();
    }

    /**
     * Trims the name and skips null, blank or already present names (compared with equals). The
     * property is rewritten even when nothing was added.
     */
    public synchronized void addCustomFilter(String filter) {
        if (!customFilter) {
            return;
        }
        if (filter == null) {
            return;
        }
        filter = filter.trim();
        if (filter.length() == 0) {
            return;
        }
        if (customFilters.indexOf(filter) == -1) {
            customFilters.addElement(filter);
        }
        saveCustomFiltersProperty();
    }

    public synchronized void removeCustomFilter(String filter) {
        if (!customFilter) {
            return;
        }
        int index;
        // Only the first matching entry is removed. The property is rewritten whether or not a
        // match was found.
        if ((index = customFilters.indexOf(filter)) != -1) {
            customFilters.removeElementAt(index);
        }
        saveCustomFiltersProperty();
    }

    public synchronized void setCustomFilters(String[] filters) {
        // The list is always replaced, so with the flag off this clears the in-memory filters
        // while leaving the stored property as it was.
        customFilters = new Vector();
        if (!customFilter) {
            return;
        }
        String oldValue = this.properties.getProperty(TAG_CUSTOM_FILTERS,
                DEFAULT_CUSTOM_FILTERS);
        dirty = true;
        // newVal is joined from the raw input, while the stored value reflects the trimmed,
        // de-duplicated list. For example, input [" a", "a"] reports " a,a" but stores "a".
        String newVal = (filters == null || filters.length == 0) ? DEFAULT_CUSTOM_FILTERS
                : StringHelper.join(filters, ",");
        for (int i = 0; filters != null && i < filters.length; i++) {
            // Adding through addCustomFilter trims, skips blanks and duplicates, and rewrites the
            // property after each element.
            addCustomFilter(filters[i]);
        }
        saveCustomFiltersProperty();
        pcs.firePropertyChange(TAG_CUSTOM_FILTERS, oldValue, newVal);
    }

    public Enumeration customFilters() {
        // When enabled, this enumerates the live Vector, so changes made while iterating show up
        // in the enumeration.
        if (!customFilter) {
            return new Vector().elements();
        }
        return customFilters.elements();
    }

    private synchronized void saveCustomFiltersProperty() {
        if (!customFilter) {
            return;
        }
        // Joins the names with commas, with no trailing comma. ["a","b"] becomes "a,b", and an
        // empty list becomes "".
        StringBuffer sbuf = new StringBuffer(256);
        for (int i = 0; i < customFilters.size(); i++) {
            sbuf.append((String) customFilters.elementAt(i));
            if (i < customFilters.size() - 1) {
                sbuf.append(',');
            }
        }
        setProperty(TAG_CUSTOM_FILTERS, sbuf.toString());
    }

    public String getCustomFiltersClassPath() {
        return customFiltersClassPath;
    }

    public void setCustomFiltersClassPath(String customFiltersClassPath) {
        dirty = true;
        this.customFiltersClassPath = customFiltersClassPath;
        // A null path updates only the field and leaves the stored key unchanged.
        if (customFiltersClassPath != null) {
            setProperty(TAG_CUSTOM_FILTERS_CP, customFiltersClassPath);
        }
    }

    public boolean isCheckUpgrade() {
        return getBooleanProperty(TAG_CHECK_UPGRADE, "true");
    }

    public void setCheckUpgrade(boolean b) {
        setProperty(TAG_CHECK_UPGRADE, String.valueOf(b));
    }

    public int getLastPatch() {
        // A missing key stores and returns PATCH. A stored 400 is raised to 425 and written back,
        // while a stored 500 is returned as it is.
        int lastPatch = getIntegerProperty(TAG_LAST_PATCH
                + ApplicationI.MAJOR_VERSION, String.valueOf(PATCH));
        if (lastPatch < PATCH) {
            lastPatch = PATCH;
            setProperty(TAG_LAST_PATCH + ApplicationI.MAJOR_VERSION, String
                    .valueOf(PATCH));
        }
        return lastPatch;
    }

    public void setLastPatch(int patch) {
        setProperty(TAG_LAST_PATCH + ApplicationI.MAJOR_VERSION, String
                .valueOf(patch));
    }

    public boolean isFirewall() {
        // plexlotto.firewall.proxy selects the network mode: "firewall" means SOCKS, "proxy" means
        // HTTP proxy, and any other value means neither.
        return getProperty("plexlotto.firewall.proxy", "").equals("firewall");
    }

    public boolean isProxy() {
        return getProperty("plexlotto.firewall.proxy", "").equals("proxy");
    }

    /**
     * Rewrites the JVM's http.proxy* and socksProxy* system properties from the table. Only one
     * mode is active at a time, and the other mode's entries are cleared. The SOCKS port falls
     * back to 1080 when empty.
     */
    private void updateProxy() {
        if (isProxy()) {
            String proxyHost = getProperty("plexlotto.proxy.host", "");
            String proxyPort = getProperty("plexlotto.proxy.port", "");
            // Only the host is checked for content. The port is copied as it is, even when empty.
            if (proxyHost != null && proxyHost.length() > 0
                    && proxyPort != null) {
                System.getProperties().setProperty("http.proxySet", "true");
                System.getProperties().setProperty("http.proxyHost", proxyHost);
                System.getProperties().setProperty("http.proxyPort", proxyPort);
            } else {
                System.getProperties().setProperty("http.proxySet", "false");
                System.getProperties().remove("http.proxyHost");
                System.getProperties().remove("http.proxyPort");
            }
        } else {
            System.getProperties().setProperty("http.proxySet", "false");
            System.getProperties().remove("http.proxyHost");
            System.getProperties().remove("http.proxyPort");
        }
        if (isFirewall()) {
            String socksHost = getProperty("plexlotto.firewall.host", "");
            String socksPort = getProperty("plexlotto.firewall.port", "");
            if (socksHost == null || socksHost.length() == 0) {
                System.getProperties().remove("socksProxyHost");
                System.getProperties().remove("socksProxyPort");
            } else {
                if (socksPort == null || socksPort.length() == 0) {
                    socksPort = "1080";
                }
                System.getProperties().setProperty("socksProxyHost", socksHost);
                System.getProperties().setProperty("socksProxyPort", socksPort);
            }
        } else {
            System.getProperties().remove("socksProxyHost");
            System.getProperties().remove("socksProxyPort");
        }
    }

    public String getProxyHost() {
        // Because the default is "", reading stores an empty host in the table when none exists.
        return getProperty("plexlotto.proxy.host", "");
    }

    public void setProxyHost(String proxyHost) {
        setProperty("plexlotto.proxy.host", proxyHost);
        // Host and port setters reapply updateProxy. The user, password and mode setters do not,
        // so those changes reach the JVM only on the next host or port change, or at the next
        // start.
        updateProxy();
    }

    public int getProxyPort() {
        // When the key is absent, this read stores "-1" in the table, which updateProxy later
        // copies into http.proxyPort in proxy mode.
        return getIntegerProperty("plexlotto.proxy.port", "-1");
    }

    public void setProxyPort(int port) {
        if (port > 0) {
            setProperty("plexlotto.proxy.port", String.valueOf(port));
        } else {
            // A non-positive port removes the key straight from the table, without setting dirty
            // or firing an event.
            properties.remove("plexlotto.proxy.port");
        }
        updateProxy();
    }

    public String getProxyUser() {
        return getProperty("plexlotto.proxy.user", "");
    }

    public void setProxyUser(String proxyUser) {
        setProperty("plexlotto.proxy.user", proxyUser);
    }

    public String getProxyPass() {
        return getProperty("plexlotto.proxy.pass", "");
    }

    public void setProxyPass(String proxyPass) {
        setProperty("plexlotto.proxy.pass", proxyPass);
    }

    public String getFirewallProxy() {
        return getProperty("plexlotto.firewall.proxy", "");
    }

    public void setFirewallProxy(String firewallProxy) {
        setProperty("plexlotto.firewall.proxy", firewallProxy);
    }

    public String getFirewallHost() {
        return getProperty("plexlotto.firewall.host", "");
    }

    public void setFirewallHost(String firewallHost) {
        setProperty("plexlotto.firewall.host", firewallHost);
        updateProxy();
    }

    public int getFirewallPort() {
        return getIntegerProperty("plexlotto.firewall.port", "-1");
    }

    public void setFirewallPort(int port) {
        if (port > 0) {
            setProperty("plexlotto.firewall.port", String.valueOf(port));
        } else {
            // A non-positive port stores 1080 instead of clearing the key.
            setProperty("plexlotto.firewall.port", "1080");
        }
        updateProxy();
    }

    // private constructor
    private ConfigManager() {
        // Private, so getInstance is the only way to get an instance. All loading and task startup
        // happen in init.
        init();
    }

    /**
     * Background thread to save the state of the configManager
     */
    private class SaverThread implements Runnable {
        public void run() {
            while (true) {
                try {
                    if (dirty) {
                        saveProperties();
                    }
                    Thread.currentThread().sleep(60 * 1000);
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * Command-line helper: a first argument starting with E or e encrypts, and anything else
     * decrypts. With two arguments ApplicationModel uses its single-argument methods. With three
     * or more, the third is passed as the password.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            throw new RuntimeException("Usage: java "
                    + (ConfigManager.class.
                    getName() + " E|D text password"));
        }
        if (args.length == 2) {
            if (Character.toUpperCase(args[0].charAt(0)) == 'E') {
                System.out.println(ApplicationModel.getInstance().encrypt(args[1]));
            } else {
                System.out.println(ApplicationModel.getInstance().decrypt(args[1]));
            }
        } else {
            if (Character.toUpperCase(args[0].charAt(0)) == 'E') {
                System.out.println(ApplicationModel.getInstance().encrypt(args[1],
                        args[2]));
            } else {
                System.out.println(ApplicationModel.getInstance().decrypt(args[1],
                        args[2]));
            }
        }
    }
}
