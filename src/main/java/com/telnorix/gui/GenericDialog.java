package com.telnorix.gui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Base of the application's dialogs.
 */
public class GenericDialog extends JDialog {

    /** the component that gets the focus when the dialog opens; may be null */
    private JComponent focusComponent;

    /**
     * @param owner
     *            the owning frame; may be null
     * @param title
     *            the dialog title
     * @param modal
     *            whether the dialog blocks its owner while shown
     */
    public GenericDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                if (focusComponent != null) {
                    focusComponent.requestFocusInWindow();
                }
            }
        });
    }

    /**
     * A dialog that was never given a size is packed to its preferred size before it shows.
     */
    public void show() {
        if (getWidth() == 0 && getHeight() == 0) {
            pack();
        }
        super.show();
    }

    /**
     * Sets the component that gets the focus when the dialog opens.
     */
    public void setFocusComponent(JComponent c) {
        this.focusComponent = c;
    }
}
