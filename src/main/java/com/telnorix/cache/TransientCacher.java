package com.telnorix.cache;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A cache kept in memory only. It holds at most maxEntries values; when a put
 * goes over that number, the oldest entries are dropped.
 */
public class TransientCacher implements ICacher {

    /** the most entries kept */
    protected int maxEntries;

    /** the cached entries (key to Entry) */
    protected Hashtable entries = new Hashtable();

    /**
     * @param maxEntries the most values kept
     */
    public TransientCacher(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    public synchronized Object get(String key) {
        Entry entry = (Entry) entries.get(key);
        if (entry == null) {
            return null;
        }
        return entry.value;
    }

    public synchronized void put(String key, Object value) {
        entries.put(key, new Entry(value, System.currentTimeMillis()));
        while (entries.size() > maxEntries) {
            removeOldest();
        }
    }

    /**
     * Drops the entry that was put first.
     */
    protected void removeOldest() {
        String oldestKey = null;
        long oldestTime = Long.MAX_VALUE;
        for (Enumeration e = entries.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            Entry entry = (Entry) entries.get(key);
            if (oldestKey == null || entry.time < oldestTime) {
                oldestKey = key;
                oldestTime = entry.time;
            }
        }
        if (oldestKey != null) {
            entries.remove(oldestKey);
        }
    }

    /**
     * A cached value and the time it was put.
     */
    protected static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;

        /** the time the value was put, in milliseconds */
        protected long time;

        /** the cached value */
        protected Object value;

        protected Entry(Object value, long time) {
            this.value = value;
            this.time = time;
        }
    }
}
