/*
 * Shows JVM heap use as a progress bar whose maximum is the current total heap and whose value is
 * the free heap, both counted in units of 1024×1000 bytes, with a tooltip built from a message
 * key. A pool thread hands the refresh to the Swing event thread, so the bar is only changed on
 * that thread.
 */
package com.telnorix.lotto.gui;

import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.tools.tpool.ThreadPool;

import java.util.TimerTask;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * This class implements progress bar UI indicator for memory
 * 
 */
public class MemoryBar extends JProgressBar {
	private static class MemoryUpdater extends TimerTask implements Runnable {
		private final MemoryBar memoryBar;

		private MemoryUpdater(MemoryBar memoryBar) {
			this.memoryBar = memoryBar;
		}

		public void run() {
			// Worked example: a total heap of 268435456 bytes gives 268435456 / 1024 / 1000 ≈
			// 262.1, which is truncated to 262.
			int maxMem = (int) (Runtime.getRuntime().totalMemory() / 1024f / 1000f);
			int freeMemory = (int) (Runtime.getRuntime().freeMemory() / 1024f / 1000f);
			memoryBar.setMaximum(maxMem);
			memoryBar.setValue(freeMemory);

			String message = ConfigManager.getInstance().messageFormatWithKey(
					"plexlotto.gui.memoryStatus",
					new Object[] { new Integer(freeMemory),
							new Integer(maxMem) });

			memoryBar.setToolTipText(message);
		}

	}

	private class MemoryTask implements Runnable {
		boolean shutdown = false;

		public void run() {
			// Loops until shutdown() sets the flag. Any throwable, including an interrupt during
			// the sleep, is swallowed, and the loop continues.
			while (!shutdown) {
				try {
					SwingUtilities.invokeLater(updater);
					Thread.currentThread().sleep(15000);
				} catch (Throwable t) {
				}
			}
		}

		void shutdown() {
			shutdown = true;
		}

		MemoryUpdater updater = new MemoryUpdater(MemoryBar.this);
	}

	/*
	 * This constructs memory progress bar and starts a background task on the
	 * default thread pool that updates it every 15 seconds
	 */
	public MemoryBar() {
		ToolTipManager.sharedInstance().registerComponent(this);
		setMinimum(0);
		ThreadPool.getDefaultThreadPool().allocateThread(new MemoryTask());
	}
}
