package com.telnorix.gui;

import java.awt.Component;
import java.util.TooManyListenersException;

import javax.swing.JTextArea;

/**
 * A text area that reports every edit of its text to one {@link TextListener}.
 */
public class ReTextArea extends JTextArea {

    /**
     * Told about the edits of the area's text.
     */
    public interface TextListener extends ReTextField.TextListener {
    }

    /** the component the area belongs to */
    protected Component parent;

    private ReTextField.Reporter reporter;

    /**
     * @param parent
     *            the component the area belongs to
     * @param text
     *            the initial text
     * @param rows
     *            the height in rows
     * @param columns
     *            the width in columns
     */
    public ReTextArea(Component parent, String text, int rows, int columns) {
        super(text, rows, columns);
        this.parent = parent;
    }

    /**
     * Sets the one listener of the area.
     * 
     * @param listener
     *            the listener
     * @param fireNow
     *            true to report the current text to the listener at once
     * @throws TooManyListenersException
     *             if the area has a listener already
     */
    public void addTextListener(TextListener listener, boolean fireNow)
            throws TooManyListenersException {
        if (reporter != null) {
            throw new TooManyListenersException();
        }
        reporter = new ReTextField.Reporter(this, listener, fireNow);
    }
}
