/*
 * Stand-in for the class com.jrefinery.chart.VerticalNumberAxis of the old chart library that
 * the hit/skip chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is
 * not served anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * The number axis at the left of a plot. Larger values are higher up. The range is taken from
 * the plot (a VerticalValuePlot) each time the axis reserves its area, which a plot does first
 * when it draws.
 */
public class VerticalNumberAxis extends NumberAxis implements VerticalAxis {

    public VerticalNumberAxis(String label) {
        super(label);
    }

    /**
     * Scales the axis to the plot's data and returns the strip it needs: the rotated label, the
     * widest tick label and the tick marks, over the height left above the horizontal axis.
     */
    public Rectangle2D reserveAxisArea(Graphics2D g2, Plot plot, Rectangle2D plotArea,
            double horizontalAxisHeight) {
        double height = plotArea.getHeight() - horizontalAxisHeight;
        if (plot instanceof VerticalValuePlot) {
            VerticalValuePlot vvp = (VerticalValuePlot) plot;
            autoAdjustRange(vvp.getMinimumVerticalDataValue(),
                    vvp.getMaximumVerticalDataValue(), height);
        } else {
            autoAdjustRange(null, null, height);
        }
        FontMetrics tickFm = g2.getFontMetrics(TICK_LABEL_FONT);
        double widest = 0;
        double lower = getMinimumAxisValue().doubleValue();
        double upper = getMaximumAxisValue().doubleValue();
        for (double v = lower; v <= upper + this.tickUnit / 2; v += this.tickUnit) {
            widest = Math.max(widest, tickFm.stringWidth(tickLabel(v)));
        }
        double width = TICK_LENGTH + GAP + widest + GAP;
        if (hasLabel()) {
            width += g2.getFontMetrics(LABEL_FONT).getHeight() + GAP;
        }
        return new Rectangle2D.Double(plotArea.getX(), plotArea.getY(), width, height);
    }

    public double translatedValue(Number value, Rectangle2D dataArea) {
        double lower = getMinimumAxisValue().doubleValue();
        double upper = getMaximumAxisValue().doubleValue();
        return dataArea.getMaxY()
                - (value.doubleValue() - lower) / (upper - lower) * dataArea.getHeight();
    }

    public void draw(Graphics2D g2, Rectangle2D plotArea, Rectangle2D dataArea) {
        g2.setPaint(AXIS_COLOR);
        g2.setStroke(new java.awt.BasicStroke(1.0f));
        double x = dataArea.getMinX();
        g2.draw(new Line2D.Double(x, dataArea.getMinY(), x, dataArea.getMaxY()));

        FontMetrics tickFm = g2.getFontMetrics(TICK_LABEL_FONT);
        g2.setFont(TICK_LABEL_FONT);
        double lower = getMinimumAxisValue().doubleValue();
        double upper = getMaximumAxisValue().doubleValue();
        for (double v = lower; v <= upper + this.tickUnit / 2; v += this.tickUnit) {
            double y = translatedValue(new Double(v), dataArea);
            g2.draw(new Line2D.Double(x - TICK_LENGTH, y, x, y));
            String text = tickLabel(v);
            g2.drawString(text, (float) (x - TICK_LENGTH - GAP - tickFm.stringWidth(text)),
                    (float) (y + tickFm.getAscent() / 2.0 - 1));
        }

        if (hasLabel()) {
            FontMetrics labelFm = g2.getFontMetrics(LABEL_FONT);
            g2.setFont(LABEL_FONT);
            AffineTransform saved = g2.getTransform();
            double labelX = plotArea.getX() + labelFm.getAscent();
            double labelY = dataArea.getCenterY() + labelFm.stringWidth(this.label) / 2.0;
            g2.rotate(-Math.PI / 2, labelX, labelY);
            g2.drawString(this.label, (float) labelX, (float) labelY);
            g2.setTransform(saved);
        }
    }
}
