package com.telnorix.lotto.gui;

import com.telnorix.lotto.license.LicenseManager;
import com.telnorix.lotto.util.ConfigManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class displays license properties in a frame.
 */
public class LicenseFrame extends HtmlViewer {
	/**
	 * Creates the frame and fills it with the license properties.
	 * 
	 */
	public LicenseFrame() throws IOException {
		super(ConfigManager.getInstance().getString("plexlotto.gui.license_properties"));

		// Each license property becomes one "key:value" line; the order is whatever the Properties
		// enumeration yields, which is not sorted.
		Properties p = LicenseManager.getInstance().getProperties();
		Enumeration e = p.propertyNames();
		StringBuffer buff = new StringBuffer();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String value = p.getProperty(key);
			buff.append(key + ":" + value + ConfigManager.lineSeparator);
		}

		// The built text replaces the whole pane content.
		htmlPane.setText(buff.toString());
	}

}
