package com.telnorix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CryptoUtilTest {
    private static final String SECRET = "c2VjcmV0IGZvciB0ZXN0cw==";

    /**
     * The caller turns the encrypted bytes into a String and back before decrypting.
     */
    @Test
    public void encryptThenDecryptGivesTheData() throws Exception {
        byte[] encrypted = CryptoUtil.encrypt("my password".getBytes(), SECRET, 1);
        assertFalse("my password".equals(new String(encrypted)));
        byte[] decrypted = CryptoUtil.decrypt(new String(encrypted).getBytes(), SECRET, 1);
        assertEquals("my password", new String(decrypted));
    }
}
