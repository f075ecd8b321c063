/*
 * Stand-in for the class com.jrefinery.chart.HorizontalCategoryAxis of the old chart library
 * that the hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That
 * library is not served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * The category axis below a bar plot. Each category label is centered on the x the plot gives
 * for it (BarPlot.getCategoryCoordinate); a label that would overlap the one before it is left
 * out. The axis label is centered under the data area.
 */
public class HorizontalCategoryAxis extends CategoryAxis implements HorizontalAxis {

    public HorizontalCategoryAxis(String label) {
        super(label);
    }

    /**
     * Height of the tick marks, one line of category labels and, if set, the axis label.
     */
    public double reserveHeight(Graphics2D g2, Plot plot, Rectangle2D plotArea) {
        double height = TICK_LENGTH + GAP + g2.getFontMetrics(TICK_LABEL_FONT).getHeight();
        if (hasLabel()) {
            height += GAP + g2.getFontMetrics(LABEL_FONT).getHeight();
        }
        return height + GAP;
    }

    public void draw(Graphics2D g2, Rectangle2D plotArea, Rectangle2D dataArea) {
        g2.setPaint(AXIS_COLOR);
        g2.setStroke(new java.awt.BasicStroke(1.0f));
        double y = dataArea.getMaxY();
        g2.draw(new Line2D.Double(dataArea.getMinX(), y, dataArea.getMaxX(), y));

        FontMetrics tickFm = g2.getFontMetrics(TICK_LABEL_FONT);
        g2.setFont(TICK_LABEL_FONT);
        BarPlot plot = (BarPlot) getPlot();
        List categories = plot.getCategories();
        double lastRight = Double.NEGATIVE_INFINITY;
        float labelY = (float) (y + TICK_LENGTH + GAP + tickFm.getAscent());
        for (int i = 0; i < categories.size(); i++) {
            double x = plot.getCategoryCoordinate(i, dataArea);
            g2.draw(new Line2D.Double(x, y, x, y + TICK_LENGTH));
            String text = String.valueOf(categories.get(i));
            double w = tickFm.stringWidth(text);
            double left = x - w / 2.0;
            if (left > lastRight + GAP) {
                g2.drawString(text, (float) left, labelY);
                lastRight = left + w;
            }
        }

        if (hasLabel()) {
            FontMetrics labelFm = g2.getFontMetrics(LABEL_FONT);
            g2.setFont(LABEL_FONT);
            double x = dataArea.getCenterX() - labelFm.stringWidth(this.label) / 2.0;
            g2.drawString(this.label, (float) x, labelY + tickFm.getDescent() + GAP
                    + labelFm.getAscent());
        }
    }
}
