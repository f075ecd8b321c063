/*
 * Modal dialog for managing the favorite games list held by ApplicationModel. FavModel copies that
 * list into the JList on each refresh(). Every change made through the dialog therefore goes to
 * ApplicationModel first and is followed by refresh() to read it back. A single actionPerformed
 * serves all four buttons by comparing the event source. The list selection listener keeps the
 * remove button enabled only while something is selected.
 */
package com.telnorix.lotto.gui;

import com.telnorix.gui.GenericButton;
import com.telnorix.gui.GenericDialog;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.gui.actions.GameSelectorAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * This defines Favorite Games dialog
 * 
 */
public class OrganizeFavoriteDialog extends GenericDialog implements
		ActionListener, ListSelectionListener {

	/**
	 * A snapshot rather than a live view: its entries change only when refresh() copies the
	 * current favorites again.
	 */
	public static class FavModel extends AbstractListModel {
		private ArrayList games;
		private final OrganizeFavoriteDialog dialog;

		public FavModel(OrganizeFavoriteDialog dialog) {
			this.dialog = dialog;
			games = new ArrayList(5);
			refresh();
		}

		public void dispose() {
		}

		public LotteryGame get(int i) {
			return (LotteryGame) games.get(i);
		}

		/**
		 * Clears the list, reloads it in favorites order and then notifies the JList about the
		 * whole range so it repaints; empty favorites leave an empty list.
		 */
		public void refresh() {
			games.clear();
			LotteryGame[] favoriteGames = ApplicationModel.getInstance()
					.getFavoriteGames().getAll();
			for (int i = 0; i < favoriteGames.length; i++) {
				games.add(favoriteGames[i]);
			}
			fireContentsChanged(this, 0, games.size());
		}

		/* 
		 * @see javax.swing.ListModel#getElementAt(int)
		 */
		public Object getElementAt(int i) {
			return games.get(i);
		}

		/* 
		 * @see javax.swing.ListModel#getSize()
		 */
		public int getSize() {
			return games.size();
		}

	}

	/**
	 * Field initializers run before the constructor body, so the model has already loaded the
	 * favorites by the time it is set on the list.
	 */
	private FavModel model = new FavModel(this);
	private JList fav = new JList();
	private JButton addButton = new GenericButton(ConfigManager.getInstance()
			.getString("plexlotto.gui.add"));
	private JButton defButton = new GenericButton(ConfigManager.getInstance()
			.getString("plexlotto.gui.setdefault"));
	private JButton removeButton = new GenericButton(ConfigManager
			.getInstance().getString("plexlotto.gui.remove"));
	private JButton doneButton = new GenericButton(ConfigManager.getInstance()
			.getString("plexlotto.gui.done"));

	/**
	 * Constructor. It constructs a dialog with all buttons and listeners
	 */
	public OrganizeFavoriteDialog() {
		super(ApplicationModel.getInstance().getRootFrame(), ConfigManager
				.getInstance().getString("plexlotto.gui.organizefavorite"),
				true);
		// Default container
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		c.add(new JScrollPane(fav), BorderLayout.CENTER);
		fav.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		fav.setModel(model);
		fav.addListSelectionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(addButton);
		buttonPanel.add(defButton);
		buttonPanel.add(removeButton);
		buttonPanel.add(doneButton);

		c.add(buttonPanel, BorderLayout.SOUTH);

		addButton.addActionListener(this);
		defButton.addActionListener(this);
		removeButton.addActionListener(this);
		doneButton.addActionListener(this);
		// Starts disabled because nothing is selected yet; valueChanged enables it once a row is
		// selected.
		removeButton.setEnabled(false);

		setPreferredSize(new Dimension(400, 300));
	}

	/**
	 * Sets the selected game as default game for lottery
	 * 
	 */
	public void def() {
		try {
			// With several rows selected, getSelectedValue returns the first one, so only that
			// game becomes the default.
			LotteryGame g = (LotteryGame) fav.getSelectedValue();
			if (g != null) {
				// Stores the game's name as the configured game, then fires a lottery event so
				// that listeners pick up the change.
				ConfigManager.getInstance().setLotteryGame(g.getName());
				DispatcherSupport.getInstance().fireLotteryEvent(g);
			}
		} catch (Exception ex) {
			DispatcherSupport.getInstance().fireErrorEvent(
					"Failed to set default game", ex);
		}
	}

	/**
	 * Adds the selected game as as favorite game for lottery
	 * 
	 */
	public void add() {
		try {
			// Reuses the toolbar's game selector action and passes it a null event; refresh() then
			// reads the favorites again so the list reflects their current state.
			GameSelectorAction act = new GameSelectorAction();
			act.actionPerformed(null);
			model.refresh();
		} catch (Exception ex) {
			DispatcherSupport.getInstance().fireErrorEvent(
					"Failed to add game to favorites", ex);
		}
	}

	/**
	 * Removes the selected game(s) from favorites
	 * 
	 */
	public void remove() {
		Object[] objs = fav.getSelectedValues();
		// Removes each selected game on its own: a failure is printed and the remaining games are
		// still attempted. The list is refreshed once at the end, and only when something was
		// selected.
		for (int i = 0; objs != null && i < objs.length; i++) {
			try {
				ApplicationModel.getInstance().getFavoriteGames().remove(
						(LotteryGame) objs[i]);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (objs != null && objs.length > 0) {
			model.refresh();
		}
	}

	/**
	 * This closes the dialog
	 */
	public void done() {
		this.dispose();
		this.hide();
	}

	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addButton)
			add();
		else if (e.getSource() == defButton)
			def();
		else if (e.getSource() == removeButton) {
			remove();
		} else if (e.getSource() == doneButton) {
			done();
		}
	}

	/*
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		int[] sel = fav.getSelectedIndices();
		removeButton.setEnabled(sel != null && sel.length > 0);
	}
}
