/*
 * Stand-in for the class com.jrefinery.chart.NumberAxis of the old chart library that the
 * hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is not
 * served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

/**
 * An axis for numbers. Its range is set from the data: it always holds zero, and it is widened
 * to whole tick units of 1, 2 or 5 times a power of ten, about one tick every 40 pixels.
 */
public abstract class NumberAxis extends Axis {
    /**
     * Pixels wanted between two ticks.
     */
    private static final double TICK_SPACING = 40.0;

    private Number minimumAxisValue;

    private Number maximumAxisValue;

    /**
     * Distance between two ticks, in data units.
     */
    protected double tickUnit = 1.0;

    /**
     * Formats the tick labels.
     */
    protected NumberFormat tickFormat = NumberFormat.getInstance();

    protected NumberAxis(String label) {
        super(label);
    }

    public Number getMinimumAxisValue() {
        return this.minimumAxisValue;
    }

    public Number getMaximumAxisValue() {
        return this.maximumAxisValue;
    }

    /**
     * Returns the screen coordinate of a value inside the data area.
     */
    public abstract double translatedValue(Number value, Rectangle2D dataArea);

    /**
     * Sets the range from the smallest and largest data value (either may be null) for an axis
     * that is length pixels long.
     */
    protected void autoAdjustRange(Number min, Number max, double length) {
        double lower = 0.0;
        double upper = 0.0;
        if (min != null) {
            lower = Math.min(lower, min.doubleValue());
        }
        if (max != null) {
            upper = Math.max(upper, max.doubleValue());
        }
        if (upper <= lower) {
            upper = lower + 1.0;
        }
        int ticks = Math.max(1, (int) (length / TICK_SPACING));
        double raw = (upper - lower) / ticks;
        double magnitude = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
        double unit = magnitude;
        if (unit < raw) {
            unit = 2 * magnitude;
        }
        if (unit < raw) {
            unit = 5 * magnitude;
        }
        if (unit < raw) {
            unit = 10 * magnitude;
        }
        this.tickUnit = unit;
        this.minimumAxisValue = new Double(Math.floor(lower / unit) * unit);
        this.maximumAxisValue = new Double(Math.ceil(upper / unit) * unit);
    }

    /**
     * Returns the text of the tick label for a value.
     */
    protected String tickLabel(double value) {
        return this.tickFormat.format(value);
    }
}
