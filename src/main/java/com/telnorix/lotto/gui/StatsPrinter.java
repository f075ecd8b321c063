/*
 * Prints a statistics view through AWT printing; the constructor registers it with
 * ApplicationModel under its component, and dispose removes that registration. Each print call
 * pulls the title and table model from the StatsGetter. Page 0 draws only the chart, through
 * SwingPrinter, and pages 1 onward draw the title, a header of column names and a slice of rows as
 * plain text. Cells are formatted by type: a Date at time 0 reads "Never", other dates use the
 * default locale's short date format, Float values show at most two fraction digits, and anything
 * else uses toString.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.SwingPrinter;
import com.telnorix.lotto.ApplicationModel;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * Prints statistics: the chart on the first page, the table rows on the
 * following pages.
 */
public class StatsPrinter implements Printable {
    protected Component component;
    protected String title;
    protected StatsGetter getter;
    protected AbstractTableModel model;
    protected Component chart;

    /**
     * Supplies the data again on every print call, so a printout shows the view's current state; a
     * null chart leaves page 0 blank.
     */
    public static interface StatsGetter {
        public AbstractTableModel getTableModel();

        public Component getChart();

        public String getTitle();
    }

    StatsPrinter(Component component, StatsGetter getter) {
        this.component = component;
        this.getter = getter;
        ApplicationModel.getInstance().addPrintable(component, this);
    }

    public void dispose() {
        ApplicationModel.getInstance().removePrintable(component);
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) {
        // The finally below disposes this copy, not the printer job's own graphics.
        g = g.create();
        try {

            // Every page fetches the title and table model, so a page range without page 0
            // prints too; page 0 fetches the chart.
            // get the objects to be printed
            this.title = getter.getTitle();
            this.model = getter.getTableModel();
            if (pageIndex == 0) {
                this.chart = getter.getChart();

                // print chart on first page
                if (this.chart != null) {
                    // SwingPrinter draws it inside the printable area, scaled down to fit the
                    // page when it is larger.
                    new SwingPrinter(title, chart).print(g, pf, 0);
                }
                // Page 0 is reported as existing even without a chart, so the row pages always
                // begin at index 1.
                return Printable.PAGE_EXISTS;
            }
            final Graphics2D g2d = (Graphics2D) g;
            g2d.translate(pf.getImageableX(), pf.getImageableY());
            final FontMetrics fontMetrics = g2d.getFontMetrics(g2d.getFont());
            // Imageable height divided by the line height, with 10 lines held back; for example, a
            // 648-point height with 12-point lines gives 54 - 10 = 44 rows per page.
            final int linesPerPage = (int) pf.getImageableHeight()
                    / fontMetrics.getHeight() - 10;
            // First row for this page: with 44 rows per page, page 1 starts at row 0 and page 3 at
            // row 88.
            final int i = (pageIndex - 1) * linesPerPage;
            // With an empty model, page 1 already returns NO_SUCH_PAGE, so only the chart page
            // prints.
            if (i >= this.model.getRowCount()) {
                return Printable.NO_SUCH_PAGE;
            }
            int titleX = 0;
            int yPos = 0;
            // yPos marks the bottom of the current line, and subtracting the descent gives the
            // text baseline.
            yPos += fontMetrics.getHeight();
            g2d.drawString(this.title, titleX, yPos
                    - fontMetrics.getDescent());
            yPos += fontMetrics.getHeight();
            int xPos = 0;
            for (int j = 0; j < model.getColumnCount(); j++) {
                String columnName = model.getColumnName(j);
                g2d.drawString(columnName, xPos, yPos
                        - fontMetrics.getDescent());
                // x advances by the drawn text's own width plus 5, so each line places its columns
                // by the widths of its own strings.
                xPos += (fontMetrics.stringWidth(columnName) + 5);
            }
            for (int j = 0; (j < linesPerPage) && ((j + i) < model.getRowCount()); j++) {
                yPos += fontMetrics.getHeight(); // add a blank line
                xPos = 0;
                for (int k = 0; k < model.getColumnCount(); k++) {
                    Object value = model.getValueAt(j + i, k);
                    String valueStr;
                    if (value instanceof java.util.Date) {
                        java.util.Date d = (java.util.Date) value;
                        // A Date of time 0, the epoch, is shown as "Never" rather than as a date.
                        if (d.getTime() == 0) {
                            valueStr = "Never";
                        } else {
                            valueStr = dateFormatter.format(d);
                        }
                    } else if (value instanceof Float) {
                        valueStr = nf.format(((Float) value).floatValue());
                    } else {
                        valueStr = value.toString();
                    }
                    g2d.drawString(valueStr, xPos, yPos
                            - fontMetrics.getDescent());
                    xPos += (fontMetrics.stringWidth(valueStr) + 5);
                }
            }
            return Printable.PAGE_EXISTS;
        } finally {
            g.dispose();
        }
    }

    /**
     * Shared by every instance; it uses the default locale and is set below to at most two
     * fraction digits, so 3.14159f prints as 3.14.
     */
    protected static NumberFormat nf = NumberFormat.getInstance();
    static {
        nf.setMaximumFractionDigits(2);
    }
    protected static final DateFormat dateFormatter = DateFormat
            .getDateInstance(DateFormat.SHORT, Locale.getDefault());
}
