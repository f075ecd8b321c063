/*
 * Lets the user view and edit the registration details held by LicenseManager, as a form that
 * showDialog wraps in a modal OK/Cancel dialog. The string fields start from the current licence
 * user and key, and the form fields are filled from them. Text listeners then keep trimmed copies
 * in those strings as the user types. Load License fills the form from a chosen XML licence file
 * without applying it, and on a dev host more controls save the form as a licence file and compute
 * a new key for a chosen term. The form reaches LicenseManager through update only when OK closes
 * the dialog with a legal email.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.AddressesField;
import com.telnorix.gui.EFileChooser;
import com.telnorix.gui.ExtFileFilter;
import com.telnorix.gui.ReTextArea;
import com.telnorix.gui.ReTextField;
import com.telnorix.license.LicenseKey;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.license.LicenseManager;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.accessibility.AccessibleRelation;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Registration extends JPanel {
    private ReTextField nameF;

    private AddressesField emailF;

    private ReTextArea streetF;

    private ReTextField phoneF, cityF, stateF, zipF, countryF, urlF, hostF,
            organizationF, registrationF;

    /**
     * Each value is read from LicenseManager when this panel is created, before the constructor
     * body runs, and becomes the starting text of its form field; the registration value comes
     * from the current licence rather than the user.
     */
    private String name = LicenseManager.getInstance().getUser().getName(),
            email = LicenseManager.getInstance().getUser().getEmail(),
            organization = LicenseManager.getInstance().getUser().getCompany(),
            street = LicenseManager.getInstance().getUser().getStreetAddress(),
            phone = LicenseManager.getInstance().getUser().getDayPhone(),
            city = LicenseManager.getInstance().getUser().getCity(),
            state = LicenseManager.getInstance().getUser().getState(),
            zip = LicenseManager.getInstance().getUser().getZipcode(),
            country = LicenseManager.getInstance().getUser().getCountry(),
            url = LicenseManager.getInstance().getUser().getUrl(),
            host = LicenseManager.getInstance().getUser().getHost(),
            registration = LicenseManager.getInstance().getLicense()
                    .getLicenseKey();

    public Registration() {
        this.setLayout(new BorderLayout());

        JPanel northPanel = new JPanel();
        northPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

        JButton openButton = new JButton(ConfigManager.getInstance().getString(
                "plexlotto.gui.loadLicense"));
        // Fills the form from a licence file chosen by the user but saves nothing; the loaded
        // values reach LicenseManager only through update after OK in showDialog.
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    final JFileChooser fc = new JFileChooser();
                    fc
                            .setFileSelectionMode(JFileChooser.FILES_ONLY);
                    ExtFileFilter filter = new ExtFileFilter();
                    filter.addExtension("xml");
                    fc.setFileFilter(filter);
                    fc.showDialog(null, "Load License File");
                    File file = fc.getSelectedFile();
                    // Nothing happens unless the chosen file exists and can be read.
                    if (file != null && file.exists() && file.canRead()) {
                        LicenseKey key = new LicenseKey(LicenseManager
                                .getInstance(), file);
                        // A form field is overwritten only when the key supplies a non-null value,
                        // so a value missing from the file leaves that field's current text in
                        // place.
                        if (nameF != null && key.getName() != null)
                            nameF.setText(key.getName());

                        if (emailF != null && key.getEmail() != null)
                            emailF.setText(key.getEmail());

                        if (organizationF != null
                                && key.getOrganization() != null)
                            organizationF.setText(key.getOrganization());

                        if (streetF != null && key.getStreet() != null)
                            streetF.setText(key.getStreet());

                        if (phoneF != null && key.getPhone() != null)
                            phoneF.setText(key.getPhone());

                        if (cityF != null && key.getCity() != null)
                            cityF.setText(key.getCity());

                        if (stateF != null && key.getState() != null)
                            stateF.setText(key.getState());

                        if (zipF != null && key.getZip() != null)
                            zipF.setText(key.getZip());

                        if (countryF != null && key.getCountry() != null)
                            countryF.setText(key.getCountry());

                        if (hostF != null && key.getHost() != null)
                            hostF.setText(key.getHost());
                        if (registrationF != null
                                && key.getLicKey() != null)
                            registrationF.setText(key.getLicKey());

                    }
                } catch (Exception e) {
                    // Failures are only printed to standard error, and any fields set before the
                    // failure keep their new text.
                    e.printStackTrace();
                }
            }
        });
        northPanel.add(openButton);
        // The save and compute controls exist only when ConfigManager reports a dev host.
        if (ConfigManager.getInstance().isDevHost()) {
            JButton saveButton = new JButton(ConfigManager.getInstance()
                    .getString("plexlotto.gui.saveLicense"));
            saveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    try {

                        final EFileChooser fc = new EFileChooser(
                                "plexlotto.shortcuts", ApplicationModel
                                        .getInstance());
                        fc
                                .setFileSelectionMode(JFileChooser.FILES_ONLY);
                        ExtFileFilter filter = new ExtFileFilter();
                        filter.addExtension("xml");
                        fc.setFileFilter(filter);
                        // The chooser's return value is not checked; only a null selected file
                        // stops the save.
                        fc.showSaveDialog(ApplicationModel
                                .getInstance().getRootFrame());
                        File file = fc.getSelectedFile();
                        if (file == null)
                            return;
                        // Arguments go in the order this LicenseKey constructor takes them, with
                        // state and zip before city, and the product name is fixed.
                        LicenseKey key = new LicenseKey(LicenseManager
                                .getInstance(), "PlexLotto", organizationF
                                .getText(), nameF.getText(), emailF.getText(),
                                streetF.getText(),
                                phoneF.getText(), stateF
                                        .getText(), zipF
                                        .getText(), cityF.getText(),
                                countryF.getText(), hostF.getText(),
                                registrationF.getText());
                        key.save(file);
                    } catch (Exception e) {
                        // Save failures are reported through the application's error event rather
                        // than printed.
                        DispatcherSupport.getInstance().fireErrorEvent(
                                "Failed to save license file", e);
                    }
                }
            });
            northPanel.add(saveButton);

            JLabel monthsL = new JLabel("Months: ");
            northPanel.add(monthsL);
            final JComboBox monthsCB = new JComboBox();
            // Terms of 1 to 60 months; the combo box starts on its first item, so the default term
            // is one month.
            for (int i = 1; i <= 60; i++) {
                monthsCB.addItem(new Integer(i));
            }
            northPanel.add(monthsCB);
            final JCheckBox typeCB = new JCheckBox("Business");
            northPanel.add(typeCB);

            JButton computeButton = new JButton(ConfigManager.getInstance()
                    .getString("plexlotto.gui.computeLicense"));
            computeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    try {

                        // Index 0 holds 1, so the index plus one is the month count; for 12 months
                        // the offset is 2643840000 × 12 = 31726080000 ms, about 367.2 days from
                        // now.
                        int months = monthsCB.getSelectedIndex() + 1;
                        // 30.6 days per month, in milliseconds
                        long expiration = System.currentTimeMillis()
                                + 2643840000L * months;

                        // The Business box switches the type passed to export from 0 to 101.
                        int type = 0;
                        if (typeCB.isSelected())
                            type = 101;
                        String key = LicenseManager.getInstance().export(
                                organizationF.getText(), nameF.getText(),
                                emailF.getText(), hostF.getText(), expiration,
                                type);
                        // The parsed key is not kept; if this constructor throws, the field below
                        // stays unchanged and the failure goes to the error event.
                        new LicenseKey(LicenseManager.getInstance(), key);
                        registrationF.setText(key);
                        // The tooltip shows the expiry computed in this handler, so it shows the
                        // chosen term from the moment Compute was pressed.
                        registrationF.setToolTipText("Expires on "
                                + new Date(expiration));
                    } catch (Exception e) {
                        DispatcherSupport.getInstance().fireErrorEvent(
                                "Failed to compute license key", e);
                    }
                }
            });
            northPanel.add(computeButton);
        }
        this.add(northPanel, BorderLayout.NORTH);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        String setupRegistrationDesc = ConfigManager.getInstance().getString(
                "plexlotto.gui.setupRegistrationDesc");
        southPanel.add(new JLabel(setupRegistrationDesc));
        this.add(southPanel, BorderLayout.SOUTH);

        JPanel formPanel = new JPanel();
        formPanel.setLayout(new GridBagLayout());
        // One GridBagConstraints object is reused for every cell, so a setting changed for one
        // cell carries over until it is set again, as gridheight is after the street area.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(1, 1, 1, 1);
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.EAST;
        JLabel organizationL = new JLabel(ConfigManager.getInstance()
                .getString("plexlotto.gui.organization"));
        formPanel.add(organizationL, c);
        organizationF = new ReTextField(formPanel, organization, 20);
        try {
            // addTextListener can throw TooManyListenersException; each field gets one listener in
            // this constructor, and every catch for it here is empty.
            organizationF.addTextListener(new ReTextField.TextListener() {
                // Keeps a trimmed copy of the field's text in the matching string; update reads
                // the form fields themselves, not these copies.
                public void setText(String txt) {
                    organization = txt.trim();
                }

                public void becameNonEmpty() {
                }

                public void becameEmpty() {
                }
            }, false);
        } catch (TooManyListenersException e) {
        }
        organizationL.setLabelFor(organizationF);
        c.gridx++;
        c.fill = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.EAST;
        formPanel.add(organizationF, c);

        JLabel registrationL = new JLabel(ConfigManager.getInstance()
                .getString("plexlotto.gui.registrationKey")
                + ":");
        c.gridx++;
        c.fill = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.EAST;
        formPanel.add(registrationL, c);
        registrationF = new ReTextField(this, registration, 20);
        try {
            registrationF.addTextListener(new ReTextField.TextListener() {
                public void setText(String txt) {
                    registration = txt.trim();
                }

                public void becameNonEmpty() {
                }

                public void becameEmpty() {
                }
            }, false);
        } catch (TooManyListenersException e) {
        }

        c.gridx++;
        c.anchor = GridBagConstraints.WEST;
        formPanel.add(registrationF, c);
        c.gridx = 0;
        c.gridy++;
        c.fill = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.EAST;
        JLabel nameL = new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.name")
                + " "
                + ConfigManager.getInstance().getString(
                        "plexlotto.gui.firstmiddlelast") + ":");
        nameL.setForeground(Color.red);
        formPanel.add(nameL, c);
        nameF = new ReTextField(this, name, 20);
        try {
            nameF.addTextListener(new ReTextField.TextListener() {
                public void setText(String txt) {
                    name = txt.trim();
                }

                public void becameNonEmpty() {
                }

                public void becameEmpty() {
                }
            }, false);
        } catch (TooManyListenersException e) {
        }
        c.gridx++;
        c.anchor = GridBagConstraints.WEST;

        formPanel.add(nameF, c);

        JLabel emailL = new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.email") + ":");
        emailL.setForeground(Color.red);
        c.gridx++;
        c.fill = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.EAST;
        formPanel.add(emailL, c);
        emailF = new AddressesField(this, email, 1, 20);
        // Marks the email field as required; the OK handler in showDialog checks isLegal before it
        // lets the dialog close.
        emailF.setMandatory(true);
        try {
            emailF.addTextListener(new ReTextArea.TextListener() {
                public void setText(String txt) {
                    // An illegal address leaves email at its last legal value while the field
                    // still shows the typed text.
                    if (emailF.isLegal())
                        email = txt.trim();
                }

                public void becameNonEmpty() {
                }

                public void becameEmpty() {
                }
            }, false);
        } catch (TooManyListenersException e) {
        }
        c.gridx++;
        c.anchor = GridBagConstraints.WEST;
        formPanel.add(emailF, c);

        JLabel streetL = new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.street"));

        c.gridx = 0;
        c.gridy++;
        c.fill = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.EAST;

        formPanel.add(streetL, c);
        streetF = new ReTextArea(formPanel, street, 2, 20);
        try {
            streetF.addTextListener(new ReTextArea.TextListener() {
                public void setText(String txt) {
                    street = txt.trim();
                }

                public void becameNonEmpty() {
                }

                public void becameEmpty() {
                }
            }, false);
        } catch (TooManyListenersException e) {
        }
        c.gridx++;
        // The street area spans three rows in column 1, and gridheight is put back to 1 right
        // after so later cells take one row.
        c.gridheight = 3;
        c.anchor = GridBagConstraints.NORTH;

        formPanel.add(new JScrollPane(streetF), c);
        c.gridheight = 1;
        JLabel phoneL = new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.phone"));

        c.gridx++;
        c.anchor = GridBagConstraints.EAST;

        formPanel.add(phoneL, c);
        phoneF = new ReTextField(formPanel, phone, 20);
        try {
            phoneF.addTextListener(new ReTextField.TextListener() {
                public void setText(String txt) {
                    phone = txt.trim();
                }

                public void becameNonEmpty() {
                }

                public void becameEmpty() {
                }
            }, false);
        } catch (TooManyListenersException e) {
        }
        c.gridx++;
        c.anchor = GridBagConstraints.WEST;

        formPanel.add(phoneF, c);

        // Column 1 of this row is covered by the street area, so the city label and field start at
        // column 2.
        c.gridx = 2;
        c.gridy++;
        c.fill = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.EAST;
        JLabel cityL = new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.city"));

        formPanel.add(cityL, c);
        cityF = new ReTextField(formPanel, city, 20);
        try {
            cityF.addTextListener(new ReTextField.TextListener() {
                public void setText(String txt) {
                    city = txt.trim();
                }

                public void becameNonEmpty() {
                }

                public void becameEmpty() {
                }
            }, false);
        } catch (TooManyListenersException e) {
        }
        cityL.setLabelFor(cityF);
        c.gridx++;
        c.anchor = GridBagConstraints.WEST;

        formPanel.add(cityF, c);
        c.gridx = 0;
        c.gridy++;
        c.fill = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.EAST;
        JLabel stateL = new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.state"));

        formPanel.add(stateL, c);
        stateF = new ReTextField(formPanel, state, 20);
        try {
            stateF.addTextListener(new ReTextField.TextListener() {
                public void setText(String txt) {
                    state = txt.trim();
                }

                public void becameNonEmpty() {
                }

                public void becameEmpty() {
                }
            }, false);
        } catch (TooManyListenersException e) {
        }
        stateL.setLabelFor(stateF);
        c.gridx++;
        c.anchor = GridBagConstraints.WEST;

        formPanel.add(stateF, c);
        JLabel zipL = new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.zip"));

        c.gridx++;
        c.fill = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.EAST;

        formPanel.add(zipL, c);
        zipF = new ReTextField(formPanel, zip, 20);
        zipL.setLabelFor(zipF);
        try {
            zipF.addTextListener(new ReTextField.TextListener() {
                public void setText(String txt) {
                    zip = txt.trim();
                }

                public void becameNonEmpty() {
                }

                public void becameEmpty() {
                }
            }, false);
        } catch (TooManyListenersException e) {
        }

        c.gridx++;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.WEST;

        formPanel.add(zipF, c);
        c.gridx = 0;
        c.gridy++;
        c.fill = GridBagConstraints.EAST;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.EAST;
        JLabel countryL = new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.country"));

        formPanel.add(countryL, c);
        countryF = new ReTextField(formPanel, country, 20);
        try {
            countryF.addTextListener(new ReTextField.TextListener() {
                public void setText(String txt) {
                    country = txt.trim();
                }

                public void becameNonEmpty() {
                }

                public void becameEmpty() {
                }
            }, false);
        } catch (TooManyListenersException e) {
        }
        countryL.setLabelFor(countryF);
        c.gridx++;
        c.anchor = GridBagConstraints.WEST;

        formPanel.add(countryF, c);

        JLabel hostL = new JLabel(ConfigManager.getInstance().getString(
                "plexlotto.gui.host"));

        c.gridx++;
        c.anchor = GridBagConstraints.EAST;

        formPanel.add(hostL, c);
        hostF = new ReTextField(formPanel, host, 20);
        try {
            hostF.addTextListener(new ReTextField.TextListener() {
                public void setText(String txt) {
                    host = txt.trim();
                }

                public void becameNonEmpty() {
                }

                public void becameEmpty() {
                }
            }, false);
        } catch (TooManyListenersException e) {
        }

        hostL.setLabelFor(hostF);
        c.gridx++;
        c.anchor = GridBagConstraints.WEST;

        formPanel.add(hostF, c);
        this.add(formPanel, BorderLayout.CENTER);

        // Marks the form panel as controlled by the listed fields, and the fields given relation2
        // below as controllers of the panel, so assistive tools can relate them.
        AccessibleRelation relation = new AccessibleRelation(
                AccessibleRelation.CONTROLLED_BY_PROPERTY, new Object[] { nameF, emailF,
                        streetF, phoneF, cityF, stateF, zipF, countryF, urlF,
                        hostF, organizationF, registrationF });

        formPanel.getAccessibleContext().getAccessibleRelationSet().add(
                relation);
        AccessibleRelation relation2 = new AccessibleRelation(
                AccessibleRelation.CONTROLLER_FOR_PROPERTY, formPanel);
        nameF.getAccessibleContext().getAccessibleRelationSet().add(relation2);
        emailF.getAccessibleContext().getAccessibleRelationSet()
                .add(relation2);
        registrationF.getAccessibleContext().getAccessibleRelationSet().add(
                relation2);
        streetF.getAccessibleContext().getAccessibleRelationSet()
                .add(relation2);
        phoneF.getAccessibleContext().getAccessibleRelationSet()
                .add(relation2);
        cityF.getAccessibleContext().getAccessibleRelationSet().add(relation2);
        stateF.getAccessibleContext().getAccessibleRelationSet()
                .add(relation2);
        zipF.getAccessibleContext().getAccessibleRelationSet().add(relation2);
        countryF.getAccessibleContext().getAccessibleRelationSet().add(
                relation2);
        hostF.getAccessibleContext().getAccessibleRelationSet()
                .add(relation2);
    }

    /**
     * Shows this panel in a modal dialog over the root frame with localized OK and Cancel buttons
     * and blocks until it closes. Only a close by OK, which the listener allows just when the
     * email is legal, applies the form through update.
     */
    public void showDialog() {
        final Object[] options = {
                ConfigManager.getInstance().getString("plexlotto.gui.ok"),
                ConfigManager.getInstance().getString("plexlotto.gui.cancel") };
        // The pane has only these two option labels, and the code below sets its value only to one
        // of them, null or UNINITIALIZED_VALUE.
        final JOptionPane pane = new JOptionPane(this,
                JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null,
                options, options[0]);
        // The pane is the dialog's content pane, so only the listener below hides the dialog.
        final JDialog dialog = new JDialog(ApplicationModel.getInstance()
                .getRootFrame(), ConfigManager.getInstance().getString(
                "plexlotto.gui.registration"));
        dialog.setContentPane(pane);
        // The close box reaches the listener below as a null value, which closes the dialog like
        // Cancel.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                pane.setValue(null);
            }
        });
        pane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                // Handles events only while the dialog is showing and only events from the pane
                // itself; the pane fires this for every property change, and the value test below
                // filters them.
                if ((dialog.isVisible()) && (e.getSource() == pane)) {
                    Object value = pane.getValue();
                    System.out.println(this.getClass().getName()
                            + ".propertyChange() prop " + prop + ", value "
                            + value + ": e " + e);

                    // The reset on the next line fires this listener again with
                    // UNINITIALIZED_VALUE, and that nested call returns here.
                    if (value == JOptionPane.UNINITIALIZED_VALUE) {
                        //ignore reset
                        return;
                    }
                    //Reset the JOptionPane's value since we 
                    //can reuse the same pane
                    pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                    if (options[0].equals(value)) {
                        System.out.println(this.getClass().getName()
                                + ".propertyChange() --- matched OK");
                        if (emailF.isLegal()) {
                            // Hiding first matters, because the setValue below fires this listener
                            // again and the isVisible test then ignores it.
                            dialog.setVisible(false);
                            // kept, so that showDialog saves the form
                            pane.setValue(value);
                        } else {
                            // With an illegal email the dialog stays open and its value is already
                            // reset, so the user can correct the address and press OK again.
                            emailF.showErrorMessage();
                        }
                    } else {
                        //user must have hit cancel
                        dialog.setVisible(false);
                    }
                }
            }
        });// e.o.addPropertyChangeListener

        dialog.pack();
        dialog.setLocationRelativeTo(ApplicationModel.getInstance().getRootFrame());
        // Setting modality before show makes show wait until the listener hides the dialog.
        dialog.setModal(true);
        dialog.show(); // blocking
        // After Cancel or the close box the listener has reset the value, so only an OK that
        // passed the email check leaves options[0] here.
        String value = (String) pane.getValue();
        if (value != null && value.equals(options[0])) {
            update();
        }

    }

    /**
     * Sends the current form text to LicenseManager in the order update takes; url has no field in
     * the form and goes as the value read from the licence user when the panel was built.
     */
    void update() {
        LicenseManager.getInstance().update(registrationF.getText(),
                organizationF.getText(), nameF.getText(),
                emailF.getText(), url,
                phoneF.getText(), streetF.getText(), cityF.getText(),
                stateF.getText(), zipF.getText(), countryF.getText(),
                hostF.getText());
    }
}
