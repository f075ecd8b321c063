/*
 * Asks the user for an application password in a dialog whose content is a JOptionPane with OK and
 * Cancel buttons, optionally with a second field to confirm the entry. The window close box does
 * nothing, so the dialog is left only through the option buttons, which a property change listener
 * on the pane handles. That listener validates the input, stores the accepted password in a field
 * (or null on Cancel) and hides the dialog. Callers read the result with getPassword once the
 * dialog is no longer visible. Invalid input shows an error message and keeps the dialog open.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.GenericDialog;
import com.telnorix.gui.RePasswordField;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AppPasswordDialog extends GenericDialog {
    /**
     * This is user entered password.
     */
    private String password;

    /**
     * The second field is created only in verify mode and stays null otherwise; it is read only
     * when verify is true.
     */
    private RePasswordField passwordF1, passwordF2;

    /**
     * Constructor.
     */
    public AppPasswordDialog() {
        // Single-entry mode: one password field and no confirmation.
        this(false);
    }

    /**
     * Constructor.
     * 
     * @param verify -
     *            true if password needs to be re-entered
     */
    public AppPasswordDialog(final boolean verify) {
        super(ApplicationModel.getInstance().getRootFrame(), ConfigManager
                .getInstance().messageFormatWithKey(
                        "plexlotto.gui.password_dialog",
                        new Object[] { "PlexLotto",
                                "4.3.1" }), true);
        JLabel messageL = new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.apppassword_prompt"), new ImageIcon(getClass()
                .getResource("/resources/images/Lock.gif")),
                SwingConstants.CENTER);

        JPanel passwordPanel = new JPanel();
        // Three rows of label/field pairs; one or two of them are filled, depending on verify.
        passwordPanel.setLayout(new GridLayout(3, 2));
        passwordPanel.add(new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.password")));

        passwordF1 = new RePasswordField(this, "", 10);
        passwordPanel.add(passwordF1);
        setFocusComponent(passwordF1);

        if (verify) {
            passwordPanel.add(new JLabel(ConfigManager.getInstance()
                    .getString("plexlotto.gui.verifyPassword")));
            passwordF2 = new RePasswordField(this, "", 10);
            passwordPanel.add(passwordF2);
        }

        passwordPanel.setBorder(BorderFactory.createTitledBorder(ConfigManager
                .getInstance().getString("plexlotto.gui.appPassword")));
        Object message[] = new Object[] { messageL, passwordPanel };

        final Object options[] = new Object[] {
                ConfigManager.getInstance().getString("plexlotto.gui.ok"),
                ConfigManager.getInstance().getString("plexlotto.gui.cancel") };

        final JOptionPane optionPane = new JOptionPane(message,
                JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
                options, options[0]);
        // The option pane replaces the whole content pane, so its message and buttons make up the
        // entire dialog body.
        setContentPane(optionPane);

        // With DO_NOTHING_ON_CLOSE and an empty windowClosing handler, the close box neither hides
        // the dialog nor changes password.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                /* closing is ignored; the user has to pick an option */
            }
        });

        /* Register an event handler that reacts to option pane state changes. */
        optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                // Reacts only while the dialog is visible and only to the pane's value changes, so
                // the reset below and events after hiding are ignored.
                if (isVisible() && (e.getSource() == optionPane)
                        && (prop.equals(JOptionPane.VALUE_PROPERTY)
                                || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                    Object value = optionPane.getValue();
                    if (value == JOptionPane.UNINITIALIZED_VALUE) {
                        // ignore reset
                        return;
                    }
                    // Reset the JOptionPane's value.
                    // If you don't do this, then if the user
                    // presses the same button next time, no
                    // property change event will be fired.
                    optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

                    // The pane's value is the chosen option object, so comparing it with
                    // options[0] detects OK; any other value, including Cancel, falls to the else
                    // branch.
                    if (value.equals(options[0])) // ok clicked
                    {
                        // Input is trimmed before the checks, so a whitespace-only entry counts as
                        // empty and surrounding spaces never become part of the password; e.g. "
                        // abc " is stored as "abc".
                        String password1 = passwordF1.getInput().trim();
                        if (password1.length() > 0) {
                            if (verify) {
                                String password2 = passwordF2.getInput().trim();
                                // Both entries must be non-empty and equal after trimming. On a
                                // mismatch, password keeps its previous value and focus moves to
                                // the confirmation field.
                                if ((password2.length() > 0)
                                        && (password1.equals(password2))) {
                                    password = password1;
                                    setVisible(false);
                                }
                                else {
                                    JOptionPane
                                            .showMessageDialog(
                                                    AppPasswordDialog.this,
                                                    ConfigManager
                                                            .getInstance()
                                                            .getString(
                                                                    "plexlotto.gui.passwordVerificationFailed"),
                                                    ConfigManager
                                                            .getInstance()
                                                            .getString(
                                                                    "plexlotto.gui.try_again"),
                                                    JOptionPane.ERROR_MESSAGE);
                                    passwordF2.requestFocus();
                                }
                            }
                            else {
                                password = password1;
                                setVisible(false);
                            }
                        }
                        else {
                            // The first entry is empty, so focus returns to the first field and an
                            // error is shown while the dialog stays open.
                            passwordF1.requestFocus();
                            JOptionPane
                                    .showMessageDialog(
                                            AppPasswordDialog.this,
                                            ConfigManager
                                                    .getInstance()
                                                    .getString(
                                                            "plexlotto.gui.invalid_password"),
                                            ConfigManager
                                                    .getInstance()
                                                    .getString(
                                                            "plexlotto.gui.try_again"),
                                            JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    else { // user closed dialog or clicked cancel
                        // Cancel clears any earlier value, so getPassword returns null after a
                        // cancelled dialog.
                        password = null;
                        setVisible(false);
                    }
                }
            }
        });
    }

    /**
     * Gets the password passed by user
     * 
     * @return the password
     */
    public String getPassword() {
        // Null until OK is accepted with valid input, and null again after Cancel.
        return password;
    }
}
