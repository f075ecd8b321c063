/*
 * Shows text or HTML in a read-only JEditorPane inside an internal frame, with a File menu whose
 * Save, Print and Close actions call the viewer's synchronized save(), print() and close()
 * methods. Failures in these paths are caught and passed to DispatcherSupport as error events.
 * close() sets htmlPane to null, which is why save(), print() and close() check it first. The
 * frame also registers itself as a Printable with ApplicationModel; its print(Graphics, ...)
 * method wraps the pane text with makeLines() on page zero and draws the lines page by page under
 * the frame title.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.CodeViewer;
import com.telnorix.gui.EFileChooser;
import com.telnorix.gui.GenericAction;
import com.telnorix.gui.GenericInternalFrame;
import com.telnorix.gui.GenericMenu;
import com.telnorix.gui.SwingPrinter;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.tools.tpool.ThreadPool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyVetoException;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.BreakIterator;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * This class displays HTML content represented as a String. It also supports
 * printing
 * 
 */
public class HtmlViewer extends GenericInternalFrame implements Printable {
	/**
	 * Character budget for one wrapped print line in makeLines(); a segment that would bring the
	 * buffer to 70 or more starts a new line.
	 */
	public static final int LINE_WIDTH = 70;

	/**
	 * Menu bar with a single File menu; the nested FileMenu reads the viewer field directly to
	 * bind its actions.
	 */
	public static class MainMenu extends JMenuBar {
		private final HtmlViewer viewer;

		/**
		 * The Save, Print and Close items, with separators between them, all act on the same
		 * viewer; the menu label and mnemonic come from ConfigManager keys.
		 */
		static class FileMenu extends GenericMenu {
			private final MainMenu mainMenu;

			FileMenu(final MainMenu mainMenu) {
				super(ConfigManager.getInstance().getString(
						"plexlotto.gui.file"));
				this.mainMenu = mainMenu;
				setMnemonic(ConfigManager.getInstance().getChar(
						"plexlotto.gui.fileMnemonic"));

				add(new SaveAction(mainMenu.viewer));
				addSeparator();
				add(new PrintAction(mainMenu.viewer));
				addSeparator();
				add(new CloseAction(mainMenu.viewer));
			}
		}

		public MainMenu(HtmlViewer viewer) {
			this.viewer = viewer;
			setBorder(new BevelBorder(BevelBorder.RAISED));
			add(new MainMenu.FileMenu(this));
		}
	}

	/**
	 * Catches every Throwable from save() and reports it as an error event, so the menu click
	 * never throws.
	 */
	public static class SaveAction extends GenericAction {
		private final HtmlViewer viewer;

		public SaveAction(HtmlViewer viewer) {
			this.viewer = viewer;
			setName(ConfigManager.getInstance().getString("plexlotto.gui.save"));
			setCommand("save");
			setToolTipText(ConfigManager.getInstance().getString(
					"plexlotto.gui.saveDesc"));
			setMnemonic(ConfigManager.getInstance().getChar(
					"plexlotto.gui.saveMnemonic"));
		}

		public void actionPerformed(final ActionEvent e) {
			try {
				viewer.save();
			} catch (Throwable ex) {
				DispatcherSupport.getInstance().fireErrorEvent(
						getClass().getName() + ".actionPerformed failed", ex);
			}
		}

	}

	/**
	 * Same pattern as SaveAction, but delegating to the SwingPrinter-based print().
	 */
	public static class PrintAction extends GenericAction {
		private final HtmlViewer viewer;

		public PrintAction(HtmlViewer viewer) {
			this.viewer = viewer;
			setName(ConfigManager.getInstance().getString(
					"plexlotto.gui.print"));
			setCommand("print");
			setToolTipText(ConfigManager.getInstance().getString(
					"plexlotto.gui.printDesc"));
			setMnemonic(ConfigManager.getInstance().getChar(
					"plexlotto.gui.printMnemonic"));
		}

