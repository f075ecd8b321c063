/*
 * Wraps a Properties object as a license record, reading and writing dates, counters, limits and a
 * host list under fixed keys. Every getter except getUsageHosts reads through fetchProperty, which
 * keeps only the first part of a stored value. Numeric getters turn absent or unparsable text into
 * 0, or into a derived date for the install and expiry times. Setters write strings straight into
 * the same Properties that getProperties exposes. Construction stamps the session start, and
 * update later folds that session into the usage count, total duration, last date and host list.
 */
package com.telnorix.lotto.license;

import com.telnorix.util.LocalHost;
import com.telnorix.util.StringHelper;

import java.util.Properties;

public class License {

    /**
     * Every value lives in the shared Properties under these key names, so renaming one leaves
     * values already stored under the old name unread.
     */
    public static final String TAG_REGISTRATION_MAIL_DATE = "plexlotto.license.registrationMailDate";
    public static final String TAG_INSTALLED = "plexlotto.license.installed";
    public static final String TAG_LICENSE_KEY = "plexlotto.license.key";
    public final static String TAG_NODE_LOCK = "plexlotto.license.nodeLock";
    public final static String TAG_INSTALL_DATE = "plexlotto.license.installDate";
    public final static String TAG_UNINSTALL_DATE = "plexlotto.license.uninstallDate";
    public final static String TAG_EXPIRES = "plexlotto.license.expires";
    public final static String TAG_MAX_USAGE = "plexlotto.license.maxUsage";
    public final static String TAG_USAGE_COUNT = "plexlotto.license.usageCount";
    public final static String TAG_LAST_USAGE_DATE = "plexlotto.license.lastUsageDate";
    public final static String TAG_TOTAL_USAGE_DURATION = "plexlotto.license.totalUsageDuration";
    public final static String TAG_LAST_HOST = "plexlotto.license.lastHost";
    public final static String TAG_USAGE_HOSTS = "plexlotto.license.usageHosts";

    /**
     * Wall-clock millis taken when the object is built; update measures the session from it and
     * records it as the last usage date.
     */
    private long startDate;
    private Properties properties;

    /**
     * The Properties object is kept by reference, so every setter here changes the caller's
     * object.
     */
    public License(Properties properties) {
        this.properties = properties;
        init();
    }

    public boolean isInstalled() {
        // Boolean(String) is true only for "true" in any letter case; absent, empty or other text
        // gives false.
        return new Boolean(fetchProperty(TAG_INSTALLED, "false")).booleanValue();
    }

    public void setInstalled(boolean installed) {
        properties.setProperty(TAG_INSTALLED, String.valueOf(installed));
    }

    public Properties getProperties() {
        return properties;
    }

    public String getLicenseKey() {
        return fetchProperty(TAG_LICENSE_KEY, "");
    }

    public void setLicenseKey(String licenseKey) {
        properties.setProperty(TAG_LICENSE_KEY, licenseKey);
    }

    public long getInstallDate() {
        long installDate = 0;
        try {
            // With no stored date the default "0L" fails Long.parseLong, the empty catch leaves 0,
            // and the branch below then stamps the current time.
            installDate = Long.parseLong(fetchProperty(TAG_INSTALL_DATE,
                    "0L"));
        } catch (NumberFormatException ne) {
        }
        if (installDate == 0) {
            // no install date stored yet: record the current time and persist it
            installDate = System.currentTimeMillis();
            properties.setProperty(TAG_INSTALL_DATE, String
                    .valueOf(installDate));
            try {
                // Any exception from the manager is swallowed, so the new date is still returned
                // even if that call fails.
                LicenseManager.getInstance().update();
            } catch (Exception e) {
            }
        }
        return installDate;
    }

    public void setInstallDate(long installDate) {
        properties.setProperty(TAG_INSTALL_DATE, String.valueOf(installDate));
    }

