package com.telnorix.util;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that accepts only a whole number: digits with an optional leading minus sign. Other
 * typed or pasted text is refused with a beep.
 */
public class WholeNumberField extends JTextField {

    /**
     * @param value
     *            the initial number
     * @param columns
     *            the width in columns
     */
    public WholeNumberField(int value, int columns) {
        super(columns);
        setText(String.valueOf(value));
    }

    /**
     * @return the number in the field; 0 while it holds no number (empty or only a minus sign)
     */
    public int getValue() {
        try {
            return Integer.parseInt(getText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected Document createDefaultModel() {
        return new WholeNumberDocument();
    }

    /**
     * Takes an insertion only if the text stays a minus sign followed by digits, or digits alone.
     */
    static class WholeNumberDocument extends PlainDocument {
        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            if (str == null) {
                return;
            }
            String text = getText(0, getLength());
            String result = text.substring(0, offs) + str + text.substring(offs);
            for (int i = 0; i < result.length(); i++) {
                char c = result.charAt(i);
                if (!(Character.isDigit(c) || (c == '-' && i == 0))) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            }
            super.insertString(offs, str, a);
        }
    }
}
