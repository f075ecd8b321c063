/*
 * Shows a settings dialog for the connection mode (none, SOCKS firewall or web proxy) with its
 * host, port and login fields, plus a row for editing any single configuration property by name.
 * FirewallPanel copies the stored settings into hold fields. The radio buttons switch which field
 * group is filled and enabled, and a shared document listener copies edits back into the hold
 * fields, but only from enabled fields. The PropertyEditer constructor builds and shows the dialog
 * and, once setVisible returns, calls apply, which writes the hold fields and the chosen mode
 * through ConfigManager.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.GenericDialog;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PropertyEditer extends GenericDialog {
	/**
	 * Kept so the constructor can call apply on this same panel after the dialog has been shown.
	 */
	protected FirewallPanel firewallPanel;

	class FirewallPanel extends JPanel {
		private JRadioButton noFirewall, socksFirewall, webProxy;
		/**
		 * Pending values for apply. They start from ConfigManager and are later updated only from
		 * fields that are enabled while being edited, so a disabled or blanked group keeps its
		 * last value.
		 */
		String holdProxyHost, holdProxyPort, holdProxyUser, holdProxyPass;
		String holdFireHost, holdFirePort;
		private JTextField proxyHost, proxyPort, proxyUser, firewallHost,
				firewallPort;
		private JPasswordField proxyPass;
		private DocumentListener firewallTextFieldListener;
		private final PropertyEditer owner;

		/**
		 * One instance serves all three radio buttons and maps the selected one to at most one
		 * enabled group: socks enables the firewall fields, web proxy enables the proxy fields,
		 * and none disables both.
		 */
		private class radioAction implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				boolean enableProxy = false;
				boolean enableFirewall = false;
				if (noFirewall.isSelected()) {
					enableProxy = enableFirewall = false;
				} else if (socksFirewall.isSelected()) {
					enableProxy = false;
					enableFirewall = true;
				} else if (webProxy.isSelected()) {
					enableProxy = true;
					enableFirewall = false;
				}
				updateProxyFirewall(enableProxy,
                        enableFirewall);
			}
		}

		/**
		 * ---------- Provides a DocumentListener ------------------------
		 */
		private class textAction implements DocumentListener {
			/**
			 * Rereads every enabled field on any edit, since one listener serves all six documents
			 * and does not check which one fired. Disabled fields are skipped, so text blanked by
			 * setAllProxyText or setAllFirewallText never overwrites the held values.
			 */
			private void anyEvent() {
				if (proxyHost.isEnabled()) {
					holdProxyHost = proxyHost.getText();
				}
				if (proxyPort.isEnabled()) {
					holdProxyPort = proxyPort.getText();
				}
				if (proxyUser.isEnabled()) {
					holdProxyUser = proxyUser.getText();
				}
				if (proxyPass.isEnabled()) {
					// getPassword returns a char array, so it is turned into a String for the hold
					// field and for apply.
					holdProxyPass = new String( proxyPass.getPassword() );
				}
				if (firewallHost.isEnabled()) {
					holdFireHost = firewallHost.getText();
				}
				if (firewallPort.isEnabled()) {
					holdFirePort = firewallPort.getText();
				}
			}

			public void insertUpdate(DocumentEvent e) {
				anyEvent();
			}

			public void changedUpdate(DocumentEvent e) {
				anyEvent();
			}

			public void removeUpdate(DocumentEvent e) {
				anyEvent();
			}
		}

		/**
		 * ---------- defines the panel with firewall parameters
		 * -------------
		 */
		FirewallPanel(PropertyEditer owner) {
			this.owner = owner;
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			// The hold fields are filled before any text field exists, so apply has the stored
			// values even for groups the user never touches.
			holdProxyHost = ConfigManager.getInstance().getProxyHost();
			holdProxyPort = String.valueOf(ConfigManager.getInstance()
					.getProxyPort());
			holdProxyUser = ConfigManager.getInstance().getProxyUser();
			holdProxyPass = ConfigManager.getInstance().getProxyPass();
			holdFireHost = ConfigManager.getInstance().getFirewallHost();
			holdFirePort = String.valueOf(ConfigManager.getInstance()
					.getFirewallPort());
			firewallTextFieldListener = new textAction();

			JPanel firewallProxySelector = new JPanel();
			firewallProxySelector.setLayout(new FlowLayout());
			firewallProxySelector.setBorder(BorderFactory.createTitledBorder( 
                    ConfigManager.getInstance().getString(
					"plexlotto.gui.firewallproxyserver")));
			radioAction ra = new radioAction();
			noFirewall = new JRadioButton(ConfigManager.getInstance()
					.getString("plexlotto.gui.none"));
			socksFirewall = new JRadioButton(ConfigManager.getInstance()
					.getString("plexlotto.gui.socks"));
			webProxy = new JRadioButton(ConfigManager.getInstance().getString(
					"plexlotto.gui.proxyserver"));

			firewallProxySelector.add(socksFirewall);
			firewallProxySelector.add(webProxy);
			firewallProxySelector.add(noFirewall);

			// The group makes the three choices exclusive, which the if-else chains in radioAction
			// and apply rely on to pick a single mode.
			ButtonGroup group = new ButtonGroup();
			group.add(noFirewall);
			group.add(socksFirewall);
			group.add(webProxy);
			socksFirewall.addActionListener(ra);
			webProxy.addActionListener(ra);
			noFirewall.addActionListener(ra);
			this.add(firewallProxySelector);

			/****** defines firewall server panel ***********/
			JPanel firewall = new JPanel();
			firewall.setLayout(new FlowLayout());
			firewall.setBorder(BorderFactory.createTitledBorder( 
                    ConfigManager.getInstance().getString("plexlotto.gui.socks")));

			firewall.add(new JLabel(ConfigManager.getInstance().getString(
					"plexlotto.gui.host")));
			firewallHost = new JTextField( 20 );
			firewallHost.getDocument().addDocumentListener(
					firewallTextFieldListener);
			firewall.add(firewallHost);

			firewall.add(new JLabel(ConfigManager.getInstance().getString(
					"plexlotto.gui.port")));
			firewallPort = new JTextField( 8 );
			firewallPort.getDocument().addDocumentListener(
					firewallTextFieldListener);
			firewall.add(firewallPort);
			// The firewall fields start disabled; updateValues at the end enables whichever group
			// matches the stored mode.
			setAllFirewallStatus(false);
			this.add(firewall);

			/****** defines proxy server panel ***********/
			JPanel proxy = new JPanel();
			proxy.setLayout(new FlowLayout());
			proxy.setBorder(BorderFactory.createTitledBorder( ConfigManager
					.getInstance().getString("plexlotto.gui.proxyserver")));

			proxy.add(new JLabel(ConfigManager.getInstance().getString(
					"plexlotto.gui.host")));
			proxyHost = new JTextField( 20 );
			proxyHost.getDocument().addDocumentListener(
					firewallTextFieldListener);
			proxy.add(proxyHost);

			proxy.add(new JLabel(ConfigManager.getInstance().getString(
					"plexlotto.gui.port")));
			proxyPort = new JTextField( 8 );
			proxyPort.getDocument().addDocumentListener(
					firewallTextFieldListener);
			proxy.add(proxyPort);

			proxy.add(new JLabel(ConfigManager.getInstance().getString(
					"plexlotto.gui.user")));
			proxyUser = new JTextField( 10 );
			proxyUser.getDocument().addDocumentListener(
					firewallTextFieldListener);
			proxy.add(proxyUser);

			proxy.add(new JLabel(ConfigManager.getInstance().getString(
					"plexlotto.gui.password")));
			proxyPass = new JPasswordField( 8 );
			proxyPass.getDocument().addDocumentListener(
					firewallTextFieldListener);
			proxy.add(proxyPass);

			setAllProxyStatus(false);
			this.add(proxy);
			// Must run last, because it touches the radio buttons and both field groups, and all
			// of them have to exist by then.
			updateValues();
		}

		/**
		 * Drops all pending values and reloads the fields from ConfigManager. Because
		 * updateProxyFirewall fills fields while they are still disabled, the hold fields stay
		 * null, and apply would then write only the mode.
		 */
		public void cancel() {
			holdFirePort = null;
			holdFireHost = null;
			holdProxyPass = null;
			holdProxyUser = null;
			holdProxyPort = null;
			holdProxyHost = null;
			updateValues();
		}
	
		public void apply() {
			// The mode is stored as none, firewall or proxy. updateValues reads firewall and proxy
			// back, while none falls into its catch-all branch.
			String firewallProxy = "none";
			if (noFirewall.isSelected()) {
				firewallProxy = "none";
			} else if (socksFirewall.isSelected()) {
				firewallProxy = "firewall";
			} else if (webProxy.isSelected()) {
				firewallProxy = "proxy";
			}
			ConfigManager.getInstance().setFirewallProxy(firewallProxy);

			// Null or empty values are skipped, so clearing a field leaves the stored setting as
			// it was rather than blanking it.
			if (holdProxyHost != null && holdProxyHost.length() > 0) {
				ConfigManager.getInstance().setProxyHost(holdProxyHost);
			}
			if (holdProxyPort != null && holdProxyPort.length() > 0) {
				// A port that is not a whole number is reported and leaves the stored port as it
				// is; the other settings are still applied.
				try {
					ConfigManager.getInstance().setProxyPort(
							Integer.parseInt(holdProxyPort));
				} catch (NumberFormatException e) {
					DispatcherSupport.getInstance().fireErrorEvent(
							"Proxy port is not a number: " + holdProxyPort, e);
				}
			}
			if (holdProxyUser != null && holdProxyUser.length() > 0) {
				ConfigManager.getInstance().setProxyUser(holdProxyUser);
			}
			if (holdProxyPass != null && holdProxyPass.length() > 0) {
				ConfigManager.getInstance().setProxyPass(holdProxyPass);
			}
			if (holdFireHost != null && holdFireHost.length() > 0) {
				ConfigManager.getInstance().setFirewallHost(holdFireHost);
			}
			// Same handling as the proxy port: "1080" stores 1080, while "10x0" fires an error
			// event and keeps the old firewall port.
			if (holdFirePort != null && holdFirePort.length() > 0) {
				try {
					ConfigManager.getInstance().setFirewallPort(
							Integer.parseInt(holdFirePort));
				} catch (NumberFormatException e) {
					DispatcherSupport.getInstance().fireErrorEvent(
							"Firewall port is not a number: " + holdFirePort, e);
				}
			}
		}
	
		/**
		 * Loads the stored proxy values only when the web proxy button is selected, and blanks the
		 * fields otherwise.
		 */
		private void setAllProxyText() {
			if (webProxy.isSelected()) {
				proxyHost.setText(ConfigManager.getInstance().getProxyHost());
				proxyPort.setText(String.valueOf(ConfigManager.getInstance()
						.getProxyPort()));
				proxyUser.setText(ConfigManager.getInstance().getProxyUser());
				proxyPass.setText(ConfigManager.getInstance().getProxyPass());
			} else {
				proxyHost.setText("");
				proxyPort.setText("");
				proxyUser.setText("");
				proxyPass.setText("");
			}
		}

		private void setAllProxyStatus(boolean enabled) {
			proxyHost.setEnabled(enabled);
			proxyPort.setEnabled(enabled);
			proxyUser.setEnabled(enabled);
			proxyPass.setEnabled(enabled);
		}

		/**
		 * Same pattern as setAllProxyText, keyed on the socks button.
		 */
		private void setAllFirewallText() {
			if (socksFirewall.isSelected()) {
				firewallHost.setText(ConfigManager.getInstance()
						.getFirewallHost());
				firewallPort.setText(String.valueOf(ConfigManager.getInstance()
						.getFirewallPort()));
			} else {
				firewallHost.setText("");
				firewallPort.setText("");
			}
		}

		private void setAllFirewallStatus(boolean enabled) {
			firewallHost.setEnabled(enabled);
			firewallPort.setEnabled(enabled);
		}

		/**
		 * The order matters because of the listener. When turning a group off, its fields are
		 * disabled before they are blanked; when turning it on, they are filled while still
		 * disabled. Either way the text change is not copied into the hold fields.
		 */
		private void updateProxyFirewall(boolean proxy, boolean firewall) {
			if (proxy == false) {
				setAllProxyStatus(proxy);
				setAllProxyText();
			} else {
				setAllProxyText();
				setAllProxyStatus(proxy);
			}
			if (firewall == false) {
				setAllFirewallStatus(firewall);
				setAllFirewallText();
			} else {
				setAllFirewallText();
				setAllFirewallStatus(firewall);
			}
		}

		public void updateValues() {
			String firewallProxy = ConfigManager.getInstance()
					.getFirewallProxy();
			boolean enableProxy = false;
			boolean enableFirewall = false;
			// Null, empty and any unrecognised value, including "none", select no firewall and
			// leave both groups disabled and blank.
			if (firewallProxy == null || firewallProxy.length() == 0) {
				noFirewall.setSelected(true);
				enableProxy = false;
				enableFirewall = false;
			} else if (firewallProxy.equals("proxy")) {
				webProxy.setSelected(true);
				enableProxy = false;
				enableFirewall = true;
			} else if (firewallProxy.equals("firewall")) {
				socksFirewall.setSelected(true);
				enableProxy = true;
				enableFirewall = false;
			} else {
				noFirewall.setSelected(true);
				enableProxy = false;
				enableFirewall = false;
			}
			// For "proxy" enableFirewall is the flag set, and this call passes enableFirewall as
			// the first, proxy argument, so the proxy group ends up filled and enabled. In the
			// same way, "firewall" ends up enabling the SOCKS group.
			updateProxyFirewall(enableFirewall, enableProxy);
		}

	}

	public PropertyEditer() {
		super(ApplicationModel.getInstance().getRootFrame(), ConfigManager.getInstance()
				.getString("plexlotto.gui.properties"), true);
		Container content = getContentPane();
		content.setLayout(new BorderLayout());

		firewallPanel = new FirewallPanel(this);
		content.add(firewallPanel, BorderLayout.CENTER);
		
		JPanel bottomPanel = new JPanel();

		bottomPanel.setLayout(new FlowLayout());
		bottomPanel.add(new JLabel(ConfigManager.getInstance().getString(
				"plexlotto.gui.properties")));

		// Collects every property name from ConfigManager as the spinner's list. The value field
		// starts with the value of the first name, which is the spinner's initial entry.
		final ArrayList names = new ArrayList();
		for ( Enumeration enumer = ConfigManager.getInstance().getProperties().propertyNames();
		      enumer.hasMoreElements(); ) {
			names.add(enumer.nextElement());
		}
		final SpinnerListModel model = new SpinnerListModel(names);
		final JSpinner spinner = new JSpinner(model);
		bottomPanel.add(spinner);
		final JTextField valueF = new JTextField( ConfigManager.getInstance().getProperty(names.get(0).toString()), 20);
		bottomPanel.add(valueF);
		
		final JButton change = new JButton(ConfigManager.getInstance()
				.getString("plexlotto.gui.change") );
		bottomPanel.add(change);

		change.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writes the field text under the name shown in the spinner. Nothing is stored
				// until this button is pressed, so moving the spinner throws away unsaved text.
				String key = (String)model.getValue();
				ConfigManager.getInstance().setProperty(key,
						valueF.getText());
			}
		});
	
		spinner.addChangeListener( new ChangeListener() {
			// Keeps the value field in step with the selected name by reloading it from
			// ConfigManager on each spinner change.
			public void stateChanged(ChangeEvent arg0) {
				String key = (String)model.getValue();
				valueF.setText( ConfigManager.getInstance().getProperty(key) );
			}
		});
				
		/************ defines close button ******************/
		final JButton close = new JButton(ConfigManager.getInstance().getString(
				"plexlotto.gui.close"));
		bottomPanel.add(close);
		// Hides and disposes the dialog; the window-closing handler below does the same, so both
		// ways of closing end alike.
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		content.add(bottomPanel, BorderLayout.SOUTH);	

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});
		// Place dialog at center
		Dimension size = ApplicationModel.getInstance().getRootFrame().getSize();
		// pack runs first so getSize returns the preferred size used in the centering arithmetic.
		// For example, a 1000x800 frame and a 400x300 dialog give the origin (300, 250).
		pack();
		// Centers the packed dialog on the root frame. setBounds makes it 600x400; pack() then keeps
		// the origin but resizes to the preferred size.
		setBounds( (size.width / 2 ) - (getSize().width / 2 ),
                   (size.height / 2) - (getSize().height / 2)
				   , 600, 400 );
		// After this the constructor shows the dialog and, once setVisible returns, calls apply.
		// The radio choice and hold values are therefore written through ConfigManager whichever
		// button closed the dialog.
		pack();
		// Show dialog
		this.setVisible(true);

		/******** applies new values *************************/
		firewallPanel.apply();
	}

}
