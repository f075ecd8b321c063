package com.telnorix.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A class loader over a class path of folders and jar files. Classes are looked up in the parent
 * (the loader of this class) first, then in the path.
 */
public class PathClassLoader extends URLClassLoader {

    /**
     * @param classPath folders and jars separated by the platform's path separator (may be empty)
     * @param extra further folders or jars, searched after the class path
     */
    public PathClassLoader(String classPath, String[] extra) {
        super(toUrls(classPath, extra), PathClassLoader.class.getClassLoader());
    }

    private static URL[] toUrls(String classPath, String[] extra) {
        Vector urls = new Vector();
        if (classPath != null) {
            StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
            while (st.hasMoreTokens()) {
                addUrl(urls, st.nextToken());
            }
        }
        for (int i = 0; extra != null && i < extra.length; i++) {
            addUrl(urls, extra[i]);
        }
        URL[] result = new URL[urls.size()];
        urls.copyInto(result);
        return result;
    }

    private static void addUrl(Vector urls, String path) {
        try {
            // a folder's URL ends with '/', which URLClassLoader needs to treat it as a folder
            urls.addElement(new File(path).toURI().toURL());
        } catch (MalformedURLException e) {
            // a path that gives no URL is left out
        }
    }
}
