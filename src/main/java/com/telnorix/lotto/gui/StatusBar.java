/*
 * Shows a status strip as an internal frame whose title bar is removed. It has a connection label
 * on the left, a message label in the center, and a clock and a new-messages label on the right.
 * It subscribes to DispatcherSupport: message and error events both go to setMessageStatus, and
 * connection events go to setNetConnectionStatus. Two pool threads run loops. TimeUpdater
 * refreshes the clock every second on the event thread, and MessageStatusEraser clears a message
 * that is more than a minute old. The message label and its timestamp are shared between the
 * callers and the eraser and are guarded by the StatusBar lock.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.FixedInternalFrame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.ErrorEvent;
import com.telnorix.lotto.event.ErrorListener;
import com.telnorix.lotto.event.MessageStatusEvent;
import com.telnorix.lotto.event.MessageStatusListener;
import com.telnorix.lotto.event.NetConnectionEvent;
import com.telnorix.lotto.event.NetConnectionListener;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.tools.tpool.ThreadPool;
import com.telnorix.util.DateUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class StatusBar extends FixedInternalFrame implements
        MessageStatusListener, ErrorListener, NetConnectionListener {
    /**
     * Checks once a minute, so a message stays visible for more than 60 seconds and up to about
     * 120 seconds, depending on when it arrives relative to the check.
     */
    class MessageStatusEraser implements Runnable {
        /**
         * Read at the top of each pass, so setting it ends the loop only after the current sleep
         * finishes.
         */
        boolean shutdown = false;

        public void run() {
            while (!shutdown) {
                try {
                    // A value of 0 means no message is shown, so there is nothing to clear. The
                    // check and the clearing hold the lock setMessageStatus takes, so a message set
                    // in between is not cleared.
                    synchronized (StatusBar.this) {
                        if (messageStatusUpdate != 0
                                && System.currentTimeMillis() - messageStatusUpdate > 60 * 1000) {
                            clearMessageStatus();
                        }
                    }
                    // The catch below swallows every Throwable, including an interrupt of this
                    // sleep, so only the shutdown flag stops the loop.
                    Thread.currentThread().sleep(60 * 1000);
                } catch (Throwable t) {
                }
            }
        }

        void shutdown() {
            shutdown = true;
        }
    }

    class TimeUpdater implements Runnable {
        boolean shutdown = false;

        public void run() {
            while (!shutdown) {
                try {
                    // The time is captured here, so the queued task shows this tick's time rather
                    // than the time the event thread gets to it.
                    final Date now = new Date();
                    // the label is changed on the event thread
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            timeL.setText(DateUtil.DAY_AND_TIME.format(now));
                            timeL.setToolTipText(now.toString());
                        }
                    });
                    Thread.currentThread().sleep(1000);
                } catch (Throwable t) {
                }
            }
        }

        void shutdown() {
            shutdown = true;
        }
    }

    JLabel messageStatus;

    JLabel connectionStatus;

    JLabel timeL;

    JLabel newMessages;

    /**
     * Time in milliseconds when the shown message was set, or 0 when none is shown; it is written
     * only in the two synchronized setters and is read by the eraser under the same lock.
     */
    long messageStatusUpdate;

    public StatusBar() {
        super("", false, false, false, false, 0f, 95f, 100f, 5f);
        setRequestFocusEnabled(true);
        setVisible(true);
        ((BasicInternalFrameUI) this.getUI()).setNorthPane(null);

        // With the north pane removed, the frame has no title bar; the content pane holds three
        // regions: WEST for connection, CENTER for messages, and EAST for the clock and
        // new-messages label.
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        setBorder(new BevelBorder(BevelBorder.LOWERED));

        connectionStatus = new JLabel();
        connectionStatus.setBorder(BorderFactory.createEtchedBorder());
        connectionStatus.setHorizontalAlignment(SwingConstants.CENTER);
        cp.add(connectionStatus, BorderLayout.WEST);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new FlowLayout());
        centerPanel.add(new JSeparator(SwingConstants.VERTICAL));
        messageStatus = new JLabel();
        messageStatus.setBorder(BorderFactory.createEtchedBorder());
        messageStatus.setHorizontalAlignment(SwingConstants.LEFT);
        centerPanel.add(messageStatus);
        centerPanel.add(new JSeparator(SwingConstants.VERTICAL));
        cp.add(centerPanel, BorderLayout.CENTER);
        JPanel right = new JPanel();
        right.setLayout(new FlowLayout());
        timeL = new JLabel();
        timeL.setBorder(new MatteBorder(1, 1, 2, 2, Color.black));
        timeL.setHorizontalAlignment(SwingConstants.RIGHT);
        right.add(timeL);
        right.add(new JSeparator(SwingConstants.VERTICAL));

        newMessages = new JLabel();
        newMessages.setBorder(new MatteBorder(1, 1, 2, 2, Color.black));
        newMessages.setHorizontalAlignment(SwingConstants.RIGHT);
        right.add(newMessages);
        cp.add(right, BorderLayout.EAST);
        // Both loops start here and run until their shutdown flags are set.
        ThreadPool.getDefaultThreadPool().allocateThread(new TimeUpdater());
        ThreadPool.getDefaultThreadPool().allocateThread(
                new MessageStatusEraser());
        // start in the offline state
        setNetConnectionStatus(NetConnectionEvent.CONNECTION_OFFLINE);
        // Listeners are registered only after every label exists, so an event delivered at once
        // has labels to update.
        DispatcherSupport.getInstance().addMessageStatusListener(this);
        DispatcherSupport.getInstance().addErrorListener(this);
        DispatcherSupport.getInstance().addNetConnectionListener(this);
    }

    /**
     * The timestamp lets the eraser age the message; holding the lock keeps this from interleaving
     * with the eraser's check-and-clear.
     */
    public synchronized void setMessageStatus(String message) {
        messageStatus.setText(message);
        messageStatus.setToolTipText(message);
        messageStatusUpdate = System.currentTimeMillis();
    }

    /**
     * Resetting the stamp to 0 tells the eraser that nothing needs clearing.
     */
    public synchronized void clearMessageStatus() {
        messageStatus.setToolTipText("");
        messageStatus.setText("");
        messageStatusUpdate = 0L;
    }

    /**
     * CONNECTION_ONLINE shows the online state and CONNECTION_OFFLINE the offline state. Any other
     * code only blanks the text and leaves the previous icon and tooltip in place.
     */
    public void setNetConnectionStatus(int status) {
        // Each call loads a new icon from the classpath, and label texts and tooltips come from
        // ConfigManager keys.
        switch (status) {
        case NetConnectionEvent.CONNECTION_ONLINE:
            connectionStatus
                    .setIcon(new ImageIcon(
                            getClass()
                                    .getResource("/resources/images/connect.gif")));
            connectionStatus.setText(ConfigManager.getInstance().getString(
                    "plexlotto.gui.online"));
            connectionStatus.setToolTipText(ConfigManager.getInstance()
                    .getString("plexlotto.gui.onlineDesc"));
            break;
        case NetConnectionEvent.CONNECTION_OFFLINE:
            connectionStatus.setIcon(new ImageIcon(getClass().getResource(
                    "/resources/images/disconnect.gif")));
            connectionStatus.setText(ConfigManager.getInstance().getString(
                    "plexlotto.gui.offline"));
            connectionStatus.setToolTipText(ConfigManager.getInstance()
                    .getString("plexlotto.gui.offlineDesc"));
            break;
        default:
            connectionStatus.setText("");
            break;
        }
    }

    public void messageStatus(MessageStatusEvent ae) {
        setMessageStatus(ae.getMessage());
    }

    /**
     * Errors share the message label, so they are cleared after about a minute like any message.
     */
    public void handleError(ErrorEvent e) {
        setMessageStatus(e.message);
    }

    public void connectionChanged(NetConnectionEvent e) {
        setNetConnectionStatus(e.getType());
    }

}
