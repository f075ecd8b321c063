package com.telnorix.lotto.gui;

import com.jrefinery.chart.Axis;
import com.jrefinery.chart.AxisNotCompatibleException;
import com.jrefinery.chart.Bar;
import com.jrefinery.chart.BarPlot;
import com.jrefinery.chart.CategoryAxis;
import com.jrefinery.chart.CategoryDataSource;
import com.jrefinery.chart.DataSource;
import com.jrefinery.chart.DataSources;
import com.jrefinery.chart.HorizontalAxis;
import com.jrefinery.chart.JFreeChart;
import com.jrefinery.chart.NumberAxis;
import com.jrefinery.chart.VerticalAxis;
import com.jrefinery.chart.VerticalNumberAxis;
import com.jrefinery.chart.VerticalValuePlot;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The HitSkipBarPlot class draws vertical bars on a plot.  By default, the plot
 * is drawn with vertical bars.
 *
 */
public class HitSkipBarPlot extends BarPlot implements
		com.jrefinery.chart.VerticalValuePlot {
	/**
	 * Constructs a new bar plot with the specified chart, axes and padding.
	 *
	 * @param chart the chart.
	 * @param horizontalAxis the horizontal axis (categorical).
	 * @param verticalAxis the vertical axis (numerical).
	 * @param padding padding for the plot data area.
	 *
	 * @throws AxisNotCompatibleException if the axes are not compatible with the plot.
	 */
	public HitSkipBarPlot(final JFreeChart chart, final Axis horizontalAxis,
			final Axis verticalAxis, final Insets padding,
			final int itemMargin, final int leadMargin, final int trailMargin,
			final int categoryMargin) throws AxisNotCompatibleException {

		super(chart, horizontalAxis, verticalAxis, padding, itemMargin,
				leadMargin, trailMargin, categoryMargin);
	}

	/**
	 * Constructs a new bar plot with the specified chart, axes and padding.
	 *
	 * @param chart the chart.
	 * @param horizontalAxis the horizontal axis (categorical).
	 * @param verticalAxis the vertical axis (numerical).
	 *
	 * @throws AxisNotCompatibleException if the axes are not compatible with the plot.
	 */
	public HitSkipBarPlot(final JFreeChart chart, final Axis horizontalAxis,
			final Axis verticalAxis) throws AxisNotCompatibleException {
		super(chart, horizontalAxis, verticalAxis);
	}

	/**
	 * Returns the category data source for the plot.
	 *
	 * @return the category data source.
	 */
	public CategoryDataSource getDataSource() {
		return (CategoryDataSource) getChart().getDataSource();
	}

	/**
	 * Returns the vertical axis that we know to be a NumberAxis.
	 *
	 * @return the numerical axis.
	 */
	public VerticalNumberAxis getValueAxis() {
		return (VerticalNumberAxis) getVerticalAxis();
	}

	/**
	 * Sets the axis to be used as the vertical axis.
	 *
	 * @param axis the vertical axis.
	 *
	 * @throws AxisNotCompatibleException if the supplied axis is not compatible with the plot.
	 */
	public void setVerticalAxis(final Axis axis)
			throws AxisNotCompatibleException {
		super.setVerticalAxis(axis);
	}

	/**
	 * Returns the category axis that we know to be a CategoryAxis.
	 *
	 * @return the category axis.
	 */
	public CategoryAxis getCategoryAxis() {
		return (CategoryAxis) getHorizontalAxis();
	}

	/**
	 * Sets the axis to be used as the horizontal axis.
	 *
	 * @param axis the horizontal axis.
	 *
	 * @throws AxisNotCompatibleException if the supplied axis is not a CategoryAxis.
	 */
	public void setHorizontalAxis(final Axis axis)
			throws AxisNotCompatibleException {
		super.setHorizontalAxis(axis);
	}

	/**
	 * Returns the categories from the data source.
	 *
	 * @return the categories.
	 */
	public List getCategories() {
		return getDataSource().getCategories();
	}

	/**
	 * Returns a category coordinate along the horizontal axis.
	 *
	 * @param category a category index.
	 * @param bounds a rectangle bounds.
	 *
	 * @return a category coordinate along the horizontal axis.
	 */
	public double getCategoryCoordinate(final int category,
			final Rectangle2D bounds) {
		// Centre x of a category's group of bars. The group spans seriesCount bars plus
		// (seriesCount - 1) series gaps, and groups are separated by categoryGap after introGap.
		// With w = 37.5, seriesGap = 5 and two series the group is 80 wide, so the centre sits 40
		// past x1.
		HitSkipCategoryDataSource sd = (HitSkipCategoryDataSource) getDataSource();
		int categoryCount = sd.getCategoryCount();
		int seriesCount = sd.getSeriesCount();
		int bars = categoryCount * seriesCount;

		// The bar width must come from the same bounds as the drawing, or the category labels
		// drift away from the bars.
		double w = calculateBarWidth(bounds);
		double x1 = bounds.getX()
				+ this.introGap
				+ (category
						* (this.categoryGap + ((seriesCount - 1) * this.seriesGap) + seriesCount
								* w));
		double leadMark = (w + this.seriesGap) * seriesCount;
		return x1 + (leadMark - this.seriesGap) / 2.0;
	}

	/**
	 * Calculates the bar width for each bar in the plot, this will depend on
	 * the number of categories in the plot, the number of series in the plot
	 * and the margins around bars/groups of bars.
	 *
	 * @param bounds available space.
	 *
	 * @return the bar width.
	 */
	double calculateBarWidth(final Rectangle2D bounds) {
		HitSkipCategoryDataSource sd = (HitSkipCategoryDataSource) getDataSource();
		int categoryCount = sd.getCategoryCount();
		int seriesCount = sd.getSeriesCount();
		// Width left for bars once the gaps are removed: the intro and trail gaps, one category
		// gap between each pair of categories, and (seriesCount - 1) series gaps inside every
		// category.
		double barsWidth = bounds.getWidth() - this.introGap - this.trailGap
				- ((categoryCount - 1) * this.categoryGap)
				- (((seriesCount - 1) * categoryCount) * this.seriesGap);
		// Example: width 500, introGap 10, trailGap 10, 5 categories with categoryGap 20, 2 series
		// with seriesGap 5. That gives barsWidth = 500 - 20 - 80 - 25 = 375, so each bar is
		// 375 / 10 = 37.5. With no categories the divisor is zero and the double result is
		// infinite or NaN.
		return barsWidth / (categoryCount * seriesCount);
	}

	/**
	 * Tests an axis for compatibility with the plot.
	 *
	 * @param axis the axis to test.
	 *
	 * @return true if the axis is compatible with the plot.
	 */
	public boolean isCompatibleHorizontalAxis(final Axis axis) {
		// Only a CategoryAxis is accepted, because getCategoryAxis() casts to it without checking.
		if (axis instanceof CategoryAxis) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tests an axis for compatibility with the plot.
	 *
	 * @param axis the axis to test.
	 *
	 * @return true if the axis is compatible with the plot.
	 */
	public boolean isCompatibleVerticalAxis(final Axis axis) {
		// Only a VerticalNumberAxis is accepted, because getValueAxis() casts to it without
		// checking.
		if (axis instanceof VerticalNumberAxis) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Draws the plot within the specified area on a graphics device.
	 *
	 * @param g2 The graphics device.
	 * @param plotArea The plot area within which the plot should be drawn.
	 */
	public void draw(final Graphics2D g2, Rectangle2D plotArea) {
		// adjust for insets...
		if (this.insets != null) {
			// Shrink the area by the insets before any axis reserves space, so the axes and bars
			// all fit inside the padding.
			plotArea = new Rectangle2D.Double(plotArea.getX()
					+ this.insets.left, plotArea.getY() + this.insets.top,
					plotArea.getWidth() - this.insets.left - this.insets.right,
					plotArea.getHeight() - this.insets.top - this.insets.bottom);
		}
		HorizontalAxis xAxis = getHorizontalAxis();
		VerticalAxis yAxis = getVerticalAxis();
		// The horizontal axis height is reserved first because the vertical axis needs it to size
		// its own strip.
		double horizontalAxisHeight = xAxis.reserveHeight(g2, this, plotArea);
		Rectangle2D leftOverArea = yAxis.reserveAxisArea(g2, this, plotArea,
				horizontalAxisHeight);
		// The data area lies right of the vertical axis strip and above the horizontal axis strip.
		Rectangle2D.Double dataArea = new Rectangle2D.Double(plotArea.getX()
				+ leftOverArea.getWidth(), plotArea.getY(),
				plotArea.getWidth() - leftOverArea.getWidth(), plotArea
						.getHeight()
						- horizontalAxisHeight);
		drawOutlineAndBackground(g2, dataArea);
		getCategoryAxis().draw(g2, plotArea, dataArea);
		getValueAxis().draw(g2, plotArea, dataArea);
		List bars = getBars(dataArea);
		Iterator iterator = bars.iterator();
		while (iterator.hasNext()) {
			Bar b = (Bar) iterator.next();
			Rectangle2D area = b.getArea();
			g2.setPaint(b.getFillPaint());
			g2.fill(area);
			// Bars 3 wide or narrower are filled but not outlined.
			if (b.getWidth() > 3) { // otherwise the outline is too wide when
									// bar is too tight
				g2.setStroke(b.getOutlineStroke());
				g2.setPaint(b.getOutlinePaint());
				g2.draw(area);
			}
		}
	}

	/**
	 * Returns a short, human readable description of the plot type.
	 *
	 * @return a string describing the plot type.
	 */
	public String getPlotType() {
		return "Bar Plot";
	}

	/**
	 * Returns a List containing the bars that will be used to represent the
	 * current data-source.  There will be a maximum of 1 bar per item.
	 *
	 * @param dataArea the plot data area size.
	 *
	 * @return the list of bars.
	 */
	private List getBars(final Rectangle2D dataArea) {

		List result = new ArrayList();
		HitSkipCategoryDataSource data = (HitSkipCategoryDataSource) getChart()
				.getDataSource();
		if (data != null) {

			// Layout uses the real stored rows, not the fixed count of two that getSeriesCount()
			// reports.
			int bars = data.getCategoryCount() * data.getActualSeriesCount();
			double width = calculateBarWidth(dataArea);
			int currentRow = 0;
			Iterator rows = data.getActualSeries().iterator();
			while (rows.hasNext()) {

				Paint paint = null;
				Paint outlinePaint = null;
				List row = (List) rows.next();
				double negativeSum = 0.0;
				double positiveSum = 0.0;
				double leadX = 0.0;
				int column = 0;
				boolean firstValue = true;
				Iterator values = row.iterator();
				while (values.hasNext()) {
					// Paint alternates between series 0 and 1 by position in the row, so
					// consecutive stacked segments differ in colour.
					paint = this.getChart().getSeriesPaint(column % 2);
					outlinePaint = this.getChart().getSeriesOutlinePaint(
							column % 2);
					Number n = (Number) values.next();
					double v = n.doubleValue();
					double base = 0.0;
					double lumpSum = 0.0;
					boolean draw = false;
					NumberAxis valueAxis = getValueAxis();
					double lowerBounds = valueAxis.getMinimumAxisValue()
							.doubleValue();
					double upperBounds = valueAxis.getMaximumAxisValue()
							.doubleValue();
					// Each value is clipped to the axis range: base and lumpSum become the screen
					// y of the segment's lower and upper edge. Values outside the visible side of
					// the axis set draw to false and add nothing.
					if (lowerBounds >= 0) { // entire plot above zero
						if (v > lowerBounds) {
							draw = true;
							base = valueAxis.translatedValue(valueAxis
									.getMinimumAxisValue(), dataArea);
							if (v < upperBounds) {
								lumpSum = valueAxis.translatedValue(n, dataArea);
							} else {
								lumpSum = valueAxis.translatedValue(valueAxis
										.getMaximumAxisValue(), dataArea);
							}
						}
					} else {
						if (upperBounds <= 0) { // entire plot is below zero
							if (v < upperBounds) {
								draw = true;
								lumpSum = valueAxis.translatedValue(valueAxis
										.getMaximumAxisValue(), dataArea);
								if (v > lowerBounds) {
									base = valueAxis.translatedValue(n,
											dataArea);
								} else {
									base = valueAxis.translatedValue(valueAxis
											.getMinimumAxisValue(), dataArea);
								}
							}
						} else { // plot includes zero
							if (v > 0) { // above x-axis
								draw = true;
								if (v < upperBounds) {
									lumpSum = valueAxis
											.translatedValue(n, dataArea);
									base = valueAxis.translatedValue(ZERO,
											dataArea);
								} else {
									lumpSum = valueAxis.translatedValue(
											valueAxis.getMaximumAxisValue(),
											dataArea);
									base = valueAxis.translatedValue(ZERO,
											dataArea);
								}
							} else {
								if (v < 0) { // below x-axis
									draw = true;
									if (v > lowerBounds) {
										lumpSum = valueAxis.translatedValue(
												ZERO, dataArea);
										base = valueAxis.translatedValue(n,
												dataArea);
									} else {
										lumpSum = valueAxis.translatedValue(
												ZERO, dataArea);
										base = valueAxis.translatedValue(
												valueAxis
														.getMinimumAxisValue(),
												dataArea);
									}
								}
							}
						}
					}
					if (draw) {
						// Equals currentRow * (categoryGap + seriesGap + 2 * width). Example: row
						// 1, categoryGap 20, seriesGap 5, width 37.5 gives an offset of 100. Each
						// row therefore fills the first of its two slots.
						double leadOn = dataArea.getX()
								+ this.introGap
								+ ((currentRow * (this.categoryGap + width)))
								+ (currentRow * (this.seriesGap + width));
						// Every segment of a row shares the x of the row's first drawn value, so
						// the segments stack in one column.
						if (firstValue) {
							leadX = leadOn;
							firstValue = false;
						}
						// Screen y grows downward, so base - lumpSum is the segment height. The
						// running positiveSum lifts each later segment above the previous ones.
						result.add(new Bar(leadX, lumpSum + positiveSum, width,
								base - lumpSum, new BasicStroke(), outlinePaint, paint));
						positiveSum -= base - lumpSum;
					}
					column++;
				}
				currentRow++;
			}
		}
		return result;
	}

	/**
	 * Returns the minimum value in the data source, as determined by the
	 * DataSources class.
	 *
	 * @return the minimum data source value.
	 */
	public Number getMinimumVerticalDataValue() {
		DataSource source = getChart().getDataSource();
		if (source != null) {
			return DataSources.getMinimumRangeValue(source);
		} else {
			return null;
		}
	}

	/**
	 * Largest row total, because getBars stacks a row's values. This keeps the axis tall enough
	 * for the highest stack. Returns null with no data source or no rows.
	 */
	public Number getMaximumVerticalDataValue() {
		HitSkipCategoryDataSource data = (HitSkipCategoryDataSource) getChart()
				.getDataSource();
		if (data != null) {
			int actualSeriesCount = data.getActualSeriesCount();
			Iterator rows = data.getActualSeries().iterator();
			Number result = null;
			while (rows.hasNext()) {
				List row = (List) rows.next();

				double sumTotal = 0.0;
				int col = 0;
				Iterator values = row.iterator();
				while (values.hasNext()) {
					Number x = (Number) values.next();
					double y = x.doubleValue();
					sumTotal += y;
					col++;
				}
				if (result == null || result.doubleValue() < sumTotal) {
					result = new Double(sumTotal);
				}
			}
			return result;
		} else {
			return null;
		}
	}
}
