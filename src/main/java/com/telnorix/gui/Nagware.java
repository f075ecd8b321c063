package com.telnorix.gui;

import com.telnorix.util.BrowserControl;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Reminds the user of a demo license. Every <code>interval</code> milliseconds, while the callback
 * still reports a demo license, a message box shows the title and message with a button that
 * opens the given address in the browser. Once the callback reports a full license the reminder
 * stops.
 */
public class Nagware implements ActionListener {

    /**
     * Tells whether the license is still a demo license.
     */
    public interface DemoLicenseCallback {
        boolean isDemoLicense();
    }

    private Frame owner;
    private String title;
    private String message;
    private String url;
    private DemoLicenseCallback callback;
    private Timer timer;

    /**
     * Starts the reminder; the first message shows after one interval.
     * 
     * @param owner
     *            the frame the message boxes belong to
     * @param title
     *            the title of the message box
     * @param message
     *            the message
     * @param url
     *            the address the button opens
     * @param interval
     *            milliseconds between two reminders
     * @param callback
     *            asked before each reminder
     */
    public Nagware(Frame owner, String title, String message, String url,
            long interval, DemoLicenseCallback callback) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.url = url;
        this.callback = callback;
        timer = new Timer((int) interval, this);
        timer.start();
    }

    /**
     * Called by the timer on the event thread.
     */
    public void actionPerformed(ActionEvent e) {
        if (!callback.isDemoLicense()) {
            timer.stop();
            return;
        }
        Object[] options = new Object[] { url, "OK" };
        int choice = JOptionPane.showOptionDialog(owner, message, title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
                null, options, options[1]);
        if (choice == 0) {
            try {
                BrowserControl.displayURL(url);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(owner, ex.getMessage(), title,
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
