package com.telnorix.license;

/**
 * Thrown when a license key is missing, malformed or cannot be verified.
 */
public class IllegalLicenseException extends Exception {

    public IllegalLicenseException(String msg) {
        super(msg);
    }
}
