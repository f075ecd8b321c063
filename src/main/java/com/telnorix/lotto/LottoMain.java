/*
 * Starts the desktop application. The constructor builds the main window for the game chosen in
 * ConfigManager, saves window moves and resizes back to ConfigManager, and publishes the frame and
 * LottoDesktop through ApplicationModel. It also starts a background connectivity checker on the
 * default ThreadPool. main then parks its own thread until the window's close handler exits the
 * process, and any failure while building is shown in an error dialog before exiting with status
 * 1.
 */
package com.telnorix.lotto;

import com.telnorix.license.IllegalLicenseException;
import com.telnorix.license.LicenseExpireException;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.NetConnectionEvent;
import com.telnorix.lotto.gui.LottoDesktop;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;
import com.telnorix.tools.tpool.ThreadPool;

import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageProducer;
import java.net.Socket;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * Application entry point; builds the main frame and desktop for the
 * configured lottery game.
 * 
 */
public class LottoMain {
	/**
	 * This class checks internet connection every 30 secs and reports the
	 * connection status to the application.
	 */
	class NetConnectionChecker implements Runnable {
		/**
		 * Read by run() at the top of each cycle, so after shutdown() the loop still finishes its
		 * current sleep and probe.
		 */
		boolean shutdown;

		boolean isAlive() {
			// connect to yahoo to check connectivity.
			try {
				// Any failure to connect to port 80 on a public host, or to write to it, counts as
				// offline.
				final Socket s = new Socket("www.yahoo.com", 80);
				s.getOutputStream().write("QUIT\r\n".getBytes());
				s.close();
				return true;
			} catch (final Throwable e) {
				ApplicationModel.getInstance().debug(
						"NetConnectionChecker.isAlive() FALSE: " + e);
				return false;
			}
		}

		public void run() {
			while (!shutdown) {
				// The outer try swallows any Throwable, so a failing event listener cannot end the
				// checker thread.
				try {
					try {
						// Sleeping first means the first status event fires about 30 seconds after
						// start; an interrupt only shortens that wait.
						Thread.sleep(30000);
					} catch (final InterruptedException e) {
					}
					// 102 = connection failed, 101 = connection ok
					if (!isAlive()) {
						DispatcherSupport.getInstance()
								.fireNetConnectionEvent(NetConnectionEvent.CONNECTION_OFFLINE);
						continue;
					}
					DispatcherSupport.getInstance()
							.fireNetConnectionEvent(NetConnectionEvent.CONNECTION_ONLINE);
				} catch (final Throwable t) {
				}
			}
		}

		public void shutdown() {
			shutdown = true;
		}
	}

	private LottoDesktop desktop;

	private JFrame frame;

	public LottoMain() throws IllegalLicenseException, LicenseExpireException {
		// License and runtime exceptions pass through unchanged; any other Throwable is printed
		// and wrapped in a RuntimeException.
		try {
			LotteryGame game = GameRegistry.getInstance().get(
					ConfigManager.getInstance().getLotteryGame());
			String title;
			if (game != null) {
				title = "PlexLotto 4.3.1 [" + game.getName() + "]";
			} else {
				title = "PlexLotto 4.3.1";
			}
			frame = new JFrame(title);
			// set logo
			try {
				URL url = getClass().getResource("/resources/images/plexlottologo.gif");
				// A missing icon, or content that is not an ImageProducer, is ignored and the
				// frame keeps its default icon.
				if (url != null)
					frame.setIconImage(Toolkit.getDefaultToolkit().createImage((ImageProducer) url
							.getContent()));
			} catch (final Exception e) {
			}
			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			// Closing the window exits the JVM, which ends the checker thread and main's endless
			// join.
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(final WindowEvent e) {
					System.exit(0);
				}
			});
			frame.addComponentListener(new ComponentListener() {
				public void componentHidden(ComponentEvent e) {
				}

				public void componentMoved(ComponentEvent e) {
					ConfigManager.getInstance().setAppLocation(
							frame.getLocationOnScreen());
				}

				public void componentResized(ComponentEvent e) {
					ConfigManager.getInstance().setAppSize(frame.getSize());
				}

				public void componentShown(ComponentEvent e) {
				}
			});
			desktop = new LottoDesktop(frame);
			ApplicationModel.getInstance().setRootFrame(frame);
			ApplicationModel.getInstance().setDesktop(desktop);
			final NetConnectionChecker netChecker = new NetConnectionChecker();
			ThreadPool.getDefaultThreadPool().allocateThread(netChecker);
		} catch (LicenseExpireException e) {
			throw e;
		} catch (IllegalLicenseException e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (final Throwable t) {
			t.printStackTrace(System.out);
			throw new RuntimeException("Unexpected exception " + t);
		}
	}

	public static void main(final String[] args) {
		try {
			new LottoMain();
			Thread.currentThread().join();
		} catch (RuntimeException t) {
			t.printStackTrace(System.out);
			JOptionPane.showMessageDialog(null, t.toString(),
					"PlexLotto 4.3.1", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} catch (final Throwable t) {
			JOptionPane.showMessageDialog(null, t.toString(),
					"PlexLotto 4.3.1", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
}
