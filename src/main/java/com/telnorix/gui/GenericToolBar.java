package com.telnorix.gui;

import javax.swing.JToolBar;

/**
 * Base of the application's tool bars.
 */
public class GenericToolBar extends JToolBar {
}
