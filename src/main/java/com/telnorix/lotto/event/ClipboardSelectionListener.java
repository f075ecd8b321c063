/*
 * Callback interface for clipboard selection events, delivered by DispatcherSupport under the
 * CLIPBOARD_SELECTION_LISTENER key.
 */
package com.telnorix.lotto.event;

import java.util.EventListener;

public interface ClipboardSelectionListener extends EventListener {
    public void clipboardSelection(ClipboardSelectionEvent evt);
}
