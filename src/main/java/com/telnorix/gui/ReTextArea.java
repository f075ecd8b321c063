package com.telnorix.gui;

import java.awt.Component;
import java.util.TooManyListenersException;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text area that reports every edit of its text to one {@link TextListener}.
 */
public class ReTextArea extends JTextArea {

    /**
     * Told about the edits of the area's text.
     */
    public interface TextListener {
        /** Called after each edit with the whole new text. */
        void setText(String text);

        /** Called when the text was empty and is not any more. */
        void becameNonEmpty();

        /** Called when the text became empty. */
        void becameEmpty();
    }

    /** the component the area belongs to */
    protected Component parent;

    private TextListener textListener;

    /** whether the text was empty at the last report */
    private boolean empty;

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
        if (textListener != null) {
            throw new TooManyListenersException();
        }
        textListener = listener;
        empty = getText().length() == 0;
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fireTextChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                fireTextChanged();
            }

            public void changedUpdate(DocumentEvent e) {
                fireTextChanged();
            }
        });
        if (fireNow) {
            listener.setText(getText());
            if (empty) {
                listener.becameEmpty();
            } else {
                listener.becameNonEmpty();
            }
        }
    }

    private void fireTextChanged() {
        String text = getText();
        textListener.setText(text);
        if (empty && text.length() > 0) {
            empty = false;
            textListener.becameNonEmpty();
        } else if (!empty && text.length() == 0) {
            empty = true;
            textListener.becameEmpty();
        }
    }
}
