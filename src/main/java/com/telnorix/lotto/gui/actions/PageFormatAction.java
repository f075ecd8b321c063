/*
 * Action that lets the user edit the page setup for printing and stores the result in the
 * application model, timing the call with the debug timer.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.util.DebugTimer;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;

public class PageFormatAction extends GenericAction {
    public PageFormatAction() {
        setName(ConfigManager.getInstance().getString(
                "plexlotto.gui.pageFormat"));
        setCommand("pageFormat");
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.pageFormatDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.pageFormatMnemonic"));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        try {
            DebugTimer.getInstance().push(
                    this.getClass().getName() + ".actionPerformed");

            // The page dialog starts from the model's current format, and on cancel pageDialog
            // returns that same format, so setPageFormat simply stores it again.
            ApplicationModel.getInstance().setPageFormat(
                    PrinterJob.getPrinterJob().pageDialog(
                            ApplicationModel.getInstance().getPageFormat()));
        } catch (Throwable e) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    this.getClass().getName() + ".actionPerformed failed", e);
        } finally {
            // Popping in finally keeps the timer's push and pop paired even when the dialog or the
            // model throws.
            DebugTimer.getInstance().pop();
        }
    }
}
