/*
 * Tracks the current look-and-feel class name, starting from Metal. When a different name arrives
 * it walks the themes menu, enabling items only under Metal, and applies the new look-and-feel to
 * the root frame's tree, reporting failures as error events.
 */
package com.telnorix.lotto.gui;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LnFUpdater {
	protected JMenu themesMenu;
	protected String lnf;

	LnFUpdater(JMenu themesMenu) {
		this.themesMenu = themesMenu;
		lnf = "javax.swing.plaf.metal.MetalLookAndFeel";
	}

	void update(String lnf) {
		// A null or unchanged name returns at once, so repeated calls with the same name do
		// nothing.
		if (lnf == null || lnf.equals(this.lnf))
			return;

		this.lnf = lnf;

		for (int i = 0; i < themesMenu.getItemCount(); i++) {
			if (themesMenu.getItem(i) instanceof JMenuItem)
				themesMenu.getItem(i)
						.setEnabled("javax.swing.plaf.metal.MetalLookAndFeel".equals(this.lnf));
			try {
				UIManager.setLookAndFeel(this.lnf);
				SwingUtilities.updateComponentTreeUI(ApplicationModel.getInstance()
						.getRootFrame());
			} catch (Throwable th) {
				DispatcherSupport.getInstance().fireErrorEvent(
						getClass().getName() + ".update failed", th);
			}
		}
	}
}
