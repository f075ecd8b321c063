package com.telnorix.gui;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one of the given extensions.
 */
public class ExtFileFilter extends FileFilter {
    /** the extensions, lower case, without the dot */
    private Vector extensions = new Vector();

    /**
     * @param ext
     *            an extension without the dot, e.g. "xml"; case does not matter
     */
    public void addExtension(String ext) {
        extensions.addElement(ext.toLowerCase());
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot != -1
                && extensions.contains(name.substring(dot + 1).toLowerCase());
    }

    /**
     * @return the patterns, e.g. "*.xml"
     */
    public String getDescription() {
        StringBuffer buf = new StringBuffer();
        for (Enumeration e = extensions.elements(); e.hasMoreElements();) {
            if (buf.length() > 0) {
                buf.append(", ");
            }
            buf.append("*.").append(e.nextElement());
        }
        return buf.toString();
    }
}
