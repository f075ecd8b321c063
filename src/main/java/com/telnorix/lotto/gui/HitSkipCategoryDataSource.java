package com.telnorix.lotto.gui;

import com.jrefinery.chart.CategoryDataSource;
import com.jrefinery.chart.DefaultCategoryDataSource;
import com.telnorix.lotto.ApplicationModel;

import java.util.List;

/**
 * This class implements a DataSource based on an array of category names and
 * a 2D series data array.
 * <P>
 * 
 * The chart layout always sees two series, while the actual series data is
 * available through getActualSeries().
 * 
 */
public class HitSkipCategoryDataSource extends DefaultCategoryDataSource
implements CategoryDataSource {
	/**
	 * Constructs an empty data source. Items can be added and can consist of
	 * any number of series.
	 * 
	 */
	public HitSkipCategoryDataSource() {
		super();
	}

	/**
	 * categoryNames and seriesData are handed to the superclass, which stores them for the
	 * accessors below.
	 */
	public HitSkipCategoryDataSource(final String[] categoryNames, 
			final Number[][] seriesData) {
		super(categoryNames, seriesData);
	}

	// fixed count used for the bar layout, independent of the stored series
	public synchronized int getSeriesCount() {
		// Always 2, so the bar layout reserves two slots per category however many rows are
		// stored.
		return 2;
	}

	public synchronized int getActualSeriesCount() {
		return this.seriesData.size();
	}

	/**
	 * Returns the stored list itself, so changes a caller makes show up in the next layout.
	 */
	public synchronized List getActualSeries() {
		return this.seriesData;
	}

	/**
	 * Returns the value of a given data item.
	 * 
	 * @param series
	 *            The series.
	 * @param category
	 *            The category.
	 * 
	 * @return The value.
	 */
	public synchronized Number getValue(int series, Object category) {
		List s = (List) this.seriesData.get(series);
		// An unknown category or a missing column is logged and reported as 0 instead of throwing.
		// An invalid series index is not caught.
		int index = this.categories.indexOf(category);
		if (index == -1) {
			ApplicationModel
					.getInstance()
					.debug(
							"************ NOTFOUND getValue(" + series + ","
									+ category + ") "
									+ "didn't find data size "
									+ this.seriesData.size() + "x" + s.size()
									+ ", categories " + this.categories.size());
			return new Integer(0);
		}
		try {
			return (Number) s.get(index);
		} catch (IndexOutOfBoundsException e) {
			ApplicationModel
					.getInstance()
					.debug(
							"************ OUT OF BOUNDS getValue(" + series + ","
									+ category + ") "
									+ "didn't find data size "
									+ this.seriesData.size() + "x" + s.size()
									+ ", categories " + this.categories.size());
			return new Integer(0);
		}

	}

}
