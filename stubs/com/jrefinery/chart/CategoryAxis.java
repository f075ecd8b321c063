/*
 * Stand-in for the class com.jrefinery.chart.CategoryAxis of the old chart library that the
 * hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is not
 * served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

/**
 * An axis that shows categories rather than numbers.
 */
public abstract class CategoryAxis extends Axis {

    protected CategoryAxis(String label) {
        super(label);
    }
}
