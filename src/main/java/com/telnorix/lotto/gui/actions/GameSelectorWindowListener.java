/*
 * Clears the game selector action's cached dialog when its window starts closing, so the next use
 * builds a new one.
 */
package com.telnorix.lotto.gui.actions;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GameSelectorWindowListener extends WindowAdapter {
    private final GameSelectorAction action;

    GameSelectorWindowListener(GameSelectorAction action) {
        this.action = action;
    }

    public void windowClosing(WindowEvent event) {
        action.dialog = null;
    }
}
