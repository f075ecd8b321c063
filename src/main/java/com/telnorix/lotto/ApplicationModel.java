/*
 * Serves as the single shared hub of the lottery application. A lazily created singleton hands out
 * the logger, cookie manager, cache, page format, ticket history and favorite games, building each
 * on first request. getInputStream, getReader, getOutputStream and getWriter use the JNLP
 * persistence service when LicenseManager reports JNLP enabled, and local files resolved by
 * makeFilename otherwise. Components register Printable objects, and focus and window events
 * record the last active component so printInFocus can choose what to print. encrypt and decrypt
 * follow the configured scheme, terminate saves state before exiting or restarting, and main runs
 * command-line generation, winner listing, ticket search and jackpot listing.
 */
package com.telnorix.lotto;

import com.telnorix.cache.FileCacher;
import com.telnorix.cache.ICacher;
import com.telnorix.cache.TransientCacher;
import com.telnorix.lotto.gui.LottoDesktop;
import com.telnorix.lotto.license.LicenseManager;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;
import com.telnorix.lotto.util.GameStrategyFactory;
import com.telnorix.lotto.util.LottoHelper;
import com.telnorix.tools.mime.Base64Helper;
import com.telnorix.util.BrowserControl;
import com.telnorix.util.CryptoUtil;
import com.telnorix.util.Logger;
import com.telnorix.util.PersistLayerI;
import com.telnorix.web.CookieManager;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.jnlp.BasicService;
import javax.jnlp.FileContents;
import javax.jnlp.PersistenceService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * This class provides access to various application specific objects, such as
 * application root frame, desktop, cache, cookie, formatters , archived played
 * numbers, etc.
 * 
 */
