package com.telnorix.util;

import java.net.InetAddress;

/**
 * Facts about the local host.
 */
public class LocalHost {

    /**
     * @return the name of the local host, or "localhost" when it cannot be found
     */
    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }
}
