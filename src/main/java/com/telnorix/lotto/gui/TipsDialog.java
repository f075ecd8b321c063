/*
 * Builds and shows the tip-of-the-day dialog with the application's root frame as its first
 * argument. It holds a checkbox bound to the ConfigManager show-tips setting, an HTML pane with a
 * tip from TipManager, Close and Next Tip buttons, and an icon. All work happens in the
 * constructor, which ends by waiting until the root frame is showing, then sizing and positioning
 * the dialog and making it visible. Both the Close button and the window close hide and dispose
 * the dialog.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.GenericButton;
import com.telnorix.gui.GenericDialog;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.TipManager;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.border.BevelBorder;

/**
 * Show Tip of the day dialog
 */
public class TipsDialog extends GenericDialog {
    /**
     * The constructor does not return until the root frame is showing, because it polls every 200
     * ms below, and it shows the dialog before returning.
     */
    public TipsDialog() throws Exception {
        super(ApplicationModel.getInstance().getRootFrame(), "PlexLotto", false);
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());

        // The label text comes from the showTips key, formatted with two fixed arguments.
        final JCheckBox showTipsCB = new JCheckBox(ConfigManager.getInstance()
                .messageFormatWithKey("plexlotto.gui.showTips",
                        new Object[] { "PlexLotto", "4.3.1" }));
        // Starts from the stored setting, and every click passes the new state to setShowTips.
        showTipsCB.setSelected(ConfigManager.getInstance().showTips());
        showTipsCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ConfigManager.getInstance().setShowTips(showTipsCB.isSelected());
            }
        });
        cp.add(showTipsCB, BorderLayout.NORTH);

        // nextTip is called once here and again on each Next Tip click.
        String tip = TipManager.getInstance().nextTip();
        final JEditorPane tipL = new JEditorPane("text/html", "");
        tipL.setEditable(false);
        // The colors installed here stay, but the Label.border set on the next line is replaced by
        // the bevel border set afterwards.
        LookAndFeel.installColors(tipL, "Label.background", "Label.foreground");
        LookAndFeel.installBorder(tipL, "Label.border");
        tipL.setText(tip);
        tipL.setFont(new Font("Courier", Font.ITALIC, 12));
        tipL.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        JScrollPane tipScrollPane = new JScrollPane(tipL);
        cp.add(tipScrollPane, BorderLayout.CENTER);

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.setBorder(BorderFactory.createCompoundBorder());
        cp.add(buttonsPanel, BorderLayout.SOUTH);
        JButton closeB = new GenericButton(ConfigManager.getInstance()
                .getString("plexlotto.gui.close"));
        closeB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        buttonsPanel.add(closeB);
        JButton nextTipB = new GenericButton(ConfigManager.getInstance()
                .getString("plexlotto.gui.next_tip"));
        nextTipB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Any failure from nextTip is swallowed, so the previous tip stays on screen.
                try {
                    tipL.setText(TipManager.getInstance().nextTip());
                } catch (Throwable t) {
                }
            }
        });
        buttonsPanel.add(nextTipB);

        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        iconPanel.setBorder(BorderFactory.createCompoundBorder());
        cp.add(iconPanel, BorderLayout.WEST);
        JLabel image = new JLabel("");
        image
                .setIcon(new ImageIcon(
                        getClass()
                                .getResource(
                                        "/toolbarButtonGraphics/general/TipOfTheDay24.gif")));
        iconPanel.add(image);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
                dispose();
            }
        });

        // wait until the main frame is on screen before positioning
        Frame rootFrame = ApplicationModel.getInstance().getRootFrame();
        // Rechecks every 200 ms, fetching the frame again each time, because it may not exist yet
        // or may not yet be on screen.
        while (rootFrame == null || !rootFrame.isShowing()
                || !rootFrame.isVisible()) {
            try {
                Thread.currentThread().sleep(200);
            } catch (InterruptedException ex) {
            }
            rootFrame = ApplicationModel.getInstance().getRootFrame();
        }

        Dimension d = rootFrame.getSize();
        // The size is set first because the centering below reads it back through getSize.
        setSize(600, 400);
        // The 600x400 dialog is centered on the frame. For example, a 1000x800 frame gives an origin
        // of (200, 200).
        setBounds(d.width / 2 - getSize().width / 2, d.height / 2
                - getSize().height / 2, 600, 400);
        try {
            // Only a JComponent content pane gets the 400x400 preferred size; any exception here
            // is ignored.
            if (cp instanceof JComponent) {
                ((JComponent) cp).setPreferredSize(new Dimension(400, 400));
            }
        } catch (Exception x) {
        }
        setVisible(true);
    }
}
