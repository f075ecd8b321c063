package com.telnorix.gui;

import java.awt.Dimension;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * An internal frame placed by percentages of the desktop size, e.g. x=0, y=95, w=100, h=5 for a
 * strip along the bottom. {@link #refit(Dimension)} places it for a given desktop size.
 */
public class FixedInternalFrame extends JInternalFrame {
    private float xPct;
    private float yPct;
    private float wPct;
    private float hPct;

    /**
     * @param xPct
     *            left edge, in percent of the desktop width
     * @param yPct
     *            top edge, in percent of the desktop height
     * @param wPct
     *            width, in percent of the desktop width
     * @param hPct
     *            height, in percent of the desktop height
     */
    public FixedInternalFrame(String title, boolean resizable,
            boolean closable, boolean maximizable, boolean iconifiable,
            float xPct, float yPct, float wPct, float hPct) {
        super(title, resizable, closable, maximizable, iconifiable);
        this.xPct = xPct;
        this.yPct = yPct;
        this.wPct = wPct;
        this.hPct = hPct;
    }

    /**
     * A look-and-feel change installs a new UI with a title bar; a frame whose title bar was
     * taken away stays without one.
     */
    public void updateUI() {
        boolean noTitleBar = getUI() instanceof BasicInternalFrameUI
                && ((BasicInternalFrameUI) getUI()).getNorthPane() == null;
        super.updateUI();
        if (noTitleBar && getUI() instanceof BasicInternalFrameUI) {
            ((BasicInternalFrameUI) getUI()).setNorthPane(null);
        }
    }

    /**
     * Places and sizes the frame for a desktop of the given size.
     */
    public void refit(Dimension desktopSize) {
        setBounds((int) (desktopSize.width * xPct / 100f),
                (int) (desktopSize.height * yPct / 100f),
                (int) (desktopSize.width * wPct / 100f),
                (int) (desktopSize.height * hPct / 100f));
    }
}
