package com.ss.android.common.util;

/**
 * Runs a task on a new background thread each time execute() is called, so it can run again on
 * every resume.
 */
public class TaskRunner {
    private final Runnable task;
    private final String threadName;
    private final boolean daemon;

    public TaskRunner(Runnable task, String threadName, boolean daemon) {
        this.task = task;
        this.threadName = threadName;
        this.daemon = daemon;
    }

    public void execute() {
        Thread thread = new Thread(task, threadName);
        thread.setDaemon(daemon);
        thread.start();
    }
}
