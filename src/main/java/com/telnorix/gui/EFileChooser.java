package com.telnorix.gui;

import com.telnorix.util.PersistLayerI;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;

/**
 * A file chooser that remembers the folder of the last chosen file. The folder is kept as one
 * line in the named file of a {@link PersistLayerI} store and the chooser opens in it next time.
 */
public class EFileChooser extends JFileChooser {
    private String storeName;
    private PersistLayerI store;

    /**
     * Opens in the folder remembered in the store; a store file that does not exist yet leaves the
     * chooser in the default folder.
     * 
     * @param storeName
     *            the name of the file in the store
     * @param store
     *            where the folder is kept
     * @throws IOException
     *             if the store file exists but cannot be read
     */
    public EFileChooser(String storeName, PersistLayerI store)
            throws IOException {
        this.storeName = storeName;
        this.store = store;
        try {
            BufferedReader in = new BufferedReader(store.getReader(storeName));
            try {
                String folder = in.readLine();
                if (folder != null && folder.length() > 0) {
                    setCurrentDirectory(new File(folder));
                }
            } finally {
                in.close();
            }
        } catch (FileNotFoundException notYet) {
            // nothing remembered yet
        }
    }

    /**
     * Shows the chooser; when the user approves a file its folder is remembered in the store.
     * showOpenDialog and showSaveDialog come here too.
     */
    public int showDialog(Component parent, String approveButtonText) {
        int result = super.showDialog(parent, approveButtonText);
        if (result == APPROVE_OPTION) {
            try {
                PrintWriter out = new PrintWriter(store.getWriter(storeName));
                out.println(getCurrentDirectory().getPath());
                out.close();
            } catch (IOException ex) {
                // The choice stands even if the folder cannot be remembered.
                ex.printStackTrace();
            }
        }
        return result;
    }
}