		public void actionPerformed(final ActionEvent e) {
			try {
				viewer.print();
			} catch (Throwable ex) {
				DispatcherSupport.getInstance().fireErrorEvent(
						getClass().getName() + ".actionPerformed failed", ex);
			}
		}

	}

	public static class CloseAction extends GenericAction {
		private final HtmlViewer viewer;

		public CloseAction(HtmlViewer viewer) {
			this.viewer = viewer;
			setName(ConfigManager.getInstance().getString(
					"plexlotto.gui.close"));
			setCommand("close");
			setToolTipText(ConfigManager.getInstance().getString(
					"plexlotto.gui.closeDesc"));
			setMnemonic(ConfigManager.getInstance().getChar(
					"plexlotto.gui.closeMnemonic"));
		}

		public void actionPerformed(final ActionEvent e) {
			try {
				viewer.close();
			} catch (Throwable ex) {
				DispatcherSupport.getInstance().fireErrorEvent(
						getClass().getName() + ".actionPerformed failed", ex);
			}
		}
	}

	/**
	 * Set to null by close(); save(), print() and close() return early when it is null.
	 */
	protected JEditorPane htmlPane;
	/**
	 * Filled by makeLines() when page zero is printed and read by every later page.
	 */
	protected String[] lines;
	/**
	 * Kept in a field so close() can remove the same listener instance it added.
	 */
	protected HyperlinkListener linkListener;

