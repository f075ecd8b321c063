package com.telnorix.gui;

import javax.swing.JButton;

/**
 * Base of the application's dialog buttons.
 */
public class GenericButton extends JButton {

    /**
     * @param text
     *            the button label
     */
    public GenericButton(String text) {
        super(text);
    }
}
