/*
 * A plain internal frame whose constructor passes the title and the resizable, closable,
 * maximizable and iconifiable flags unchanged to JInternalFrame.
 */
package com.telnorix.gui;

import javax.swing.JInternalFrame;

/**
 * Base of the application's internal frames.
 */
public class GenericInternalFrame extends JInternalFrame {

    public GenericInternalFrame(String title, boolean resizable,
            boolean closable, boolean maximizable, boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
    }
}
