/*
 * Builds and shows an about dialog over the application's root frame. A bordered top panel holds
 * the license info string, the splash image sits in the centre and an OK button is at the bottom.
 * The constructor does all the work, ending with the dialog sized, placed near the screen centre
 * and made visible. Both the OK button and the window close box hide and dispose it. The two label
 * helpers give text labels a 12-point Arial font and an optional classpath icon, then add them to
 * a given container.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.GenericButton;
import com.telnorix.gui.GenericDialog;
import com.telnorix.gui.MultiLineJLabel;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.license.LicenseManager;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class provides about panel for plexlotto. It outputs licensed user info,
 * splash image and ok button.
 */
public class AboutDialog extends GenericDialog {
    /**
     * Adds label with given text and icon.
     */
    private JLabel addLabel(final String text, final String iconPath,
            final Container container) {
        // Text is centred; iconPath is a classpath resource path, and null means no icon.
        JLabel label = new JLabel(text, SwingConstants.CENTER);
        if (iconPath != null)
            label.setIcon(new ImageIcon(getClass().getResource(iconPath)));
        label.setFont(new Font("Arial", Font.PLAIN, 12));
        label.setVerticalTextPosition(SwingConstants.CENTER);
        container.add(label);

        return label;
    }

    /**
     * Adds MultiLineJLabel with given text and icon.
     */
    private MultiLineJLabel addMultilineLabel(final String text,
            final String iconPath, final Container container) {
        MultiLineJLabel multi = new MultiLineJLabel(text);
        // Every line of the multi-line label gets the same font and alignment, but only the first
        // line carries the icon, so the icon is not repeated per line.
        JLabel[] labels = multi.getLabels();
        for (int i = 0; i < labels.length; i++) {
            labels[i].setVerticalTextPosition(SwingConstants.CENTER);
            labels[i].setFont(new Font("Arial", Font.PLAIN, 12));
            /* if icon is given then add it to first label */
            if (iconPath != null && i == 0)
                labels[i].setIcon(new ImageIcon(getClass().getResource(
                        iconPath)));
        }
        container.add(multi);
        return multi;
    }

    /**
     * Constructor.
     */
    public AboutDialog() {
        super(ApplicationModel.getInstance().getRootFrame(), "PlexLotto", true);
        Container container = getContentPane();
        container.setLayout(new BorderLayout());

        JPanel optPanel = new JPanel();
        optPanel.setLayout(new FlowLayout());
        optPanel.setBorder(BorderFactory.createTitledBorder(
                ConfigManager.getInstance().getString(
                        "plexlotto.gui.licensed_to")));
        container.add(optPanel, BorderLayout.NORTH);
        // The license text is shown as one plain label inside the titled border.
        String licenseInfo = LicenseManager.getInstance().getLicenseInfo();
        optPanel.add(new JLabel(licenseInfo));

        JPanel middlePanel = new JPanel();
        middlePanel.setLayout(new BoxLayout(middlePanel, BoxLayout.Y_AXIS));
        container.add(middlePanel, BorderLayout.CENTER);

        String splashIcon = "/resources/images/plexlotto_splash.gif";
        middlePanel.add(new JLabel(new ImageIcon(getClass().getResource(
                splashIcon))));

        /* this panel is for ok button and it has to be at bottom */
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new BorderLayout());
        controlPanel.setBorder(BorderFactory.createEtchedBorder());

        JButton okButton = new GenericButton(ConfigManager.getInstance()
                .getString("plexlotto.gui.ok"));
        String okIcon = "/toolbarButtonGraphics/general/About24.gif";

        okButton.setIcon(new ImageIcon(getClass().getResource(okIcon)));
        // OK and window closing do the same thing: hide, then dispose, which releases the dialog's
        // native resources.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        controlPanel.add(okButton);
        container.add(controlPanel, java.awt.BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
                dispose();
            }
        });

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension scrnsize = toolkit.getScreenSize();
        // pack must come before setLocation, because getSize reports the packed size that the
        // centring below uses.
        pack();
        // Centres the dialog horizontally and puts it 100 pixels below the vertical centre; e.g. a
        // 1280x1024 screen and a 400x300 dialog give x = 640 - 200 = 440 and y = 512 - 150 + 100 =
        // 462.
        setLocation(new Point(scrnsize.width / 2 - (getSize()).width / 2,
                scrnsize.height / 2 - (getSize()).height / 2 + 100));
        setVisible(true);
    }
}
