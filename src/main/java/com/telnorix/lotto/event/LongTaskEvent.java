/*
 * Immutable event carrying an int type code, matched against the START and END constants, together
 * with the LongTaskManager entry the event refers to.
 */
package com.telnorix.lotto.event;

import com.telnorix.lotto.util.LongTaskManager;

import java.util.EventObject;

public class LongTaskEvent extends EventObject {
    public static final int START = 101;
    public static final int END   = 102;
    
    public final int   type;
    public final LongTaskManager.TaskEntry entry;
    
    public LongTaskEvent(Object source, int type, LongTaskManager.TaskEntry entry) {
        super(source);
        this.type = type;
        this.entry = entry;
    }
}
