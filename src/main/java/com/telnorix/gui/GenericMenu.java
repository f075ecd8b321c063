package com.telnorix.gui;

import javax.swing.JMenu;

/**
 * Base of the application's menus.
 */
public class GenericMenu extends JMenu {

    /**
     * @param text
     *            the menu title
     */
    public GenericMenu(String text) {
        super(text);
    }
}
