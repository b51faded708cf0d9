package com.alipay.apmobilesecuritysdk.task;

import java.util.LinkedList;

/**
 * Runs queued tasks one after another on a single background thread,
 * started on demand and released once the queue is drained.
 */
public final class SerialTaskExecutor {
    private static SerialTaskExecutor instance;

    static {
        instance = new SerialTaskExecutor();
    }
    Thread worker;
    LinkedList<Runnable> tasks;

    public static SerialTaskExecutor getInstance() {
        return instance;
    }

    public SerialTaskExecutor() {
        this.worker = null;
        this.tasks = new LinkedList<>();
    }

    public final synchronized void enqueue(Runnable runnable) {
        // Null tasks are accepted; the worker skips them.
        this.tasks.add(runnable);
        // Only one worker exists at a time; while it runs, new tasks just join the queue it is
        // draining.
        if (this.worker == null) {
            this.worker = new Thread(new DrainTask(this));
            this.worker.start();
        }
    }
}
