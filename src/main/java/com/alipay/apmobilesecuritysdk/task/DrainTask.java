/*
 * Drains the owner's shared task list in order on a worker thread, running each non-null runnable
 * until the list is empty, then clears the owner's worker field so the next enqueue starts a fresh
 * thread.
 */
package com.alipay.apmobilesecuritysdk.task;

import android.os.Process;

final  class DrainTask implements Runnable {
    final SerialTaskExecutor owner;

    DrainTask(SerialTaskExecutor serialTaskExecutor) {
        this.owner = serialTaskExecutor;
    }

    @Override 
    public final void run() {
        // An exception from any task ends the loop, and any tasks still queued wait until a later
        // enqueue starts another worker.
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            while (!this.owner.tasks.isEmpty()) {
                Runnable task = this.owner.tasks.get(0);
                // Removes the head before running it, so a task is taken off the list even if it
                // throws.
                this.owner.tasks.remove(0);
                if (task != null) {
                    task.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Let the next enqueue start a fresh worker thread.
            this.owner.worker = null;
        }
    }
}
