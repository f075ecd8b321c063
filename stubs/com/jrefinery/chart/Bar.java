/*
 * Stand-in for the class com.jrefinery.chart.Bar of the old chart library that the hit/skip
 * chart code (com.telnorix.lotto.gui.HitSkip*) was written against. That library is not served
 * anywhere; this small replacement is written from its callers.
 */
package com.jrefinery.chart;

import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * One bar of a bar plot: its rectangle in screen coordinates and how to paint it.
 */
public class Bar {
    private Rectangle2D area;

    private Stroke outlineStroke;

    private Paint outlinePaint;

    private Paint fillPaint;

    /**
     * Creates a bar with its top-left corner at (x, y).
     */
    public Bar(double x, double y, double width, double height, Stroke outlineStroke,
            Paint outlinePaint, Paint fillPaint) {
        this.area = new Rectangle2D.Double(x, y, width, height);
        this.outlineStroke = outlineStroke;
        this.outlinePaint = outlinePaint;
        this.fillPaint = fillPaint;
    }

    public Rectangle2D getArea() {
        return this.area;
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }

    public Paint getOutlinePaint() {
        return this.outlinePaint;
    }

    public Stroke getOutlineStroke() {
        return this.outlineStroke;
    }

    public double getWidth() {
        return this.area.getWidth();
    }
}
