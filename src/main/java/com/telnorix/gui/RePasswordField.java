package com.telnorix.gui;

import java.awt.Component;

import javax.swing.JPasswordField;

/**
 * A password field.
 */
public class RePasswordField extends JPasswordField {

    /**
     * @param parent
     *            the component the field belongs to
     * @param text
     *            the initial text
     * @param columns
     *            the width in columns
     */
    public RePasswordField(Component parent, String text, int columns) {
        super(text, columns);
    }

    /**
     * @return the typed text
     */
    public String getInput() {
        return new String(getPassword());
    }
}
