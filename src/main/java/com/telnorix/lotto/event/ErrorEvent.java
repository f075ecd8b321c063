/*
 * Immutable event carrying an error message and the Throwable behind it, either possibly null.
 */
package com.telnorix.lotto.event;

import java.util.EventObject;

public class ErrorEvent extends EventObject {
    public final String  message;
    public final Throwable   error;
    
    public ErrorEvent(Object source, String msg, Throwable error) {
        super(source);
        this.message = msg;
        this.error = error;
    }
}
