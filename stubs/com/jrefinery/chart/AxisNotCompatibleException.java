/*
 * Stand-in for the class com.jrefinery.chart.AxisNotCompatibleException of the old chart
 * library that the hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against.
 * That library is not served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

/**
 * Thrown when a plot is given an axis it cannot work with.
 */
public class AxisNotCompatibleException extends Exception {

    /**
     * Creates the exception with a message naming the axis that was refused.
     */
    public AxisNotCompatibleException(String message) {
        super(message);
    }
}
