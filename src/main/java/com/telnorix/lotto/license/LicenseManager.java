/*
 * Keeps the application's license record and decides whether the program may run, loading the
 * license file into a property set at construction and wrapping it in the User and License views
 * that the other methods read and change. The class is a lazily created singleton: the constructor
 * calls init(), which loads the properties, registers a shutdown hook that saves them, and starts
 * a registration attempt. checkLicense() validates the stored key against expiry, the allowed host
 * and a key rebuilt from the user data, and falls back to demo and trial checks when the key
 * itself is invalid. update() writes the property set back to the license file, and it is called
 * after installing, uninstalling, a successful registration and at shutdown. The static main() and
 * export() methods create license keys from command-line values and convert license files, using
 * the key pair loaded from a local key store.
 */
package com.telnorix.lotto.license;

import com.telnorix.license.IllegalLicenseException;
import com.telnorix.license.LicenseExpireException;
import com.telnorix.license.LicenseGenerator;
import com.telnorix.license.LicenseKey;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.tools.net.DaytimeClient;
import com.telnorix.util.DateUtil;
import com.telnorix.util.IOHelper;
import com.telnorix.util.JnlpException;
import com.telnorix.util.JnlpPersistence;
import com.telnorix.util.PrefProperties;
import com.telnorix.util.StringHelper;
import com.telnorix.web.UrlSubmission;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class manages the Application's license by reading from the configured
 * properties (plexlotto.license) and updating the properties.
 */
public class LicenseManager extends LicenseGenerator {

    /**
     * Endpoint that the background thread in sendRegistration() posts the user, license and
     * configuration values to.
     */
    public static final String REGISTER_URL = "http://www.vendor.example:8080/registry/jsp/register.jsp";
    public static final String LICENSE_FILENAME = "plexlotto.license";

    /**
     * Read once at class load; when the system property equals "true", isDemoLicense() reports a
     * demo license even after a successful checkLicense().
     */
    private static boolean TEST_DEMO_LICENSE = System.getProperty(
            "testDemoLicense", "false").equals("true");

    /**
     * Absolute time in epoch milliseconds; checkLicense() refuses demo use after it, and
     * getLicenseInfo() shows it as a date in the demo message.
     */
    public static final long DEMO_EXPIRE_DATE = 1071208800607L;
    public static final int BUSINESS_LICENSE = 101;
    /**
     * Duration in milliseconds compared with the time elapsed since the recorded install date
     * during demo checks.
     */
    public static final long TRIAL_PERIOD = 2643840000L;
    /**
     * Minimum gap between registration posts: 1000 * 60 * 60 * 24 * 5 = 432,000,000 ms, which is
     * five days.
     */
    public static final long REGISTRATION_PERIODICITY = 1000L * 60 * 60 * 24
            * 5;
    public static final short LICENSE_VERSION = 101;
    /**
     * Static, so it survives reset(); starts true and is cleared only when checkLicense() passes
     * every check on a valid key.
     */
    private static boolean isDemoLicense = true;
    /**
     * When true, an invalid key falls back to the demo and trial checks instead of failing at
     * once.
     */
    private static boolean DEMO_LICENSE = true;
    private static int licType = BUSINESS_LICENSE;

    /**
     * Certificate and keys are loaded on first use by their synchronized getters and cached in
     * these fields.
     */
    private X509Certificate certificate;
    private PublicKey publicKey;
    private PrivateKey privateKey;

    private Properties properties;
    private User user;
    /**
     * Set on the first call to sendRegistration(), so each instance makes at most one registration
     * attempt.
     */
    private boolean sentRegistration = false;
    private License license;

    private static LicenseManager instance;

    private static JnlpPersistence jnlp;

