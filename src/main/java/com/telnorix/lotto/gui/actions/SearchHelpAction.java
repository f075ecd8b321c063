/*
 * Searches the bundled help pages for a word the user types and lists the matching pages as links
 * in a new viewer window. Each listed page is read in full from the classpath, its tags are
 * blanked out and the rest is compared without regard to case. The titles of matching pages become
 * the link text, and no match yields a message box instead of a window.
 */
package com.telnorix.lotto.gui.actions;

import com.telnorix.gui.GenericAction;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.gui.HtmlViewer;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.util.IOHelper;

import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class SearchHelpAction extends GenericAction {
  /** The help pages searched, under /resources/PlexLotto/help/. */
  static final String[] PAGES = { "index.html", "introduction.html" };

  public SearchHelpAction() {

    this.setName(ConfigManager.getInstance().getString(
        "plexlotto.gui.helpSearch"));
    this.setCommand("helpSearch");
    this.setIcon(new ImageIcon(this.getClass().getResource(
        "/toolbarButtonGraphics/general/Search24.gif")));
    this.setToolTipText(ConfigManager.getInstance().getString(
        "plexlotto.gui.helpSearchDesc"));
    this.setMnemonic(ConfigManager.getInstance().getChar(
        "plexlotto.gui.helpSearchMnemonic"));
  }

  /**
   * Asks for a word and shows a page of links to the help pages whose text holds it, in any case,
   * or says that none does.
   */
  public void actionPerformed(final ActionEvent _ae) {
    try {
      String word = JOptionPane.showInputDialog(ApplicationModel.getInstance().getRootFrame(),
          ConfigManager.getInstance().getString("plexlotto.gui.helpSearchDesc"),
          ConfigManager.getInstance().getString("plexlotto.gui.helpSearch"),
          JOptionPane.QUESTION_MESSAGE);
      // Cancelling the dialog gives null, and a word of only spaces trims to empty, which indexOf
      // would find in every page, so both end here.
      if (word == null || word.trim().length() == 0) {
        return;
      }
      StringBuffer links = new StringBuffer();
      for (int i = 0; i < PAGES.length; i++) {
        URL page = getClass().getResource("/resources/PlexLotto/help/" + PAGES[i]);
        InputStream in = page.openStream();
        String html = IOHelper.loadString(in);
        in.close();
        // the tags are left out, so only the words a reader sees are found
        if (html.replaceAll("<[^>]*>", " ").toLowerCase().indexOf(
            word.trim().toLowerCase()) != -1) {
          // The title is the text between the first <title> and the first </title>, and the 7
          // skips the length of "<title>" itself. The tags are matched case-sensitively, so a page
          // without those exact lowercase tags makes substring throw, and the search ends in the
          // error event below.
          links.append("<li><a href=\"" + page + "\">"
              + html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"))
              + "</a>");
        }
      }
      if (links.length() == 0) {
        JOptionPane.showMessageDialog(ApplicationModel.getInstance().getRootFrame(),
            ConfigManager.getInstance().messageFormatWithKey("plexlotto.gui.help.notFound",
                new Object[] { word.trim() }),
            ConfigManager.getInstance().getString("plexlotto.gui.helpSearch"),
            JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      HtmlViewer viewer = new HtmlViewer(ConfigManager.getInstance().getString(
          "plexlotto.gui.helpSearch"));
      viewer.setMimeType("text/html");
      viewer.setTextContent("<html><body>"
          + ConfigManager.getInstance().messageFormatWithKey("plexlotto.gui.help.found",
              new Object[] { word.trim() }) + "<ul>" + links + "</ul></body></html>");
      ApplicationModel.getInstance().addInternalFrame(viewer);
    } catch (Throwable e) {
      DispatcherSupport.getInstance().fireErrorEvent(
          getClass().getName() + ".actionPerformed failed", e);
    }
  }
}
