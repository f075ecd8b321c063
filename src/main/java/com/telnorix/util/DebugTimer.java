package com.telnorix.util;

import java.util.Stack;

/**
 * A stack of timing probes: push starts timing a labelled piece of work, pop ends the most recent
 * one and prints its label and elapsed time to System.out, indented by nesting depth.
 */
public class DebugTimer {
    private static DebugTimer instance;

    private final Stack labels = new Stack();
    private final Stack starts = new Stack();

    private DebugTimer() {
    }

    public static synchronized DebugTimer getInstance() {
        if (instance == null) {
            instance = new DebugTimer();
        }
        return instance;
    }

    public synchronized void push(String label) {
        labels.push(label);
        starts.push(Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Ends the most recent probe; does nothing when none is open.
     */
    public synchronized void pop() {
        if (labels.isEmpty()) {
            return;
        }
        String label = (String) labels.pop();
        long start = ((Long) starts.pop()).longValue();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < labels.size(); i++) {
            sb.append("  ");
        }
        sb.append(label).append(": ").append(System.currentTimeMillis() - start)
                .append(" ms");
        System.out.println(sb.toString());
    }
}
