package com.telnorix.util;

/**
 * Signals that the JNLP (Java Web Start) services are not available.
 */
public class JnlpException extends Exception {

    public JnlpException(String message) {
        super(message);
    }
}
