/*
 * Connects the tickets wizard's numbers text field to the wizard. Each text change or first input
 * passes false to the page's updateNextState. Text that parses as an integer is passed to
 * ConfigManager.setGenerateTicketsNumbers, and an emptied field turns Next off.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.ReTextField;
import com.telnorix.lotto.util.ConfigManager;

class NumbersTextListener implements ReTextField.TextListener {
    private final TicketsWizard.NumbersPage page;

    NumbersTextListener(TicketsWizard.NumbersPage page) {
        this.page = page;
    }

    public void setText(String text) {
        page.updateNextState(false);
        try {
            ConfigManager.getInstance().setGenerateTicketsNumbers(
                    Integer.parseInt(text));
        } catch (NumberFormatException nn) {
            // not a valid number
        }
    }

    public void becameNonEmpty() {
        page.updateNextState(false);
    }

    public void becameEmpty() {
        // The setter is called only while Next is enabled, so an already disabled button gets no
        // extra call.
        if (page.ticketsWizard.wizard.isNextEnabled())
            page.ticketsWizard.wizard.setNextEnabled(false);
    }
}
