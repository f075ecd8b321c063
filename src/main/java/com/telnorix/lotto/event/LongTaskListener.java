/*
 * Receives LongTaskEvents that DispatcherSupport delivers through longTask, one call per listener.
 */
package com.telnorix.lotto.event;

import java.util.EventListener;

public interface LongTaskListener extends EventListener {
    public void longTask(LongTaskEvent evt);
}