public class ApplicationModel implements ApplicationI, PersistLayerI,
                FocusListener, WindowListener {
    /**
     * Iteration count passed to CryptoUtil by both encrypt and decrypt, so the two sides always
     * use the same value.
     */
    public static final int ENCRYPTING_ITER = 1;
    /**
     * Default secret used by the one-argument encrypt and decrypt; text encrypted with it reads
     * back only through the same value.
     */
    public static final String ENCRYPTING_PASSWORD =
            "c64vbIjNc7eu8+q3mLJv+JKQ6E5cli3Lq6CzIjFXU3j58OMLlq946Q==";
    /**
     * Size requested from the persistence service whenever an entry is created for writing:
     * 1,024,000,000 bytes, about a billion.
     */
    public final static long MAX_SIZE = 1024000000L;
    /**
     * Opened lazily by getLogger; init and the shutdown hook close it.
     */
    Logger logger;
    /**
     * Null until getPageFormat fills it with the default page, or setPageFormat replaces it.
     */
    private PageFormat pageFormat;
    private CookieManager cookieManager;
    private LottoDesktop desktop;
    private Frame frame;
    private ICacher cache;
    /**
     * Static, so one successful lookup by initJnlp serves every later call and every instance.
     */
    private static PersistenceService ps;
    /**
     * Looked up together with ps; each is fetched only while it is still null.
     */
    private static BasicService bs;

    /**
     * Read from ConfigManager on first use and kept, so later changes to the configured scheme are
     * not seen.
     */
    private String encryptionScheme;
    /**
     * Maps each registered Component to its Printable; filled by addPrintable and emptied by
     * removePrintable and the window close events.
     */
    private HashMap printables;
    /**
     * Last component reported by window activation, opening, window focus gain or component focus
     * gain; printInFocus falls back to it.
     */
    private Component focusComp;
    /**
     * Last value passed to updateTitle(boolean); the no-argument updateTitle reuses it when the
     * frame or desktop changes.
     */
    private boolean validLicense;
    private TicketManager history;
    private FavoriteGames favGames;

    private static ApplicationModel instance;

    /**
     * Synchronized so that two threads calling it first at the same time cannot each build an
     * instance.
     */
    public static synchronized ApplicationModel getInstance() {
        if (instance == null) {
            instance = new ApplicationModel();
        }
        return instance;
    }

    /**
     * Closes any existing logger, ignoring errors, and clears the field so the next getLogger
     * opens a new log.
     */
    private void init() {
        try {
            if (logger != null)
                logger.close();
        } catch (Throwable t) {
        }
        logger = null;
    }

    /**
     * Opens plexlotto.log lazily through getOutputStream, which replaces any earlier log. If
     * opening fails, the log goes to System.err.
     */
    public synchronized Logger getLogger() {
        if (logger == null) {
            try {
                PrintStream out =
                        new PrintStream(getOutputStream("plexlotto.log"));
                logger = new Logger(out, true);
            } catch (Throwable e) {
                // The failure goes to standard output because no logger exists yet at this point.
                e.printStackTrace(System.out);
                logger = new Logger(System.err, true);
            }
        }
        return logger;
    }

    /**
     * Each debug overload reads the debug flag from ConfigManager on every call, so a changed flag
     * takes effect at once; when it is off, the message is dropped.
     */
    public final void debug(Object msg) {
        if (ConfigManager.getInstance().isDebug())
            log(msg);
    }

    public final void debug(Throwable e) {
        if (ConfigManager.getInstance().isDebug())
            log(e);
    }

    public final void debug(String msg, Throwable e) {
        if (ConfigManager.getInstance().isDebug())
            log(msg, e);
    }

    /**
     * Every log overload goes through getLogger, so the first message logged opens the log file.
     */
    public final void log(Object msg) {
        getLogger().log(msg);
    }

    public final void log(String msg) {
        getLogger().log(msg);
    }

    public final void log(Throwable e) {
        getLogger().log(e);
    }

    public final void log(String msg, Throwable e) {
        getLogger().log(msg, e);
    }

    public synchronized CookieManager getCookieManager() {
        if (cookieManager == null) {
            // Passes this model as the PersistLayerI argument, so the manager can reach the same
            // file routing the rest of the model uses.
            cookieManager = new CookieManager("plexlotto.cookies", this);
        }
        return cookieManager;
    }

    public synchronized PageFormat getPageFormat() {
        if (pageFormat == null) {
            // Asked for only once; later calls return the same object until setPageFormat replaces
            // it.
            pageFormat = PrinterJob.getPrinterJob().defaultPage();
        }
        return pageFormat;
    }

    public void setPageFormat(PageFormat pf) {
        pageFormat = pf;
    }

    public Frame getRootFrame() {
        return frame;
    }

    /**
     * The title needs both the frame and the desktop, so each of their setters calls updateTitle
     * and the second one to run sets the title.
     */
    public void setRootFrame(Frame frame) {
        this.frame = frame;
        updateTitle();
    }

    public LottoDesktop getDesktop() {
        return desktop;
    }

    /**
     * Requires setDesktop to have been called first, since desktop is used without a null check;
     * the same holds for showLicense and addInternalFrame.
     */
    public void showConsole() {
        desktop.createConsoleFrame();
    }

    public void showLicense() {
        desktop.createLicenseFrame();
    }

    public void setDesktop(LottoDesktop desktop) {
        this.desktop = desktop;
        updateTitle();
    }

    public void addInternalFrame(JInternalFrame frame) {
        desktop.addInternalFrame(frame);
    }

    /**
     * Tries the disk-backed FileCacher first; if building it throws anything, the error is logged
     * and an in-memory TransientCacher of the same configured size is used instead. 3600L * 12
     * evaluates to 43,200.
     */
    public synchronized ICacher getCache() {
        if (cache == null) {
            try {
                cache =
                        new FileCacher(
                                ConfigManager.getInstance().getCacheSize(),
                                "plexlotto.cache", 60, 3600L * 12, this);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
                ApplicationModel
                        .getInstance()
                        .log(
                                getClass().getName()
                                        + ".getCache() failed to create persistent cache",
                                t);
                cache =
                        new TransientCacher(ConfigManager.getInstance()
                                .getCacheSize());
            }
        }
        return cache;
    }

    /**
     * With JNLP enabled, the name is resolved against the codebase URL and read through the
     * persistence service. Missing JNLP services fall back to the local file from makeFilename,
     * and a malformed URL becomes an IOException. Without JNLP, the local file is opened directly.
     */
    public InputStream getInputStream(String filename) throws IOException {
        if (LicenseManager.isJnlpEnabled()) {
            try {
                initJnlp();
                URL bsURL = bs.getCodeBase();
                URL url = new URL(bsURL, filename);
                FileContents fc = ps.get(url);
                return fc.getInputStream();
            } catch (UnavailableServiceException ignore) {
                return new FileInputStream(makeFilename(filename));
            } catch (MalformedURLException mux) {
                throw new IOException("Unable to open " + filename);
            }
        } else {
            return new FileInputStream(makeFilename(filename));
        }
    }

    /**
     * Same routing as getInputStream, wrapped in a reader that uses the platform default charset.
     */
    public Reader getReader(String filename) throws IOException {
        if (LicenseManager.isJnlpEnabled()) {
            try {
                initJnlp();

                URL bsURL = bs.getCodeBase();
                URL url = new URL(bsURL, filename);
                FileContents fc = ps.get(url);

                return new InputStreamReader(fc.getInputStream());
            } catch (UnavailableServiceException ignore) {
                return new FileReader(makeFilename(filename));
            } catch (MalformedURLException mux) {
                throw new IOException("Unable to open " + filename);
            }
        } else {
            return new FileReader(makeFilename(filename));
        }
    }

    /**
     * Under JNLP, any existing entry is deleted and created again with MAX_SIZE before opening.
     * Both steps ignore their errors, so a missing entry on first write does not stop the write,
     * and the stream is opened with overwrite set. The local FileOutputStream fallback also
     * replaces the old contents.
     */
    public OutputStream getOutputStream(String filename) throws IOException {
        if (LicenseManager.isJnlpEnabled()) {
            try {
                initJnlp();

                URL bsURL = bs.getCodeBase();
                URL url = new URL(bsURL, filename);
                try {
                    ps.delete(url);
                } catch (Exception ignore) {
                }

                try {
                    ps.create(url, MAX_SIZE);
                } catch (Exception ignore) {
                }

                FileContents fc = ps.get(url);
                return fc.getOutputStream(true);
            } catch (UnavailableServiceException ignore) {
                return new FileOutputStream(makeFilename(filename));
            } catch (MalformedURLException mux) {
                throw new IOException("Unable to create " + filename);
            }
        } else {
            return new FileOutputStream(makeFilename(filename));
        }
    }

    /**
     * Same delete, create and open sequence as getOutputStream, wrapped in a writer that uses the
     * platform default charset; locally a FileWriter truncates any existing file.
     */
    public Writer getWriter(String filename) throws IOException {
        if (LicenseManager.isJnlpEnabled()) {
            try {
                initJnlp();

                URL bsURL = bs.getCodeBase();
                URL url = new URL(bsURL, filename);
                try {
                    ps.delete(url);
                } catch (Exception ignore) {
                }
                try {
                    ps.create(url, MAX_SIZE);
                } catch (Exception ignore) {
                }
                FileContents fc = ps.get(url);

                return new OutputStreamWriter(fc.getOutputStream(true));
            } catch (UnavailableServiceException ignore) {
                return new FileWriter(makeFilename(filename));
            } catch (MalformedURLException mux) {
                throw new IOException("Unable to create " + filename);
            }
        } else {
            return new FileWriter(makeFilename(filename));
        }
    }

    /**
     * Builds the ticket manager on first call; if its constructor throws, the field stays null and
     * the next call tries again.
     */
    public synchronized TicketManager getPlayedHistory() throws Exception {
        if (history == null) {
            history = new TicketManager("plexlotto.tickets");
        }
        return history;
    }

    public String getEncryptionScheme() {
        if (encryptionScheme == null) {
            encryptionScheme =
                    ConfigManager.getInstance().getEncryptionScheme();
        }
        return encryptionScheme;
    }

    /**
     * Null or empty input returns null rather than an encoded empty string; otherwise it uses the
     * default secret.
     */
    public String encrypt(String orig) {
        if (orig == null || orig.length() == 0)
            return null;
        return encrypt(orig, ENCRYPTING_PASSWORD);
    }

    public String decrypt(String orig) {
        if (orig == null || orig.length() == 0)
            return null;
        return decrypt(orig, ENCRYPTING_PASSWORD);
    }

    /**
     * Scheme "plain" returns the input unchanged, "mime" only Base64-encodes its bytes, and any
     * other scheme encrypts with CryptoUtil and then Base64-encodes. For example, with "mime",
     * "ab" becomes "YWI=". Scheme names are compared without regard to case. On any error, the
     * input is returned unchanged.
     */
    public String encrypt(String orig, String secret) {
        if (orig == null || orig.length() == 0)
            return null;
        try {
            byte[] result = null;
            if (getEncryptionScheme().equalsIgnoreCase("plain")) {
                return orig;
            } else if (getEncryptionScheme().equalsIgnoreCase("mime")) {
                result = orig.getBytes();
            } else {
                result = CryptoUtil.encrypt(orig.getBytes(),
                                secret, ENCRYPTING_ITER);
            }

            return new String(Base64Helper.encode(result, 0, result.length));
        } catch (Throwable t) {
            t.printStackTrace();
            return orig;
        }
    }

    /**
     * Mirrors encrypt. The input is first Base64-decoded; under "mime" that decoded text is the
     * result, under "plain" the original input is returned, and any other scheme runs
     * CryptoUtil.decrypt on the decoded bytes. For example, with "mime", "YWI=" gives "ab". Any
     * error returns the input unchanged.
     */
    public String decrypt(String orig, String secret) {
        if (orig == null || orig.length() == 0)
            return null;
        try {
            String result = new String(Base64Helper.decode(orig.toCharArray()));
            if (getEncryptionScheme().equalsIgnoreCase("plain")) {
                return orig;
            } else if (!getEncryptionScheme().equalsIgnoreCase("mime")) {
                result =
                        new String(CryptoUtil.decrypt(result.getBytes(),
                                        secret, ENCRYPTING_ITER));
            }
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
            return orig;
        }
    }

    public void windowActivated(WindowEvent event) {
        focusComp = (Component) event.getSource();
    }

    /**
     * Drops the window's Printable from the map; the listeners added by addPrintable stay
     * attached.
     */
    public void windowClosed(WindowEvent event) {
        printables.remove(event.getSource());
    }

    public void windowClosing(WindowEvent event) {
        printables.remove(event.getSource());
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowGainedFocus(WindowEvent event) {
        focusComp = (Component) event.getSource();
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowLostFocus(WindowEvent event) {
    }

    public void windowOpened(WindowEvent event) {
        focusComp = (Component) event.getSource();
    }

    public void windowStateChanged(WindowEvent event) {
    }

    public void focusGained(FocusEvent event) {
        focusComp = (Component) event.getSource();
    }

    public void focusLost(FocusEvent event) {
    }

    /**
     * Registers the component and listens to its focus, and for a Window to its window events too,
     * so focusComp follows it. Registering the same component again replaces its Printable.
     */
    public synchronized void addPrintable(Component comp, Printable printable) {
        printables.put(comp, printable);
        comp.addFocusListener(this);
        if (comp instanceof Window) {
            ((Window) comp).addWindowListener(this);
        }
    }

    /**
     * Reverses addPrintable for the component; focusComp is left as it was.
     */
    public synchronized void removePrintable(Component comp) {
        printables.remove(comp);
        comp.removeFocusListener(this);
        if (comp instanceof Window) {
            ((Window) comp).removeWindowListener(this);
        }
    }

    /**
     * Returns null for a component that was never registered or was already removed.
     */
    public synchronized Printable getPrintable(Component comp) {
        return (Printable) printables.get(comp);

    }

    /**
     * A registered component that has focus right now, or holds the component that has it, or a
     * registered frame that is selected, wins.
     * Otherwise the last component seen by a focus or window event is used. Returns true once a
     * print dialog was shown, even if the user cancelled it, and false when nothing could be
     * chosen or a RuntimeException occurred.
     */
    public synchronized boolean printInFocus() throws PrinterException {
        try {
            // The current focus owner can be null when no component of this application has focus.
            Component owner =
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            // When several registered components match, HashMap iteration order decides which one
            // is printed.
            for (Iterator it = printables.keySet().iterator(); it.hasNext();) {
                Component comp = (Component) it.next();
                // A click on the main menu bar or toolbar takes the focus to the main frame, while
                // the view the user works in stays the selected frame.
                if (owner != null && SwingUtilities.isDescendingFrom(owner, comp)
                        || comp instanceof JInternalFrame && ((JInternalFrame) comp).isSelected()) {
                    Printable printable = (Printable) printables.get(comp);
                    PrinterJob job = PrinterJob.getPrinterJob();
                    // Uses the shared page format, so a format set earlier through setPageFormat
                    // applies to this job.
                    job.setPrintable(printable, getPageFormat());
                    if (job.printDialog()) {
                        job.print();
                    }
                    return true;
                }
            }
            // no component has focus right now; use the last focused one
            if (focusComp != null) {
                Printable printable = (Printable) printables.get(focusComp);
                PrinterJob job = PrinterJob.getPrinterJob();
                job.setPrintable(printable, getPageFormat());
                if (job.printDialog()) {
                    job.print();
                }
                return true;
            } else {
                return false;
            }
        } catch (RuntimeException rte) {
        }
        return false;
    }

    /**
     * Reapplies the stored license flag, so frame or desktop changes keep the registered or
     * unregistered marker.
     */
    public void updateTitle() {
        updateTitle(validLicense);
    }

    /**
     * Stores the flag before the null checks, so a later updateTitle() still applies it once the
     * frame, desktop and game exist. The title puts the game name in brackets and appends "
     * (Unregistered)" when the flag is false. Off the event dispatch thread, the change is queued
     * with invokeLater, because Swing components are updated on that thread.
     */
    public void updateTitle(boolean valid) {
        this.validLicense = valid;
        if (desktop == null || frame == null)
            return;
        final LotteryGame game = desktop.getLotteryGame();
        if (game == null)
            return;
        if (SwingUtilities.isEventDispatchThread()) {
            if (valid) {
                frame.setTitle("PlexLotto 4.3.1 [" +
                                game.getName() + "]");
            } else {
                frame.setTitle("PlexLotto 4.3.1 [" +
                                game.getName() + "] (Unregistered)");
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (valid) {
                        frame.setTitle("PlexLotto 4.3.1 [" +
                                        game.getName() + "]");
                    } else {
                        frame.setTitle("PlexLotto 4.3.1 [" +
                                        game.getName() + "] (Unregistered)");
                    }
                }
            });
        }
    }

    private String makeFilename(String filename) {
        // Null or empty names, and names that are blank after trimming, throw
        // IllegalArgumentException instead of resolving to a directory.
        if (filename == null || filename.length() == 0) {
            throw new IllegalArgumentException("Null filename");
        }
        filename = filename.trim();
        if (filename.length() == 0) {
            throw new IllegalArgumentException("Empty filename");
        }
        final char fs = ConfigManager.fileSeparator;
        File configDir = ConfigManager.getConfigDir();
        // Forward slashes become the configured separator first, so the checks below see the
        // platform form.
        filename = filename.replace('/', fs);
        // A leading tilde is replaced by the user's home directory followed by a separator.
        if (filename.startsWith("~")) {
            filename =
                    System.getProperty("user.home") + fs +
                                    filename.substring(1);
        } else if (filename.startsWith(".")) {
            String currentDir = System.getProperty("user.dir");
            // A lone "." becomes the working directory, a separator and ".".
            if (filename.length() == 1) {
                filename = currentDir + fs + filename;
            } else if (filename.length() > 1) {
                if (filename.charAt(1) == '/' || filename.charAt(1) == '\\') {
                    if (filename.length() == 2) {
                        filename = currentDir;
                    } else {
                        filename = currentDir + filename.substring(2);
                    }
                } else {
                    // Names such as ".settings" go under the config directory, as plain relative
                    // names do.
                    if (configDir != null && configDir.getPath().length() > 0) {
                        filename =
                                configDir.getAbsolutePath() + fs + filename;
                    }
                }
            }
        } else if (filename.charAt(0) != fs) {
            if (configDir != null && configDir.getPath().length() > 0) {
                filename = configDir.getAbsolutePath() + fs + filename;
            }
        }

        return filename;
    }

    /**
     * Throws UnavailableServiceException outside a JNLP client; the stream methods catch it to
     * fall back to local files, while showDocument turns it into an IOException.
     */
    private static void initJnlp() throws UnavailableServiceException {
        if (ps == null) {
            ps =
                    (PersistenceService) ServiceManager
                            .lookup(PersistenceService.class.getName());
        }
        if (bs == null) {
            bs =
                    (BasicService) ServiceManager.lookup(BasicService.class
                                    .getName());
        }
    }

    private ApplicationModel() {
        try {
            // The hook closes whatever logger exists at exit; a failure to register the hook is
            // ignored.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    try {
                        if (logger != null) {
                            logger.close();
                        }
                    } catch (Throwable t) {
                    }
                }
            });
        } catch (Throwable t) {
        }
        // Created here because the listener, registration and printing methods use the map without
        // null checks.
        this.printables = new HashMap();
        init();
    }

    /**
     * Saves configuration, game rules and favorite games, each in its own try so one failure does
     * not block the others. It then pauses 1.5 seconds before an optional restart and the exit.
     * With restart true, an IOException is rethrown to the caller instead of exiting; every other
     * error path ends in System.exit(0).
     */
    public static void terminate(boolean restart) throws IOException {
        try {
            try {
                ConfigManager.getInstance().saveProperties();
            } catch (Throwable t) {
            }
            try {
                GameRulesManager.getInstance().save();
            } catch (Throwable t) {
            }
            try {
                ApplicationModel.getInstance().getFavoriteGames().save();
            } catch (Throwable t) {
            }
            try {
                Thread.currentThread().sleep(1500);
            } catch (InterruptedException ie) {
            }
            if (restart) {
                restart();
            }
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.currentThread().sleep(2000);
                    } catch (InterruptedException ie) {
                    }
                    Runtime.getRuntime().halt(0);
                }
            });
            System.exit(0);
        } catch (IOException io) {
            if (restart) {
                throw io;
            }
            io.printStackTrace();
            System.exit(0);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(0);
        }
    }

    /**
     * Creates the favorites on first request; terminate reaches them through this method as well.
     */
    public synchronized FavoriteGames getFavoriteGames() {
        if (favGames == null) {
            favGames = new FavoriteGames();
        }
        return favGames;
    }

    /**
     * Starts a new JVM running the launcher jar that sits in the same directory as the jar holding
     * this class. It runs java from the PATH with that directory as the working directory, and
     * does not wait for the child process beyond a short pause.
     */
    public static void restart() throws IOException {

        String command = "java";

        // The parent of the code source location is the directory containing this class's jar;
        // the location's path is decoded, so a folder name with spaces is found.
        File includingJarFile =
                new File(URI.create(ApplicationModel.class.getProtectionDomain().getCodeSource()
                                .getLocation().toString()).getPath()).getParentFile();

        String commandLine =
                "cd " + includingJarFile.getAbsolutePath() + ";" + command +
                                " -jar StartPlexlotto.jar";
        getInstance().debug("Restarting " + commandLine);
        Runtime.getRuntime().exec(
                        new String[] {
                                        command,
                                        "-jar",
                                        includingJarFile
                                                        .getAbsolutePath()
                                                        + System.getProperty("file.separator")
                                                        + "StartPlexlotto.jar" },
                        null, includingJarFile);
        // Half-second pause after starting the child process, before control returns to terminate
        // and its exit.
        try {
            Thread.currentThread().sleep(500);
        } catch (InterruptedException ie) {
        }
    }

    /**
     * Under JNLP the BasicService opens the URL, and missing services become an IOException;
     * otherwise BrowserControl displays it. A malformed URL throws MalformedURLException, which is
     * itself an IOException.
     */
    public static void showDocument(String url) throws IOException {
        if (LicenseManager.isJnlpEnabled()) {
            try {
                initJnlp();
                bs.showDocument(new URL(url));
            } catch (UnavailableServiceException use) {
                throw new IOException(use.toString());
            }
        } else {
            BrowserControl.displayURL(url);
        }
    }

    /**
     * Options: -n game name, -d drawing date, -m highest number, -g numbers per ticket, -c ticket
     * count. -generate, -winners, -search and -jackpot choose the command, with generate as the
     * default, and -s chooses random, odds or wheeling. Each option that takes a value reads the
     * next argument with args[++i], so a missing value throws ArrayIndexOutOfBoundsException, and
     * a non-numeric value throws NumberFormatException.
     */
    public static void main(String[] args) throws Exception {
        int cmd = 0;
        int type = 0;
        int max = -1;
        int numsInTicket = 5;
        int count = 5;
        String gameName = "The Powerball Game";
        int[] userTicketNums = null;
        int userPB = -1;
        String drawingDate = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-n")) {
                gameName = args[++i];
            } else if (args[i].equals("-d")) {
                drawingDate = args[++i];
            } else if (args[i].equals("-m")) {
                max = Integer.parseInt(args[++i]);
            } else if (args[i].equals("-g")) {
                numsInTicket = Integer.parseInt(args[++i]);
            } else if (args[i].equals("-c")) {
                count = Integer.parseInt(args[++i]);
            } else if (args[i].equals("-generate")) {
                cmd = 0;
            } else if (args[i].equals("-winners")) {
                cmd = 1;
            } else if (args[i].equals("-search")) {
                cmd = 2;
            } else if (args[i].equals("-jackpot")) {
                cmd = 3;
            } else if (args[i].equals("-s")) {
                i++;
                if (args[i].equals("random"))
                    type = 0;
                else if (args[i].equals("odds"))
                    type = 1;
                else if (args[i].equals("wheeling"))
                    type = 2;
            } else if (args[i].equals("-t")) {
                // Reads up to six values until an argument starting with '-'. The final i-- undoes
                // the loop's last increment so the outer loop lands on the next option. For
                // example, "-t 1 2 3 4 5 6 -search" stores 1 to 5 as the numbers and 6 as the
                // bonus number, and the outer loop then sees -search.
                i++;
                userTicketNums = new int[5];
                int c = 0;
                // five ticket numbers followed by the powerball number
                for (; i < args.length && c < 6 && !args[i].startsWith("-"); c++, i++) {
                    if (c < 5) {
                        userTicketNums[c] = Integer.parseInt(args[i]);
                    } else {
                        userPB = Integer.parseInt(args[i]);
                    }
                }
                i--;
            }
        }

        // the settings, proxy included, apply before the first download
        ConfigManager.getInstance();
        System.out.println("Getting game " + gameName);
        LotteryGame lottoGame = GameRegistry.getInstance().get(gameName);
        TicketGenStrategy gameStrat = null;
        Ticket[] winners = null;
        NumberStats[] stats = null;
        // Winners and number statistics are fetched only when generating or listing winners with
        // type 1 (odds), and the odds strategy is then built from those statistics and max.
        if (cmd < 2 && type != 0 && type != 2) {
            System.out.println("Getting winners...");
            winners = lottoGame.getWinners(-1, null);
            System.out.println("Winners: " + winners.length + ". Getting stats...");
            stats =
                    LottoHelper.getNumberStats(winners, lottoGame
                            .getGameRules(), null, -1);
            System.out.println("Stats: " + stats.length + ". Getting game strategy...");
            switch (type) {
                case 0:
                    gameStrat = GameStrategyFactory.getInstance().randomStrategy();
                    break;
                case 1:
                    gameStrat =
                            GameStrategyFactory.getInstance().oddsStrategy(
                                            stats, max);
                    break;
                case 2:
                    gameStrat =
                            GameStrategyFactory.getInstance().wheelingStrategy(
                                            winners, max, numsInTicket);
                    break;
            }
        }
        Ticket[] results = null;
        System.out.println("Processing ...");
        switch (cmd) {
            case 0:
                System.out.println("Generating tickets ...");
                // Wheeling uses every number from 1 to max, so with -m 6 the pool is 1 to 6,
                // combined into tickets of numsInTicket numbers. -m must be given, because with
                // the default -1 the array allocation throws NegativeArraySizeException.
                if (type == 2) {
                    int[] nums = new int[max];
                    for (int i = 0; i < nums.length; i++) {
                        nums[i] = i + 1;
                    }
                    results =
                            LottoHelper.generateTicketsByWheeling(nums,
                                            numsInTicket, lottoGame.getGameRules());
                } else {
                    // A random strategy is used whenever none was built above, as for type 0.
                    if (gameStrat == null) {
                        gameStrat =
                                GameStrategyFactory.getInstance()
                                        .randomStrategy();
                    }
                    results = lottoGame.generateTickets(count, gameStrat);
                }
                for (int i = 0; i < results.length; i++) {
                    System.out.println(results[i].getNumbersAsString());
                }
                break;
            case 1:
                // Reuses winners already fetched for the odds case instead of downloading them
                // again.
                if (winners == null)
                    winners = lottoGame.getWinners(-1, null);
                for (int i = 0; i < winners.length; i++) {
                    System.out.println("Winning Ticket #" + (i + 1) + ": " +
                                    winners[i].toShortString());
                }
                break;
            case 2:
                // The bonus array holds the sixth -t value, or -1 when fewer than six values were
                // given, and the drawing date from -d is set only when given.
                Ticket userTicket = new Ticket(gameName, 0L, userTicketNums,
                                new int[] { userPB });
                if (drawingDate != null) {
                    userTicket.setDate(LottoHelper.parseDate(drawingDate));
                }
                System.out.println("Searching ticket "
                                + userTicket.toShortString() + " ...");
                results = lottoGame.searchWinners(userTicket, 3);
                for (int i = 0; i < results.length; i++) {
                    System.out.println("Matching Ticket #" + (i + 1) + ": " +
                                    results[i].toShortString());
                }
                break;
            case 3:
                // Games that do not implement Jackpotsable print nothing for this command.
                if (lottoGame instanceof Jackpotsable) {
                    Jackpot[] jackpots = ((Jackpotsable) lottoGame).getJackpots();
                    for (int i = 0; i < jackpots.length; i++) {
                        System.out.println(jackpots[i]);
                    }
                }
                break;
            default:
                break;
        }
    }
}
