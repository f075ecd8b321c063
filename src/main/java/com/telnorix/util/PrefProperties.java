package com.telnorix.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Properties backed by a node of the user preferences tree. The node's entries are the initial
 * properties, and every property put afterwards (setProperty, load) is written to the node too.
 * store also flushes the node.
 */
public class PrefProperties extends Properties {
    private final Preferences node;

    /**
     * @param nodePath path of the node below the user root, e.g. "com/telnorix/PlexLotto"
     */
    public PrefProperties(String nodePath) {
        node = Preferences.userRoot().node(nodePath);
        try {
            String[] keys = node.keys();
            for (int i = 0; i < keys.length; i++) {
                String value = node.get(keys[i], null);
                if (value != null) {
                    super.put(keys[i], value);
                }
            }
        } catch (BackingStoreException e) {
            // the preferences cannot be read: start empty
        }
    }

    /**
     * Puts the property and writes String entries through to the preferences node.
     */
    public synchronized Object put(Object key, Object value) {
        Object old = super.put(key, value);
        if (key instanceof String && value instanceof String) {
            node.put((String) key, (String) value);
        }
        return old;
    }

    /**
     * Writes the properties to the stream and flushes the preferences node.
     */
    public void store(OutputStream out, String comments) throws IOException {
        super.store(out, comments);
        try {
            node.flush();
        } catch (BackingStoreException e) {
            throw new IOException(e.toString());
        }
    }
}
