/*
 * Stand-in for the interface com.jrefinery.chart.CategoryDataSource of the old chart library
 * that the hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That
 * library is not served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.util.List;

/**
 * Data made of series of numbers, one value per series and category.
 */
public interface CategoryDataSource extends DataSource {

    /**
     * Returns the categories in their order along the category axis.
     */
    List getCategories();

    /**
     * Returns the number of series.
     */
    int getSeriesCount();

    /**
     * Returns the value of a series for a category.
     */
    Number getValue(int series, Object category);
}
