package com.telnorix.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A popup menu that attaches itself to its invoker: it shows where the user presses the
 * platform's popup trigger (usually the right mouse button) on the invoker.
 */
public class GenericPopup extends JPopupMenu {

    /**
     * @param invoker
     *            the component the popup belongs to
     */
    public GenericPopup(JComponent invoker) {
        setInvoker(invoker);
        // The trigger comes on press on some platforms and on release on others.
        invoker.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showIfTrigger(e);
            }

            public void mouseReleased(MouseEvent e) {
                showIfTrigger(e);
            }
        });
    }

    private void showIfTrigger(MouseEvent e) {
        if (e.isPopupTrigger()) {
            show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
