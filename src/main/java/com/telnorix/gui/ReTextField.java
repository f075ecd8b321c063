package com.telnorix.gui;

import java.awt.Component;
import java.util.TooManyListenersException;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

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

    /**
     * Reports the edits of a text component's document to its one listener.
     */
    static class Reporter implements DocumentListener {
        private final JTextComponent component;
        private final TextListener listener;

        /** whether the text was empty at the last report */
        private boolean empty;

        Reporter(JTextComponent component, TextListener listener, boolean fireNow) {
            this.component = component;
            this.listener = listener;
            empty = component.getText().length() == 0;
            component.getDocument().addDocumentListener(this);
            if (fireNow) {
                listener.setText(component.getText());
                if (empty) {
                    listener.becameEmpty();
                } else {
                    listener.becameNonEmpty();
                }
            }
        }

        public void insertUpdate(DocumentEvent e) {
            changed();
        }

        public void removeUpdate(DocumentEvent e) {
            changed();
        }

        public void changedUpdate(DocumentEvent e) {
            changed();
        }

        private void changed() {
            String text = component.getText();
            listener.setText(text);
            if (empty && text.length() > 0) {
                empty = false;
                listener.becameNonEmpty();
            } else if (!empty && text.length() == 0) {
                empty = true;
                listener.becameEmpty();
            }
        }
    }

    private Reporter reporter;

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
        if (reporter != null) {
            throw new TooManyListenersException();
        }
        reporter = new Reporter(this, listener, fireNow);
    }
}
