/*
 * Builds the application's main toolbar with one button per top-level action, in a fixed
 * left-to-right order. Each button gets a CursorAdapter so the pointer turns into a hand while it
 * is over the button. Which buttons appear depends on two global checks, made once at
 * construction: the buy button only under a demo license, and the memory and task monitors only in
 * debug mode.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.GenericToolBar;
import com.telnorix.lotto.gui.actions.BuyAction;
import com.telnorix.lotto.gui.actions.DownloadDatabaseAction;
import com.telnorix.lotto.gui.actions.DrawNewTicketsAction;
import com.telnorix.lotto.gui.actions.ExitAction;
import com.telnorix.lotto.gui.actions.FiltersAction;
import com.telnorix.lotto.gui.actions.FindWinnersAction;
import com.telnorix.lotto.gui.actions.GameSelectorAction;
import com.telnorix.lotto.gui.actions.PlayedHistoryAction;
import com.telnorix.lotto.gui.actions.PrintAction;
import com.telnorix.lotto.gui.actions.RulesAction;
import com.telnorix.lotto.gui.actions.StatisticsAction;
import com.telnorix.lotto.gui.actions.WinnersAction;
import com.telnorix.lotto.license.LicenseManager;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * The LottoToolbar encapsulates all application-level actions. It provides a
 * central place to manage all buttons. As toolbar mouse adapter is added to
 * take care of mouse enter and leave events over buttons.
 * 
 */
public class LottoToolbar extends GenericToolBar {
    /**
     * Swaps a component's cursor to a hand on mouse entry and restores the earlier cursor on exit.
     * The earlier cursor is stored on the component itself as a client property, so the adapter
     * keeps no state of its own beyond the component.
     */
    static class CursorAdapter implements MouseListener {
        static final String CURSOR_KEY = "plexlotto.gui.cursorKey";
        JComponent comp;

        /**
         * Registers itself as the component's mouse listener, so constructing the adapter is all a
         * caller needs to do; the toolbar discards the reference.
         */
        CursorAdapter(JComponent comp) {
            this.comp = comp;
            this.comp.addMouseListener(this);
        }

        public void mouseClicked(MouseEvent event) {
        }

        public void mouseEntered(MouseEvent event) {
            Cursor cursor = comp.getCursor();
            comp.putClientProperty(CURSOR_KEY, cursor);
            comp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }

        /**
         * Restores the cursor only when one was saved on entry and the current cursor is still
         * null or the hand, so a cursor that other code set while the mouse was hovering is left
         * in place. The identity comparison works because getPredefinedCursor returns shared
         * instances.
         */
        public void mouseExited(MouseEvent event) {
            Cursor cursor = comp.getCursor();
            Cursor old = (Cursor) comp.getClientProperty(CURSOR_KEY);
            if (old != null) {
                if (cursor == null
                        || cursor == Cursor
                                .getPredefinedCursor(Cursor.HAND_CURSOR))
                    comp.setCursor(old);
            }
        }

        public void mousePressed(MouseEvent event) {
        }

        public void mouseReleased(MouseEvent event) {
        }
    }

    public LottoToolbar() {
        super();
        putClientProperty("JToolBar.isRollOver", Boolean.TRUE);
        JButton gameSelectorButton = add(new GameSelectorAction());
        new CursorAdapter(gameSelectorButton);

        JButton drawNewTicketsButton = add(new DrawNewTicketsAction());
        new CursorAdapter(drawNewTicketsButton);

        JButton filtersButton = add(new FiltersAction());
        new CursorAdapter(filtersButton);

        JButton statisticsButton = add(new StatisticsAction());
        new CursorAdapter(statisticsButton);

        JButton rulesButton = add(new RulesAction());
        new CursorAdapter(rulesButton);

        JButton winnersButton = add(new WinnersAction());
        new CursorAdapter(winnersButton);

        JButton findWinnersButton = add(new FindWinnersAction());
        new CursorAdapter(findWinnersButton);

        JButton playedHistoryButton = add(new PlayedHistoryAction());
        new CursorAdapter(playedHistoryButton);

        JButton downloadDatabaseButton = add(new DownloadDatabaseAction());
        new CursorAdapter(downloadDatabaseButton);

        // The license is checked once, here, so the buy button appears or stays hidden for the
        // lifetime of this toolbar.
        if (LicenseManager.isDemoLicense()) {
            JButton buyButton = add(new BuyAction());
            new CursorAdapter(buyButton);
        }

        JButton printButton = add(new PrintAction());
        new CursorAdapter(printButton);

        // for debugging
        if (ConfigManager.getInstance().isDebug()) {
            // These debug-only widgets get no CursorAdapter and sit just before the exit button,
            // which is added last in every case.
            add(new MemoryBar());
            add(new LongTaskMonitor());
        }

        JButton exitButton = add(new ExitAction());
        new CursorAdapter(exitButton);
    }
}
