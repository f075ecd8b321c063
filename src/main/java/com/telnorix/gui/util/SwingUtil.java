package com.telnorix.gui.util;

import javax.swing.UIManager;

/**
 * Tells which look and feels can be used here.
 */
public class SwingUtil {

    /** @return whether the Metal look and feel can be used */
    public static boolean isMetalAvailable() {
        return isAvailable("javax.swing.plaf.metal.MetalLookAndFeel");
    }

    /** @return whether the Mac look and feel can be used */
    public static boolean isMacAvailable() {
        return isAvailable("com.sun.java.swing.plaf.mac.MacLookAndFeel");
    }

    /** @return whether the Motif look and feel can be used */
    public static boolean isMotifAvailable() {
        return isAvailable("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
    }

    /** @return whether the Windows look and feel can be used */
    public static boolean isWindowsAvailable() {
        return isAvailable("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }

    /**
     * A look and feel can be used if it is installed, its class loads and it supports this
     * platform.
     */
    private static boolean isAvailable(String className) {
        UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].getClassName().equals(className)) {
                try {
                    Class.forName(className);
                    // throws UnsupportedLookAndFeelException on a platform it does not support
                    UIManager.createLookAndFeel(infos[i].getName());
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }
}
