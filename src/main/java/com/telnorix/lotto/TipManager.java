/*
 * Shared holder of tips, loaded from the TIPS.xml class-path resource and kept sorted by
 * description text. getInstance creates it lazily, and reset drops it so the next call reloads
 * from the resource. nextTip cycles through the sorted list and stores the last index in
 * ConfigManager, so successive calls return successive tips and wrap around. save writes the list
 * back through XmlMetaData only when the inherited dirty flag is set.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.util.SortedList;
import com.telnorix.xml.XmlMetaData;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Comparator;
import java.util.Iterator;

/**
 * This class manages tips.
 */
public class TipManager extends AbstractManager {
    private static TipManager instance;

    private XmlMetaData xmldata;

    /**
     * Kept in String.compareTo order of descriptions, so the indexes used by get and nextTip
     * follow that order, not file order.
     */
    private SortedList tips;

    public static class DescriptionComparator implements Comparator {
        public int compare(final Object obj1, final Object obj2)
                throws ClassCastException {
            final Tip tip1 = (Tip) obj1;
            final Tip tip2 = (Tip) obj2;
            return tip1.getDescription().compareTo(tip2.getDescription());
        }
    }

    /**
     * The next getInstance call builds a fresh manager from the resource.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public static synchronized TipManager getInstance() throws Exception {
        if (instance == null) {
            instance = new TipManager();
        }
        return instance;
    }

    public synchronized void clear() {
        tips.clear();
    }

    public synchronized int size() {
        return tips.size();
    }

    public synchronized void add(final Tip tip) {
        if (tips.indexOf(tip) != -1) {
            throw new IllegalArgumentException("Duplicate tip");
        }
        tips.add(tip);
        // Events use the property name addressEntry, with the tip's XML text as the value.
        firePropertyChange("addressEntry", null, tip.toString());
    }

    public synchronized boolean remove(final Tip tip) {
        final int index = tips.indexOf(tip);
        if (index != -1) {
            tips.remove(index);
            firePropertyChange("addressEntry", tip.toString(), null);
            return true;
        }
        return false;
    }

    /**
     * newTip is added even when oldTip is not found, and it is not checked for duplicates.
     */
    public synchronized void update(final Tip oldTip, final Tip newTip) {
        final int index = tips.indexOf(oldTip);
        if (index != -1) {
            tips.remove(index);
        }
        tips.add(newTip);
        firePropertyChange("addressEntry", oldTip.toString(), newTip.toString());
    }

    public synchronized Tip get(final int index) {
        return (Tip) tips.get(index);
    }

    public synchronized Tip[] getAll() {
        Tip[] result = new Tip[tips.size()];
        int i = 0;
        for (Iterator it = tips.iterator(); it.hasNext();) {
            result[i++] = (Tip) it.next();
        }
        return result;
    }

    /**
     * Not synchronized, unlike the other accessors.
     */
    public Iterator iterator() {
        return tips.iterator();
    }

    public synchronized void save() throws Exception {
        if (!dirty)
            return;
        final XmlMetaData.Attribute[] list = xmldata.getRoot().getAttributes(
                Tip.TAG_TIP_ENTRY);
        for (int i = 0; i < list.length; i++) {
            if (!xmldata.removeAttribute(list[i])) {
                System.out
                        .println("#### TipManager.save unable to remote attr "
                                + list[i]);
            }

        }
        for (Iterator it = tips.iterator(); it.hasNext();) {
            final Tip tip = (Tip) it.next();
            xmldata.addAttribute(tip.toXml());

        }
        xmldata.save();
    }

    /**
     * Advances from the stored index with wraparound; for 3 tips and a stored index of 2, (2 + 1)
     * % 3 = 0 gives the first tip. The modulo also maps a stored index beyond the current size
     * back into range, and the new index is stored before the tip is read.
     */
    public synchronized String nextTip() {
        if (tips.size() == 0) {
            return "";
        }
        int index = (ConfigManager.getInstance().getLastTipIndex() + 1)
                % tips.size();
        ConfigManager.getInstance().setLastTipIndex(index);
        Tip tip = (Tip) tips.get(index);
        return tip.getDescription();
    }

    // initialize
    private TipManager() throws Exception {
        // Looked up on the class path; a missing resource raises FileNotFoundException from the
        // constructor and so from getInstance.
        InputStream in = getClass().getResourceAsStream(
                "/resources/PlexLotto/TIPS.xml");
        if (in == null) {
            throw new FileNotFoundException(
                    "/resources/PlexLotto/TIPS.xml is not found.");
        }
        // Built from a reader only, with no file name given here.
        xmldata = new XmlMetaData(new InputStreamReader(in));
        tips = new SortedList(new DescriptionComparator());

        final XmlMetaData.Attribute[] list = xmldata
                .getAttributes(Tip.TAG_TIP_ENTRY);
        for (int i = 0; i < list.length; i++) {
            Tip tip = Tip.newTip(list[i]);
            tips.add(tip);
        }
    }

    /**
     * Prints all tips.
     */
    public static void main(String[] args) {
        // Throws a usage exception when no argument is given; any error while loading tips is
        // printed instead of thrown.
        if (args.length == 0) {
            throw new RuntimeException("Usage: java "
                    + TipManager.class.getName() + " emails-file");
        }
        try {
            Iterator it = TipManager.getInstance().iterator();

            while (it.hasNext()) {
                // Each tip prints as its indented XML text inside brackets.
                System.out.println("[" + it.next() + ']');
            }
        } catch (Throwable t) {
            System.out.println(t);
        }
    }
}
