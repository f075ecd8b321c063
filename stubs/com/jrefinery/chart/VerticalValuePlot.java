/*
 * Stand-in for the interface com.jrefinery.chart.VerticalValuePlot of the old chart library that
 * the hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is
 * not served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

/**
 * A plot whose values run along the vertical axis. The vertical number axis asks it for the
 * data range to scale itself.
 */
public interface VerticalValuePlot {

    /**
     * Returns the smallest value to show, or null when there is none.
     */
    Number getMinimumVerticalDataValue();

    /**
     * Returns the largest value to show, or null when there is none.
     */
    Number getMaximumVerticalDataValue();
}