    /**
     * Utility method to get information about the licensee.
     */
    public String getLicenseInfo() {
        // A null user or a demo license both produce the demo message, which shows the demo expiry
        // date.
        if (user == null || isDemoLicense) {
            return ConfigManager.getInstance().messageFormatWithKey(
                    "plexlotto.gui.licensed_default_message",
                    new Object[] {
                            new java.util.Date(DEMO_EXPIRE_DATE),
                            "http://www.vendor.example/software/lotto" });
        } else {
            StringBuffer buf = new StringBuffer("<html><body>");
            buf.append(user.getName() + "<br>\n");
            String comp = user.getCompany();
            // Company and email are optional; each is left out when it is null or empty, while the
            // name is always added.
            if (comp != null && comp.length() > 0) {
                buf.append("<b>" + comp + "</b>\n");
            }
            String email = user.getEmail();
            if (email != null && email.length() > 0) {
                buf.append("<i>" + email + "</i><p>\n");
            }

            buf.append("</body></html>");
            return buf.toString();
        }
    }

    /**
     * Resets the instance.
     */
    public static synchronized void reset() {
        // The next getInstance() builds a new manager, which runs init() again: it reloads the
        // file, adds another shutdown hook and may send registration again.
        instance = null;
    }

    /**
     * Factory method to create LicenseManager.
     */
    public static synchronized LicenseManager getInstance() {
        // Synchronized lazy creation, so concurrent first callers share one instance.
        if (instance == null) {
            instance = new LicenseManager();
        }
        return instance;
    }

    /**
     * Returns license.
     */
    public License getLicense() {
        return license;
    }

    /**
     * Returns user.
     */
    public User getUser() {
        return user;
    }

    /**
     * This method determines whether we can inform registration server of
     * license related info.
     */
    public boolean canSendRegistration() {
        // Registration date is epoch milliseconds; for example a date of 0 gives an elapsed time
        // far above five days, so this returns true.
        long last = license.getRegistrationMailDate();
        return (System.currentTimeMillis() - last > REGISTRATION_PERIODICITY);
    }

