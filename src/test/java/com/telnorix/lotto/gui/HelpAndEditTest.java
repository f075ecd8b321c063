/*
 * Drives the Help, Edit and Buy actions against one Swing desktop that setUp builds on the event
 * thread, with settings in a fresh temporary directory. The helpers poll rather than wait for
 * events: shownText rereads the newest internal frame until given words appear, optionPane scans
 * the showing dialogs for a JOptionPane, and focus waits for the permanent focus owner. Actions
 * that open a modal box go through invokeLater so the test thread stays free to find and answer
 * the box. All tests share the one desktop, so frame counts are taken relative to what earlier
 * steps already opened.
 */
package com.telnorix.lotto.gui;

import static com.telnorix.lotto.gui.TestDesktop.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.ErrorEvent;
import com.telnorix.lotto.event.ErrorListener;
import com.telnorix.lotto.gui.actions.BuyAction;
import com.telnorix.lotto.gui.actions.CopyAction;
import com.telnorix.lotto.gui.actions.CutAction;
import com.telnorix.lotto.gui.actions.IndexHelpAction;
import com.telnorix.lotto.gui.actions.IntroductionHelpAction;
import com.telnorix.lotto.gui.actions.PasteAction;
import com.telnorix.lotto.gui.actions.SearchHelpAction;
import com.telnorix.lotto.gui.actions.SelectAllAction;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;


/**
 * The Help and Edit menu items and Tools > Buy, behind the license gate: the desktop is an
 * MdiDesktopPane in a JFrame, set as the application's root frame and desktop.
 */
public class HelpAndEditTest {
    /**
     * Set once by setUp and read by every helper and test, so all of them work on the same desktop
     * and its list of internal frames.
     */
    private static LottoDesktop desktop;

    @BeforeClass
    public static void setUp() throws Exception {
        // Set before anything is built on the event thread, so the desktop is created with a
        // fresh, empty settings directory.
        System.setProperty("plexlotto.config.dir", Files.createTempDirectory("helpandedit")
                .toString());
        onEdt(new Runnable() {
            public void run() {
                try {
                    JFrame frame = new JFrame();
                    // The desktop is added and the frame shown so that its components are showing,
                    // which requestFocus in focus() and the window scans need.
                    desktop = TestDesktop.newDesktop(frame);
                    frame.getContentPane().add(desktop);
                    frame.setSize(800, 600);
                    frame.setVisible(true);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Runs the action through onEdt with a null event; an action that opens a modal box has to be
     * queued with invokeLater instead, as search() does.
     */
    private static void perform(final AbstractAction action) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                action.actionPerformed(null);
            }
        });
    }

    /**
     * @return the text the newest internal frame shows, once it holds the given words
     */
    private static String shownText(String words) throws Exception {
        // lastElement throws on an empty list and the cast needs an HtmlViewer, so call this only
        // after an action that opened a help page.
        Vector frames = desktop.getIframes();
        HtmlViewer viewer = (HtmlViewer) frames.lastElement();
        String text = "";
        // At most 100 reads, 100 ms apart, about ten seconds; the text last read is returned even
        // if the words never showed, so the caller's assertion reports the miss. With empty words
        // the loop never runs and "" comes back.
        for (int i = 0; i < 100 && text.indexOf(words) == -1; i++) {
            Thread.sleep(100);
            text = viewer.getViewerPane().getDocument().getText(0,
                    viewer.getViewerPane().getDocument().getLength());
        }
        return text;
    }

    /**
     * @return the option pane of the message box that shows up next
     */
    private static JOptionPane optionPane() throws Exception {
        // Polls every window for about ten seconds; the first showing JDialog whose content pane
        // directly holds a JOptionPane wins, so the box is found by its pane, not by its title.
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++) {
                if (windows[w] instanceof JDialog && windows[w].isShowing()) {
                    Component[] c = ((JDialog) windows[w]).getContentPane().getComponents();
                    for (int j = 0; j < c.length; j++) {
                        if (c[j] instanceof JOptionPane) {
                            return (JOptionPane) c[j];
                        }
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message box");
    }

    /**
     * Types the word into the search box and presses OK.
     */
    private static void search(final String word) throws Exception {
        // Queued rather than run through onEdt because the search box is modal and the action does
        // not return while it is open; the test thread finds and answers it meanwhile.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new SearchHelpAction().actionPerformed(null);
            }
        });
        final JOptionPane box = optionPane();
        onEdt(new Runnable() {
            public void run() {
                // The input goes in first, then the OK value closes the box, so the word is in
                // place when the action reads the answer.
                box.setInputValue(word);
                box.setValue(new Integer(JOptionPane.OK_OPTION));
            }
        });
    }

