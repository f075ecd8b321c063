package com.telnorix.lotto.gui;

import com.telnorix.gui.GenericButton;
import com.telnorix.gui.GenericDialog;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameTree;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A modal dialog for choosing the lottery game: the game tree (country, state, game) on the left
 * and the selected game's rules on the right. Choosing a game makes it the default game and a
 * favorite, and tells the lottery listeners.
 */
public class GameSelectorDialog extends GenericDialog implements
        ActionListener, TreeSelectionListener {
    protected LotteryGame game;
    protected JTree tree;
    protected JScrollPane rulesPane = new JScrollPane();
    protected JButton okButton = new GenericButton(ConfigManager.getInstance()
            .getString("plexlotto.gui.ok"));
    protected JButton closeButton = new GenericButton(ConfigManager
            .getInstance().getString("plexlotto.gui.close"));

    /**
     * @param current the game selected at first; may be null
     */
    public GameSelectorDialog(LotteryGame current) throws Exception {
        super(ApplicationModel.getInstance().getRootFrame(), ConfigManager
                .getInstance().getString("plexlotto.gui.gameSelector"), true);
        DefaultMutableTreeNode root = toNode(GameRegistry.getInstance().games());
        tree = new JTree(root);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(this);

        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                new JScrollPane(tree), rulesPane);
        c.add(split, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(closeButton);
        c.add(buttonPanel, BorderLayout.SOUTH);
        okButton.addActionListener(this);
        closeButton.addActionListener(this);
        okButton.setEnabled(false);

        // The current game is selected and shown at first.
        for (Enumeration e = root.depthFirstEnumeration(); current != null
                && e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            GameTree gt = (GameTree) node.getUserObject();
            if (gt.hasGame() && gt.getName().equals(current.getName())) {
                TreePath path = new TreePath(node.getPath());
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
                break;
            }
        }
        // The tree as shown at first keeps its width; the rules take the rest.
        split.setDividerLocation(split.getInsets().left
                + split.getLeftComponent().getPreferredSize().width);
        setSize(new Dimension(700, 450));
        setLocationRelativeTo(getOwner());
    }

    /**
     * Builds the Swing tree nodes of a game tree.
     */
    private static DefaultMutableTreeNode toNode(GameTree gt) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(gt);
        for (Iterator i = gt.children(); i.hasNext();) {
            node.add(toNode((GameTree) i.next()));
        }
        return node;
    }

    /**
     * Shows the rules of the game selected in the tree.
     */
    public void valueChanged(TreeSelectionEvent event) {
        game = null;
        TreePath path = tree.getSelectionPath();
        if (path != null) {
            GameTree gt = (GameTree) ((DefaultMutableTreeNode) path
                    .getLastPathComponent()).getUserObject();
            game = gt.getGame();
        }
        okButton.setEnabled(game != null);
        rulesPane.setViewportView(game == null ? null : new GameRulesPanel(
                game.getGameRules()));
    }

    /**
     * OK makes the selected game the default game and a favorite; both buttons close the dialog.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton && game != null) {
            try {
                ApplicationModel.getInstance().getFavoriteGames()
                        .setDefaultLotteryGame(game);
                DispatcherSupport.getInstance().fireLotteryEvent(game);
            } catch (Exception ex) {
                DispatcherSupport.getInstance().fireErrorEvent(
                        "Failed to select game", ex);
            }
        }
        // Closing as the close box does lets the action drop its cached dialog.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
}
