/*
 * Stand-in for the class com.jrefinery.chart.Axis of the old chart library that the hit/skip
 * chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is not served
 * anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * An axis of a plot: a label, a line, tick marks and tick labels.
 */
public abstract class Axis {
    /**
     * Font of the axis label.
     */
    protected static final Font LABEL_FONT = new Font("SansSerif", Font.PLAIN, 12);

    /**
     * Font of the tick labels.
     */
    protected static final Font TICK_LABEL_FONT = new Font("SansSerif", Font.PLAIN, 10);

    /**
     * Color of the axis line, ticks and text.
     */
    protected static final Color AXIS_COLOR = Color.darkGray;

    /**
     * Length of a tick mark in pixels.
     */
    protected static final int TICK_LENGTH = 4;

    /**
     * Space in pixels between the line, the tick labels and the axis label.
     */
    protected static final int GAP = 3;

    /**
     * The axis label; empty or null draws none.
     */
    protected String label;

    private Plot plot;

    protected Axis(String label) {
        this.label = label;
    }

    /**
     * Called by the plot that takes this axis.
     */
    void setPlot(Plot plot) {
        this.plot = plot;
    }

    /**
     * Returns the plot the axis belongs to, or null.
     */
    protected Plot getPlot() {
        return this.plot;
    }

    /**
     * Returns true when there is a label to draw.
     */
    protected boolean hasLabel() {
        return this.label != null && this.label.length() > 0;
    }

    /**
     * Draws the axis beside the data area, within the plot area.
     */
    public abstract void draw(Graphics2D g2, Rectangle2D plotArea, Rectangle2D dataArea);
}
