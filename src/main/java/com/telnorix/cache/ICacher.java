package com.telnorix.cache;

/**
 * A cache of values by key.
 */
public interface ICacher {

    /** @return the value cached under key, or null when there is none or it is too old */
    public Object get(String key);

    /** Caches value under key. */
    public void put(String key, Object value);
}
