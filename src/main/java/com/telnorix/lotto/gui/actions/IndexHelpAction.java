/*
 * Action that opens the help index page in an HTML viewer added to the application's internal
 * frames. Each use creates a new viewer, titled with the same configuration string as the action's
 * name.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.gui.HtmlViewer;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class IndexHelpAction extends GenericAction {
    public IndexHelpAction() {
        setName(ConfigManager.getInstance()
                .getString("plexlotto.gui.helpIndex"));
        setCommand("helpIndex");
        setIcon(new ImageIcon(getClass().getResource(
                "/toolbarButtonGraphics/general/ContextualHelp24.gif")));
        setToolTipText(ConfigManager.getInstance().getString(
                "plexlotto.gui.helpIndexDesc"));
        setMnemonic(ConfigManager.getInstance().getChar(
                "plexlotto.gui.helpIndexMnemonic"));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {/* ActionEvent ignored */
        try {
            HtmlViewer viewer = new HtmlViewer(ConfigManager.getInstance().getString(
                    "plexlotto.gui.helpIndex"));
            // The page is a classpath resource. Any failure while building the viewer, loading the
            // page or adding the frame is caught and reported as an error event.
            viewer.setPage(getClass().getResource("/resources/PlexLotto/help/index.html"));
            ApplicationModel.getInstance().addInternalFrame(viewer);
        } catch (Throwable e) {
            DispatcherSupport.getInstance().fireErrorEvent(
                    getClass().getName() + ".actionPerformed failed", e);
        }
    }
}
