/*
 * Adds a user-supplied filter class to the current game's filter manager when an action fires. It
 * asks for a class name and loads it through the custom panel's filter class loader. The class is
 * accepted only if it implements FilterI and has a public constructor taking GameFilter and
 * GameRules. A passing class is wrapped in a new custom GameFilter and added; a rejected class or
 * a duplicate is reported in an error dialog. Afterwards the panel's table model is refreshed and
 * its first row selected.
 */
package com.telnorix.lotto.gui;

import com.telnorix.lotto.GameFilter;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.filters.FilterI;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JOptionPane;

class AddFilterListener implements ActionListener {
    private final FiltersDialog.CustomPanel customPanel;

    AddFilterListener(FiltersDialog.CustomPanel customPanel) {
      this.customPanel = customPanel;
    }

    public void actionPerformed(ActionEvent e) {
      final String className = JOptionPane.showInputDialog(ConfigManager
          .getInstance().getString("plexlotto.gui.filter_class_name"));
      // Cancel returns null and blank input is ignored, so nothing is loaded or added.
      if (className == null || className.trim().length() <= 0) {
        return;
      }
      // check if this is a class
      try {
        Class cl = customPanel.getFilterClassLoader().loadClass(className);
        if (!FilterI.class.isAssignableFrom(cl)) {
          throw new Exception(ConfigManager.getInstance().messageFormatWithKey(
              "plexlotto.gui.classFilterError", new Object[]{className,
              FilterI.class.getName()}));
        }
        // This only checks that the constructor exists; getConstructor throws
        // NoSuchMethodException otherwise, which lands in the catch below.
        cl.getConstructor(new Class[]{GameFilter.class, GameRules.class});
      } catch (Exception ex) {
        JOptionPane.showMessageDialog(null, ConfigManager.getInstance().messageFormatWithKey("plexlotto.gui.classError",
            new Object[]{className, ex.toString()}), ConfigManager.getInstance()
                .getString("plexlotto.gui.errorMessage"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      GameFilter newFilter = new GameFilter(className, true, -1,
          -1, new Properties());
      newFilter.setCustom(true);
      try {
        // The manager signals an already registered class with IllegalArgumentException, reported
        // here as a duplicate.
        customPanel.dialog.rules.getGameFilterManager().add(newFilter);
      } catch (IllegalArgumentException ex) {
        JOptionPane.showMessageDialog(null, ConfigManager.getInstance().messageFormatWithKey(
            "plexlotto.gui.duplicateError", new Object[]{className}),
            ConfigManager.getInstance().getString("plexlotto.gui.errorMessage"),
            JOptionPane.ERROR_MESSAGE);
        return;
      }
      customPanel.model.refresh();
      if (customPanel.model.customFilters.length > 0) {
        customPanel.table.getSelectionModel().setSelectionInterval(0, 0);
        customPanel.model.selected = 0;
      } else {
        customPanel.model.selected = -1;
      }

    }
  }
