package com.telnorix.lotto.event;

import java.util.EventObject;

/**
 * A text message for the status bar.
 */
public class MessageStatusEvent extends EventObject {
    private final String message;

    public MessageStatusEvent(Object source, String msg) {
        super(source);
        this.message = msg;
    }

    public String getMessage() {
        return message;
    }
}
