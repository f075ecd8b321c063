package com.telnorix.lotto.event;

import java.util.EventObject;

/**
 * Tells that a selection was put on, or taken from, the clipboard.
 */
public class ClipboardSelectionEvent extends EventObject {
    public ClipboardSelectionEvent(Object source, int type, String msg) {
        super(source);
    }
}
