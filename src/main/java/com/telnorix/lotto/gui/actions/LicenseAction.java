/*
 * Action that asks the application model to show the license. It has no icon or accelerator, only
 * a configured label, tool tip and mnemonic.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

public class LicenseAction extends GenericAction {
    public LicenseAction() {
        setName(ConfigManager.getInstance().getString("plexlotto.gui.license"));
        setCommand("license");
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.licenseDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.licenseMnemonic"));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        // Nothing is caught here, so a failure in showLicense passes out of actionPerformed.
        ApplicationModel.getInstance().showLicense();
    }
}