    public long getUninstallDate() {
        try {
            return Long.parseLong(fetchProperty(TAG_UNINSTALL_DATE, "0L"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setUninstallDate(long uninstallDate) {
        properties.setProperty(TAG_UNINSTALL_DATE, String
                .valueOf(uninstallDate));
    }

    public long getExpireTime() {
        // without a stored expiry, the license runs a fixed period from the install date
        try {
            long expiryDate = Long.parseLong(fetchProperty(
                    TAG_EXPIRES, "0L"));
            // Example: a stored expiry of 0 with install date 1000 gives 1000 + 2643840000 =
            // 2643841000.
            if (expiryDate == 0) {
                expiryDate = getInstallDate()
                + 2643840000L;
            }
            return expiryDate;
        } catch (NumberFormatException e) {
            // An absent key also lands here, because the "0L" default does not parse, so the same
            // offset is added to the install date, which getInstallDate may create and store on
            // first use.
            return getInstallDate()
            + 2643840000L;
        }
    }
    
    public void setExpireTime(long expires) {
        properties.setProperty(TAG_EXPIRES, String.valueOf(expires));
    }

    public long getRegistrationMailDate() {
        try {
            return Long.parseLong(fetchProperty(TAG_REGISTRATION_MAIL_DATE, "0L"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setRegistrationMailDate(long registrationMailDate) {
        properties.setProperty(TAG_REGISTRATION_MAIL_DATE, String
                .valueOf(registrationMailDate));
    }

    public int getMaxUsage() {
        try {
            // The "0" default parses, so an absent key gives 0 here, and bad text gives 0 through
            // the catch.
            return Integer.parseInt(fetchProperty(TAG_MAX_USAGE, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setMaxUsage(int maxUsage) {
        properties.setProperty(TAG_MAX_USAGE, String.valueOf(maxUsage));
    }

    public int getUsageCount() {
        try {
            return Integer.parseInt(fetchProperty(TAG_USAGE_COUNT, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setUsageCount(int usageCount) {
        properties.setProperty(TAG_USAGE_COUNT, String.valueOf(usageCount));
    }

    public long getLastUsageDate() {
        try {
            return Long.parseLong(fetchProperty(TAG_LAST_USAGE_DATE, "0L"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setLastUsageDate(long lastUsageDate) {
        properties.setProperty(TAG_LAST_USAGE_DATE, String
                .valueOf(lastUsageDate));
    }

    public long getTotalUsage() {
        try {
            return Long.parseLong(fetchProperty(
                    TAG_TOTAL_USAGE_DURATION, "0L"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setTotalUsage(long totalUsage) {
        properties.setProperty(TAG_TOTAL_USAGE_DURATION, String
                .valueOf(totalUsage));
    }

    public String getNodeLock() {
        return fetchProperty(TAG_NODE_LOCK, "");
    }

    public void setNodeLock(String nodeLock) {
        properties.setProperty(TAG_NODE_LOCK, nodeLock);
    }

    public String getLastHost() {
        return fetchProperty(TAG_LAST_HOST, "");
    }

    public void setLastHost(String lastHost) {
        properties.setProperty(TAG_LAST_HOST, lastHost);
    }

    public String[] getUsageHosts() {
        // Any space, tab, comma, semicolon or colon separates hosts, so lists written by either
        // setter or by update read back the same way.
        return StringHelper.split(properties.getProperty(
                TAG_USAGE_HOSTS, ""), " \t,;:");
    }

    public void setUsageHosts(String[] usageHosts) {
        // Joins with commas, whereas update joins with semicolons; getUsageHosts splits on both.
        properties.setProperty(TAG_USAGE_HOSTS, StringHelper.join(
                usageHosts, ","));
    }

    public void setUsageHosts(String usageHosts) {
        // Stored verbatim, so its separators must be among those getUsageHosts splits on.
        properties.setProperty(TAG_USAGE_HOSTS, usageHosts);

    }

    /**
     * Folds the current session into the stored values; each step catches its own failure so one
     * bad value cannot stop the rest, and the count, duration and host steps reset their entry to
     * 0 or empty instead.
     */
    protected void update() {

        // install date
        try {
            if (getInstallDate() == 0) {
                setInstallDate(System.currentTimeMillis());
            }
        } catch (Throwable e) {
            setInstallDate(System.currentTimeMillis());
        }

        // Elapsed millis since construction; for example, started at 1000 and updated at 61000
        // gives 60000 added to the total below.
        long nDuration = System.currentTimeMillis() - startDate;

        // usage count
        try {
            int nUsageCount = getUsageCount() + 1;
            properties.setProperty(TAG_USAGE_COUNT, String
                    .valueOf(nUsageCount));
        } catch (Throwable e) {
            properties.setProperty(TAG_USAGE_COUNT, String.valueOf(0));
        }

        // total usage duration
        try {
            long nTotalUsageDuration = getTotalUsage()
            + nDuration;
            properties.setProperty(TAG_TOTAL_USAGE_DURATION, String
                    .valueOf(nTotalUsageDuration));
        } catch (Throwable e) {
            properties.setProperty(TAG_TOTAL_USAGE_DURATION, String
                    .valueOf(0));
        }

        // last usage date
        try {
            // Records when this session began, not when update ran.
            properties.setProperty(TAG_LAST_USAGE_DATE, String
                    .valueOf(startDate));
        } catch (Throwable e) {
        }

        // set last host
        String localhost = LocalHost.getHostName();
        // The host name from LocalHost becomes the last host and, if not yet listed, a new entry
        // in the usage list.
        properties.setProperty(TAG_LAST_HOST, localhost);

        // set usage hosts
       
        try {
            String[] usageHosts = getUsageHosts();
            if (usageHosts == null)
                usageHosts = new String[0];

            boolean exists = false;
            for (int n = 0; usageHosts != null && n < usageHosts.length; n++) {
                // Hosts match case-insensitively, so a name differing only in letter case is not
                // added again.
                if (usageHosts[n].equalsIgnoreCase(localhost)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                // Appends the host after the existing entries in their order; for example, hosts a
                // and b plus new host c are stored as a;b;c.
                String[] newHosts = new String[usageHosts.length + 1];
                System.arraycopy(usageHosts, 0, newHosts, 0, usageHosts.length);
                newHosts[newHosts.length - 1] = localhost;
                usageHosts = newHosts;
            }
            properties.setProperty(TAG_USAGE_HOSTS, StringHelper.join(
                    usageHosts, ";"));
        } catch (Throwable e) {
            // A failure anywhere in this step clears the whole host list.
            properties.setProperty(TAG_USAGE_HOSTS, "");
        }
    }

    /**
     * Absent keys and values that split into nothing both give defValue; otherwise only the first
     * part from StringHelper.split is returned, and anything after it is dropped.
     */
    protected String fetchProperty(String key, String defValue) {
        String value = properties.getProperty(key);
        if (value == null) {
            return defValue;
        }
        String[] parts = StringHelper.split(value);
        if (parts == null || parts.length == 0) {
            return defValue;
        }
        return parts[0];
    }

    private void init() {
        // Only the constructor calls this, so startDate marks when this object was built.
        startDate = System.currentTimeMillis();
    }

}
