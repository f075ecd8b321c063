/*
 * Stand-in for the interface com.jrefinery.chart.DataSource of the old chart library that the
 * hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is not
 * served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

/**
 * The data behind a chart. It is only a common type: the kinds of data sources add the members.
 */
public interface DataSource {
}
