package com.telnorix.gui;

/**
 * A printable view. Only the type is used.
 */
public interface PrintView {
}