	/**
	 * Creates a viewer with the given title.
	 */
	public HtmlViewer(final String title) {
		super(title, true, // resizable
				true, // closable
				true, // maximizable
				false); // iconifiable
		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameActivated(InternalFrameEvent event) {
			}

			// Closing the frame by other means still runs close(); when close() itself calls
			// setClosed(true), this fires again but returns at the null guard because htmlPane is
			// already null.
			public void internalFrameClosed(InternalFrameEvent event) {
				close();
			}

			public void internalFrameClosing(InternalFrameEvent event) {
			}

			public void internalFrameDeactivated(InternalFrameEvent event) {
			}

			public void internalFrameDeiconified(InternalFrameEvent event) {
			}

			public void internalFrameIconified(InternalFrameEvent event) {
			}

			public void internalFrameOpened(InternalFrameEvent event) {
			}
		});
		setRequestFocusEnabled(true);
		setVisible(true);

		// Create the HTML viewing pane.
		this.htmlPane = new JEditorPane();
		this.htmlPane.setEditable(false);
		JScrollPane scroller = new JScrollPane(this.htmlPane);
		scroller.setPreferredSize(new Dimension(500, 400));
		scroller.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		setSize(new Dimension(600, 400));
		this.linkListener = new HyperlinkListener() {
			public void hyperlinkUpdate(final HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					// Frame-targeted links are handled inside the HTML document; other activated
					// links load their URL on a pool thread, and load failures become error
					// events.
					if (e instanceof HTMLFrameHyperlinkEvent) {
						((HTMLDocument) HtmlViewer.this.htmlPane.getDocument())
								.processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent) e);
					} else {
						ThreadPool.getDefaultThreadPool().allocateThread(
								new Runnable() {
									public void run() {
										try {
											HtmlViewer.this.htmlPane.setPage(e
													.getURL());
										} catch (Throwable ex) {
											DispatcherSupport
													.getInstance()
													.fireErrorEvent(
															"HtmlViewer: Error displaying page",
															ex);
										}
									}
								});
					}
				}
			}
		};
		this.htmlPane.addHyperlinkListener(this.linkListener);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(scroller, BorderLayout.CENTER);

		// Pairs with removePrintable() in close(), so the registration lasts until the viewer is
		// closed.
		ApplicationModel.getInstance().addPrintable(this, this);

		setJMenuBar(new HtmlViewer.MainMenu(this));

	}

	/**
	 * Shows a save dialog and writes the pane text using the platform default charset; a cancelled
	 * dialog leaves the selected file null and nothing is written.
	 */
	public synchronized void save() {
		if (this.htmlPane == null) {
			return;
		}
		try {
			EFileChooser fileChooser = new EFileChooser(
					"plexlotto.shortcuts",
					ApplicationModel.getInstance());
			fileChooser.setFileSelectionMode(EFileChooser.FILES_ONLY);
			fileChooser.showSaveDialog(this);
			File file = fileChooser.getSelectedFile();
			if (file == null) {
				return;
			}
			OutputStream os = new BufferedOutputStream(new FileOutputStream(
					file));
			// The finally block closes the stream even when the write fails; that failure then
			// reaches the outer catch.
			try {
				os.write(this.htmlPane.getText().getBytes());
			} finally {
				os.close();
			}
		} catch (Throwable ex) {
			DispatcherSupport.getInstance().fireErrorEvent(
					"HtmlViewer: Failed to save", ex);
		}
	}

	/**
	 * Prints through SwingPrinter on the editor pane, not through this class's print(Graphics,
	 * PageFormat, int).
	 */
	public synchronized void print() {
		if (this.htmlPane == null) {
			return;
		}
		try {
			SwingPrinter printer = new SwingPrinter("", this.htmlPane);
			printer.print();
		} catch (Throwable ex) {
			DispatcherSupport.getInstance().fireErrorEvent(
					"HtmlViewer: Failed to print", ex);
		}
	}

	/**
	 * Order matters: removing the listener and nulling the pane before setClosed(true) makes the
	 * re-entrant call from internalFrameClosed a no-op, and the printable is removed even if the
	 * close is vetoed.
	 */
	public synchronized void close() {
		if (this.htmlPane == null) {
			return;
		}
		this.htmlPane.removeHyperlinkListener(this.linkListener);
		this.htmlPane = null;
		try {
			setClosed(true);
		} catch (PropertyVetoException ex) {
			DispatcherSupport.getInstance().fireErrorEvent(
					"HtmlViewer: Failed to close ", ex);
		}
		ApplicationModel.getInstance().removePrintable(this);

	}

	/**
	 * Set mime type for this document
	 * <p>
	 * See {@link javax.swing.JEditorPane javax.swing.JEditorPane} for details.
	 * 
	 * @param type
	 *            MIME type
	 */
	public void setMimeType(String type) {
		// A null type falls back to text/plain; the editor kit is looked up with the lowercased
		// type, while the content type is set as given.
		if (type == null) {
			type = "text/plain";
		}

		this.htmlPane.setEditorKit(this.htmlPane.getEditorKitForContentType(type.toLowerCase()));
		this.htmlPane.setContentType(type);
	}

	/**
	 * Set content from an input stream. The mime type should be determined by
	 * the caller cause it knows best the type.
	 * 
	 * @param in
	 *            the stream containing all data
	 * @exception IOException
	 *                if problems occur reading stream
	 * @see setMimeType
	 */
	public void setInputStreamContent(InputStream in) throws IOException {
		// The stream is closed here after a successful read, so callers must not reuse it.
		htmlPane.read(in, null);
		in.close();
	}

	/**
	 * Specify the page location.
	 * 
	 * @param url
	 *            URL of page.
	 * @exception IOException
	 *                if problems occur accessing page
	 */
	public void setPage(String url) throws IOException {
		htmlPane.setPage(url);
	}

	/**
	 * Specify the page location.
	 * 
	 * @param url
	 *            URL of page.
	 * @exception IOException
	 *                if problems occur accessing page
	 */
	public void setPage(URL url) throws IOException {
		htmlPane.setPage(url);
	}

	/**
	 * Set string as the display content. The mime type should be determined by
	 * the caller cause it knows best the type. The default is set to text/plain
	 * 
	 * @param content
	 *            text content
	 * @see setMimeType
	 */
	public void setTextContent(String content) {
		htmlPane.setText(content);
	}

	/**
	 * Get the editor pane .
	 * 
	 * @return JEditorPane
	 */
	public JEditorPane getViewerPane() {
		return htmlPane;
	}

	/**
	 * Load the code file as a string, formatted in HTML.
	 * 
	 * @return String
	 */
	protected String loadAsHtml(String fileName) throws IOException {
		CodeViewer codeViewer = new CodeViewer();

		// The name is resolved as a class resource relative to this class's package unless it
		// starts with a slash.
		InputStream file = getClass().getResource(fileName).openStream();
		BufferedReader in = new BufferedReader(new InputStreamReader(file));
		StringBuffer strbuf = new StringBuffer(1024);
		String line;
		try {
			while ((line = in.readLine()) != null) {
				// Each source line is syntax-highlighted separately, then the joined result is
				// wrapped in html and pre tags so line breaks are kept.
				strbuf.append(codeViewer.syntaxHighlight(line) + "\n");
			}
		} finally {
			in.close();
		}

		return "<html><pre>" + strbuf.toString() + "</pre></html>";
	}

	public int print(Graphics graphics, PageFormat pgFormat, int pageIndex) {
		try {
			Graphics2D g = (Graphics2D) graphics;

			g.translate(pgFormat.getImageableX(), pgFormat.getImageableY());
			FontMetrics metrics = g.getFontMetrics(g.getFont());
			// The cast applies to the height alone, then integer division follows; for example, a
			// 648-point imageable height and a 12-point line height give 54 - 5 = 49 lines per
			// page, and those 5 lines leave room for the title header.
			int maxLines = (int) pgFormat.getImageableHeight()
					/ metrics.getHeight() - 5;

			// Build the lines array on the first page
			if (pageIndex == 0)
				makeLines();
			// If we're past the end of the text, return NO_SUCH_PAGE
			if (pageIndex * maxLines >= lines.length)
				return Printable.NO_SUCH_PAGE;

			// Output a header to the page
			int y = 0;
			y += metrics.getHeight();
			// The title header takes the first line slot, with text drawn at the baseline, one
			// descent above the line bottom.
			g.drawString(title, 0, y - metrics.getDescent());

			// Display a page's worth of lines
			for (int i = 0; i < maxLines
					&& pageIndex * maxLines + i < lines.length; i++) {
				y += metrics.getHeight();
				g.drawString(lines[pageIndex * maxLines + i], 0, y
						- metrics.getDescent());
			}

			// Return PAGE_EXISTS to confirm success
			return Printable.PAGE_EXISTS;
		} finally {
			// The graphics context is disposed on every return path, including NO_SUCH_PAGE.
			graphics.dispose();
		}
	}

	// Wrap the text in the JEditorPane so it looks nice on paper
	protected void makeLines() {
		// Splits the pane text at word boundaries; every segment, whether a word, spacing or
		// punctuation, is appended followed by an extra space.
		ArrayList lineList = new ArrayList();
		String text = htmlPane.getText();

		BreakIterator bi = BreakIterator.getWordInstance();
		bi.setText(text);
		int start = bi.first();
		StringBuffer lineBuf = new StringBuffer();
		for (int end = bi.next(); end != BreakIterator.DONE; start = end, end = bi
				.next()) {
			// The buffer is flushed before the segment is added; with 65 characters buffered, a
			// 6-character segment gives 71 >= 70, so it starts a new line, and a single segment
			// longer than 70 still stays on one line.
			if (lineBuf.length() + (end - start) >= LINE_WIDTH) {
				lineList.add(lineBuf.toString());
				lineBuf.setLength(0);
			}
			lineBuf.append(text.substring(start, end) + ' ');
		}
		// Keeps the final partial line; empty text produces an empty array.
		if (lineBuf.length() > 0) {
			lineList.add(lineBuf.toString());
		}

		lines = new String[lineList.size()];
		for (int i = 0; i < lineList.size(); i++)
			lines[i] = (String) lineList.get(i);
	}
}
