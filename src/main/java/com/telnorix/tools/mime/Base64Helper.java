package com.telnorix.tools.mime;

import java.util.Base64;

/**
 * Base64 (MIME alphabet, no line breaks) between bytes and characters.
 */
public class Base64Helper {

    /**
     * @return the Base64 characters of data[offset .. offset+length-1]
     */
    public static char[] encode(byte[] data, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        byte[] encoded = Base64.getEncoder().encode(part);
        char[] result = new char[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            result[i] = (char) encoded[i];
        }
        return result;
    }

    /**
     * Characters outside the Base64 alphabet (line breaks) are skipped.
     *
     * @throws IllegalArgumentException when the padding is wrong
     */
    public static byte[] decode(char[] data) {
        return Base64.getMimeDecoder().decode(new String(data));
    }
}
