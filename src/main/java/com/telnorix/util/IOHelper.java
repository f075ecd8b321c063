package com.telnorix.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Static stream helpers. None of them closes the streams it is given.
 */
public class IOHelper {

    /**
     * Copies everything left in the input to the output.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    /**
     * Reads the stream as lines of text in the platform charset.
     *
     * @return one entry per line, without line terminators
     */
    public static String[] fileToStrings(InputStream in) throws IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(in));
        Vector lines = new Vector();
        String line;
        while ((line = rd.readLine()) != null) {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Reads the whole stream into a String, decoded in the platform charset.
     */
    public static String loadString(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
        copy(in, bos);
        return new String(bos.toByteArray());
    }
}