    /**
     * This method sends information to registration server if we have
     * REGISTRATION_PERIODICITY time pass.
     */
    public void sendRegistration() {
        // The flag is set before the time check, so a call made too early still prevents later
        // calls on this instance from sending.
        if (sentRegistration) {
            return;
        }
        sentRegistration = true;
        final long last = license.getRegistrationMailDate();
        long now = System.currentTimeMillis();
        // Example: a last post six days ago gives an elapsed time above 432,000,000 ms and
        // proceeds; one day ago returns without sending.
        if (now - last < REGISTRATION_PERIODICITY) {
            return;
        }
        // Make it asynchronous
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    try {
                        Thread.currentThread();
                        // Waits one minute before contacting the server so the post happens away
                        // from the caller's startup work.
                        Thread.sleep(1000 * 60); // 1 minute
                    } catch (InterruptedException e) {
                        // ignore interruption
                    }
                    final UrlSubmission sub = new UrlSubmission(ApplicationModel.getInstance().getCookieManager());
                    sub.setUrl(new URL(REGISTER_URL));
                    sub.addParam("software", "plexlotto");
                    sub.addParam("name", user.getName());
                    sub.addParam("company", user.getCompany());
                    sub.addParam("email", user.getEmail());
                    sub.addParam("plexlotto_version", "PlexLotto 4.3.1");

                    // All license properties and then all configuration properties are sent as
                    // extra parameters next to the user fields.
                    Properties props = license.getProperties();
                    for (Enumeration e = props.propertyNames(); e
                            .hasMoreElements();) {
                        String name = (String) e.nextElement();
                        sub.addParam(name, props.getProperty(name));
                    }
                    props = ConfigManager.getInstance().getProperties();
                    for (Enumeration e = props.propertyNames(); e
                            .hasMoreElements();) {
                        String name = (String) e.nextElement();
                        sub.addParam(name, props.getProperty(name));
                    }
                    sub.submit().close();
                    // The new date is stored only after submit() succeeds, and update() persists
                    // it; any failure is logged and the date stays unchanged, leaving the next
                    // instance free to try again.
                    license.setRegistrationMailDate(System.currentTimeMillis());
                    ApplicationModel
                            .getInstance()
                            .debug("License manager sent registration at "
                                    + new java.util.Date(license.getRegistrationMailDate())
                                    + ", last sent at " + new java.util.Date(last));
                    update();
                } catch (Throwable e) {
                    ApplicationModel.getInstance().debug("License manager failed to send registration", e);
                }

            }
        };
        new Thread(runnable).start();
    }

    /**
     * Returns true if the license is installed.
     */
    public boolean isInstalled() {
        return license.isInstalled();
    }

    /**
     * Checks if the current license is a valid license, if it is not
     * IllegalLicenseException is thrown.
     */
    public void checkLicense() throws LicenseExpireException,
            IllegalLicenseException {
        boolean keyOk = false;
        try {
            // getInstance() supplies the key-generator context; the key string comes from the
            // stored license.
            LicenseKey key = new LicenseKey(getInstance(), license
                    .getLicenseKey());
            // Current time comes from DaytimeClient rather than the local clock, and every expiry
            // comparison below uses it.
            long now = DaytimeClient.realDate();
            if (!key.isValidLicense()) {
                if (DEMO_LICENSE) {
                    if (now > DEMO_EXPIRE_DATE) {
                        throw new LicenseExpireException(
                                "Demo license has expired, please register this software");
                    }
                    // A non-positive install date skips the trial period check, leaving only the
                    // fixed demo date and the bad host and email lists.
                    if (license.getInstallDate() > 0) {
                        long d = (now - license.getInstallDate());
                        if (d > TRIAL_PERIOD) {
                            ApplicationModel.getInstance().debug(
                                            "Trial period has expired , please register this software (now="
                                                    + now
                                                    + ":"
                                                    + new Date(now)
                                                    + "/install="
                                                    + license.getInstallDate()
                                                    + ":"
                                                    + new Date(license
                                                            .getInstallDate())
                                                    + "/diff="
                                                    + (now - license
                                                            .getInstallDate())
                                                    + "/trial=" + TRIAL_PERIOD
                                                    + ")");
                            throw new LicenseExpireException(
                                    "Trial period has expired , please register this software");
                        }
                    }
                    // The bad-host and bad-email lists apply only on this demo path; a valid key
                    // never reaches them.
                    if(isIllegalHost() || isIllegalEmail()) {
                        throw new IllegalLicenseException(
                                "Your trial period has expired, please register now."); 
                    }                    
                    // Demo use is allowed but keyOk stays false, so the title is updated as
                    // unlicensed and isDemoLicense remains set.
                    return;
                } else {
                    throw new IllegalLicenseException(
                            "Illegal license key, please register this software to get the license key (NO DEMO)");
                }
            }
            // An expiry of zero or less means the key never expires.
            if (key.getExpire() > 0 && now > key.getExpire()) {
                throw new LicenseExpireException(
                        "The license was good only for "
                                + new java.util.Date(key.getExpire())
                                + ", please renew your license.");
            }
            // An empty host in the key accepts any machine; otherwise the key's host must match a
            // name or address of the local host, compared without case.
            if (key.getHost().length() > 0) {
                try {
                    String host = java.net.InetAddress.getLocalHost()
                            .getHostName();
                    java.net.InetAddress[] list = java.net.InetAddress
                            .getAllByName(host);
                    boolean found = false;
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].getHostName().equalsIgnoreCase(
                                key.getHost())
                                || list[i].getHostAddress().equalsIgnoreCase(
                                        key.getHost())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        throw new LicenseExpireException(
                                "Application cannot be run on local host " + host
                                        + " [" + key.getHost()
                                        + "], please call support.");
                    }
                } catch (LicenseExpireException e) {
                    throw e;
                } catch (Throwable e) {
                    // Any lookup failure, such as an unknown local host name, is turned into a
                    // license expiry instead of letting the program run.
                    throw new LicenseExpireException(
                            "Application cannot be run on local host due to "
                                    + e + " [" + key.getHost()
                                    + "] , please call support.");
                }
            }
            // The key stored in the license must equal the one rebuilt from the current user data,
            // so editing the user fields after install makes the license fail here.
            String key3 = user.makeKey();
            keyOk = key.getKey().equals(key3);
            if (!keyOk) {
                throw new IllegalLicenseException(
                        "Illegal license (Key mismatch), please register this software");
            }
            isDemoLicense = false;
        } finally {
            // Runs on every exit path, including thrown exceptions, so the title always shows
            // whether the full key check passed.
            ApplicationModel.getInstance().updateTitle(keyOk);
        }
    }

    /**
     * Gets public certificate.
     */
    public synchronized X509Certificate getCertificate()
            throws CertificateException, KeyStoreException, IOException,
            NoSuchAlgorithmException {
        if (certificate == null) {
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509");
            InputStream in = getClass().getResourceAsStream(
                    "/resources/PlexLotto/PlexLotto.cer");
            // The certificate is a classpath resource; when it is absent, an IOException is raised
            // instead of passing null to the factory.
            if (in == null) {
                throw new IOException("Internal Error: Public Certificate is not found");
            }
            certificate = (X509Certificate) certificateFactory
                    .generateCertificate(in);
        }
        return certificate;

    }

    /**
     * Get public key.
     */
    protected synchronized PublicKey getPublicKey()
            throws CertificateException, KeyStoreException, IOException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        if (publicKey == null) {
            // Public Key
            KeyStore ks = KeyStore.getInstance("JKS");
            // Reads the key store from the working directory, so these key methods work only where
            // that file exists, as with the main() key tool.
            ks.load(new FileInputStream("plexlotto.store"), "<keystore-password>"
                    .toCharArray());
            Certificate cert = ks.getCertificate("PlexLotto");
            publicKey = cert.getPublicKey();
        }
        return publicKey;

    }

    /**
     * Get private key.
     */
    protected synchronized PrivateKey getPrivateKey()
            throws CertificateException, KeyStoreException, IOException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        if (privateKey == null) {
            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(new FileInputStream("plexlotto.store"), "<keystore-password>"
                    .toCharArray());
            // Uses the same key store and alias as getPublicKey(), returning the private half of
            // that entry.
            privateKey = (PrivateKey) ks.getKey("PlexLotto", "<keystore-password>"
                    .toCharArray());
        }
        return privateKey;

    }

    /**
     * Exports license properties to spec company, name, email, host, and
     * structure
     */

    public String export(String company, String name, String email,
            String host, long expire, int structure)
            throws IllegalLicenseException {
        // Builds a key for the fixed product name from the given fields and returns its exported
        // text form.
        LicenseKey key = new LicenseKey(getInstance(), "PlexLotto", // product
                company, name, email, host, expire, structure);
        return key.export();
    }

    /**
     * Initialize license manager
     */
    private void init() {
        // First load the license key from this file
        properties = new PrefProperties("com/telnorix/PlexLotto");
        try {
            InputStream in = ApplicationModel.getInstance().getInputStream(LICENSE_FILENAME);
            properties.load(in);
            properties.load(new BufferedInputStream(in));
            in.close();
        } catch (Exception e) {
            ApplicationModel.getInstance().debug(
                    "LicenseManager failed to load properties file", e);
        }
        // Save the license on shutdown
        try {
            // The hook calls update() when the JVM shuts down; failures, for example when the
            // security manager denies hooks, are ignored.
            Runtime.getRuntime().addShutdownHook(new LicenseUpdateHook(this));
        } catch (Throwable e) {
            // ignore security exceptions
        }

        // User and License are built over the same property set, so their setters change what
        // update() stores.
        user = new User(properties);
        license = new License(properties);
        sendRegistration();
    }

    /**
     * Create a singleton of the jnlp persistence interface.
     */
    public synchronized static JnlpPersistence getJnlp() throws JnlpException {
        if (jnlp == null) {
            // The JnlpPersistence constructor may throw JnlpException, in which case the field
            // stays null and the next call tries again.
            jnlp = new JnlpPersistence();
        }
        return jnlp;
    }

    /**
     * This method returns true is jnlp version is enabled.
     */
    public static boolean isJnlpEnabled() {
        try {
            // Catching NoClassDefFoundError makes this return false when the JNLP classes are not
            // on the classpath.
            return getJnlp() != null;
        } catch (JnlpException e) {
            return false;
        } catch(NoClassDefFoundError e) {
            return false;
        }        
    }
    

    /**
     * Marks this application as uninstalled.
     */
    public void markUninstalled() {
        // The change is saved at once by update(); sendRegistration() sends only if this instance
        // has not already tried.
        license.setInstalled(false);
        sendRegistration();
        update();
    }

    /**
     * Returns properties
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * Update information and mark it as installed
     */
    public void update(String licenseKey, String company, String name,
            String email, String url, String dayPhone, String streetAddress,
            String city, String state, String zipcode, String country,
            String host) {
        // Each null argument leaves its field unchanged; non-null text values are trimmed before
        // being stored.
        if (licenseKey != null) {
            this.license.setLicenseKey(licenseKey);
        }
        if (company != null) {
            this.user.setCompany(company.trim());
        }
        if (name != null) {
            this.user.setName(name.trim());
        }
        if (email != null) {
            this.user.setEmail(email.trim());
        }
        if (url != null) {
            this.user.setUrl(url.trim());
        }
        if (dayPhone != null) {
            this.user.setDayPhone(dayPhone.trim());
        }
        if (streetAddress != null) {
            this.user.setStreetAddress(streetAddress.trim());
        }
        if (city != null) {
            this.user.setCity(city.trim());
        }
        if (state != null) {
            this.user.setState(state.trim());
        }
        if (zipcode != null) {
            this.user.setZipcode(zipcode.trim());
        }
        if (country != null) {
            this.user.setCountry(country.trim());
        }
        if (host != null) {
            this.user.setHost(host.trim());
        }
        // Every call marks the license installed and persists it, even when all arguments are
        // null.
        license.setInstalled(true);
        sendRegistration();
        update();
    }

    /**
     * Update license
     */
    public void update() {
        // license.update() runs first so the License view's latest values are in the property set
        // before it is stored.
        license.update();
        try {
            OutputStream out = ApplicationModel.getInstance().getOutputStream(LICENSE_FILENAME);
            properties.store(out, "");
        } catch (Exception e) {
            // Save failures are printed and do not propagate, so callers and the shutdown hook
            // carry on.
            System.out.println("Unable to save properties file " + e);
            e.printStackTrace();
        }
    }

    /**
     * Calculate default expiration date
     */
    protected static Date calcExpire() {
        // Gives the last day of the current year at midnight; seconds are cleared but milliseconds
        // keep their current value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new java.util.Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        return calendar.getTime();
    }

    /**
     * Fetch given property
     */
    protected String fetchProperty(String name, String def) {
        String val = properties.getProperty(name);
        if (val == null) {
            return def;
        } else {
            // Only the first token of a multi-token value is returned; a value that splits into
            // nothing yields the default.
            String[] list = StringHelper.split(val);
            if (list == null || list.length == 0) {
                return def;
            }
            return list[0];
        }
    }

    /**
     * private constructor
     */
    private LicenseManager() {
        // The product name is passed to the generator base before init() loads the license state.
        super("PlexLotto");
        init();
    }

    /**
     * Usage
     */
    public static void usage(String msg) {
        if (msg != null) {
            System.err.println(msg);
        }
        // Prints the required options and exits the JVM with status 0, so each missing-value check
        // in main() stops the program there.
        System.err.println("Usage: java " + LicenseManager.class.getName()
                + " -c company -n name -e email -h host -x expire-date (mm/dd/yy) -t type" + "\n");
        System.exit(0);
    }

    /**
     * Main method (exec to generate key)
     */
    public static void main(String[] args) throws Exception {
        String company = null;
        String name = null;
        String email = null;
        String host = null;
        java.util.Date expire = null;
        int type = 0;
        String inFileName = null, outFileName = null;
        // Each option takes the next argument as its value; unknown arguments are skipped.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-c")) {
                company = args[i + 1];
            } else if (args[i].equals("-i")) {
                inFileName = args[i + 1];
            } else if (args[i].equals("-o")) {
                outFileName = args[i + 1];
            } else if (args[i].equals("-n")) {
                name = args[i + 1];
            } else if (args[i].equals("-e")) {
                email = args[i + 1];
            } else if (args[i].equals("-h")) {
                host = args[i + 1];
            } else if (args[i].equals("-x")) {
                expire = DateUtil.shortDate.parse(args[i + 1]);
            } else if (args[i].equals("-t")) {
                type = Integer.parseInt(args[i + 1]);
            }
        }

        // When both -i and -o are given, the input license file is converted and saved to the
        // output path, and the key options are ignored.
        if (inFileName != null && outFileName != null) {
            System.out.println("Converting license file from " + inFileName
                    + " to " + outFileName);
            InputStream in = new FileInputStream(inFileName);
            Properties props = new PrefProperties("com/telnorix/PlexLotto");
            props.load(in);
            // getInstance() runs init(), so this tool also loads the license file and registers
            // the shutdown hook.
            LicenseKey k = new LicenseKey(getInstance(), props);
            k.export();
            k.save(new File(outFileName));
            System.out.println(k.getKey());
            return;
        }

        if (company == null) {
            usage("Company not specified");
        }

        if (name == null) {
            usage("Name is not specified");
        }
        if (email == null) {
            usage("Email is not specified");
        }
        if (host == null) {
            usage("Host is not specified");
        }
        if (expire == null) {
            usage("Expiration date is not specified");
        }
        // The expiry date is passed as epoch milliseconds; type defaults to 0 when -t is missing.
        String key = getInstance().export(company, name, email, host,
                expire.getTime(), type);
        System.out.println(key);

    }

    /**
     * This method checks if the current host is an illegal host
     */
    public static boolean isIllegalHost() {
        try {
            String myIp = java.net.InetAddress.getLocalHost().getHostAddress();
            InputStream in = LicenseManager.class.getResourceAsStream("/resources/PlexLotto/BadHosts.dat");
            // A missing resource, an empty read or any error all mean the host is not listed.
            if (in == null) {
                return false;
            }
            String badWords[] = IOHelper.fileToStrings(in);
            if (badWords == null) {
                return false;
            }
            for (int i = 0; i < badWords.length; i++) {
                if (myIp.startsWith(badWords[i])) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            ApplicationModel.getInstance().debug("isIllegalHost failed", e);
            return false;
        }
    }
    
    /**
     * This method checks if the current user's email is an illegal email
     */
    public boolean isIllegalEmail() {
        try {
            // Exact, case-sensitive match against each line; a null email matches no line.
            String myEmail = user.getEmail();
            InputStream in = getClass().getResourceAsStream("/resources/PlexLotto/BadEmails.dat");
            if (in == null) {
                return false;
            }
            String emails[] = IOHelper.fileToStrings(in);
            if (emails == null) {
                return false;
            }
            for (int i = 0; i < emails.length; i++) {
                if (emails[i].equals(myEmail)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            ApplicationModel.getInstance().debug("isIllegalEmails failed", e);
            return false;
        }
    }

    
    /**
     * Returns true if this is a demo license key
     */
    public static boolean isDemoLicense() {
        // The test property overrides the real state only toward demo.
        if (TEST_DEMO_LICENSE)
            return true;
        return isDemoLicense;
    }

    /**
     * Returns the license type
     */
    public static int getLicenseType() {
        // Static value set at class load to BUSINESS_LICENSE.
        return licType;
    }

    /**
     * Returns true if this is a business license key
     */
    public static boolean isBusinessLicense() {
        // True while the type equals BUSINESS_LICENSE, which is its initial value.
        return (licType == BUSINESS_LICENSE);
    }
}
