/*
 * Keeps an ordered, duplicate-free list of LotteryGame objects chosen as favorites and stores it
 * by name. The constructor reads the saved names, resolves each through GameRegistry and appends
 * the configured default game. save writes the list back in the same format: an int count followed
 * by UTF names. add, remove and update fire "location" property changes, and the default game is
 * read from and written to ConfigManager.
 */
package com.telnorix.lotto;

import com.telnorix.lotto.util.ConfigManager;
import com.telnorix.lotto.util.GameRegistry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class FavoriteGames extends AbstractManager {
    public static final String FILE_NAME = "favorite.games";

    private ArrayList games = new ArrayList();

    public FavoriteGames() {
        InputStream is = null;
        try {
            // Prefers the application's stored copy and falls back to the bundled classpath
            // resource only when that call throws FileNotFoundException.
            try {
                is = ApplicationModel.getInstance().getInputStream(FILE_NAME);
            } catch (FileNotFoundException ex) {
                is = getClass().getResourceAsStream("/resources/PlexLotto/" +
                        FILE_NAME);
            }
            try {
                DataInputStream oin = new DataInputStream(
                        new BufferedInputStream(is));
                // Reads an int count, then that many names written with writeUTF, matching save.
                int size = oin.readInt();
                for (int i = 0; i < size; i++) {
                    String key = oin.readUTF();
                    LotteryGame item = GameRegistry.getInstance().get(key);
                    // Names GameRegistry does not know, and games already listed, are skipped.
                    if (item != null && this.games.indexOf(item) == -1) {
                        this.games.add(item);
                    }
                }
                oin.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The configured default game is appended when the registry knows it and it is not yet
            // listed, even if reading failed.
            String gameName = ConfigManager.getInstance().getLotteryGame();
            LotteryGame game = GameRegistry.getInstance().get(gameName);
            if (game != null && this.games.indexOf(game) == -1) {
                this.games.add(game);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException ex) {
            // IOExceptions whose text contains "Stream closed" are not printed.
            if (ex.toString().indexOf("Stream closed") == -1) {
                try {
                    ex.printStackTrace();
                } catch (Exception exx) {;
                }
            }
        }

    }

    public synchronized void clear() {
        this.games.clear();
    }

    public synchronized int size() {
        return this.games.size();
    }

    public synchronized void add(LotteryGame game) {
        // Duplicates are found with indexOf, so equality follows LotteryGame.equals.
        if (game == null || this.games.indexOf(game) != -1) {
            return;
        }
        this.games.add(game);
        firePropertyChange("location", null, game.toString());
    }

    public synchronized boolean remove(LotteryGame game) {
        boolean result = this.games.remove(game);
        if (result) {
            firePropertyChange("location", game.toString(), null);
        }
        return result;
    }

    public synchronized void update(LotteryGame oldGame, LotteryGame newGame) {
        if (oldGame != null) {
            this.games.remove(oldGame);
        }
        if (newGame == null) {
            return;
        }
        this.games.add(newGame);
        // newGame goes to the end rather than to oldGame's position; the event carries both games'
        // toString values.
        firePropertyChange("location", oldGame == null ? null : oldGame.toString(), newGame.toString());
    }

    /**
     * Adds the configured game to the list if it is missing, but fires no property change; returns
     * null when the registry does not know the configured name.
     */
    public LotteryGame getDefaultLotteryGame() {
        String gameName = ConfigManager.getInstance().getLotteryGame();
        LotteryGame game = GameRegistry.getInstance().get(gameName);
        if (game == null) {
            return null;
        }
        if (this.games.indexOf(game) == -1) {
            this.games.add(game);
        }
        return game;
    }

    public void setDefaultLotteryGame(LotteryGame game) {
        if (game == null) {
            return;
        }
        // Stores the name in the configuration first; add then lists the game and fires a change
        // only if it was not already present.
        ConfigManager.getInstance().setLotteryGame(game.getName());
        add(game);
    }

    public synchronized ArrayList getAsList() {
        // Returns a copy, so callers may change it without touching the list.
        return new ArrayList(this.games);
    }

    public synchronized LotteryGame[] getAll() {
        LotteryGame[] result = new LotteryGame[this.games.size()];
        int i = 0;
        for (Iterator it = this.games.iterator(); it.hasNext(); i++) {
            result[i] = (LotteryGame) it.next();
        }
        return result;
    }

    public Iterator iterator() {
        // Iterates the live list, not a copy.
        return this.games.iterator();
    }

    public synchronized void save() throws IOException {
        OutputStream os = ApplicationModel.getInstance().getOutputStream(
                FILE_NAME);

        DataOutputStream oout = new DataOutputStream(
                new BufferedOutputStream(os));
        // Names are written in list order, so the constructor restores the same order.
        oout.writeInt(this.games.size());
        for (Iterator it = this.games.iterator(); it.hasNext();) {
            LotteryGame item = (LotteryGame) it.next();
            oout.writeUTF(item.getName());

        }

        oout.flush();
        oout.close();
        os.close();
    }
}
