package com.telnorix.lotto.gui;

import com.jrefinery.chart.AxisNotCompatibleException;
import com.jrefinery.chart.DataSource;
import com.jrefinery.chart.HorizontalCategoryAxis;
import com.jrefinery.chart.JFreeChart;
import com.jrefinery.chart.VerticalNumberAxis;

import java.awt.Font;

/**
 * A factory class for creating standard charts.
 */
public class HitSkipChartFactory {

	/**
	 * Creates a bar chart, but does not display it.
	 * 
	 * @param source
	 *            The data to use for the chart.
	 * 
	 * @return The chart.
	 */
	public static JFreeChart createHitSkipBarChart(DataSource source) {
		// These axis types pass the plot's compatibility checks.
		HorizontalCategoryAxis horizontalAxis = new HorizontalCategoryAxis("Category");
		VerticalNumberAxis verticalAxis = new VerticalNumberAxis("Value");
		JFreeChart chart = null;
		try {
			// The plot starts with no chart; it is then passed to the JFreeChart constructor.
			HitSkipBarPlot plot = new HitSkipBarPlot(null, horizontalAxis,
					verticalAxis);
			chart = new JFreeChart("Skip/Hit Bar Chart", new Font("Arial",
					Font.BOLD, 24), source, plot);
		} catch (AxisNotCompatibleException e) {
			// no chart is returned in this case
		}
		// Null when the plot rejects the axes.
		return chart;

	}

}
