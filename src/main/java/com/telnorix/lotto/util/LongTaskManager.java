package com.telnorix.lotto.util;

import com.telnorix.lotto.event.DispatcherSupport;
import com.telnorix.lotto.event.LongTaskEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Announces the start and the end of long running tasks, as LongTaskEvents
 * through DispatcherSupport.
 */
public class LongTaskManager {

    private static LongTaskManager instance;

    public static synchronized LongTaskManager getInstance() {
        if (instance == null) {
            instance = new LongTaskManager();
        }
        return instance;
    }

    private LongTaskManager() {
    }

    /**
     * Announces a task that starts now.
     *
     * @param description what the task does
     * @return the task, to be passed to end(TaskEntry)
     */
    public TaskEntry start(String description) {
        TaskEntry entry = new TaskEntry(description);
        DispatcherSupport.getInstance().fireLongTaskEvent(LongTaskEvent.START,
                entry);
        return entry;
    }

    /**
     * Announces the end of a task start(String) returned.
     */
    public void end(TaskEntry entry) {
        DispatcherSupport.getInstance().fireLongTaskEvent(LongTaskEvent.END,
                entry);
    }

    /**
     * A running task: its description and the time it started.
     */
    public static class TaskEntry {
        private String description;
        private long startTime;

        private TaskEntry(String description) {
            this.description = description;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * @return the description and the time the task started
         */
        public String toString() {
            return description + " (since "
                    + new SimpleDateFormat("HH:mm:ss").format(new Date(startTime))
                    + ")";
        }
    }
}
