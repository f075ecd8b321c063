package com.telnorix.locale;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up resource bundle strings and formats messages in one locale.
 */
public class LocaleManager {
    private Locale locale;

    public LocaleManager(Locale locale) {
        this.locale = locale;
    }

    public synchronized Locale getLocale() {
        return locale;
    }

    public synchronized void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * @param bundleName base name of the bundle, e.g. "resources.PlexLottoResources"
     * @throws java.util.MissingResourceException when the bundle or the key cannot be found
     */
    public String getString(String bundleName, String key) {
        return ResourceBundle.getBundle(bundleName, getLocale()).getString(key);
    }

    /**
     * Formats the bundle string named by key with the arguments.
     */
    public String messageFormat(String bundleName, String key, Object[] args) {
        return messageFormat(getString(bundleName, key), args);
    }

    /**
     * Formats the pattern with the arguments, in this manager's locale.
     */
    public String messageFormat(String pattern, Object[] args) {
        return new MessageFormat(pattern, getLocale()).format(args);
    }
}
