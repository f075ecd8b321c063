package com.telnorix.lotto;

import com.telnorix.tools.tpool.ThreadPool;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;

/**
 * This class creates a background task that periodically calls save when a property has been changed
 * but not yet saved. See: firePropertyChange
 * 
 *  
 */
public abstract class AbstractManager {
    /** Support for property change listeners */
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/**
	 * Set by firePropertyChange and read by the saver thread. This class never clears it, so
	 * unless save() resets it, saving repeats every cycle.
	 */
	protected boolean dirty = false;

    /**
     * Periodically checks for modified properties and calls save when there are any
     */
    private class SaverThread implements Runnable {
        boolean shutdown = false;

        /**
         * Waits 90 seconds, then checks every 60 seconds. Any Throwable, including save failures,
         * is swallowed so the loop keeps running.
         */
        public synchronized void run() {
            try {
				Thread.sleep(1000 * 90);
			} catch (Throwable ignore) {
			}
            while (!shutdown) {
                try {
                    if (dirty) save();
					Thread.sleep(1000 * 60);
                } catch (Throwable t) {
                }
            }
        }

        /**
         * The flag is read only between sleeps, so stopping can lag by up to a minute.
         */
        void shutdown() {
            shutdown = true;
        }
    }


    protected AbstractManager() {
    	// Each manager instance hands its own saver to the default thread pool.
    	ThreadPool.getDefaultThreadPool().allocateThread(new SaverThread());
	}

	public abstract void save() throws Exception;

    /**
     * Registers a listener for property changes
     * 
     * @param listener PropertyChangeListener to handle events
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

    public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(propertyName, listener);
    }

    public synchronized boolean hasListeners(String propertyName) {
        return pcs.hasListeners(propertyName);
    }

    protected void firePropertyChange(String name, String oldValue, String newValue) {
        pcs.firePropertyChange(name, oldValue, newValue);
        // Listeners are notified first, then the change is marked for the next save cycle.
        dirty = true;
    }

    /**
     * Loads a file from resource
     * 
     * @param file
     * @return file reader
     */
    public static Reader load(String file) {
      // Returns null when the file is missing or fails to open; I/O errors are also logged.
      // Otherwise the caller owns the buffered reader and must close it.
      Reader reader = null;
      try {
        reader = ApplicationModel.getInstance().getReader(file);
        if (reader != null)
          reader = new BufferedReader(reader);
      } catch (FileNotFoundException ignore) {
      } catch (IOException e) {
        ApplicationModel.getInstance().log("Unable to load " + file,
            e);
      }
      return reader;
    }
}
