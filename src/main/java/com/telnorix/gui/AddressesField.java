package com.telnorix.gui;

import java.awt.Component;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * A text area for a list of e-mail addresses, separated by commas, semicolons or white space.
 */
public class AddressesField extends ReTextArea {
    /** one address: a local part, an at sign and a domain with at least one dot */
    private static final Pattern ADDRESS = Pattern
            .compile("[^\\s@,;]+@[^\\s@,;.]+(\\.[^\\s@,;.]+)+");

    private static final String SEPARATORS = ",; \t\r\n";

    /** whether an empty list is illegal */
    private boolean mandatory;

    /**
     * @param parent
     *            the component the area belongs to; error messages are shown over it
     * @param text
     *            the initial text
     * @param rows
     *            the height in rows
     * @param columns
     *            the width in columns
     */
    public AddressesField(Component parent, String text, int rows, int columns) {
        super(parent, text, rows, columns);
    }

    /**
     * @param mandatory
     *            true if at least one address must be given
     */
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * @return true if every address of the list is well formed and, for a mandatory field, the
     *         list is not empty
     */
    public boolean isLegal() {
        return getIllegalAddress() == null && !(mandatory && isEmpty());
    }

    /**
     * Tells the user what is wrong with the list.
     */
    public void showErrorMessage() {
        String illegal = getIllegalAddress();
        String message;
        if (illegal != null) {
            message = "\"" + illegal + "\" is not a valid e-mail address.";
        } else if (mandatory && isEmpty()) {
            message = "Please enter an e-mail address.";
        } else {
            return;
        }
        JOptionPane.showMessageDialog(parent, message, "E-mail address",
                JOptionPane.ERROR_MESSAGE);
    }

    private boolean isEmpty() {
        return !new StringTokenizer(getText(), SEPARATORS).hasMoreTokens();
    }

    /**
     * @return the first address that is not well formed, or null
     */
    private String getIllegalAddress() {
        StringTokenizer st = new StringTokenizer(getText(), SEPARATORS);
        while (st.hasMoreTokens()) {
            String address = st.nextToken();
            if (!ADDRESS.matcher(address).matches()) {
                return address;
            }
        }
        return null;
    }
}
