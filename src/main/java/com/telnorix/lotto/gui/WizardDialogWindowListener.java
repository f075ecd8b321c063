/*
 * Routes the tickets wizard dialog's window close to the wizard's closeAndCancel, so closing the
 * window is handled the same way as a cancel.
 */
package com.telnorix.lotto.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WizardDialogWindowListener extends WindowAdapter {
    private final TicketsWizard.WizardDialog dialog;

    WizardDialogWindowListener(TicketsWizard.WizardDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent ee) {
        this.dialog.ticketsWizard.closeAndCancel();
    }
}
