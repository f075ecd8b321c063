package com.telnorix.util;

import java.io.PrintStream;
import java.util.Date;

/**
 * A log writer over a PrintStream. Every entry starts with the time it was written.
 */
public class Logger {
    private final PrintStream out;
    private final boolean autoFlush;

    /**
     * @param autoFlush flush the stream after every entry
     */
    public Logger(PrintStream out, boolean autoFlush) {
        this.out = out;
        this.autoFlush = autoFlush;
    }

    public synchronized void log(Object msg) {
        out.println(new Date() + " " + msg);
        flush();
    }

    public synchronized void log(String msg) {
        out.println(new Date() + " " + msg);
        flush();
    }

    /**
     * Writes the exception with its stack trace.
     */
    public synchronized void log(Throwable e) {
        out.print(new Date() + " ");
        e.printStackTrace(out);
        flush();
    }

    /**
     * Writes the message, then the exception with its stack trace.
     */
    public synchronized void log(String msg, Throwable e) {
        out.println(new Date() + " " + msg);
        if (e != null) {
            e.printStackTrace(out);
        }
        flush();
    }

    /**
     * Flushes and closes the underlying stream.
     */
    public synchronized void close() {
        out.flush();
        out.close();
    }

    private void flush() {
        if (autoFlush) {
            out.flush();
        }
    }
}
