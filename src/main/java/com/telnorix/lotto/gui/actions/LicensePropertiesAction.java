/*
 * Action that opens a license properties frame on the application's desktop. It creates a new
 * frame for each use and reports any failure as an error event.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.gui.LicenseFrame;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

public class LicensePropertiesAction extends GenericAction {
    public LicensePropertiesAction() {
        setName(ConfigManager.getInstance().getString(
                "plexlotto.gui.license_properties"));
        setCommand("license_properties");
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.license_properties"));
        // Name, tool tip and mnemonic all read one key, so the label and the tool tip show the
        // same text.
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.license_properties"));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        try {
            LicenseFrame frame = new LicenseFrame();
            // The frame goes to the desktop directly, not through the model's own
            // addInternalFrame.
            ApplicationModel.getInstance().getDesktop().addInternalFrame(frame);
        } catch (Throwable e) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    this.getClass().getName() + ".actionPerformed failed", e);
        }
    }
}
