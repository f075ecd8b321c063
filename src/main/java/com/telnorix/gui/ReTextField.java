package com.telnorix.gui;

import java.awt.Component;
import java.util.TooManyListenersException;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field that reports every edit of its text to one {@link TextListener}.
 */
public class ReTextField extends JTextField {

    /**
     * Told about the edits of the field's text.
     */
    public interface TextListener {
        /** Called after each edit with the whole new text. */
        void setText(String text);

        /** Called when the text was empty and is not any more. */
        void becameNonEmpty();

        /** Called when the text became empty. */
        void becameEmpty();
    }

    private TextListener textListener;

    /** whether the text was empty at the last report */
    private boolean empty;

    /**
     * @param parent
     *            the component the field belongs to
     * @param text
     *            the initial text
     * @param columns
     *            the width in columns
     */
    public ReTextField(Component parent, String text, int columns) {
        super(text, columns);
    }

    /**
     * Sets the one listener of the field.
     * 
     * @param listener
     *            the listener
     * @param fireNow
     *            true to report the current text to the listener at once
     * @throws TooManyListenersException
     *             if the field has a listener already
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
