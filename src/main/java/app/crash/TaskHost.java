package app.crash;

import android.os.Handler;

import concurrent.Cancellable;
import concurrent.PendingTask;

/**
 * Runs tasks on its handler; a delayed task can be cancelled while it waits.
 */
public final class TaskHost {
    public final Handler handler;

    public TaskHost(Handler handler) {
        this.handler = handler;
    }

    public Cancellable postDelayed(PendingTask task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
        return new DelayedTaskCanceller(this, task);
    }
}
