/*
 * Stand-in for the class com.jrefinery.chart.Plot of the old chart library that the hit/skip
 * chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is not served
 * anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

/**
 * The part of a chart below its title: a horizontal and a vertical axis and the data drawn
 * between them. A subclass says which axes it accepts and draws itself.
 */
public abstract class Plot {
    /**
     * Zero, the base of bars in a plot that holds both signs.
     */
    public static final Number ZERO = new Integer(0);

    /**
     * Padding around the plot, or null for none.
     */
    protected Insets insets;

    private JFreeChart chart;

    private Axis horizontalAxis;

    private Axis verticalAxis;

    /**
     * Creates the plot for a chart (which may be null until the chart takes the plot) with its
     * axes and padding.
     * 
     * @throws AxisNotCompatibleException if the plot does not accept one of the axes.
     */
    protected Plot(JFreeChart chart, Axis horizontalAxis, Axis verticalAxis, Insets insets)
            throws AxisNotCompatibleException {
        this.chart = chart;
        this.insets = insets;
        setHorizontalAxis(horizontalAxis);
        setVerticalAxis(verticalAxis);
    }

    /**
     * Returns the chart the plot belongs to.
     */
    public JFreeChart getChart() {
        return this.chart;
    }

    /**
     * Called by the chart that takes this plot.
     */
    void setChart(JFreeChart chart) {
        this.chart = chart;
    }

    public HorizontalAxis getHorizontalAxis() {
        return (HorizontalAxis) this.horizontalAxis;
    }

    public VerticalAxis getVerticalAxis() {
        return (VerticalAxis) this.verticalAxis;
    }

    /**
     * Sets the horizontal axis.
     * 
     * @throws AxisNotCompatibleException if the axis is not a horizontal axis or the plot does
     *         not accept it.
     */
    public void setHorizontalAxis(Axis axis) throws AxisNotCompatibleException {
        if (!(axis instanceof HorizontalAxis) || !isCompatibleHorizontalAxis(axis)) {
            throw new AxisNotCompatibleException("Plot.setHorizontalAxis: " + axis);
        }
        axis.setPlot(this);
        this.horizontalAxis = axis;
    }

    /**
     * Sets the vertical axis.
     * 
     * @throws AxisNotCompatibleException if the axis is not a vertical axis or the plot does not
     *         accept it.
     */
    public void setVerticalAxis(Axis axis) throws AxisNotCompatibleException {
        if (!(axis instanceof VerticalAxis) || !isCompatibleVerticalAxis(axis)) {
            throw new AxisNotCompatibleException("Plot.setVerticalAxis: " + axis);
        }
        axis.setPlot(this);
        this.verticalAxis = axis;
    }

    /**
     * Returns true if the plot can use the axis as its horizontal axis.
     */
    public abstract boolean isCompatibleHorizontalAxis(Axis axis);

    /**
     * Returns true if the plot can use the axis as its vertical axis.
     */
    public abstract boolean isCompatibleVerticalAxis(Axis axis);

    /**
     * Draws the plot within the area.
     */
    public abstract void draw(Graphics2D g2, Rectangle2D plotArea);

    /**
     * Fills the data area white and draws a gray frame around it.
     */
    public void drawOutlineAndBackground(Graphics2D g2, Rectangle2D area) {
        g2.setPaint(Color.white);
        g2.fill(area);
        g2.setStroke(new BasicStroke(1.0f));
        g2.setPaint(Color.gray);
        g2.draw(area);
    }
}
