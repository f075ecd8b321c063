package com.telnorix.lotto.event;

import java.util.EventObject;

/**
 * Tells that a selection was put on, or taken from, the clipboard.
 */
public class ClipboardSelectionEvent extends EventObject {
    public final int type;
    public final String message;

    public ClipboardSelectionEvent(Object source, int type, String msg) {
        super(source);
        this.type = type;
        this.message = msg;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
