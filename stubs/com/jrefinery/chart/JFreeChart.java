/*
 * Stand-in for the class com.jrefinery.chart.JFreeChart of the old chart library that the
 * hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is not
 * served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * A chart: a title above a plot, and the data the plot shows. The chart takes the plot it is
 * given as its own.
 */
public class JFreeChart {
    /**
     * Fill colors of the series, repeated when there are more series.
     */
    private static final Paint[] SERIES_PAINTS = { new Color(0xCC, 0x33, 0x33),
            new Color(0x33, 0x66, 0xCC), new Color(0x33, 0x99, 0x33),
            new Color(0xFF, 0x99, 0x00), new Color(0x99, 0x33, 0x99),
            new Color(0x00, 0x99, 0x99) };

    /**
     * Space in pixels around the title.
     */
    private static final int TITLE_GAP = 4;

    private String title;

    private Font titleFont;

    private DataSource data;

    private Plot plot;

    /**
     * Creates a chart.
     * 
     * @param title the title drawn at the top, or null for none.
     * @param titleFont the font of the title.
     * @param data the data the plot shows.
     * @param plot the plot; it is attached to this chart.
     */
    public JFreeChart(String title, Font titleFont, DataSource data, Plot plot) {
        this.title = title;
        this.titleFont = titleFont;
        this.data = data;
        this.plot = plot;
        plot.setChart(this);
    }

    public DataSource getDataSource() {
        return this.data;
    }

    /**
     * Returns the fill color of a series.
     */
    public Paint getSeriesPaint(int series) {
        return SERIES_PAINTS[series % SERIES_PAINTS.length];
    }

    /**
     * Returns the outline color of a series' bars.
     */
    public Paint getSeriesOutlinePaint(int series) {
        return Color.darkGray;
    }

    /**
     * Draws the chart into the area: a white background, the title centered at the top and the
     * plot in the rest.
     */
    public void draw(Graphics2D g2, Rectangle2D area) {
        g2.setPaint(Color.white);
        g2.fill(area);
        double titleHeight = 0;
        if (this.title != null && this.title.length() > 0) {
            g2.setFont(this.titleFont);
            FontMetrics fm = g2.getFontMetrics();
            g2.setPaint(Color.black);
            double x = area.getCenterX() - fm.stringWidth(this.title) / 2.0;
            g2.drawString(this.title, (float) x, (float) (area.getY() + TITLE_GAP + fm.getAscent()));
            titleHeight = fm.getHeight() + 2 * TITLE_GAP;
        }
        Rectangle2D plotArea = new Rectangle2D.Double(area.getX(), area.getY() + titleHeight,
                area.getWidth(), area.getHeight() - titleHeight);
        this.plot.draw(g2, plotArea);
    }
}
