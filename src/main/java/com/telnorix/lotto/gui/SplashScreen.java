/*
 * Shows a centred, undecorated window with a splash image and a progress bar as soon as it is
 * constructed. Startup code reports progress through updateProgress and setProgressString, which
 * post their changes to the Swing event thread, and closes the window with destroy. The current
 * value is also kept in a field, so getProgressValue can answer without touching the bar.
 */
package com.telnorix.lotto.gui;

import com.telnorix.lotto.util.ConfigManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class defines simple splash screen that appears on startup and updates
 * progress.
 */
public class SplashScreen extends JWindow {
    private int pbmin, pbmax, value;

    private JProgressBar progressBar;

    private JPanel panel = new JPanel();

    /**
     * Adds a centred label with the text under an icon loaded from the classpath when iconPath is
     * non-null; header labels get bold 16-point type and a raised bevel, others plain 12-point.
     */
    private void addLabel(boolean header, String txt, String iconPath) {
        JLabel label = new JLabel(txt, SwingConstants.CENTER);
        if (iconPath != null)
            label.setIcon(new ImageIcon(getClass().getResource(iconPath)));
        if (header) {
            label.setFont(new Font("Helvetica", Font.BOLD, 16));
            label.setBorder(BorderFactory
                    .createBevelBorder(BevelBorder.RAISED));
        } else {
            label.setFont(new Font("Arial", Font.PLAIN, 12));
        }
        label.setVerticalTextPosition(SwingConstants.BOTTOM);
        panel.add(label);
    }

    public SplashScreen() {
        panel.setLayout(new BorderLayout());

        final JLabel splashLabel = new JLabel(new ImageIcon(getClass()
                .getResource("/resources/images/plexlotto_splash.gif")),
                SwingConstants.CENTER);
        panel.add(splashLabel, BorderLayout.CENTER);

        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        // Records the bar's range once at construction; for a default JProgressBar these are 0 and
        // 100, and the getters keep returning them even if the range later changes.
        pbmin = progressBar.getMinimum();
        pbmax = progressBar.getMaximum();
        // Copies the bar's value back on each change, so the field follows the bar once the event
        // thread has applied an update.
        progressBar.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                value = progressBar.getValue();
            }
        });
        panel.add(progressBar, BorderLayout.SOUTH);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                destroy();
            }
        });
        panel.setBorder(BorderFactory.createEtchedBorder());
        Container contentPane = getContentPane();
        contentPane.setLayout(new FlowLayout());
        contentPane.add(panel);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        pack();
        // Centres the packed window, for example a 400 × 300 window on a 1920 × 1080 screen goes
        // to (760, 390).
        setLocation(screenSize.width / 2 - (getSize().width / 2),
                screenSize.height / 2 - (getSize().height / 2));

        this.setVisible(true);
    }

    public int getProgressMin() {
        return pbmin;
    }

    public int getProgressMax() {
        return pbmax;
    }

    public int getProgressValue() {
        return value;
    }

    public void setProgressString(final String s) {
        // The bar text changes only in debug mode; otherwise the call does nothing.
        if (ConfigManager.getInstance().isDebug())
            SwingUtilities.invokeLater(new Runnable() {
                public void
                        run() {
                    progressBar.setString(s);
                }
            });
    }

    public void updateProgress(final int value) {
        // Stored at once, so getProgressValue returns the requested number even before the event
        // thread has set the bar.
        this.value = value;
        SwingUtilities.invokeLater(new Runnable() {
            public void
                    run() {
                progressBar.setValue(value);
            }
        });
    }

    public void destroy() {
        // The window-closing listener also ends up here, so both paths hide and release the window
        // the same way.
        this.setVisible(false);
        this.dispose();
    }
}
