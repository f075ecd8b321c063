/*
 * Receives ErrorEvents that DispatcherSupport.fireErrorEvent delivers through handleError.
 */
package com.telnorix.lotto.event;

import java.util.EventListener;

public interface ErrorListener extends EventListener {
    public void handleError(ErrorEvent evt);
}
