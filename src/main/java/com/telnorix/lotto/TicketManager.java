/*
 * Keeps an in-memory list of tickets loaded from one XML file and writes them back. The
 * constructor parses the file; on a SAXException it overwrites the file with an empty metadata
 * root and reopens it. Each Ticket element becomes a Ticket through Ticket.newTicket. Methods that
 * touch the list are synchronized on the manager, and add, remove and update fire a ticket
 * property change. save writes only when the inherited dirty flag is set, and forceSave sets that
 * flag first.
 */
package com.telnorix.lotto;

import com.telnorix.xml.XmlMetaData;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This class manages generated tickets
 */
public class TicketManager extends AbstractManager {
    /**
     * Parsed document; save replaces its Ticket elements with the current list.
     */
    private XmlMetaData xmldata;

    /**
     * Holds Ticket objects in load order, then add order; update appends the replacement at the
     * end.
     */
    private ArrayList tickets;

    public TicketManager(final String fileName) throws Exception {
        this(fileName, AbstractManager.load(fileName));
    }

    public TicketManager(final String fileName, final Reader r)
            throws Exception {
        try {
            xmldata = new XmlMetaData(fileName, r, ApplicationModel
                    .getInstance());
        } catch (final SAXException e) {
            e.printStackTrace();
            final Writer w = ApplicationModel.getInstance().getWriter(fileName);

            final String xml = "<?xml version=\"1.0\"?>\n<metadata>\n</metadata>\n";
            w.write(xml.toCharArray());
            w.close();
            xmldata = new XmlMetaData(fileName, null, ApplicationModel
                    .getInstance());
        }

        tickets = new ArrayList();
        final XmlMetaData.Attribute[] list = xmldata
                .getAttributes(Ticket.TAG_TICKET);
        for (int i = 0; i < list.length; i++) {
            // A Ticket element without readable Numbers makes newTicket throw
            // IllegalArgumentException, which ends this constructor.
            final Ticket tk = Ticket.newTicket(list[i]);
            tickets.add(tk);
        }
    }

    public synchronized void clear() {
        tickets.clear();
    }

    public synchronized int size() {
        return tickets.size();
    }

    public synchronized Ticket get(final int index) {
        return (Ticket) tickets.get(index);
    }

    /**
     * Exact, case-sensitive match on the game name; every stored ticket needs a non-null name
     * here.
     */
    public synchronized Ticket[] getByGameName(final String name) {
        final Vector vec = new Vector();
        for (final Iterator it = tickets.iterator(); it.hasNext();) {
            final Ticket tk = (Ticket) it.next();
            if (tk.getGameName().equals(name)) {
                vec.addElement(tk);
            }
        }
        final Ticket[] result = new Ticket[vec.size()];
        vec.copyInto(result);
        return result;
    }

    /**
     * Returns a new array, so later list changes do not affect it, but the Ticket objects are
     * shared.
     */
    public synchronized Ticket[] getAll() {
        final Ticket[] result = new Ticket[tickets.size()];
        int i = 0;
        for (final Iterator it = tickets.iterator(); it.hasNext();) {
            result[i++] = (Ticket) it.next();
        }
        return result;
    }

    /**
     * indexOf uses Ticket.equals in a linear scan; the event's new value is the ticket's XML text.
     */
    public synchronized void add(final Ticket tk) {
        if (tickets.indexOf(tk) != -1) {
            throw new IllegalArgumentException("Duplicate ticket " + tk);
        }
        tickets.add(tk);
        firePropertyChange("ticket", null, tk.toString());
    }

    /**
     * Tickets added before a duplicate stay in the list when the exception is thrown, and no event
     * fires in that case. On success, one event with null values covers the whole batch.
     */
    public synchronized void add(final Iterator it) {
        while (it.hasNext()) {
            final Ticket tk = (Ticket) it.next();
            if (tickets.indexOf(tk) != -1) {
                throw new IllegalArgumentException("Duplicate ticket " + tk);
            }
            tickets.add(tk);
        }
        firePropertyChange("ticket", null, null);
    }

    public synchronized boolean remove(final Ticket tk) {
        final int index = tickets.indexOf(tk);
        if (index != -1) {
            tickets.remove(index);
            firePropertyChange("ticket", tk.toString(), null);
            return true;
        }
        return false;
    }

    /**
     * newTk is appended even when oldTk is absent, and it is not checked against existing tickets.
     */
    public synchronized void update(final Ticket oldTk, final Ticket newTk) {
        final int index = tickets.indexOf(oldTk);
        if (index != -1) {
            tickets.remove(index);
        }
        tickets.add(newTk);
        firePropertyChange("ticket", oldTk.toString(), newTk.toString());
    }

    public synchronized void forceSave() throws Exception {
        dirty = true;
        save();
    }

    public synchronized void save() throws Exception {
        if (!dirty)
            return;
        // Removes every Ticket element under the root before adding the list back, so the file
        // mirrors memory; removal failures are only printed.
        final XmlMetaData.Attribute[] list = xmldata.getRoot().getAttributes(
                Ticket.TAG_TICKET);
        for (int i = 0; i < list.length; i++) {
            if (!xmldata.removeAttribute(list[i])) {
                System.out
                        .println("#### TicketManager.save unable to remote attr "
                                + list[i]);
            }
        }
        for (final Iterator it = tickets.iterator(); it.hasNext();) {
            final Ticket tk = (Ticket) it.next();
            xmldata.addAttribute(tk.toXml());
        }
        xmldata.save();
    }
}
