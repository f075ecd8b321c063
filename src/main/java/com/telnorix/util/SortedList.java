package com.telnorix.util;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * A list kept in the order of the comparator given to the constructor. Elements that compare
 * equal keep the order in which they were added.
 */
public class SortedList {
    private final Vector elements = new Vector();
    private final Comparator comparator;

    public SortedList(Comparator c) {
        this.comparator = c;
    }

    /**
     * Inserts o after every element that does not compare greater than it.
     *
     * @return always true
     */
    public synchronized boolean add(Object o) {
        int low = 0;
        int high = elements.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (comparator.compare(elements.elementAt(mid), o) <= 0) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        elements.insertElementAt(o, low);
        return true;
    }

    public synchronized Object get(int index) {
        return elements.elementAt(index);
    }

    public synchronized int size() {
        return elements.size();
    }

    /**
     * The elements in sorted order.
     */
    public synchronized Iterator iterator() {
        return elements.iterator();
    }

    /**
     * @return the position of the first element equal (equals) to o, or -1
     */
    public synchronized int indexOf(Object o) {
        return elements.indexOf(o);
    }

    /**
     * @return the element that was at index
     */
    public synchronized Object remove(int index) {
        return elements.remove(index);
    }

    public synchronized void clear() {
        elements.clear();
    }
}
