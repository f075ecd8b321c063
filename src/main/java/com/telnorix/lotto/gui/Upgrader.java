/*
 * Checks a remote patch list for jar patches newer than the saved patch level and applies them in
 * a chain to the installed jar while a modal progress dialog is shown. init() reads the list once
 * and builds the dialog. upgrade() starts an UpgraderThread that runs doUpgrade() and a
 * ProgressUpdater that moves the bar, then blocks in the dialog until upgraded() hides it.
 * JarDiffPatcher applies each downloaded patch to the previous result, producing .new, .new0,
 * .new1 and so on; on success the last result becomes .new, the level is saved and rename() swaps
 * it in. The worker and the GUI share the cancel, completed and exception fields.
 */
package com.telnorix.lotto.gui;

import jnlp.sample.jardiff.JarDiffPatcher;
import com.telnorix.lotto.ApplicationI;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.license.LicenseManager;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.util.IOHelper;
import com.telnorix.util.StringHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class implements upgrader for JAR via patch files
 */
public class Upgrader {
	/**
	 * The single option gives the pane one button, labelled from the configured cancel text;
	 * choosing it changes the pane's value, which the listener added in upgrade() turns into a
	 * call to upgraded().
	 */
	static final Object[] options = { ConfigManager.getInstance().getString(
			"plexlotto.gui.cancel") };

	public static final String TITLE = "Upgrading PlexLotto 4.3.1";
	public static final String DOWNLOAD_URL = "http://downloads.example/software/lotto/dist/V"
			+ ApplicationI.MAJOR_VERSION + "/";
	/**
	 * The list sits in the versioned download directory, which is also the base of each patch URL.
	 */
	public static final String PATCH_FILES_URL = DOWNLOAD_URL
			+ "PlexLottoPatchFiles.list";
	public static final String JARNAME = "plexlotto.jar";

	/**
	 * Patch names taken from the list, before filtering by level.
	 */
	private String[] remoteFiles;
	private File localFile;
	/**
	 * The names above the saved level, ascending by level, which doUpgrade() applies in this
	 * order.
	 */
	private String[] patches;

	/**
	 * Set from the dialog side and read by the worker between steps, so a cancel takes effect only
	 * after the current download or patch finishes.
	 */
	private volatile boolean cancel;
	private String downloadUrl;
	private String patchUrl;
	private String mainjar;
	private Frame frame;
	private JProgressBar progressBar;
	private JTextField messageL;
	private JCheckBox upgradeCB;
	private String title;
	/**
	 * Failure recorded by the worker and rethrown by upgrade() once the dialog closes.
	 */
	private Exception exception;
	private JOptionPane pane;
	private JDialog dialog;
	private Thread thread;
	/**
	 * Keeps init() to one run; doUpgrade() clears it after a successful upgrade so the list is
	 * read again.
	 */
	private boolean initialized;
	/**
	 * Ends the ProgressUpdater loop; set by cancel(), done(), failed() and upgraded().
	 */
	private boolean completed;

