/*
 * Lets the user pick a file or directory and appends its absolute path to the custom panel's
 * classpath text field. A chooser in FILES_AND_DIRECTORIES mode is shown over the application's
 * root frame, and only an existing, readable selection is used. Any exception is passed to the
 * shared dispatcher as an error event rather than thrown back to Swing.
 */
package com.telnorix.lotto.gui;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class BrowseClassPathListener  implements ActionListener  {
    private final FiltersDialog.CustomPanel customPanel;

    BrowseClassPathListener(FiltersDialog.CustomPanel customPanel) {
      this.customPanel = customPanel;
    }
    public void actionPerformed(ActionEvent e) {
      try {
        JFileChooser directoryChooser = new JFileChooser();
        directoryChooser
            .setDialogTitle(ConfigManager.getInstance().getString(
                "plexlotto.gui.selectCPDesc"));
        directoryChooser
            .setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        directoryChooser.showDialog(ApplicationModel.getInstance()
            .getRootFrame(), ConfigManager.getInstance().getString(
            "plexlotto.gui.selectCP"));
        File selectedFile = directoryChooser.getSelectedFile();
        // Nothing changes when no file is selected or the file cannot be read.
        if (selectedFile != null && selectedFile.exists()
            && selectedFile.canRead()) {
          String classpath = customPanel.cpF.getText().trim();
          if (classpath.length() == 0) {
            // An empty field takes the path alone, so no leading separator appears.
            customPanel.cpF.setText(selectedFile.getAbsolutePath());
          } else {
            // Entries are joined with the platform's path separator, so "/lib" followed by
            // "/x.jar" gives "/lib:/x.jar" here and "C:\lib;C:\x.jar" on Windows.
            customPanel.cpF.setText(classpath + ConfigManager.pathSeparator
                + selectedFile.getAbsolutePath());
          }
        }
      } catch (Exception ex) {
        DispatcherSupport.getInstance()
            .fireErrorEvent(
                getClass().getName() + ".actionPerformed failed", ex);
      }

    }
  }
