package com.bytedance.frameworks.core.thread;

/**
 * A task that runs off the main thread.
 */
public abstract class ThreadTask implements Runnable {

    public void start() {
        new Thread(this, getClass().getSimpleName()).start();
    }
}
