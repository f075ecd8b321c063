package com.telnorix.lotto.gui;

import com.telnorix.gui.MdiDesktopPane;
import com.telnorix.lotto.ApplicationModel;
import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The program's desktop for window tests, behind the license gate, and the event thread they
 * drive it on.
 */
class TestDesktop {

    /**
     * LottoDesktop's constructor checks the license, which with no key ends the program, so the
     * desktop is made without it and given the parts that constructor builds: the desktop pane,
     * the frame list, the status bar and the current game, and it follows the lottery events.
     * As LottoMain does, the frame and the desktop are then made the application's root frame
     * and desktop.
     */
    static LottoDesktop newDesktop(JFrame frame) throws Exception {
        Constructor c = sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(LottoDesktop.class, JPanel.class
                        .getConstructor());
        LottoDesktop d = (LottoDesktop) c.newInstance();
        MdiDesktopPane pane = new MdiDesktopPane();
        set(d, "frame", frame);
        set(d, "desktop", pane);
        set(d, "iframes", new Vector());
        set(d, "screenSize", new Dimension(900, 600));
        set(d, "game", GameRegistry.getInstance().get(
                ConfigManager.getInstance().getLotteryGame()));
        d.setLayout(new BorderLayout());
        d.add(pane, BorderLayout.CENTER);
        Method m = LottoDesktop.class.getDeclaredMethod("createStatusFrame");
        m.setAccessible(true);
        m.invoke(d);
        DispatcherSupport.getInstance().addLotteryListener(d);
        ApplicationModel.getInstance().setRootFrame(frame);
        ApplicationModel.getInstance().setDesktop(d);
        return d;
    }

    /**
     * Runs r on the event thread and waits; what r throws is thrown here.
     */
    static void onEdt(Runnable r) throws Exception {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }

    /**
     * Prints on the page format Page Setup keeps, to PostScript as a printer would get it, and
     * returns how many pages came out.
     */
    static int printedPages(Printable printable) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0]
                .getPrintService(out));
        job.setPrintable(printable, ApplicationModel.getInstance().getPageFormat());
        job.print();
        return new String(out.toByteArray(), "ISO-8859-1").split("%%Page:").length - 1;
    }

    /**
     * The dialog showing with the title, or null.
     */
    static Dialog showing(String title) {
        Window[] windows = Window.getWindows();
        for (int w = 0; w < windows.length; w++) {
            if (windows[w] instanceof Dialog && windows[w].isShowing()
                    && title.equals(((Dialog) windows[w]).getTitle())) {
                return (Dialog) windows[w];
            }
        }
        return null;
    }

    /**
     * The first button below c, depth first, that shows the text, or null.
     */
    static AbstractButton button(Container c, String text) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof AbstractButton
                    && text.equals(((AbstractButton) comps[i]).getText())) {
                return (AbstractButton) comps[i];
            }
            if (comps[i] instanceof Container) {
                AbstractButton b = button((Container) comps[i], text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void set(Object o, String name, Object value) throws Exception {
        Field f = LottoDesktop.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
