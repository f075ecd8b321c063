/*
 * Opens a viewer window titled from the console resource key and fills its pane with the current
 * application log, read once at construction. A missing log shows an empty pane, and any other
 * failure is reported through the dispatcher's error event instead of being thrown.
 */
package com.telnorix.lotto.gui;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;

/**
 * This class is the console frame that dumps debug information.
 */
public class ConsoleFrame extends HtmlViewer {
    /**
     * Constructor
     */
    public ConsoleFrame() {
        super(ConfigManager.getInstance().getString("plexlotto.gui.console"));

        refresh();
    }

    /**
     * reads current log file and displays it on html pane.
     */
    private void refresh() {
        try {
            // Without a pane there is nothing to display, so the window is closed instead.
            if (htmlPane == null) {
                close();
                return;
            }
            BufferedInputStream in = new BufferedInputStream(
                    ApplicationModel.getInstance().getInputStream(
                            "plexlotto.log"));
            if (htmlPane == null) {
                int by;
                byte bytes[] = new byte[1024];
                StringBuffer sb = new StringBuffer(bytes.length);
                while ((by = in.read()) != -1) {
                    sb.append((byte) by);
                }
                htmlPane.setText(sb.toString());
            }
            else {
                // The stream is passed whole to the pane, with the localized log file string as
                // its second argument.
                htmlPane.read(in, ConfigManager.getInstance().getString(
                        "plexlotto.gui.logfile"));
            }
            in.close();
        }
        catch (FileNotFoundException fe1) {
            /* no log file yet: show an empty pane */
            htmlPane.setText("");
        }
        catch (Throwable e) {
            // Failures go out as an event tagged with the class name, so construction does not
            // fail here.
            DispatcherSupport.getInstance().fireErrorEvent(
                    getClass().getName() + ".refresh failed", e);
        }
    }
}
