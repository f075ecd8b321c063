/*
 * A shared event hub where callers register listeners under a string key for each listener kind,
 * and each fire method wraps its event in a Runnable handed to the default ThreadPool's
 * allocateThread. When that Runnable runs, it copies that key's listener Vector under this
 * object's lock. It then calls each listener in registration order outside the lock, so a listener
 * can add or remove listeners without disturbing the delivery in progress. It also registers as an
 * AWT FocusListener on components given to addFocusableComponent and relays their focus events the
 * same way. Callers reach it through getInstance, and reset discards the shared instance.
 */
package com.telnorix.lotto.event;

import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.util.LongTaskManager;
import com.telnorix.tools.tpool.ThreadPool;

import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DispatcherSupport implements java.awt.event.FocusListener {    
    /**
     * Keys into lookupTable, one per listener kind; each add, remove and fire trio uses the same
     * key, so a listener hears only events of the kind it registered for.
     */
    public static final String FOCUS_LISTENER = "FocusListener";
    public static final String LONG_TASK_LISTENER = "LongTaskListener";
    public static final String ERROR_LISTENER = "ErrorListener";
    public static final String CONNECTION_LISTENER = "NetConnectionListener";
    public static final String LOTTERY_LISTENER = "LotteryListener";
    public static final String MESSAGE_STATUS_LISTENER = "MessageStatusListener";
    public static final String CLIPBOARD_SELECTION_LISTENER = "ClipboardSelectionListener";
    
    /**
     * Maps a listener-kind key to the Vector of its listeners; entries are created lazily by
     * getListeners and are touched only inside the synchronized helpers below.
     */
    private Hashtable lookupTable = new Hashtable();
    private static DispatcherSupport instance = null;
    
    /**
     * The next getInstance builds a fresh dispatcher with no listeners, while components already
     * passed to addFocusableComponent keep reporting to the old object they were registered with.
     */
    public static synchronized void reset() {
        instance = null;
    }
    
    /**
     * Synchronized on the class, so two first callers cannot each build their own dispatcher.
     */
    public static synchronized DispatcherSupport getInstance() {
        if (instance == null) {
            instance = new DispatcherSupport();
        }
        return instance;
    }
    
    /**
     * Private, so instances come only from getInstance.
     */
    private DispatcherSupport() {
    }
    
    /**
     * Registers this dispatcher itself on the component, so that component's focus changes arrive
     * in focusGained and focusLost below and are relayed from there to FOCUS_LISTENER registrants.
     */
    public void addFocusableComponent(java.awt.Component c) {
        c.addFocusListener(this);
    }
    
    public void addFocusListener(FocusListener l) {
        addListener(FOCUS_LISTENER, l);
    }
    
    public void removeFocusListener(FocusListener l) {
        removeListener(FOCUS_LISTENER, l);
    }
    
    /**
     * The listener snapshot is taken when the Runnable runs, not when focusGained is called, so
     * the set of listeners reached depends on registrations at that later moment.
     */
    public void focusGained(final java.awt.event.FocusEvent evt) {
        ThreadPool.getDefaultThreadPool().allocateThread(new Runnable() {
            public void run() {
                Vector listeners = getListenersCopy(FOCUS_LISTENER);
                for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
                    FocusListener l = (FocusListener) en.nextElement();
                    l.focusGained(evt);
                }
            }
        });
    }
    
    public void focusLost(final java.awt.event.FocusEvent evt) {
        ThreadPool.getDefaultThreadPool().allocateThread(new Runnable() {
            public void run() {
                Vector listeners = getListenersCopy(FOCUS_LISTENER);
                for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
                    FocusListener l = (FocusListener) en.nextElement();
                    l.focusLost(evt);
                }
            }
        });
    }
    
    public void addLongTaskListener(LongTaskListener l) {
        addListener(LONG_TASK_LISTENER, l);
    }
    
    public void removeLongTaskListener(LongTaskListener l) {
        removeListener(LONG_TASK_LISTENER, l);
    }
    
    /**
     * Builds a LongTaskEvent with this dispatcher as its source and forwards it to the overload
     * below.
     */
    public void fireLongTaskEvent(int type, LongTaskManager.TaskEntry entry) {
        fireLongTaskEvent(new com.telnorix.lotto.event.LongTaskEvent(this, type, entry));
    }
    
    public void fireLongTaskEvent(final com.telnorix.lotto.event.LongTaskEvent evt) {
        ThreadPool.getDefaultThreadPool().allocateThread(new Runnable() {
            public void run() {
                Vector listeners = getListenersCopy(LONG_TASK_LISTENER);
                for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
                    LongTaskListener l = (LongTaskListener) en.nextElement();
                    l.longTask(evt);
                } 
            }
        });
    }
    
    public void addErrorListener(ErrorListener l) {
        addListener(ERROR_LISTENER, l);
    }
    
    public void removeErrorListener(ErrorListener l) {
        removeListener(ERROR_LISTENER, l);
    }
    
    /**
     * msg and th go into the ErrorEvent unchecked, so either may be null and listeners must allow
     * for that.
     */
    public void fireErrorEvent(String msg, Throwable th) {
        fireErrorEvent(new com.telnorix.lotto.event.ErrorEvent(this, msg, th));
    }
    
    public void fireErrorEvent(final com.telnorix.lotto.event.ErrorEvent evt) {
        ThreadPool.getDefaultThreadPool().allocateThread(new Runnable() {
            public void run() {
                Vector listeners = getListenersCopy(ERROR_LISTENER);
                for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
                    ErrorListener l = (ErrorListener) en.nextElement();
                    l.handleError(evt);
                }
            }
        });
    }
    
    public void addLotteryListener(LotteryListener l) {
        addListener(LOTTERY_LISTENER, l);
    }
    
    public void removeLotteryListener(LotteryListener l) {
        removeListener(LOTTERY_LISTENER, l);
    }
    
    public void fireLotteryEvent(LotteryGame game) {
        fireLotteryEvent(new LotteryEvent(this, game));
    }
    
    public void fireLotteryEvent(final LotteryEvent evt) {
        ThreadPool.getDefaultThreadPool().allocateThread(new Runnable() {
            public void run() {
                Vector listeners = getListenersCopy(LOTTERY_LISTENER);
                for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
                    LotteryListener l = (LotteryListener) en.nextElement();
                    l.lotteryChanged(evt);
                }
            }
        });
    }
    
    public void addNetConnectionListener(NetConnectionListener l) {
        addListener(CONNECTION_LISTENER, l);
    }
    
    public void removeNetConnectionListener(NetConnectionListener l) {
        removeListener(CONNECTION_LISTENER, l);
    }
    
    /**
     * type is passed through unchecked; NetConnectionEvent.isOnline reports any value other than
     * CONNECTION_ONLINE as not online.
     */
    public void fireNetConnectionEvent(int type) {
        fireNetConnectionEvent(new NetConnectionEvent(this, type));
    }
    
    public void fireNetConnectionEvent(final NetConnectionEvent evt) {
        ThreadPool.getDefaultThreadPool().allocateThread(new Runnable() {
            public void run() {
                Vector listeners = getListenersCopy(CONNECTION_LISTENER);
                for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
                    NetConnectionListener l = (NetConnectionListener) en.nextElement();
                    l.connectionChanged(evt);
                }
            }
        });
    }
    
    public void addClipboardSelectionListener(ClipboardSelectionListener l) {
        addListener(CLIPBOARD_SELECTION_LISTENER, l);
    }
    
    public void removeClipboardSelectionListener(ClipboardSelectionListener l) {
        removeListener(CLIPBOARD_SELECTION_LISTENER, l);
    }
    
    public void fireClipboardSelectionEvent(int type, String msg) {
        fireClipboardSelectionEvent(new ClipboardSelectionEvent(this, type, msg));
    }
    
    public void fireClipboardSelectionEvent(final ClipboardSelectionEvent evt) {
        ThreadPool.getDefaultThreadPool().allocateThread(new Runnable() {
            public void run() {
                Vector listeners = getListenersCopy(CLIPBOARD_SELECTION_LISTENER);
                for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
                    ClipboardSelectionListener l = (ClipboardSelectionListener) en.nextElement();
                    l.clipboardSelection(evt);
                }
            }
        });
    }
    
    public void addMessageStatusListener(MessageStatusListener l) {
        addListener(MESSAGE_STATUS_LISTENER, l);
    }
    
    public void removeMessageStatusListener(MessageStatusListener l) {
        removeListener(MESSAGE_STATUS_LISTENER, l);
    }
    
    public void fireMessageStatusEvent(String msg) {
        fireMessageStatusEvent(new MessageStatusEvent(this, msg));
    }
    
    public void fireMessageStatusEvent(final MessageStatusEvent evt) {
        ThreadPool.getDefaultThreadPool().allocateThread(new Runnable() {
            public void run() {
                Vector listeners = getListenersCopy(MESSAGE_STATUS_LISTENER);
                for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
                    MessageStatusListener l = (MessageStatusListener) en.nextElement();
                    l.messageStatus(evt);
                }
            }
        });
    }
    
    /**
     * Never returns null: the first request for a key stores an empty Vector, so even firing or
     * removing for a kind nobody registered leaves an empty entry in the table.
     */
    protected synchronized Vector getListeners(String type) {
        Vector result = (Vector) lookupTable.get(type);
        if (result == null) {
            result = new Vector();
            lookupTable.put(type, result);
        }
        return result;
    }
    
    /**
     * Shallow clone taken under the lock; the fire methods iterate this copy, so adds and removes
     * during delivery change only the live Vector and take effect from the next event.
     */
    protected synchronized Vector getListenersCopy(String type) {
        return (Vector) getListeners(type).clone();
    }
    
    /**
     * A listener already present, compared by equals, is ignored, so registering the same object
     * twice still yields one callback per event.
     */
    protected synchronized void addListener(String type, java.lang.Object l) {
        Vector listeners = getListeners(type);
        if (listeners.indexOf(l) == -1) {
            listeners.addElement(l);
        }
    }
    
    /**
     * Removing an unregistered listener does nothing; because addListener rejects duplicates, one
     * call fully unregisters a listener.
     */
    protected synchronized void removeListener(String type, java.lang.Object l) {
        Vector listeners = getListeners(type);
        int index = listeners.indexOf(l);
        if (index != -1) {
            listeners.removeElementAt(index);
        }
    }
}
