package com.telnorix.gui;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Base of the application's actions. The setters fill the standard {@link Action} keys, so a
 * menu item, tool bar button or popup item built from the action shows its name, icon, tool tip,
 * mnemonic and accelerator.
 */
public abstract class GenericAction extends AbstractAction {

    /**
     * Sets the text of menu items and buttons built from this action.
     */
    public void setName(String name) {
        putValue(Action.NAME, name);
    }

    /**
     * Sets the action command of the events this action receives.
     */
    public void setCommand(String command) {
        putValue(Action.ACTION_COMMAND_KEY, command);
    }

    /**
     * Sets the icon of menu items and buttons built from this action.
     */
    public void setIcon(Icon icon) {
        putValue(Action.SMALL_ICON, icon);
    }

    /**
     * Sets the tool tip of menu items and buttons built from this action.
     */
    public void setToolTipText(String text) {
        putValue(Action.SHORT_DESCRIPTION, text);
    }

    /**
     * Sets the mnemonic; the character is turned into the key code of its key.
     */
    public void setMnemonic(char mnemonic) {
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent
                .getExtendedKeyCodeForChar(mnemonic)));
    }

    /**
     * Sets the accelerator to the platform's menu shortcut key (Ctrl, or Cmd on a Mac) plus the
     * key of the given character.
     */
    public void setAccelerator(char key) {
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent
                .getExtendedKeyCodeForChar(key), Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMaskEx()));
    }

    /**
     * Sets the accelerator of menu items built from this action.
     */
    public void setAccelerator(KeyStroke keyStroke) {
        putValue(Action.ACCELERATOR_KEY, keyStroke);
    }
}
