/*
 * Stand-in for the interface com.jrefinery.chart.HorizontalAxis of the old chart library that
 * the hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is
 * not served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * An axis drawn below the data area.
 */
public interface HorizontalAxis {

    /**
     * Returns the height the axis needs at the bottom of the plot area.
     */
    double reserveHeight(Graphics2D g2, Plot plot, Rectangle2D plotArea);
}
