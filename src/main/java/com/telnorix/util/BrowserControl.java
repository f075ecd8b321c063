package com.telnorix.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Shows a URL in the system's web browser.
 */
public class BrowserControl {

    /**
     * Opens the URL through the desktop's browse action when the platform supports it, else
     * through xdg-open.
     *
     * @throws IOException when no browser can be started
     */
    public static void displayURL(String url) throws IOException {
        if (Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(url));
                return;
            } catch (URISyntaxException e) {
                throw new IOException("Bad URL " + url + ": " + e.getMessage());
            }
        }
        try {
            Runtime.getRuntime().exec(new String[] { "xdg-open", url });
        } catch (IOException e) {
            throw new IOException("No browser can be started for " + url + ": "
                    + e.getMessage());
        }
    }
}
