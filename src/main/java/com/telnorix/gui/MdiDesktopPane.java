package com.telnorix.gui;

import javax.swing.JDesktopPane;

/**
 * The desktop that holds the application's internal frames.
 */
public class MdiDesktopPane extends JDesktopPane {
}
