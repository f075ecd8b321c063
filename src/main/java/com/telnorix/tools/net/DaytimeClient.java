package com.telnorix.tools.net;

/**
 * The true current time.
 */
public class DaytimeClient {

    /**
     * @return the current time in milliseconds since the epoch
     */
    public static long realDate() {
        return System.currentTimeMillis();
    }
}
