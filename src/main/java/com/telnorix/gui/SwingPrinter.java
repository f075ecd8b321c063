package com.telnorix.gui;

import com.telnorix.lotto.ApplicationModel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a Swing component on one page, scaled down to fit the page if it is larger.
 */
public class SwingPrinter implements Printable {
    private String title;
    private Component component;

    /**
     * @param title
     *            the print job's name
     * @param component
     *            the component to print
     */
    public SwingPrinter(String title, Component component) {
        this.title = title;
        this.component = component;
    }

    /**
     * Shows the print dialog and, unless the user cancels it, prints the component on the page
     * format chosen in Page Setup.
     */
    public void print() throws PrinterException {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(title);
        job.setPrintable(this, ApplicationModel.getInstance().getPageFormat());
        if (job.printDialog()) {
            job.print();
        }
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        double scale = Math.min(1.0, Math.min(pageFormat.getImageableWidth()
                / component.getWidth(), pageFormat.getImageableHeight()
                / component.getHeight()));
        g2.scale(scale, scale);
        component.print(g2);
        return PAGE_EXISTS;
    }
}
