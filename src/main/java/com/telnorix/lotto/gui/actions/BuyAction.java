/*
 * Action that opens the vendor's purchase web page in the user's browser through the application
 * model. Any failure is turned into an error event rather than escaping.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class BuyAction extends GenericAction {
    public BuyAction() {
        setName(ConfigManager.getInstance().getString("plexlotto.gui.buy"));
        setCommand("buy");
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.buyDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.buyMnemonic"));
        setIcon(new ImageIcon(getClass().getResource(
                "/resources/images/shoppingcart.gif")));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        // Throwable is caught, not just Exception, so even errors raised while launching the
        // browser go to the dispatcher as an error event instead of propagating out of
        // actionPerformed.
        try {
            ApplicationModel.showDocument("http://www.vendor.example/software/lottery");
        } catch (Throwable e) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    "Failed to launch browser", e);
        }
    }
}
