/*
 * Receives NetConnectionEvents that DispatcherSupport delivers through connectionChanged.
 */
package com.telnorix.lotto.event;

import java.util.EventListener;

public interface NetConnectionListener extends EventListener {
    public void connectionChanged(NetConnectionEvent evt);
}
