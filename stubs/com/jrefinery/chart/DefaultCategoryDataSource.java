/*
 * Stand-in for the class com.jrefinery.chart.DefaultCategoryDataSource of the old chart library
 * that the hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That
 * library is not served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * A category data source that keeps a list of category names and a list of rows, one row (a
 * List of Numbers) per series. Row i, column j is the value of series i for category j. Rows may
 * be shorter or longer than the category list.
 */
public class DefaultCategoryDataSource implements CategoryDataSource {
    /**
     * The category names, in axis order.
     */
    protected List categories;

    /**
     * The rows: a List holding one List of Numbers per series.
     */
    protected List seriesData;

    /**
     * Creates an empty data source.
     */
    public DefaultCategoryDataSource() {
        this.categories = new ArrayList();
        this.seriesData = new ArrayList();
    }

    /**
     * Creates a data source from category names and one array of values per series. The arrays
     * are copied into lists; the rows keep their own lengths.
     */
    public DefaultCategoryDataSource(String[] categoryNames, Number[][] data) {
        this();
        for (int i = 0; i < categoryNames.length; i++) {
            this.categories.add(categoryNames[i]);
        }
        for (int i = 0; i < data.length; i++) {
            List row = new ArrayList();
            for (int j = 0; j < data[i].length; j++) {
                row.add(data[i][j]);
            }
            this.seriesData.add(row);
        }
    }

    /**
     * Returns the category list itself.
     */
    public List getCategories() {
        return this.categories;
    }

    /**
     * Returns the number of categories.
     */
    public int getCategoryCount() {
        return this.categories.size();
    }

    /**
     * Returns the number of rows.
     */
    public int getSeriesCount() {
        return this.seriesData.size();
    }

    /**
     * Returns the value in the series' row at the category's position.
     */
    public Number getValue(int series, Object category) {
        List row = (List) this.seriesData.get(series);
        return (Number) row.get(this.categories.indexOf(category));
    }
}
