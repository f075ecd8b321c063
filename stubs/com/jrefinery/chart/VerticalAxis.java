/*
 * Stand-in for the interface com.jrefinery.chart.VerticalAxis of the old chart library that the
 * hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is not
 * served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * An axis drawn left of the data area.
 */
public interface VerticalAxis {

    /**
     * Returns the strip at the left of the plot area that the axis needs, given the height
     * already taken by the horizontal axis at the bottom.
     */
    Rectangle2D reserveAxisArea(Graphics2D g2, Plot plot, Rectangle2D plotArea,
            double horizontalAxisHeight);
}
