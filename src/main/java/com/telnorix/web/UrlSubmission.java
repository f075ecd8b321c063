package com.telnorix.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Submits a form to a web site: an HTTP POST of the url-encoded parameters.
 * Cookies are sent and kept through a CookieManager. It goes through
 * HttpURLConnection, so the JVM's proxy settings apply.
 */
public class UrlSubmission {

    /** the cookies store, or null to send and keep no cookies */
    protected CookieManager cookieManager;

    /** where the form goes */
    protected URL url;

    /** the form parameters, each a String[] {name, value} */
    protected Vector params = new Vector();

    /**
     * @param cookieManager the cookies store, or null for none
     */
    public UrlSubmission(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * Adds a form parameter; a null value is sent as empty.
     */
    public void addParam(String name, String value) {
        params.addElement(new String[] { name, value });
    }

    /**
     * Posts the form.
     *
     * @return the answer
     */
    public InputStream submit() throws IOException {
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("POST");
        sendCookies(con);
        writeForm(con, encodeParams());
        con.getResponseCode();
        keepCookies(con);
        return con.getInputStream();
    }

    /**
     * @return the parameters as name=value pairs joined by '&', url-encoded
     */
    protected String encodeParams() throws UnsupportedEncodingException {
        StringBuffer buf = new StringBuffer();
        for (Enumeration e = params.elements(); e.hasMoreElements();) {
            String[] param = (String[]) e.nextElement();
            if (buf.length() > 0) {
                buf.append('&');
            }
            buf.append(URLEncoder.encode(param[0], "UTF-8"));
            buf.append('=');
            if (param[1] != null) {
                buf.append(URLEncoder.encode(param[1], "UTF-8"));
            }
        }
        return buf.toString();
    }

    /**
     * Sends form as the body of the request of con, as
     * application/x-www-form-urlencoded.
     */
    protected void writeForm(HttpURLConnection con, String form)
            throws IOException {
        con.setDoOutput(true);
        if (con.getRequestProperty("Content-Type") == null) {
            con.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
        }
        OutputStream out = con.getOutputStream();
        try {
            out.write(form.getBytes("US-ASCII"));
        } finally {
            out.close();
        }
    }

    /**
     * Adds the cookies kept for the host of con to its request.
     */
    protected void sendCookies(HttpURLConnection con) {
        if (cookieManager == null) {
            return;
        }
        String header = cookieManager.getCookieHeader(con.getURL());
        if (header != null) {
            con.setRequestProperty("Cookie", header);
        }
    }

    /**
     * Keeps the cookies the answer of con sets.
     */
    protected void keepCookies(HttpURLConnection con) {
        if (cookieManager != null) {
            cookieManager.setCookies(con.getURL(), con);
        }
    }
}
