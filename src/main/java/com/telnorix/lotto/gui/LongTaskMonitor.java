package com.telnorix.lotto.gui;

import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LongTaskEvent;
import com.telnorix.lotto.event.LongTaskListener;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.LongTaskManager;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * This class extends JLabel and shows the number of running long tasks with an
 * icon telling whether any are running.
 * 
 */
public class LongTaskMonitor extends JLabel implements LongTaskListener {
	public LongTaskMonitor() {
		super();
		// Registers before the first update, so the label starts at 0 with the stop icon.
		DispatcherSupport.getInstance().addLongTaskListener(this);
		tasks = 0;
		update();
	}

	/**
	 * This method counts up current number of tasks.
	 * 
	 * @param ltevent
	 */
	public void longTask(LongTaskEvent ltevent) {
		// START adds the entry and END removes its first match; other types only refresh the label.
		switch (ltevent.type) {
		case LongTaskEvent.START: // task started
			tasks++;
			entries.addElement(ltevent.entry);
			break;
		case LongTaskEvent.END: // task ended
			// The count and the entry list are kept apart, so an end event with no matching entry
			// still lowers the count.
			tasks--;
			int index = entries.indexOf(ltevent.entry);
			if (index != -1)
				entries.removeElementAt(index);
			break;
		}
		// Clamped so more end events than start events never show a negative count.
		if (tasks < 0)
			tasks = 0;
		update();
	}

	/**
	 * This method updates gui label.
	 * 
	 */
	void update() {
		// update text
		this.setText(String.valueOf(tasks));

		// update tool tip
		StringBuffer buff = new StringBuffer();
		// The tooltip is HTML: a summary line, then one list item per running entry.
		buff.append("<html><body>"
				+ ConfigManager.getInstance().messageFormatWithKey("plexlotto.gui.longTasks",
						new Object[] { new Integer(tasks) }) + "<br>");
		buff.append("<ul>");
		Enumeration e = entries.elements();
		while (e.hasMoreElements()) {
			try {
				LongTaskManager.TaskEntry entry = (LongTaskManager.TaskEntry) e.nextElement();
				buff.append("<li>" + entry.toString());
			} catch (NoSuchElementException ingore) { // this should never
				// occur
			}
		}
		buff.append("</ul></html>");

		this.setToolTipText(buff.toString());
		// Stop icon when idle, play icon while any task runs.
		if (tasks == 0) {
			ImageIcon icon = new ImageIcon(getClass().getResource(
					"/toolbarButtonGraphics/media/Stop24.gif"));
			this.setIcon(icon);
		} else {
			ImageIcon icon = new ImageIcon(getClass().getResource(
					"/toolbarButtonGraphics/media/Play24.gif"));
			this.setIcon(icon);
		}
	}

	// INSTANCE DATA
	int tasks;
	Vector entries = new Vector();
}
