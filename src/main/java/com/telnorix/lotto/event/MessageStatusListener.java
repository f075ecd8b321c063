/*
 * Receives MessageStatusEvents that DispatcherSupport.fireMessageStatusEvent delivers through
 * messageStatus.
 */
package com.telnorix.lotto.event;

import java.util.EventListener;

public interface MessageStatusListener extends EventListener {
    public void messageStatus(MessageStatusEvent evt);
}
