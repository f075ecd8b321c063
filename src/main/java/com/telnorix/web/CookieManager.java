package com.telnorix.web;

import com.telnorix.util.PersistLayerI;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps the cookies web sites set, per host, and hands them back on the next
 * request to the same host. The cookies are kept in a named file of a
 * PersistLayerI, so they outlive the program.
 */
public class CookieManager {

    private String storeName;
    private PersistLayerI store;

    /** host to a Hashtable of cookie name to value */
    private Hashtable cookies = new Hashtable();

    /**
     * Reads the cookies saved under storeName, if any.
     *
     * @param storeName the name of the file in store
     * @param store where the file is kept
     */
    public CookieManager(String storeName, PersistLayerI store) {
        this.storeName = storeName;
        this.store = store;
        try {
            ObjectInputStream in = new ObjectInputStream(store
                    .getInputStream(storeName));
            try {
                cookies = (Hashtable) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // nothing saved yet, or unreadable: start without cookies
        }
    }

    /**
     * @return the value of a Cookie request header for url, or null when the
     *         host has set no cookie
     */
    synchronized String getCookieHeader(URL url) {
        Hashtable hostCookies = (Hashtable) cookies.get(url.getHost()
                .toLowerCase());
        if (hostCookies == null || hostCookies.isEmpty()) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        for (Enumeration e = hostCookies.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            if (buf.length() > 0) {
                buf.append("; ");
            }
            buf.append(name).append('=').append(hostCookies.get(name));
        }
        return buf.toString();
    }

    /**
     * Remembers the cookies of every Set-Cookie header of the answer con got
     * from url, and saves them.
     */
    synchronized void setCookies(URL url, URLConnection con) {
        String host = url.getHost().toLowerCase();
        boolean changed = false;
        for (int i = 0;; i++) {
            String key = con.getHeaderFieldKey(i);
            String value = con.getHeaderField(i);
            if (key == null && value == null) {
                break;
            }
            if (key == null || !key.equalsIgnoreCase("Set-Cookie")) {
                continue;
            }
            // name=value comes first; the attributes after ';' are not kept
            int end = value.indexOf(';');
            String pair = end == -1 ? value : value.substring(0, end);
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            Hashtable hostCookies = (Hashtable) cookies.get(host);
            if (hostCookies == null) {
                hostCookies = new Hashtable();
                cookies.put(host, hostCookies);
            }
            hostCookies.put(pair.substring(0, eq).trim(), pair.substring(
                    eq + 1).trim());
            changed = true;
        }
        if (changed) {
            save();
        }
    }

    private void save() {
        try {
            ObjectOutputStream out = new ObjectOutputStream(store
                    .getOutputStream(storeName));
            try {
                out.writeObject(cookies);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            System.out.println("Unable to save cookies " + storeName + " " + e);
        }
    }
}
