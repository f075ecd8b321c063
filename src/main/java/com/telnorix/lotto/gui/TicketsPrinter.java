/*
 * Prints the tickets supplied by a TicketsGetter as numbered text lines; the constructor registers
 * it with ApplicationModel under its component, and dispose removes that registration. Each page
 * draws the title and then a run of tickets, each through toShortString, prefixed by its 1-based
 * position in the whole array.
 */
package com.telnorix.lotto.gui;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.Ticket;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints a titled list of tickets, one ticket per line.
 */
public class TicketsPrinter implements Printable {
    protected Component component;
    protected String title;
    protected TicketsGetter getter;
    protected Ticket[] tickets;

    public static interface TicketsGetter {
        public Ticket[] getTickets();
    }

    TicketsPrinter(String title, Component component, TicketsGetter getter) {
        this.title = title;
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
            final Graphics2D g2d = (Graphics2D) g;
            g2d.translate(pf.getImageableX(), pf.getImageableY());
            final FontMetrics fontMetrics = g2d.getFontMetrics(g2d.getFont());
            final int linesPerPage = (int) pf.getImageableHeight()
                    / fontMetrics.getHeight();
            // Tickets are fetched for every page, so a page range without page 0 prints too.
            tickets = getter.getTickets();
            final int linesPerTicket = 5;
            // The 5 is subtracted once per page, not per ticket, and each ticket takes one line: a
            // 648-point height with 12-point lines gives 54 lines and 49 tickets per page.
            final int ticketsPerPage = linesPerPage - linesPerTicket;
            // With 49 tickets per page, page 2 starts at index 98; an empty array returns
            // NO_SUCH_PAGE at page 0, so nothing prints.
            final int i = pageIndex * ticketsPerPage;
            if (i >= this.tickets.length) {
                return Printable.NO_SUCH_PAGE;
            }
            int titleX = 0;
            int yPos = 0;
            yPos += fontMetrics.getHeight();
            g2d.drawString(title, titleX, yPos
                    - fontMetrics.getDescent());
            for (int j = 0; (j < ticketsPerPage) && ((j + i) < tickets.length); j++) {
                yPos += fontMetrics.getHeight();
                Ticket ticket = tickets[j + i];
                // The number counts from the start of the array, so numbering continues across
                // pages, and page 2 begins at 99.
                g2d.drawString((j + i + 1) + ": " + ticket.toShortString(), 0,
                        yPos - fontMetrics.getDescent());
            }
            return Printable.PAGE_EXISTS;
        } finally {
            g.dispose();
        }
    }
}
