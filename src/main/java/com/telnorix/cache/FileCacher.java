package com.telnorix.cache;

import com.telnorix.util.PersistLayerI;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A cache whose entries are kept in a named file of a PersistLayerI, so they
 * outlive the program. Values must be serializable. Entries older than
 * maxAgeSeconds are no longer answered; at most maxEntries are kept, the
 * oldest dropped first. The file is written on a put, at most once every
 * saveInterval seconds.
 */
public class FileCacher extends TransientCacher {

    private String storeName;
    private PersistLayerI store;
    private long saveInterval;
    private long maxAge;
    private long lastSave;

    /**
     * Reads the entries saved under storeName; a missing file gives an empty
     * cache.
     *
     * @param maxEntries the most values kept
     * @param storeName the name of the file in store
     * @param saveInterval the least number of seconds between two writes
     * @param maxAgeSeconds how long an entry stays good
     * @param store where the file is kept
     */
    public FileCacher(int maxEntries, String storeName, int saveInterval,
            long maxAgeSeconds, PersistLayerI store) throws IOException,
            ClassNotFoundException {
        super(maxEntries);
        this.storeName = storeName;
        this.store = store;
        this.saveInterval = saveInterval * 1000L;
        this.maxAge = maxAgeSeconds * 1000L;
        load();
    }

    public synchronized Object get(String key) {
        Entry entry = (Entry) entries.get(key);
        if (entry == null) {
            return null;
        }
        if (isExpired(entry)) {
            entries.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized void put(String key, Object value) {
        super.put(key, value);
        if (System.currentTimeMillis() - lastSave >= saveInterval) {
            save();
        }
    }

    private boolean isExpired(Entry entry) {
        return System.currentTimeMillis() - entry.time > maxAge;
    }

    /**
     * Drops the entries that are too old.
     */
    private void removeExpired() {
        Vector old = new Vector();
        for (Enumeration e = entries.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            if (isExpired((Entry) entries.get(key))) {
                old.addElement(key);
            }
        }
        for (Enumeration e = old.elements(); e.hasMoreElements();) {
            entries.remove(e.nextElement());
        }
    }

    private void load() throws IOException, ClassNotFoundException {
        ObjectInputStream in;
        try {
            in = new ObjectInputStream(store.getInputStream(storeName));
        } catch (FileNotFoundException e) {
            return; // nothing saved yet
        }
        try {
            entries = (Hashtable) in.readObject();
        } finally {
            in.close();
        }
        removeExpired();
        while (entries.size() > maxEntries) {
            removeOldest();
        }
    }

    private void save() {
        lastSave = System.currentTimeMillis();
        removeExpired();
        try {
            ObjectOutputStream out = new ObjectOutputStream(store
                    .getOutputStream(storeName));
            try {
                out.writeObject(entries);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            System.out.println("Unable to save cache " + storeName + " " + e);
        }
    }
}
