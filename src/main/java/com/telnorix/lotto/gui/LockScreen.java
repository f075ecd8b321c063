package com.telnorix.lotto.gui;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JOptionPane;

/**
 * This class displays a lock screen and prompts user to enter password to get
 * out of it.
 */
public class LockScreen {
	/**
	 * This method locks the screen by prompting for the password.
	 * 
	 * @param maxRetries number of retries, -1 for unlimited
	 * @param exitOnFailure
	 */
	public static void lock(int maxRetries, boolean exitOnFailure) {
		Frame rootFrame = ApplicationModel.getInstance().getRootFrame();
		// wait for root frame to be available It may not be available during
		// startup
		for (int w = 0; (rootFrame == null) && (w < 60); w++) {
			rootFrame = ApplicationModel.getInstance().getRootFrame();
			if (rootFrame != null)
				break; // get out of loop
			try {
				Thread.currentThread().sleep(1000);
			} catch (Exception ignore) {
			}
		}
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		Dimension oldSize = null;
		Point oldLocation = null;

		try {
			// We will hide root frame
			if (ConfigManager.getInstance().isPasswordProtect()) {
				if (rootFrame != null) {
					oldSize = rootFrame.getSize();
					oldLocation = rootFrame.getLocation();
					// A 1x1 frame at the screen centre hides the application while the prompt is
					// up; the finally block puts size and location back.
					rootFrame.setSize(1, 1);
					rootFrame.setLocation((int) screenSize.getWidth() / 2, (int) screenSize
							.getHeight() / 2);
				}

				String pass = ConfigManager.getInstance().getEncryptingPassword();
				AppPasswordDialog dialog = new AppPasswordDialog();
				int count = 0;
				String passwd = null;

				do {
					dialog.show();
					passwd = dialog.getPassword();
					// A cancelled dialog ends the process at once when exitOnFailure is set;
					// otherwise it counts as a wrong password.
					if (passwd == null) {
						if (exitOnFailure)
							System.exit(1);
					}
					if ((passwd == null) || (!pass.equals(passwd))) {
						JOptionPane.showMessageDialog(rootFrame, ConfigManager
								.getInstance()
								.getString("plexlotto.gui.invalid_password"),
								ConfigManager.getInstance().getString("plexlotto.gui.try_again"),
								JOptionPane.ERROR_MESSAGE);
					} else
						break;
				} while (maxRetries == -1 || (count++ < maxRetries));
				dialog.dispose();
				if ((passwd == null) || (!pass.equals(passwd))) {
					JOptionPane
							.showMessageDialog(
									null,
									ConfigManager.getInstance().getString(
											"plexlotto.gui.authFailedBye"),
									ConfigManager.getInstance().getString(
											"plexlotto.gui.invalid_password"),
									JOptionPane.ERROR_MESSAGE);
					if (exitOnFailure)
						System.exit(1);
				} else {
					// good
				}
			}
		} catch (Throwable th) {
			// Errors are reported, not thrown, and the frame is still restored in finally.
			DispatcherSupport.getInstance().fireErrorEvent("LockScreen.lock() failed ", th);
		} finally {
			// Bring back the root frame
			if (ConfigManager.getInstance().isPasswordProtect()) {
				if (rootFrame != null) {
					rootFrame.setSize(oldSize);
					rootFrame.setLocation(oldLocation);
				}
			}
		}
	}
}
