package com.telnorix.util;

import com.telnorix.tools.mime.Base64Helper;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based encryption (PBEWithMD5AndDES). The secret is used as the password; the salt is
 * fixed, so the same data, secret and iteration count always give the same result.
 * <p>
 * The encrypted form is Base64 text (as ASCII bytes), so it survives being turned into a String
 * and back in any platform charset.
 */
public class CryptoUtil {
    private static final String ALGORITHM = "PBEWithMD5AndDES";

    private static final byte[] SALT = {
        (byte) 0x3c, (byte) 0x91, (byte) 0x5e, (byte) 0x07,
        (byte) 0xa8, (byte) 0x24, (byte) 0xd6, (byte) 0x6f
    };

    /**
     * @return the encrypted data as Base64 text in ASCII bytes
     */
    public static byte[] encrypt(byte[] data, String secret, int iterations)
            throws GeneralSecurityException {
        byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, secret, iterations)
                .doFinal(data);
        return new String(Base64Helper.encode(encrypted, 0, encrypted.length)).getBytes();
    }

    /**
     * Reverses encrypt with the same secret and iteration count.
     *
     * @param data the Base64 text bytes that encrypt returned
     */
    public static byte[] decrypt(byte[] data, String secret, int iterations)
            throws GeneralSecurityException {
        byte[] encrypted = Base64Helper.decode(new String(data).toCharArray());
        return getCipher(Cipher.DECRYPT_MODE, secret, iterations).doFinal(
                encrypted);
    }

    private static Cipher getCipher(int mode, String secret, int iterations)
            throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey key = factory.generateSecret(new PBEKeySpec(secret
                .toCharArray()));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, key, new PBEParameterSpec(SALT, iterations));
        return cipher;
    }
}
