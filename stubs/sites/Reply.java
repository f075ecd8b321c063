/*
 * Stand-in for the lottery web sites and the maker's download site, used by tests and tries
 * (see README). Not part of the program.
 */
package sites;

import java.io.UnsupportedEncodingException;

/**
 * A reply of the stand-in server: status, content type and body bytes.
 */
public class Reply {
    /** HTTP status. */
    public int status;
    /** Content-Type header value. */
    public String contentType;
    /** Body bytes. */
    public byte[] body;

    /**
     * @param status HTTP status
     * @param contentType content type
     * @param body body bytes
     */
    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /**
     * @param text page text
     * @return 200 text/html, ISO-8859-1
     */
    public static Reply html(String text) {
        return new Reply(200, "text/html; charset=ISO-8859-1", latin1(text));
    }

    /**
     * @param text plain text
     * @return 200 text/plain, ISO-8859-1
     */
    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=ISO-8859-1", latin1(text));
    }

    /**
     * @param data body
     * @param contentType content type
     * @return 200 with that body
     */
    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, contentType, data);
    }

    /**
     * @return 404 text/plain "Not found"
     */
    public static Reply notFound() {
        return new Reply(404, "text/plain; charset=ISO-8859-1", latin1("Not found"));
    }

    /**
     * @param text a text
     * @return its ISO-8859-1 bytes
     */
    static byte[] latin1(String text) {
        try {
            return text.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