	/**
	 * Synchronized so the worker's call through upgradeAvailable() and a caller's call cannot
	 * build the state twice; any I/O or parse error propagates with initialized still false, so a
	 * later call retries.
	 */
	private synchronized void init() throws MalformedURLException, IOException {
		if (initialized)
			return;
		this.frame = ApplicationModel.getInstance().getRootFrame();

		this.title = TITLE;

		this.downloadUrl = DOWNLOAD_URL;
		this.patchUrl = PATCH_FILES_URL;
		// Must be set before the directory is listed, because JarFilter compares file names with
		// it.
		this.mainjar = JARNAME;

		// the main jar lives in the same directory as the code source of this class
		File file = new File(URI.create(Upgrader.class.getProtectionDomain()
				.getCodeSource().getLocation().toString()).getPath());
		// Takes the first file in that directory named exactly like the main jar; if none matches,
		// the index fails and init() throws.
		this.localFile = file.getParentFile()
				.listFiles(new JarFilter())[0];

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new URL(patchUrl).openStream()));
		String line = null;
		Vector temp = new Vector(16);
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			// Only lines naming a .jar.patch file count; the first piece split on space, tab and
			// newline is the remote path, used both for the download URL and, through its last
			// dot-separated part, as the patch level.
			if (line.indexOf(".jar.patch") != -1) {
				String[] tk = StringHelper.split(line, " \t\n");
				temp.add(tk[0]);
			}
		}
		reader.close();
		this.remoteFiles = new String[temp.size()];
		temp.copyInto(this.remoteFiles);
		if (this.remoteFiles == null) {
			return;
		}
		// patches are applied in the order of their patch level, the last dot-separated part of
		// the name, so .patch.9 comes before .patch.10
		SortedSet patchSet = new TreeSet(new Comparator() {
			// The TreeSet treats equal levels as one element, so of two names with the same level
			// only the first added is kept; a non-numeric last part throws NumberFormatException
			// out of init().
			public int compare(Object a, Object b) {
				String s = (String) a, t = (String) b;
				return Integer.parseInt(s.substring(s.lastIndexOf('.') + 1))
						- Integer.parseInt(t.substring(t.lastIndexOf('.') + 1));
			}
		});
		int lastPatch = ConfigManager.getInstance().getLastPatch();

		// Find patches that are newer than current version
		for (int i = 0; i < this.remoteFiles.length; i++) {
			if (this.remoteFiles[i].indexOf(".jar") != -1) {
				int diff = this.remoteFiles[i].lastIndexOf('.');
				int patch = Integer.parseInt(this.remoteFiles[i]
						.substring(diff + 1));
				// Example: with a saved level of 9, names ending in .patch.9 or lower are skipped,
				// while .patch.10 and .patch.11 are queued.
				if (patch > lastPatch) {
					ApplicationModel.getInstance().debug(
							"Upgrade.getNewPatches added "
									+ this.remoteFiles[i]);
					patchSet.add(this.remoteFiles[i]);
				}
			}
		}
		this.patches = new String[patchSet.size()];
		Iterator iter = patchSet.iterator();
		int i = 0;
		while (iter.hasNext()) {
			this.patches[i++] = (String) iter.next();
		}

		this.progressBar = new JProgressBar(0, 100);
		this.progressBar.setValue(0);
		this.progressBar.setStringPainted(true);
		this.messageL = new JTextField(this.title, 65);
		this.upgradeCB = new JCheckBox("Check Upgrade at startup");
		this.upgradeCB.setSelected(ConfigManager.getInstance()
				.isCheckUpgrade());
		// Each click writes the choice straight to the configuration.
		this.upgradeCB.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				ConfigManager.getInstance().setCheckUpgrade(
						Upgrader.this.upgradeCB.isSelected());
			}
		});
		Object msg[] = { this.messageL, this.progressBar, this.upgradeCB };
		// The pane holds the message field, bar and checkbox; its dialog is created only in
		// upgrade().
		this.pane = new JOptionPane(msg, JOptionPane.PLAIN_MESSAGE,
				JOptionPane.YES_NO_OPTION, null, options, options[0]);
		this.initialized = true;
	}

	public boolean upgradeAvailable() {
		try {
			// With JNLP enabled the list is not fetched at all.
			if (LicenseManager.isJnlpEnabled())
				return false;
			init();
			// Any exception from init(), such as a failed list download or an unparseable level,
			// is reported as no upgrade.
			return this.patches != null && this.patches.length > 0;
		} catch (Exception e) {
			return false;
		}
	}

	public void upgrade() throws Exception {
		init();
		// The worker starts before the dialog exists; upgraded() waits for the dialog, so an early
		// finish still closes it.
		this.thread = new UpgraderThread(this);
		this.thread.start();

		new ProgressUpdater(this).start();

		this.dialog = this.pane.createDialog(this.frame, this.title);
		// Closing the window sets the cancel flag for the worker and hides the dialog.
		this.dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent we) {
				Upgrader.this.cancel();
				Upgrader.this.upgraded();
			}
		});
		this.pane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent event) {
				String prop = event.getPropertyName();
				// the pane's value is reset when a later upgrade shows it again: that is no cancel
				if (Upgrader.this.dialog.isVisible()
						&& (event.getSource() == Upgrader.this.pane)
						&& event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE
						&& (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
								.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
					Upgrader.this.upgraded();
				}
			}
		});
		this.dialog.pack();
		final Dimension frameSize = this.frame.getSize();
		// Example: an 800x600 frame and a 400x200 dialog give location (200, 200), computed from
		// the frame's size only.
		int x = frameSize.width / 2 - this.dialog.getSize().width / 2;
		int y = frameSize.height / 2 - this.dialog.getSize().height / 2;
		this.dialog.setLocation(x, y);
		// createDialog gives a modal dialog, so this call blocks until destroy() hides it.
		this.dialog.setVisible(true);
		// the pane's Cancel closes the dialog before the upgrade has completed
		if (!this.completed)
			cancel();

		// A worker exception takes precedence over a cancel.
		if (this.exception != null)
			throw this.exception;
		if (this.cancel)
			throw new Exception("Upgrade canceled");
	}

	/**
	 * Runs on UpgraderThread; upgradeAvailable() reuses the loaded patches unless initialized was
	 * cleared.
	 */
	protected void doUpgrade() {
		try {
			if (upgradeAvailable()) {
				this.cancel = false;
				started();
				File prevFile = this.localFile;
				// Trace with three patches: the first turns the jar into .new, the second .new
				// into .new0, the third .new0 into .new1, leaving prevFile at .new1 and newFile at
				// .new2, which is never written.
				File newFile = new File(this.localFile.getAbsolutePath()
						+ ".new");
				// Level of the last patch applied; saved only when no cancel occurred.
				int lastPatch = ConfigManager.getInstance().getLastPatch();
				for (int i = 0; i < this.patches.length; i++) {
					if (this.cancel) {
						cancel();
						break;
					}

					InputStream is;
					OutputStream os;

					downloading(this.downloadUrl + this.patches[i], i,
							this.patches.length);

					is = new BufferedInputStream(new URL(this.downloadUrl
							+ this.patches[i]).openStream());

					{
						String patchName = new File(this.patches[i]).getName();
						// The patch is stored in the jar's directory under its base name and
						// applied from there.
						File patchFile = new File(this.localFile.getParentFile(),
								patchName);
						os = new BufferedOutputStream(new FileOutputStream(
								patchFile));

						IOHelper.copy(is, os);
						is.close();
						os.close();

						// A cancel arriving during the download skips applying this patch; no
						// level is saved.
						if (this.cancel) {
							cancel();
							break;
						}

						patching(this.downloadUrl + this.patches[i], newFile, i,
								this.patches.length);

						ApplicationModel.getInstance().debug(
								"Upgrade.upgrade applying patch -c -o "
										+ newFile.getAbsolutePath() + " "
										+ prevFile.getAbsolutePath() + " "
										+ patchFile.getAbsolutePath());

						FileOutputStream fos = new FileOutputStream(newFile);
						// JarDiffPatcher reads the previous jar and the patch and writes the
						// patched jar into fos.
						new JarDiffPatcher().applyPatch(null, prevFile.getAbsolutePath(),
								patchFile.getAbsolutePath(), fos);
						fos.close();
					}

					prevFile = newFile;
					newFile = new File(this.localFile.getAbsolutePath() + ".new"
							+ i);
					
					// the patch level is the last dot-separated part of the patch name
					int diff = this.patches[i].lastIndexOf('.');
					lastPatch = Integer.parseInt(this.patches[i]
							.substring(diff + 1));
				}
				if (this.cancel) {
					// before the first patch is applied prevFile is the installed jar, which stays
					if (prevFile != this.localFile)
						prevFile.delete();
					newFile.delete();
				} else {
					File persistFile = new File(this.localFile.getAbsolutePath()
							+ ".new");
					// With one patch prevFile already is .new and nothing moves; otherwise the
					// final numbered file replaces any .new.
					if (!prevFile.equals(persistFile)) {
						persistFile.delete();
						prevFile.renameTo(persistFile);
					}
					ConfigManager.getInstance().setLastPatch(lastPatch);
					// a later check reads the patch list again, against the patch now installed
					this.initialized = false;
					ApplicationModel.getInstance().debug(
							"Upgrade.upgrade " + this.localFile + ":"
									+ this.localFile.length());
					// the new jar takes the place of the old one before the restart is offered
					rename();
				}
				// Removes the numbered intermediates, one name per patch, after a cancel as well
				// as after success; a successful final result was renamed to .new before this.
				for (int i = 0; i < this.patches.length; i++) {
					File patchFile = new File(this.localFile.getAbsolutePath()
							+ ".new" + i);
					patchFile.delete();
				}
			}
		} catch (Exception e) {
			// Covers download, patch and swap errors; done() in finally still stops the progress
			// loop.
			ApplicationModel.getInstance().log("Upgrade.upgrade failed", e);
			failed(e);
			// upgrade() throws it, so the failure is not taken for success
			this.exception = e;
		} finally {
			done();
		}
	}

	/**
	 * Works on fixed names next to the jar: an empty .new is deleted and nothing changes;
	 * otherwise any .old is removed, the installed jar becomes .old and .new takes its name, with
	 * renamed recording whether that last move worked.
	 */
	protected void rename() {
		File parentFile = this.localFile.getParentFile();
		File persistFile = new File(parentFile, JARNAME + ".old");
		File currentFile = new File(parentFile, JARNAME);
		File downloadedFile = new File(parentFile, JARNAME + ".new");
		File badFile = new File(parentFile, JARNAME + ".bad");
		boolean renamed = false;
		if (downloadedFile.exists() && downloadedFile.length() == 0)
			downloadedFile.delete();
		else if (downloadedFile.exists()) {
			if (persistFile.exists())
				persistFile.delete();
			currentFile.renameTo(persistFile);
			renamed = downloadedFile.renameTo(currentFile);
		}
		try {
			this.messageL.setText("Upgraded " + this.localFile + ":"
					+ this.localFile.length());
			ApplicationModel.getInstance().debug(
					"Upgraded " + this.localFile + ":" + this.localFile.length()
							+ ", renamed " + renamed);
		} catch (Exception e) {
		}
	}

	/**
	 * Called from the worker's finally, the window close and the pane's value change, so it may
	 * run more than once; each call waits for the dialog, fills the bar and hides the dialog on
	 * the event thread.
	 */
	final void upgraded() {
		this.completed = true;
		// Polls every 100 ms because the worker can get here before upgrade() has created the
		// dialog.
		while (this.dialog == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		if (this.dialog != null) {
			this.dialog.pack();

			updateProgress(null, 100);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Upgrader.this.destroy();
				}
			});
		}
	}

	private void destroy() {
		if (this.dialog != null) {
			this.dialog.setVisible(false);
			this.dialog.dispose();
		}
	}

	/**
	 * Both changes run on the event thread; a null or empty message leaves the bar's text as it
	 * is, so ProgressUpdater passes "" to change only the value.
	 */
	private void updateProgress(final String message, final int percentage) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (message != null && message.length() > 0)
					Upgrader.this.progressBar.setString(message);
				Upgrader.this.progressBar.setValue(percentage);
			}
		});
	}

	public void started() {
		this.messageL.setText("Starting to upgrade");
	}

	/**
	 * Also marks completion so the progress loop stops.
	 */
	public void cancel() {
		this.cancel = true;
		this.completed = true;
	}

	public void done() {
		this.completed = true;
	}

	public void downloading(final String localFileName, final int currentFile,
			final int totalFiles) {
		this.messageL.setText("Downloading " + localFileName);
	}

	public void patching(final String remoteFileName, File currentFile,
			final int patchIndex, final int totalFiles) {
		this.messageL.setText("Applying patch to " + currentFile);
	}

	public void failed(final Exception e) {
		this.messageL.setText("Failed to upgrade: " + e);
		this.completed = true;
	}

	private static class UpgraderThread extends Thread {
		private final Upgrader upgrader;

		private UpgraderThread(Upgrader upgrader) {
			this.upgrader = upgrader;
		}

		/**
		 * Resets the shared result before each run so a reused Upgrader does not report the
		 * previous run's outcome.
		 */
		public void run() {
			try {
				this.upgrader.exception = null;
				this.upgrader.completed = false;
				this.upgrader.doUpgrade();
			} catch (Exception e) {
				e.printStackTrace(System.out);
				this.upgrader.exception = e;
			} finally {
				// Hides the dialog even after a failure, so the blocked upgrade() call returns.
				this.upgrader.upgraded();
			}
		}
	}

	private static class ProgressUpdater extends Thread {
		private final Upgrader upgrader;

		private ProgressUpdater(Upgrader upgrader) {
			this.upgrader = upgrader;
		}

		/**
		 * Progress is estimated, not measured: one step per tick, capped at 90, with slower ticks
		 * as it climbs; trace: 1 to 49 every 0.5 s (about 25 s), 50 to 59 every 1 s, 60 to 69
		 * every 5 s, then every 10 s up to 90, where it stays until completed is set and the bar
		 * goes to 100.
		 */
		public void run() {
			int progress = 0;
			long delay = 500;
			while (!this.upgrader.completed) {
				try {
					if (progress < 90)
						progress++;
					this.upgrader.updateProgress("", progress);
					if (progress < 50)
						delay = 500;
					else if (progress < 60)
						delay = 1000;
					else if (progress < 70)
						delay = 5000;
					else if (progress < 80)
						delay = 10000;
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
					}
				} catch (Exception e) {
				}
			}
			this.upgrader.updateProgress("", 100);
		}
	}

	/**
	 * Accepts only files whose name equals mainjar, so init() must have set that field first.
	 */
	protected class JarFilter implements FileFilter {
		public boolean accept(File fil) {
			return fil != null && fil.getName().equals(Upgrader.this.mainjar);
		}
	}
}
