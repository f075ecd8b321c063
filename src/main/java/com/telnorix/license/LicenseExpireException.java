package com.telnorix.license;

/**
 * Thrown when a license is no longer good.
 */
public class LicenseExpireException extends Exception {

    public LicenseExpireException(String msg) {
        super(msg);
    }
}
