/*
 * Builds the main application panel. The constructor sets localized option-pane button texts,
 * checks the license (offering registration once) and assembles menu, toolbar, MDI desktop and
 * status bar while advancing a splash screen, then queues showGUI onto the event thread. showGUI
 * puts the panel into the frame, restores saved bounds, installs the error-dialog listener and
 * runs the startup lock screen, tips and demo reminder. Internal frames are tracked in the shared
 * iframes vector, and upgrade checks share one lazily built Upgrader.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.MdiDesktopPane;
import com.telnorix.gui.Nagware;
import com.telnorix.license.IllegalLicenseException;
import com.telnorix.license.LicenseExpireException;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.ErrorEvent;
import com.telnorix.lotto.event.ErrorListener;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.license.LicenseManager;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * This class contains multiple internal frames and works as the desktop.
 * 
 */
public class LottoDesktop extends JPanel implements ComponentListener, LotteryListener {
	private static final String WIN_ID = "Windows";

	/**
	 * Creates the desktop inside the given frame.
	 * 
	 */
	public LottoDesktop(JFrame frame) throws IllegalLicenseException, LicenseExpireException {
		try {
			// this is necessary because javax.swing.UIManager
			// uses this string to lookup UIDefaults
			//
			UIManager.put("OptionPane.yesButtonText", ConfigManager.getInstance().getString(
					"plexlotto.gui.yes"));
			UIManager.put("OptionPane.noButtonText", ConfigManager.getInstance().getString(
					"plexlotto.gui.no"));
			UIManager.put("OptionPane.okButtonText", ConfigManager.getInstance().getString(
					"plexlotto.gui.ok"));
			UIManager.put("OptionPane.cancelButtonText", ConfigManager.getInstance().getString(
					"plexlotto.gui.cancel"));

			// Registered before the frame is shown, so every later move or resize of the frame is
			// written to ConfigManager by componentMoved and componentResized.
			this.frame = frame;
			this.frame.addComponentListener(this);

			//
			// Update progress in splash screen...
			//
			final SplashScreen ss = new SplashScreen();
			//
			// add important components ...
			//
			this.setLayout(new BorderLayout());
			// The saved application size becomes the panel's preferred size; showGUI later applies
			// the same setting to the frame itself.
			screenSize = ConfigManager.getInstance().getAppSize();
			this.setPreferredSize(screenSize);
			JPanel menuAndBarPanel = new JPanel();
			menuAndBarPanel.setLayout(new BorderLayout());
			this.add(menuAndBarPanel, BorderLayout.NORTH);
			ss.updateProgress(10);
			ss.setProgressString(ConfigManager.getInstance().getString(
					"plexlotto.gui.check_license"));

			//
			// check license
			//
			{
				// Two passes: if the first check throws, the registration dialog is shown and the
				// second pass checks again; a failure on the second pass is rethrown to the
				// caller. A first pass that succeeds is still followed by a second check.
				int MAX_ATTEMPTS = 2;
				for (int a = 0; a < MAX_ATTEMPTS; a++) {
					try {
						LicenseManager.getInstance().checkLicense();
					} catch (IllegalLicenseException ilex) {
						if (a == 0) {
							new Registration().showDialog();
						} else {
							throw ilex;
						}
					} catch (LicenseExpireException le) {
						if (a == 0) {
							new Registration().showDialog();
						} else {
							throw le;
						}
					}
				}
			}

			ss.updateProgress(20);
			ss.setProgressString(ConfigManager.getInstance().getString(
					"plexlotto.gui.loading_menu"));
			menuBar = new LottoMenu();
			menuAndBarPanel.add(menuBar, BorderLayout.NORTH);

			JPanel toolbarPanel = new JPanel();
			toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			toolbarPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

			ss.updateProgress(40);
			ss.setProgressString(ConfigManager.getInstance().getString(
					"plexlotto.gui.loading_toolbar"));
			toolbar = new LottoToolbar();
			toolbarPanel.add(toolbar, BorderLayout.CENTER);
			menuAndBarPanel.add(toolbarPanel, BorderLayout.SOUTH);

			ss.updateProgress(60);
			ss.setProgressString(ConfigManager.getInstance().getString(
					"plexlotto.gui.loading_desktop"));
			// iframes is created here, so addInternalFrame and getIframes only work once
			// construction has reached this point.
			desktop = new MdiDesktopPane();
			this.add(desktop, BorderLayout.CENTER);
			iframes = new Vector();

			ss.updateProgress(80);
			ss.setProgressString(ConfigManager.getInstance().getString(
					"plexlotto.gui.loading_status_frame"));
			// Needs desktop, so it must come after it is set.
			createStatusFrame();
			// The starting game is looked up in the registry by the configured name;
			// lotteryChanged replaces it whenever a LotteryEvent arrives after the listener below
			// is added.
			game = GameRegistry.getInstance().get(
					ConfigManager.getInstance().getLotteryGame());
			DispatcherSupport.getInstance().addLotteryListener(this);

			// Queued so that closing the splash and running showGUI happen on the event thread,
			// after any events already waiting there.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ss.updateProgress(100);
					ss.setProgressString(ConfigManager.getInstance().getString(
							"plexlotto.gui.finished_loading"));
					ss.destroy();
					showGUI();
				}
			});
		} catch (LicenseExpireException le) {
			throw le;
		} catch (IllegalLicenseException ilex) {
			throw ilex;
		} catch (RuntimeException rte) {
			throw rte;
		} catch (Throwable th) {
			// License and runtime exceptions pass through unchanged; any other throwable is
			// printed to standard output and rethrown as a RuntimeException carrying only its
			// toString text.
			th.printStackTrace(System.out);
			throw new RuntimeException(th.toString());
		}
	}

	/**
	 * This method creates console frame.
	 * 
	 */
	public void createConsoleFrame() {
		// Only one console frame exists at a time: a second request focuses the open one instead
		// of creating another.
		if (consoleFrame != null) {
			consoleFrame.requestFocus();
			return;
		}
		consoleFrame = new ConsoleFrame();
		InternalFrameListener l = new InternalFrameListener() {
			public void internalFrameActivated(javax.swing.event.InternalFrameEvent e) {
			}

			// Clearing the field on close lets the next createConsoleFrame call build a fresh
			// frame.
			public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
				consoleFrame = null;
			}

			public void internalFrameClosing(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameIconified(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameOpened(javax.swing.event.InternalFrameEvent e) {
			}
		};
		consoleFrame.addInternalFrameListener(l);
		addInternalFrame(consoleFrame);
	}

	/**
	 * This method creates license frame.
	 * 
	 */
	public void createLicenseFrame() {
		if (licenseFrame != null) {
			licenseFrame.requestFocus();
			return;
		}
		licenseFrame = new HtmlViewer(ConfigManager.getInstance().getString(
				"plexlotto.gui.license"));
		// The license text is read from the classpath; when the resource is absent, or reading
		// throws, the viewer is still added, just without the text.
		java.io.InputStream in = this.getClass().getResourceAsStream(
				"/resources/PlexLotto/LICENSE");
		if (in != null) {
			try {
				licenseFrame.getViewerPane().read(
						in,
						ConfigManager.getInstance().getString("plexlotto.gui.license"));
			} catch (Exception e) {
			} finally {
				try {
					in.close();
				} catch (java.io.IOException e) {
				}
			}
		}

		InternalFrameListener l = new InternalFrameListener() {
			public void internalFrameActivated(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
				licenseFrame = null;
			}

			public void internalFrameClosing(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameIconified(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameOpened(javax.swing.event.InternalFrameEvent e) {
			}
		};
		licenseFrame.addInternalFrameListener(l);
		addInternalFrame(licenseFrame);
	}

	/**
	 * This method adds internal frame.
	 * 
	 * @param jif
	 */
	public void addInternalFrame(final JInternalFrame jif) {
		// indexOf compares with equals, so a frame already tracked is ignored and never gets a
		// second copy or a second close listener.
		if (iframes.indexOf(jif) != -1)
			return;
		// Inserted at index 0 of the desktop pane and appended to iframes, which therefore lists
		// frames in the order they were first added.
		desktop.add(jif, 0);
		iframes.addElement(jif);
		// The frame in front is the selected one, so Print takes the view the user sees.
		try {
			jif.setSelected(true);
		} catch (PropertyVetoException e) {
		}

		// add listener
		jif.addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameActivated(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
				int index = iframes.indexOf(jif);
				if (index != -1)
					iframes.removeElementAt(index);
			}

			public void internalFrameClosing(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameIconified(javax.swing.event.InternalFrameEvent e) {
			}

			public void internalFrameOpened(javax.swing.event.InternalFrameEvent e) {
			}
		});
	}

	// BEEP
	public static void beep() {
		Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Returns the live vector itself, so callers see frames as they are added and removed rather
	 * than a snapshot.
	 */
	public Vector getIframes() {
		return iframes;
	}

	public Frame getFrame() {
		return frame;
	}

	// implement ComponentListener
	public void componentHidden(ComponentEvent evt) {
	}

	/**
	 * Saves the frame's screen position on each move; getLocationOnScreen throws
	 * IllegalComponentStateException if the component is not showing.
	 */
	public void componentMoved(ComponentEvent evt) {
		// save location
		ConfigManager.getInstance().setAppLocation(evt.getComponent().getLocationOnScreen());
	}

	public void componentResized(ComponentEvent evt) {
		// save size
		ConfigManager.getInstance().setAppSize(evt.getComponent().getSize());
	}

	public void componentShown(ComponentEvent evt) {
	}

	// CREATE STATUS FRAME
	private void createStatusFrame() {
		statusFrame = new StatusBar();
		// Placed by the desktop pane's own size whenever the pane is laid out or resized.
		desktop.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				statusFrame.refit(desktop.getSize());
			}
		});
		desktop.add(statusFrame, 0);
	}

	// SHOW GUI
	/**
	 * This method shows the main frame
	 * 
	 */
	private synchronized void showGUI() {
		this.frame.getContentPane().setLayout(new BorderLayout());
		this.frame.getContentPane().add(this, BorderLayout.CENTER);
		SwingUtilities.updateComponentTreeUI(this.frame);
		this.frame.setLocation(ConfigManager.getInstance().getAppLocation());
		this.frame.setSize(ConfigManager.getInstance().getAppSize());
		// listen for error ...
		DispatcherSupport.getInstance().addErrorListener(new ErrorListener() {
			// Builds the dialog text from the event message plus the throwable's stack trace, if
			// any. With a throwable the text goes into a read-only 500x400 scrolling pane; with
			// only a message, the StringBuffer itself is passed as the dialog message.
			public void handleError(ErrorEvent err) {
				// The whole body is guarded: a failure while showing the error is dropped rather
				// than thrown back to whoever fired the event.
				try {
					String title = "Error";
					StringBuffer buff = new StringBuffer();
					if (err.message != null) {
						buff.append(err.message + "\n");
					}
					java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(512);
					java.io.PrintStream ps = new java.io.PrintStream(baos);
					if (err.error != null) {
						err.error.printStackTrace(ps);
					}
					buff.append(new String(baos.toByteArray()));

					if (err.error != null) {
						JEditorPane textPane = new JEditorPane("text/plain", buff.toString());
						textPane.setEditable(false);
						JScrollPane scrollPane = new JScrollPane(textPane);
						scrollPane.setPreferredSize(new Dimension(500, 400));
						scrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
						JOptionPane.showMessageDialog(getFrame(), scrollPane, title,
								JOptionPane.ERROR_MESSAGE);
					} else
						JOptionPane.showMessageDialog(getFrame(), buff, title,
								JOptionPane.ERROR_MESSAGE);
				} catch (Throwable thx) {
					// NOP
				}
			}

		});

		this.frame.setVisible(true);
		if (ConfigManager.getInstance().isCheckUpgrade()) {
			// The startup upgrade check sleeps 100000 ms (100 seconds) on its own thread, so
			// upgrade takes its off-event-thread branch.
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.currentThread().sleep(100000);
					} catch (InterruptedException ignore) {
					}
					upgrade(false);
				}
			}).start();
		}

		// LOCK SCREEN
		try {
			// With maxRetries 3 the lock prompt can appear four times, since the do-while test
			// count++ < 3 passes for counts 0, 1 and 2. With exitOnFailure true, a cancelled
			// prompt or a last wrong password ends the process.
			if (ConfigManager.getInstance().isPasswordProtect()) {
				// wait till the frame shows up
				while (!this.frame.isShowing()) {
					try {
						Thread.currentThread().sleep(1000);
					} catch (InterruptedException ignore) {
					}
				}

				// now execute lock screen ...
				LockScreen.lock(3, true);
			}

			// SHOW TIPS
			if (ConfigManager.getInstance().showTips()) {
				while (!this.frame.isShowing()) {
					try {
						Thread.currentThread().sleep(1000);
					} catch (InterruptedException ignore) {
					}
				}
				new TipsDialog();
			}
		
			// Nagware
			String title = ConfigManager.getInstance().getString(
					"plexlotto.gui.nagwareTitle");
			// The reminder text gets the licensed user's name and the license's install and expiry
			// values, each wrapped in a Date.
			String msg = ConfigManager.getInstance().messageFormatWithKey(
					"plexlotto.gui.nagwareMessage",
					new Object[] {
							LicenseManager.getInstance().getUser().getName(),
							new Date(LicenseManager.getInstance().getLicense().getInstallDate()),
							new Date(LicenseManager.getInstance().getLicense().getExpireTime()) });

			// The reminder is created only for a demo license; its callback asks LicenseManager
			// again each time it is called, so it follows a license that stops being a demo while
			// running.
			if (LicenseManager.isDemoLicense()) {
				nagware = new Nagware(this.frame, title, msg,
						"http://www.vendor.example/software/lottery",
						1200000, new Nagware.DemoLicenseCallback() {
				public boolean isDemoLicense() {
					return LicenseManager.isDemoLicense();
							}
					});
			}
		} catch (Throwable th) {
			// Failures in the lock, tips or reminder steps are logged, not thrown, and the frame
			// made visible above stays up.
			ApplicationModel.getInstance().log(
					getClass().getName() + " failed to show dialog", th);
		}
	}

	/**
	 * This method upgrades the application
	 * 
	 */
	public void upgrade(boolean showPromptPopup) {
		// check if we have already sent registration without user intervention
		if (!showPromptPopup && !LicenseManager.getInstance().canSendRegistration())
			return;
		// The 5-second wait applies only to unprompted checks. Off the event thread the wait and the
		// reading of the patch list are done on the calling thread, and only the dialogs are queued
		// onto the event thread, so the window keeps answering.
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				try {
					if (!showPromptPopup)
						Thread.currentThread().sleep(5000); // wait 5 seconds
				} catch (InterruptedException ignore) {
				}
				_upgrade(showPromptPopup);
			} catch (Throwable th) {
				th.printStackTrace();
			}
		} else {
			try {
				if (!showPromptPopup)
					Thread.currentThread().sleep(5000); // wait 5 seconds
				// a patch list read here is not read again by _upgrade
				getUpgrader().upgradeAvailable();
			} catch (Throwable th) {
				th.printStackTrace();
			}
			// The dialog step is queued even if the background read above failed; that failure is
			// only printed.
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						_upgrade(showPromptPopup);
					} catch (Throwable th) {
						th.printStackTrace();
					}
				}
			});
		}

	}

	protected void _upgrade(boolean showPromptPopup) {
		// Under JNLP the check is skipped and the call behaves as if no upgrade were found: a
		// prompted call shows the not-available message, an unprompted one only logs.
		try {
			// Upgrade here only when not running in a JNLP environment
			if (!LicenseManager.isJnlpEnabled() && getUpgrader().upgradeAvailable()) {
				// Compose buttons #1
				Object[] options = new Object[2];
				options[0] = ConfigManager.getInstance().getString("plexlotto.gui.upgrade_now");
				options[1] = ConfigManager.getInstance().getString("plexlotto.gui.no_thanks");

				// Compose the input panel #2
				final JCheckBox upgradeCB = new JCheckBox("Check Upgrade at startup");
				// The checkbox starts from the saved setting and writes each toggle straight back
				// to ConfigManager, whichever button later closes the dialog.
				upgradeCB.setSelected(ConfigManager.getInstance().isCheckUpgrade());
				upgradeCB.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ConfigManager.getInstance().setCheckUpgrade(upgradeCB.isSelected());
					}
				});
				Object[] inputField = new Object[2];
				inputField[0] = ConfigManager.getInstance().messageFormatWithKey(
						"plexlotto.gui.upgrade_available",
						new Object[] {
								"PlexLotto",
								"4.3.1" });
				inputField[1] = upgradeCB;

				// Show the dialog.
				String toDo = (String) JOptionPane.showInputDialog(this, inputField,
						ConfigManager.getInstance().messageFormatWithKey(
								"plexlotto.gui.upgrade_plexlotto", new Object[] {
										"PlexLotto",
										"4.3.1" }),
						JOptionPane.QUESTION_MESSAGE, null, // no custom icon
						options, // choices
						options[0]); // default value

				// Reference comparison works because JOptionPane returns the chosen element of
				// options itself; closing the dialog returns null, which matches neither button
				// and so upgrades nothing.
				if (toDo == options[0]) { // upgrade now
					getUpgrader().upgrade();

					// The restart is offered only after upgrade returns normally; Yes calls
					// restart, any other answer keeps the running version.
					if (JOptionPane.showConfirmDialog(this.frame, ConfigManager.getInstance()
							.getString("plexlotto.gui.upgradesucceeded"), ConfigManager
							.getInstance().messageFormatWithKey("plexlotto.gui.upgrade_plexlotto",
									new Object[] { "PlexLotto",
											"4.3.1" }), JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
						restart(); // Restart the app so it sees the new version
					}
				}
			} else if (showPromptPopup) {
				JOptionPane.showMessageDialog(
						null,
						ConfigManager.getInstance().messageFormatWithKey(
								"plexlotto.gui.upgrade_notavailable",
								new Object[] { "PlexLotto",
										"4.3.1" }),
						ConfigManager.getInstance().messageFormatWithKey(
								"plexlotto.gui.upgrade_plexlotto",
								new Object[] { "PlexLotto",
										"4.3.1" }),
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				ApplicationModel.getInstance().debug("LottoDesktop didn't find any upgrade");
			}
		} catch (Throwable th) {
			// Any failure, including one thrown by upgrade, becomes an error event, which the
			// listener installed in showGUI turns into an error dialog.
			DispatcherSupport.getInstance().fireErrorEvent("Failed to upgrade", th);
		}
	}

	public static boolean isWindowsPlatform() {
		String os = System.getProperty("os.name");
		// Example: os.name "Windows 10" starts with the prefix and yields true; a missing property
		// (null) or "Linux" yields false.
		if ((os != null) && (os.startsWith(WIN_ID)))
			return true;
		else
			return false;
	}

	/**
	 * This method restarts the application.
	 * 
	 * @throws IOException
	 */
	protected void restart() throws IOException {
		ApplicationModel.terminate(true);
	}

	public void lotteryChanged(LotteryEvent le) {
		// The field follows every event, even one carrying a null game, but the window title is
		// refreshed only for a non-null game.
		this.game = le.game;
		if (game != null)
			ApplicationModel.getInstance().updateTitle();
	}

	public LotteryGame getLotteryGame() {
		return game;
	}

	public synchronized Upgrader getUpgrader() throws java.net.MalformedURLException, IOException {
		// Created on first use and then reused, so the background check and later dialog calls
		// share one Upgrader; synchronized keeps two threads from building two. If the constructor
		// throws, the exception reaches the caller and the field stays null, so a later call tries
		// again.
		if (upgrader == null)
			upgrader = new Upgrader();
		return upgrader;
	}

	// INSTANCE DATA
	private Upgrader upgrader;
	private MdiDesktopPane desktop;
	private JFrame frame;
	private JMenuBar menuBar;
	private JToolBar toolbar;
	private JPanel popup;
	private Dimension screenSize; // main frame size
	private StatusBar statusFrame;
	private ConsoleFrame consoleFrame;
	private HtmlViewer licenseFrame;
	private JMenuItem iframesMenu;
	private Vector iframes;
	private LotteryGame game;
	private Nagware nagware;
}
