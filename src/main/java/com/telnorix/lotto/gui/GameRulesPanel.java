/*
 * Builds a read-only panel describing one game's rules and its contact details, and can show that
 * panel in a modal dialog. The constructor stacks two titled GridBag panels vertically: game facts
 * first, then contact fields. Each row is added through one of the two add helpers, which advance
 * a shared constraints object by one row per call. showDialog wraps the finished panel in a
 * JOptionPane with a single close option, shown over the application's root frame.
 */
package com.telnorix.lotto.gui;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameRules;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.util.StringHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class shows the rules and contact details of a game
 * 
 * 
 */
public class GameRulesPanel extends JPanel {
  /**
   * Kept so showDialog can use the game name as the dialog title.
   */
  protected GameRules rules;

  /**
   * Constructor
   * 
   * @param rules
   */
  public GameRulesPanel(GameRules rules) {
    this.rules = rules;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    JPanel gamePanel = new JPanel();
    gamePanel.setLayout(new GridBagLayout());
    gamePanel.setBorder(BorderFactory.createTitledBorder(ConfigManager
        .getInstance().messageFormatWithKey("plexlotto.gui.gamerules",
            new Object[] { rules.getName() })));
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(1, 1, 1, 1);
    // The constraints start with gridy RELATIVE (-1), so the first add increments it to row 0, the
    // next to row 1, and so on.
    add(gamePanel, constraints, ConfigManager.getInstance()
        .messageFormatWithKey("plexlotto.gui.gamepicknumbers",
            new Object[] { new Integer(rules.getPicks()) }));
    add(gamePanel, constraints, ConfigManager.getInstance()
        .messageFormatWithKey(
            "plexlotto.gui.gameregularnumbers",
            new Object[] { new Integer(rules.getRegularNumbers()),
                new Integer(rules.getMinNumber()),
                new Integer(rules.getMaxNumber()) }));
    // The bonus row appears only for games with bonus numbers; with zero, the panel has just
    // picks, regular numbers and states.
    if (rules.getBonusNumbers() > 0) {
      add(gamePanel, constraints, ConfigManager.getInstance()
          .messageFormatWithKey(
              "plexlotto.gui.gamebonusnumbers",
              new Object[] { rules.getBonusName(),
                  new Integer(rules.getBonusNumbers()),
                  new Integer(rules.getBonusMinNumber()),
                  new Integer(rules.getBonusMaxNumber()) }));
    }
    add(gamePanel, constraints, ConfigManager.getInstance()
        .messageFormatWithKey(
            "plexlotto.gui.gamestates",
            new Object[] {
                StringHelper.join(rules.getContact().getStates(), ","),
                rules.getContact().getCountry() }));
    add(gamePanel);

    JPanel contactPanel = new JPanel();
    contactPanel.setLayout(new GridBagLayout());
    contactPanel.setBorder(BorderFactory.createTitledBorder(ConfigManager
        .getInstance().messageFormatWithKey("plexlotto.gui.gamecontact",
            new Object[] { rules.getName() })));

    GridBagConstraints contactConstraints = new GridBagConstraints();
    contactConstraints.insets = new Insets(1, 1, 1, 1);

    // Each optional contact field gets a row only when it is non-null and non-empty, so the row
    // count varies from game to game.
    String tmp = rules.getContact().getName();
    if (tmp != null && tmp.length() > 0) {
      add(contactPanel, contactConstraints, ConfigManager.getInstance()
          .getString("plexlotto.gui.contactperson"), tmp);
    }
    tmp = rules.getContact().getCompany();
    if (tmp != null && tmp.length() > 0) {
      add(contactPanel, contactConstraints, ConfigManager.getInstance()
          .getString("plexlotto.gui.company"), tmp);
    }
    tmp = rules.getContact().getPhone();
    if (tmp != null && tmp.length() > 0) {
      add(contactPanel, contactConstraints, ConfigManager.getInstance()
          .getString("plexlotto.gui.phone"), tmp);
    }
    tmp = rules.getContact().getFax();
    if (tmp != null && tmp.length() > 0) {
      add(contactPanel, contactConstraints, ConfigManager.getInstance()
          .getString("plexlotto.gui.fax"), tmp);
    }
    tmp = rules.getContact().getEmail();
    if (tmp != null && tmp.length() > 0) {
      add(contactPanel, contactConstraints, ConfigManager.getInstance()
          .getString("plexlotto.gui.email"), tmp);
    }
    tmp = rules.getContact().getUrl();
    if (tmp != null && tmp.length() > 0) {
      add(contactPanel, contactConstraints, ConfigManager.getInstance()
          .getString("plexlotto.gui.url"), tmp);
    }

    // The HTML address is always added, as a single label spanning both columns.
    add(contactPanel, contactConstraints, rules.getContact().getAddressAsHtml());
    add(contactPanel);
  }

  public void showDialog() {
    Object[] options = new Object[] { ConfigManager.getInstance().getString(
        "plexlotto.gui.close") };
    JOptionPane optionPane = new JOptionPane(this, JOptionPane.INFORMATION_MESSAGE,
        JOptionPane.DEFAULT_OPTION, null, options);
    final JDialog dialog = optionPane.createDialog(ApplicationModel
        .getInstance().getRootFrame(), rules.getName());
    dialog.setModal(true);
    // On the event thread the modal show can run directly. From any other thread, invokeAndWait
    // runs it on the event thread and keeps the caller waiting until run returns, which for a
    // modal dialog is after it closes.
    if (SwingUtilities.isEventDispatchThread()) {
      dialog.pack();
      dialog.show();
    } else {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            dialog.pack();
            dialog.show();
          }
        });
      } catch (Exception ignore) {
      }
    }
  }

  /**
   * Adds one label spanning both columns on the next row; gridwidth is saved and restored so the
   * other add still places single-column cells.
   */
  public void add(JPanel panel, GridBagConstraints constraints, String value) {
    constraints.gridx = 0;
    constraints.gridy++;
    constraints.fill = GridBagConstraints.EAST;
    constraints.weightx = 0.0;

    int save = constraints.gridwidth;
    constraints.gridwidth = 2;
    constraints.anchor = GridBagConstraints.WEST;

    JLabel label = new JLabel(value, JLabel.LEFT);
    label.setVerticalAlignment(JLabel.TOP);
    panel.add(label, constraints);
    constraints.gridwidth = save;
  }

  /**
   * Adds a description and value pair on the next row: the description with a colon in column 0
   * anchored east, the value in column 1 anchored west, so the two meet at the column boundary.
   */
  public void add(JPanel panel, GridBagConstraints constraints,
      String description, String value) {
    constraints.gridx = 0;
    constraints.gridy++;
    constraints.fill = GridBagConstraints.EAST;
    constraints.weightx = 0.0;

    constraints.anchor = GridBagConstraints.EAST;

    JLabel label = new JLabel(description + ": ", JLabel.LEFT);
    label.setVerticalAlignment(JLabel.TOP);
    panel.add(label, constraints);
    constraints.gridx = 1;

    constraints.anchor = GridBagConstraints.WEST;

    label = new JLabel(value, JLabel.RIGHT);
    label.setVerticalAlignment(JLabel.TOP);
    panel.add(label, constraints);

  }

}
