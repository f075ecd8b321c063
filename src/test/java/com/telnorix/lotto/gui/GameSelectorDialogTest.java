package com.telnorix.lotto.gui;

import static com.telnorix.lotto.gui.TestDesktop.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.GameTree;
import com.telnorix.lotto.LotteryGame;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LotteryEvent;
import com.telnorix.lotto.event.LotteryListener;
import com.telnorix.lotto.gui.actions.GameSelectorAction;
import com.telnorix.lotto.util.ConfigManager;

import java.awt.Window;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game selector, opened by its action (as the toolbar and the favorites dialog do) behind
 * the license gate; the modal dialog is driven from the test thread.
 */
public class GameSelectorDialogTest {
    private static final String GAME = "Florida Lotto";
    private static JFrame frame;

    @BeforeClass
    public static void settings() throws Exception {
        File dir = File.createTempFile("plexlotto", "test");
        dir.delete();
        dir.mkdirs();
        System.setProperty("plexlotto.config.dir", dir.getPath());
        onEdt(new Runnable() {
            public void run() {
                try {
                    frame = new JFrame();
                    TestDesktop.newDesktop(frame);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * @return the game selector on screen, or null after waiting a while
     */
    private static GameSelectorDialog showing() throws Exception {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof GameSelectorDialog && windows[j].isShowing()) {
                    return (GameSelectorDialog) windows[j];
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Choosing a game and OK make it the default game and a favorite and tell the lottery
     * listeners, so the window title follows; the dialog opened again starts on it.
     */
    @Test
    public void chosenGameBecomesTheDefault() throws Exception {
        assertFalse(GAME.equals(ConfigManager.getInstance().getLotteryGame()));
        final GameSelectorAction action = new GameSelectorAction();
        // told after the action, so the action has followed the game when this hears of it
        final LotteryGame[] fired = new LotteryGame[1];
        DispatcherSupport.getInstance().addLotteryListener(new LotteryListener() {
            public void lotteryChanged(LotteryEvent event) {
                synchronized (fired) {
                    fired[0] = event.game;
                    fired.notifyAll();
                }
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action.actionPerformed(null);
            }
        });
        final GameSelectorDialog dialog = showing();
        assertNotNull("no game selector", dialog);
        onEdt(new Runnable() {
            public void run() {
                // the tree's names show at first sight, beside the rules
                assertTrue(dialog.tree.getVisibleRect().width >= dialog.tree
                        .getPreferredSize().width);
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) dialog.tree.getModel()
                        .getRoot();
                for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                    if (((GameTree) node.getUserObject()).getName().equals(GAME)) {
                        dialog.tree.setSelectionPath(new TreePath(node.getPath()));
                    }
                }
                assertTrue(dialog.okButton.isEnabled());
                dialog.okButton.doClick();
            }
        });
        assertFalse(dialog.isDisplayable());

        synchronized (fired) {
            if (fired[0] == null) {
                fired.wait(10000);
            }
        }
        assertNotNull("no lottery event", fired[0]);
        assertEquals(GAME, fired[0].getName());
        assertEquals(GAME, ConfigManager.getInstance().getLotteryGame());
        assertTrue(ApplicationModel.getInstance().getFavoriteGames().getAsList()
                .contains(fired[0]));
        for (int i = 0; i < 50 && frame.getTitle().indexOf(GAME) < 0; i++) {
            Thread.sleep(100);
        }
        assertEquals("PlexLotto 4.3.1 [" + GAME + "] (Unregistered)", frame.getTitle());

        // the action follows the game: its new dialog starts on it; Close changes nothing
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action.actionPerformed(null);
            }
        });
        final GameSelectorDialog again = showing();
        assertNotNull("no game selector", again);
        assertTrue(again != dialog);
        onEdt(new Runnable() {
            public void run() {
                assertEquals(GAME, ((GameTree) ((DefaultMutableTreeNode) again.tree
                        .getSelectionPath().getLastPathComponent()).getUserObject()).getName());
                again.closeButton.doClick();
            }
        });
        assertFalse(again.isDisplayable());
        assertEquals(GAME, ConfigManager.getInstance().getLotteryGame());
    }
}
