/*
 * Stand-in for the class com.jrefinery.chart.DataSources of the old chart library that the
 * hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is not
 * served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.util.Iterator;
import java.util.List;

/**
 * Helpers that work out facts about a data source.
 */
public class DataSources {

    /**
     * Returns the smallest value of a category data source, asking it for every series and
     * category through getValue. Returns null for other data sources and when no value is set.
     */
    public static Number getMinimumRangeValue(DataSource data) {
        if (!(data instanceof CategoryDataSource)) {
            return null;
        }
        CategoryDataSource source = (CategoryDataSource) data;
        List categories = source.getCategories();
        Number result = null;
        int seriesCount = source.getSeriesCount();
        for (int series = 0; series < seriesCount; series++) {
            Iterator it = categories.iterator();
            while (it.hasNext()) {
                Number value = source.getValue(series, it.next());
                if (value != null
                        && (result == null || value.doubleValue() < result.doubleValue())) {
                    result = value;
                }
            }
        }
        return result;
    }
}
