package com.telnorix.gui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A menu whose items are built anew each time it opens: the old items are removed and
 * {@link #populateMenu()} adds the current ones.
 */
public abstract class DynamicMenu extends GenericMenu {

    /**
     * @param text
     *            the menu title
     */
    public DynamicMenu(String text) {
        super(text);
        addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                removeAll();
                populateMenu();
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
    }

    /**
     * Adds the menu's items; called each time the menu opens, after the old items were removed.
     */
    protected abstract void populateMenu();
}
