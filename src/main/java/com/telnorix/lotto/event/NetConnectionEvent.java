/*
 * Immutable event whose int type reports connection state; isOnline is true only for
 * CONNECTION_ONLINE, so CONNECTION_OFFLINE and any other code read as not online.
 */
package com.telnorix.lotto.event;

import java.util.EventObject;

public class NetConnectionEvent extends EventObject {
    public static final int CONNECTION_ONLINE  = 101;
    public static final int CONNECTION_OFFLINE = 102;
    
    public final int type;
    public NetConnectionEvent(Object source, int type) {
        super(source);
        this.type = type;
    }
    
    public int getType() {
        return type;
    }
    
    public boolean isOnline() {
        return type == CONNECTION_ONLINE;
    }
}
