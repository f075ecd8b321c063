/*
 * Stand-in for the class com.jrefinery.chart.BarPlot of the old chart library that the hit/skip
 * chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is not served
 * anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * A plot of bars over categories. It keeps the gaps a subclass lays its bars out with, and
 * tells the category axis where each category sits.
 */
public abstract class BarPlot extends Plot {
    /**
     * Gap before the first category, in pixels.
     */
    protected double introGap;

    /**
     * Gap after the last category, in pixels.
     */
    protected double trailGap;

    /**
     * Gap between two categories, in pixels.
     */
    protected double categoryGap;

    /**
     * Gap between two bars of one category, in pixels.
     */
    protected double seriesGap;

    /**
     * Creates a bar plot with a padding of 4 pixels, no gap between the bars of a category, 10
     * pixels before the first and after the last category and 2 pixels between categories.
     * 
     * @throws AxisNotCompatibleException if the plot does not accept one of the axes.
     */
    protected BarPlot(JFreeChart chart, Axis horizontalAxis, Axis verticalAxis)
            throws AxisNotCompatibleException {
        this(chart, horizontalAxis, verticalAxis, new Insets(4, 4, 4, 4), 0, 10, 10, 2);
    }

    /**
     * Creates a bar plot with the given padding and gaps (in pixels).
     * 
     * @param itemMargin gap between the bars of a category.
     * @param leadMargin gap before the first category.
     * @param trailMargin gap after the last category.
     * @param categoryMargin gap between categories.
     * @throws AxisNotCompatibleException if the plot does not accept one of the axes.
     */
    protected BarPlot(JFreeChart chart, Axis horizontalAxis, Axis verticalAxis,
            Insets padding, int itemMargin, int leadMargin, int trailMargin,
            int categoryMargin) throws AxisNotCompatibleException {
        super(chart, horizontalAxis, verticalAxis, padding);
        this.seriesGap = itemMargin;
        this.introGap = leadMargin;
        this.trailGap = trailMargin;
        this.categoryGap = categoryMargin;
    }

    /**
     * Returns the categories, in axis order.
     */
    public abstract List getCategories();

    /**
     * Returns the x of the center of a category (by index) inside the data area.
     */
    public abstract double getCategoryCoordinate(int category, Rectangle2D dataArea);
}
