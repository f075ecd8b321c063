package com.telnorix.tools.tpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A pool of worker threads. It grows when every thread is busy, so a task that never ends (a
 * saver or clock loop) does not hold up the others; idle threads are reused and end after a
 * minute. The threads are daemon threads, so they do not keep the JVM alive.
 */
public class ThreadPool {
    private static ThreadPool defaultThreadPool;

    private final ExecutorService executor;

    private ThreadPool(final String name) {
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private int count = 0;

            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + (++count));
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * @return the pool shared by the whole program
     */
    public static synchronized ThreadPool getDefaultThreadPool() {
        if (defaultThreadPool == null) {
            defaultThreadPool = new ThreadPool("ThreadPool");
        }
        return defaultThreadPool;
    }

    /**
     * Runs the task on a pool thread and returns at once.
     */
    public void allocateThread(Runnable task) {
        executor.execute(task);
    }
}
