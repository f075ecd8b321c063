package com.telnorix.lotto.util;

import com.telnorix.cache.ICacher;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.web.CookieManager;
import com.telnorix.web.UrlSubmission;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Fetches web pages for the game downloaders: an HTTP GET (parameters in the
 * query) or POST (parameters as a form body) with the given request headers,
 * through HttpURLConnection, so the proxy settings apply. The answers of GETs
 * are kept in the application's cache and answered from there while they are
 * good. The encodings the callers ask for are not forwarded, so answers are
 * never compressed.
 */
public class HttpCache extends UrlSubmission {

    /** the most redirects followed for one request */
    private static final int MAX_REDIRECTS = 5;

    private String method = "GET";

    /** request headers, by lower case name */
    private Hashtable properties = new Hashtable();

    private URL redirectUrl;

    public HttpCache() {
        super(null);
    }

    /**
     * @param cookieManager keeps the cookies of the sites
     */
    public HttpCache(CookieManager cookieManager) {
        super(cookieManager);
    }

    /**
     * @param method "GET" (the default) or "POST"
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Sets a request header; a later value for the same header replaces an
     * earlier one.
     */
    public void addProperty(String header, String value) {
        properties.put(header.toLowerCase(), new String[] { header, value });
    }

    /**
     * @return where the last request was redirected to, or null
     */
    public URL getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Sends the request, or answers a GET from the cache.
     *
     * @return the answer
     * @throws FileNotFoundException if the page is not found
     * @throws IOException if the request fails or the answer is not a success
     */
    public InputStream submit() throws IOException {
        redirectUrl = null;
        boolean post = method.equalsIgnoreCase("POST");
        String form = encodeParams();
        URL target = url;
        if (!post && form.length() > 0) {
            target = new URL(url.toString()
                    + (url.getQuery() == null ? "?" : "&") + form);
        }

        String key = null;
        ICacher cache = null;
        if (!post) {
            key = method.toUpperCase() + " " + target;
            cache = ApplicationModel.getInstance().getCache();
            byte[] data = (byte[]) cache.get(key);
            if (data != null) {
                return new ByteArrayInputStream(data);
            }
        }

        String requestMethod = method.toUpperCase();
        HttpURLConnection con;
        for (int redirects = 0;; redirects++) {
            con = (HttpURLConnection) target.openConnection();
            con.setInstanceFollowRedirects(false);
            con.setRequestMethod(requestMethod);
            for (Enumeration e = properties.elements(); e.hasMoreElements();) {
                String[] property = (String[]) e.nextElement();
                if (!property[0].equalsIgnoreCase("accept-encoding")) {
                    con.setRequestProperty(property[0], property[1]);
                }
            }
            sendCookies(con);
            if (requestMethod.equals("POST")) {
                writeForm(con, form);
            }
            int code = con.getResponseCode();
            keepCookies(con);
            String location = con.getHeaderField("Location");
            if (code < 300 || code > 399 || location == null
                    || redirects == MAX_REDIRECTS) {
                break;
            }
            redirectUrl = new URL(target, location);
            target = redirectUrl;
            if (code != 307 && code != 308) {
                // as browsers do, the form is not posted again
                requestMethod = "GET";
            }
            con.disconnect();
        }

        int code = con.getResponseCode();
        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
            con.disconnect();
            throw new FileNotFoundException(target.toString());
        }
        if (code < 200 || code > 299) {
            con.disconnect();
            throw new IOException("Server returned HTTP response code: "
                    + code + " for URL: " + target);
        }
        InputStream in = con.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        byte[] data = bytes.toByteArray();
        if (cache != null) {
            cache.put(key, data);
        }
        return new ByteArrayInputStream(data);
    }
}
