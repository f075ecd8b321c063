/*
 * Stand-in for a panel of the old chart library (package com.jrefinery.chart) that the hit/skip
 * chart code (com.telnorix.lotto.gui.HitSkip*) was written against: it shows a chart in a Swing
 * window. That library is not served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * A panel that shows a chart, drawn again to the panel's size at every repaint.
 */
public class JFreeChartPanel extends JPanel {
    private JFreeChart chart;

    /**
     * Creates a panel for the chart, 600 x 400 pixels unless its layout says otherwise.
     */
    public JFreeChartPanel(JFreeChart chart) {
        this.chart = chart;
        setPreferredSize(new Dimension(600, 400));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        this.chart.draw((Graphics2D) g, new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
    }
}