    /**
     * Index and Introduction each open their page; Search lists the one page that holds a word
     * and says so of a word that is nowhere.
     */
    @Test
    public void helpItemsOpenPagesAndSearchAnswers() throws Exception {
        perform(new IndexHelpAction());
        assertTrue(shownText("Download Database").indexOf(
                "Downloads the past draws of the current game") != -1);
        perform(new IntroductionHelpAction());
        assertTrue(shownText("Select Game").indexOf("To start:") != -1);

        // Counted after the Index and Introduction pages, so a successful search shows up as
        // exactly one more frame.
        int frames = desktop.getIframes().size();
        search("motif");
        // Waits for the result page to open, since shownText reads the newest frame and would
        // otherwise read the Introduction.
        for (int i = 0; i < 100 && desktop.getIframes().size() == frames; i++) {
            Thread.sleep(100);
        }
        String found = shownText("motif");
        // The result names the Index, the only page holding the word, and not the Introduction.
        assertTrue(found, found.indexOf("PlexLotto Help Index") != -1);
        assertTrue(found, found.indexOf("Introduction to PlexLotto") == -1);

        // A word that no page holds gets a message box instead of a new frame.
        search("zyzzyva");
        final JOptionPane answer = optionPane();
        assertEquals("No help page contains \"zyzzyva\".", answer.getMessage());
        onEdt(new Runnable() {
            public void run() {
                answer.setValue(new Integer(JOptionPane.OK_OPTION));
            }
        });
        // Only the first search added a frame: frames + 1, none from the failed search.
        assertEquals(frames + 1, desktop.getIframes().size());
    }

    /**
     * requestFocus is asynchronous, so this polls the permanent focus owner every 50 ms for up to
     * five seconds before asserting.
     */
    private static void focus(final JComponent c) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                c.requestFocus();
            }
        });
        for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getPermanentFocusOwner() != c; i++) {
            Thread.sleep(50);
        }
        assertTrue(c.isFocusOwner());
    }

    /** Performs an Edit action from the main menu bar, whose click focuses the main frame. */
    private static void edit(AbstractAction action) throws Exception {
        // The assertions after each call check that the action still works on the text field that
        // held focus before the desktop took it.
        focus(desktop);
        perform(action);
    }

    /**
     * Depth first, in component order, so the first fields found are the first ones on the form; a
     * JTextField's own children are not searched.
     */
    private static void fields(Container c, Vector found) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JTextField) {
                found.addElement(children[i]);
            } else if (children[i] instanceof Container) {
                fields((Container) children[i], found);
            }
        }
    }

    /**
     * In the ticket fields of Find Winners, Select All and Cut from the main menu bar take a
     * number from one field and Paste puts it into the next; Copy and Paste repeat it into a third.
     */
    @Test
    public void cutCopyAndPasteMoveTicketNumbersBetweenFields() throws Exception {
        // made first, as the main menu bar makes them at the start
        AbstractAction selectAll = new SelectAllAction(), cut = new CutAction(),
                copy = new CopyAction(), paste = new PasteAction();
        // A one-element array lets the anonymous Runnable hand the finder back to the test thread.
        final WinnersFinder[] finder = new WinnersFinder[1];
        onEdt(new Runnable() {
            public void run() {
                finder[0] = new WinnersFinder(GameRegistry.getInstance().get(
                        "The Powerball Game"));
                finder[0].pack();
                finder[0].setVisible(true);
            }
        });
        // The first three text fields found are used as three ticket fields, so the finder must
        // hold at least three.
        Vector found = new Vector();
        fields(finder[0].getContentPane(), found);
        final JTextField first = (JTextField) found.get(0);
        JTextField second = (JTextField) found.get(1);
        JTextField third = (JTextField) found.get(2);
        onEdt(new Runnable() {
            public void run() {
                first.setText("14");
            }
        });

        focus(first);
        edit(selectAll);
        assertEquals("14", first.getSelectedText());
        edit(cut);
        focus(second);
        // Paste lands in the second field, the one focused last before the desktop, not the
        // emptied first field.
        edit(paste);
        assertEquals("", first.getText());
        assertEquals("14", second.getText());

        // Select All and Copy now act on the second field, which was focused last.
        edit(selectAll);
        edit(copy);
        focus(third);
        edit(paste);
        // Copy leaves the source as it was, unlike Cut, which emptied the first field.
        assertEquals("14", second.getText());
        assertEquals("14", third.getText());
        onEdt(new Runnable() {
            public void run() {
                finder[0].dispose();
            }
        });
    }

    /**
     * Where no browser can be started, Buy reports that as an error.
     */
    @Test
    public void buyReportsThatNoBrowserCanBeStarted() throws Exception {
        // The test is skipped where the Desktop API can browse or an xdg-open lies on the PATH,
        // since there a browser could really open.
        Assume.assumeFalse(Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        String path = System.getenv("PATH");
        // An unset PATH gives an empty array, so no directory is checked.
        String[] dirs = path == null ? new String[0] : path.split(File.pathSeparator);
        for (int i = 0; i < dirs.length; i++) {
            Assume.assumeFalse(new File(dirs[i], "xdg-open").exists());
        }
        final Vector errors = new Vector();
        // Vector is synchronized, so the listener may add from another thread while the test
        // thread polls.
        DispatcherSupport.getInstance().addErrorListener(new ErrorListener() {
            public void handleError(ErrorEvent err) {
                errors.addElement(err);
            }
        });
        perform(new BuyAction());
        for (int i = 0; i < 100 && errors.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // If no error came within about ten seconds, get(0) throws and the test fails there.
        ErrorEvent err = (ErrorEvent) errors.get(0);
        assertEquals("Failed to launch browser", err.message);
        // The cause's message has to carry the address the Buy action tried to open.
        assertTrue(err.error.getMessage(), err.error.getMessage().indexOf(
                "http://www.vendor.example/software/lottery") != -1);
    }
}
